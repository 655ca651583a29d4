package com.braroro.aicoolgo.utils;

import android.app.Application;

import java.io.File;

/**
 * App-wide start-up work: the folders the app writes downloads and photos into.
 */
public class AppUtils {
    public static void init(Application application) {
        Constants.init(application);
        new File(Constants.DOWNLOAD_APK_PATH).mkdirs();
        new File(Constants.TEMPIMG_DIR_PATH).mkdirs();
    }
}
