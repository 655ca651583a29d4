package com.braroro.aicoolgo.pictures;

import android.graphics.Bitmap;

/**
 * One picked photo: its preview bitmap, its local file (null for the "add" tile) and, once
 * uploaded, its address on the server.
 */
public class ImageItem {
    public Bitmap bitmap;
    public String imagePath;
    public String imgUrl;
}
