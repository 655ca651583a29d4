// Stand-in for Alibaba's real-person verification SDK (not served by any registry). Identity checking
// is not rebuilt: start() verifies nobody and reports NOT_VERIFIED so the app carries on; the
// server's answer to the app's follow-up request decides.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        PASS,
        FAIL,
        NOT_VERIFIED
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String s);
    }

    public static void initialize(Context context) {
    }

    /** Reports NOT_VERIFIED to {@code listener} on the main thread. */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAuditResult(AUDIT.NOT_VERIFIED, "实名认证在本版本中不可用");
                }
            }
        });
    }
}
