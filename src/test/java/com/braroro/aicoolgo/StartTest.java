package com.braroro.aicoolgo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launcherShowsLoginOnceOptionsAreReadWithNoUpdatePrompt() {
        LoginActivity login = (LoginActivity) host.launch();
        assertEquals("1", BaseApplication.getInstance().getOption().getAndroid_version());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.findViewById(R.id.btn_ok).isEnabled());
    }
}
