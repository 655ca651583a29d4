// Stand-in for blankj AndroidUtilCode (served only as an AndroidX build whose resources clash with
// support 28): only the members this app calls.
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** The file's directory path ending with the separator, e.g. "/a/b/" for /a/b/c.apk; "" for null. */
    public static String getDirName(File file) {
        if (file == null) {
            return "";
        }
        String path = file.getAbsolutePath();
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? "" : path.substring(0, slash + 1);
    }

    /** The file's name, e.g. "c.apk" for /a/b/c.apk; "" for null. */
    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }
}
