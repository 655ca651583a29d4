/*
 * Static helpers for dates, app version, dialing, opening a QQ chat and hiding the soft keyboard.
 * Three of them keep a search history in one private preferences file under one key, stored as
 * newline-joined text. saveSearchHistory reads that list through getSearchHistory, reorders and
 * trims it, then writes it back. clearSearchHistory removes the key, so the next read starts
 * empty.
 */
package com.braroro.aicoolgo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utility {
    /** Customer service's QQ number. */
    public static final String SERVICE_QQ = "800000000";
    /**
     * The most entries saveSearchHistory keeps.
     */
    private static final int SEARCH_HISTORY_SIZE = 10;

    /** Today as yyyy-MM-dd, the form the server gives step dates in. */
    public static String getDay() {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** Parses a yyyy-MM-dd HH:mm:ss time; null when it is not one. */
    public static Date String2Date(String time) {
        try {
            // parse reads from the start of the text and ignores anything after a full date and
            // time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package lookup fails.
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name when the package lookup fails.
            return "";
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // ACTION_DIAL only opens the dialer with the number; the user places the call.
        context.startActivity(intent);
    }

    /** Opens a QQ chat with customer service. */
    public static void openQQ(Context context) {
        // The mqqwpa link is handled by the QQ app and opens a chat with the service number.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("请先安装QQ");
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token tells the input method which window's keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static SharedPreferences searchPrefs(Context context) {
        return context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    /** Keeps the newest searches first, each once. */
    public static void saveSearchHistory(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // getSearchHistory returns a new list, so it can be changed here.
        List<String> history = getSearchHistory(context);
        history.remove(text);
        // For example, with [b, a, c], saving a removes it and puts it in front: [a, b, c].
        history.add(0, text);
        if (history.size() > SEARCH_HISTORY_SIZE) {
            // When an eleventh entry pushes the list over the limit, the oldest one is dropped;
            // the sublist is joined right away.
            history = history.subList(0, SEARCH_HISTORY_SIZE);
        }
        // Entries are joined with newlines, so text that itself holds a newline reads back as
        // several entries.
        searchPrefs(context).edit().putString("history", TextUtils.join("\n", history)).apply();
    }

    public static List<String> getSearchHistory(Context context) {
        String saved = searchPrefs(context).getString("history", "");
        List<String> history = new ArrayList<>();
        // Skipping the split for a missing or empty value keeps the list empty instead of holding
        // one blank entry.
        if (!TextUtils.isEmpty(saved)) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        return history;
    }

    public static void clearSearchHistory(Context context) {
        searchPrefs(context).edit().remove("history").apply();
    }
}
