package com.braroro.aicoolgo;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at adapter position {@code position} of the RecyclerView {@code id}, scrolled into view. */
    protected View row(int id, int position) {
        RecyclerView list = view(id);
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

    /** Types the digits on the pay password screen's keyboard. */
    protected void payPassword(String digits) {
        View keyboard = host.current(com.braroro.aicoolgo.ui.mine.PayPasswordActivity.class).findViewById(R.id.keyboard);
        for (char d : digits.toCharArray()) {
            click(find(keyboard, String.valueOf(d)));
        }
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

    /** Lays a list out at full height (also one in a pager page or a popup) and answers the row at an adapter position. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " in " + list);
        }
        return holder.itemView;
    }

    /** Answers the top screen's pending permission request as a user who allows it. */
    protected void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        host.settle();
    }
}
