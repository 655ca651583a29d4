package com.braroro.aicoolgo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braroro.aicoolgo.ui.mine.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apphost.AppHost;

import static org.robolectric.Shadows.shadowOf;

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

    /** The text of the TextView {@code id} under {@code root}, such as a list row or a popup. */
    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at adapter position {@code position} of the RecyclerView {@code id}, scrolled into view. */
    protected View row(int id, int position) {
        return row((RecyclerView) view(id), position);
    }

    /** The row at adapter position {@code position} of {@code list} (lists in pages share their id). */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + list);
        }
        return holder.itemView;
    }

    /** Pulls the SwipeRefreshLayout {@code id} down, as a finger would. */
    protected void pull(int id) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(view(id), "mListener");
        listener.onRefresh();
        host.settle();
    }

    /** Pulls the SwipeRefreshLayout {@code id} (its spinner shows) while requests fail: the spinner stops and a message shows. */
    protected void assertRefreshFails(int id) {
        SwipeRefreshLayout refresh = view(id);
        refresh.setRefreshing(true);
        pull(id);
        org.junit.Assert.assertFalse(refresh.isRefreshing());
        org.junit.Assert.assertEquals(screen().getString(R.string.http_tip3), toast());
    }

    /** The fragments of {@code activity} that are shown now, such as the page of its selected tab. */
    protected java.util.List<Fragment> shownFragments(FragmentActivity activity) {
        java.util.List<Fragment> shown = new java.util.ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        return shown;
    }

    /** The shown TextView under {@code root} whose text is {@code text}, or null. */
    protected TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected TextView find(String text) {
        return find(screen().getWindow().getDecorView(), text);
    }

    /** Types the digits on the pay password keyboard of the screen on top. */
    protected void payPassword(String digits) {
        for (char d : digits.toCharArray()) {
            key(String.valueOf(d));
        }
    }

    /** Taps the key with this label on the pay password keyboard of the screen on top. */
    protected void key(String label) {
        click(find(view(R.id.keyboard), label));
    }

    /** Selects a tab (a RadioButton, which reports the change to its group rather than to a click listener). */
    protected void tab(int id) {
        view(id).performClick();
        host.settle();
    }

    /** Presses the Back key on the top screen as the device does: key down, then key up. */
    protected void pressBack() {
        screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle();
    }

    /** Opens the Mine tab of the main screen. */
    protected void mine() {
        view(R.id.btn_mine).performClick();
        host.settle();
    }

    /** Logs in as this user and opens the settings from the Mine tab. */
    protected SetActivity settings(String phone) {
        login(phone, PASSWORD);
        mine();
        click(R.id.img_set);
        return host.current(SetActivity.class);
    }

    /** Taps a view of the popup window shown last. */
    protected void tapInPopup(int id) {
        click(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    /** Taps a view of the dialog shown last. */
    protected void tapInDialog(int id) {
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Goes back to the settings or main screen and logs out through settings, back to the login screen. */
    protected void logout() {
        while (!(screen() instanceof MainActivity || screen() instanceof SetActivity)) {
            host.back();
        }
        if (screen() instanceof MainActivity) {
            mine();
            click(R.id.img_set);
        }
        click(R.id.layout_logout);
        tapInPopup(R.id.txt_logout);
        tapInDialog(R.id.txt_ok);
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

    /** Answers the top screen's pending permission request as a user who allows it. */
    protected void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        host.settle();
    }
}
