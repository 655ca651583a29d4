package com.braroro.aicoolgo.utils;

import com.braroro.aicoolgo.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: under its external files folder, which the FileProvider shares.
 */
public class Constants {
    public static String DOWNLOAD_APK_PATH;
    public static String TEMPIMG_DIR_PATH;
    public static String TEMPIMG_PATH;

    /** Sets the paths for the running application (AppUtils.init, at every application start). */
    static void init() {
        File dir = BaseApplication.context.getExternalFilesDir(null);
        String files = (dir != null ? dir : BaseApplication.context.getFilesDir()).getAbsolutePath();
        DOWNLOAD_APK_PATH = files + "/download/";
        TEMPIMG_DIR_PATH = files + "/temp/";
        TEMPIMG_PATH = TEMPIMG_DIR_PATH + "temp.jpg";
    }
}
