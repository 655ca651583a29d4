package com.braroro.aicoolgo;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apphost.AppHost;

/** Runs the app from its launcher against the replacement server, and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "abc123";
    protected static final String PAY_PASSWORD = "123456";

    protected AppHost host;

    @Before
    public void startHost() {
        host = AppHost.start();
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Logs in from the launcher through the login screen. */
    protected MainActivity login(String phone, String password) {
        host.launch();
        type(R.id.edt_phone, phone);
        type(R.id.edt_pw, password);
        click(R.id.btn_ok);
        return host.current(MainActivity.class);
    }

    protected MainActivity login() {
        return login(PHONE, PASSWORD);
    }

    protected Activity screen() {
        return host.current();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        T view = (T) screen().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + screen().getResources().getResourceEntryName(id) + " on " + screen());
        }
        return view;
    }

    protected void click(int id) {
        click(view(id));
    }

    protected void click(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handled the click on " + view);
        }
        host.settle();
    }

    protected void type(int id, String text) {
        this.<TextView>view(id).setText(text);
        host.settle();
    }

    protected String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the Mine tab of the main screen. */
    protected void mine() {
        view(R.id.btn_mine).performClick();
        host.settle();
    }

    /** The row at this adapter position of a list, laid out on a phone-sized screen. */
    protected View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " in a list of " + list.getAdapter().getItemCount());
        }
        return row;
    }

    /** Types digits on the pay-password keypad of the screen on top. */
    protected void payPassword(String digits) {
        for (char digit : digits.toCharArray()) {
            key(String.valueOf(digit));
        }
    }

    /** Taps the key with this label on the pay-password keypad of the screen on top. */
    protected void key(String label) {
        android.view.ViewGroup keyboard = view(R.id.keyboard);
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            android.view.ViewGroup keys = (android.view.ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < keys.getChildCount(); k++) {
                if (((TextView) keys.getChildAt(k)).getText().toString().equals(label)) {
                    click(keys.getChildAt(k));
                    return;
                }
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** Taps a view of the popup window shown last. */
    protected void popup(int id) {
        click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** Taps a view of the dialog shown last. */
    protected void dialog(int id) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Goes back to the settings or main screen and logs out through settings, back to the login screen. */
    protected void logout() {
        while (!(screen() instanceof MainActivity || screen() instanceof com.braroro.aicoolgo.ui.mine.SetActivity)) {
            host.back();
        }
        if (screen() instanceof MainActivity) {
            mine();
            click(R.id.img_set);
        }
        click(R.id.layout_logout);
        popup(R.id.txt_logout);
        dialog(R.id.txt_ok);
    }

    /** Logs out and logs in again on the login screen as another user. */
    protected MainActivity relogin(String phone, String password) {
        logout();
        type(R.id.edt_phone, phone);
        type(R.id.edt_pw, password);
        click(R.id.btn_ok);
        return host.current(MainActivity.class);
    }

    /** Grants the storage and camera permissions, as the user would when asked. */
    protected void allowCamera() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    /** Plays the camera the app asked for: writes a 400×200 photo to its output file and answers with resultCode. */
    protected void camera(int resultCode) throws java.io.IOException {
        AppHost.SystemIntent camera = host.systemIntents().get(host.systemIntents().size() - 1);
        java.io.File out = new java.io.File(com.braroro.aicoolgo.utils.Constants.TEMPIMG_PATH);
        android.net.Uri uri = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        org.junit.Assert.assertEquals(out.getName(), uri.getLastPathSegment());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 200, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream file = new java.io.FileOutputStream(out)) {
            photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, file);
        }
        host.reply(camera, resultCode, null);
    }
}
