package com.braroro.aicoolgo.pictures;

import java.util.ArrayList;

/**
 * The photos picked for the screen being filled in, shared with the album. The screen keeps its
 * "add" tile (an item without imagePath) as the last element.
 */
public class Bimp {
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
