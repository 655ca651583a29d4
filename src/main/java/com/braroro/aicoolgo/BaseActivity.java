/*
 * Base for the app's screens: onCreate sets the layout that getLayout names, adds the screen to
 * BaseApplication's activity list and makes an optional back view finish it, and onDestroy closes
 * any progress dialog and removes the list entry. A single lazily built ProgressDialog is reused,
 * and every show and dismiss runs on the UI thread, so background callbacks may call them.
 */
package com.braroro.aicoolgo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Sets the screen's layout, keeps the screen in BaseApplication's activity list, closes the screen
 * from the common back button and shows the progress dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before a subclass's own onCreate body, so getLayout must not depend on fields
        // set there; findViewById below only finds views once this layout is set.
        setContentView(getLayout());
        BaseApplication.getInstance().addActivity(this);
        View back = findViewById(R.id.btn_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        BaseApplication.getInstance().mActivityList.remove(this);
        super.onDestroy();
    }

    protected abstract int getLayout();

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void showProgressDialog() {
        showProgressDialog(null, true);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialogCancelFalse() {
        showProgressDialog(null, false);
    }

    /**
     * The one dialog is reused, so message and cancelable are reset on each call:
     * showProgressDialog("x") followed by showProgressDialog() puts the default text back.
     */
    private void showProgressDialog(final String msg, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips a screen that is already closing.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                }
                progressDialog.setMessage(msg == null ? "加载中..." : msg);
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
