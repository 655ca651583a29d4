package com.braroro.aicoolgo.pictures;

/** How many photos a screen accepts at most; the album stops there. */
public class PublicWay {
    public static int num = 3;

    public static void setNum(int num) {
        PublicWay.num = num;
    }
}
