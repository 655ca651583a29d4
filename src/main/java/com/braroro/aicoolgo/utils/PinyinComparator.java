/*
 * Sorts logistics entries by their letters field, as a comparator for an alphabetical index.
 */
package com.braroro.aicoolgo.utils;

import com.braroro.aicoolgo.bean.LogisticsData;

import java.util.Comparator;

/**
 * Orders by initial letter, "#" last.
 */
public class PinyinComparator implements Comparator<LogisticsData> {
    @Override
    public int compare(LogisticsData o1, LogisticsData o2) {
        // Checked first, so two "#" entries compare as 0 rather than 1.
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        }
        if ("#".equals(o1.getLetters())) {
            return 1;
        }
        if ("#".equals(o2.getLetters())) {
            return -1;
        }
        // Plain String order, which is case-sensitive: uppercase letters sort before lowercase.
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
