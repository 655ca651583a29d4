// Stand-in for blankj AndroidUtilCode (served only as an AndroidX build whose resources clash with
// support 28): only the members this app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a Toast from any thread; a new one replaces the one still showing. */
public final class ToastUtils {

    private static Toast current;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context context = Utils.getApp();
                if (context == null || text == null) {
                    return;
                }
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context, text, duration);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
