package com.braroro.aicoolgo;

import android.app.Activity;
import android.view.KeyEvent;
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

    /** Presses the Back key on the top screen as the device does: key down, then key up. */
    protected void pressBack() {
        screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle();
    }

    /** Taps a radio button or check box (its click is handled by a change listener). */
    protected void check(int id) {
        view(id).performClick();
        host.settle();
    }
}
