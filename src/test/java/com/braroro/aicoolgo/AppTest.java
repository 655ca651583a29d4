package com.braroro.aicoolgo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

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

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view that may have no click listener of its own, such as a tab's radio button. */
    protected void tap(int id) {
        view(id).performClick();
        host.settle();
    }

    /** Lays a list out at full height and answers the row at an adapter position. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + list);
        }
        return holder.itemView;
    }

    /** The shown view under root whose text is exactly this, or null. */
    protected static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the shown view of the top screen with this text, e.g. a key of a keypad. */
    protected void clickText(String text) {
        View view = withText(screen().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen());
        }
        click(view);
    }

    /** Answers the top screen's pending permission request as a user who allows it. */
    protected void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        host.settle();
    }
}
