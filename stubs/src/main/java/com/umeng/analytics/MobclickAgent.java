// Stand-in for the Umeng analytics SDK (not served by any registry): analytics only, so every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }
}
