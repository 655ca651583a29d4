package com.braroro.aicoolgo.pictures;

import android.content.Context;

/** Keeps the application context for the album's resource lookups. */
public class Res {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    /** The context given to {@link #init}; the album falls back to its own when none was given. */
    public static Context getContext(Context fallback) {
        return context != null ? context : fallback;
    }
}
