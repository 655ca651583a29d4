package com.braroro.aicoolgo.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: under its external files folder, which the FileProvider shares.
 * Set by AppUtils.init at every application start, so the paths follow that application's folders.
 */
public class Constants {
    public static String DOWNLOAD_APK_PATH;
    public static String TEMPIMG_DIR_PATH;
    public static String TEMPIMG_PATH;

    static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        String files = (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
        DOWNLOAD_APK_PATH = files + "/download/";
        TEMPIMG_DIR_PATH = files + "/temp/";
        TEMPIMG_PATH = TEMPIMG_DIR_PATH + "temp.jpg";
    }
}
