package com.braroro.aicoolgo.utils;

import com.braroro.aicoolgo.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: under its external files folder, which the FileProvider shares.
 */
public class Constants {
    private static final String FILES_DIR = filesDir();

    public static final String DOWNLOAD_APK_PATH = FILES_DIR + "/download/";
    public static final String TEMPIMG_DIR_PATH = FILES_DIR + "/temp/";
    public static final String TEMPIMG_PATH = TEMPIMG_DIR_PATH + "temp.jpg";

    private static String filesDir() {
        File dir = BaseApplication.context.getExternalFilesDir(null);
        return (dir != null ? dir : BaseApplication.context.getFilesDir()).getAbsolutePath();
    }
}
