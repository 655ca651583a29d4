/*
 * Covers app start and the main screen. Topics include launch into login, the version check with
 * its update dialog, download, installer hand-off and the ways it ends the app. Stored-login
 * restore, expired identity, timeouts and bad replies, tab switching, the certification prompt,
 * day rollover of step counts and double-back exit are covered too. Server cases are set up
 * through host.server, or by pointing the aicoolgo.api.url system property at a local socket or
 * bare server before host.launch(). updateDialog makes the server report a version above the
 * app's, and assertExited checks that the app ended.
 */
package com.braroro.aicoolgo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.widget.TextView;

import com.braroro.aicoolgo.ui.mine.CertificationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and the main screen. */
public class StartTest extends AppTest {
    private static SharedPreferences prefs(String name) {
        // Reads the app's private preferences file of this name, where the app keeps its login and
        // step data.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Launches with a server version above the app's, so the update dialog comes up. */
    private AlertDialog updateDialog() {
        // The app reports version "1", as the first test checks, so "2" is higher and brings up
        // the prompt.
        host.server.setAndroidVersion("2");
        host.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前客户端版本是1，服务器最新版本是2，请及时更新", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private void assertExited(Activity screen) {
        // Exit counts only when the process was killed and the screen is finishing; either one
        // alone fails.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void launcherStartsTheAppOnTheLoginScreenWithNoUpdatePrompt() {
        LoginActivity login = (LoginActivity) host.launch();
        // The running application must be the BaseApplication singleton, with its appComponent
        // already built.
        assertTrue(RuntimeEnvironment.getApplication() == BaseApplication.getInstance());
        assertNotNull(BaseApplication.getInstance().appComponent);
        assertEquals("1", BaseApplication.getInstance().getOption().getAndroid_version());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void upgradeDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        // Storage permission is granted up front, so the positive button starts the download
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // Polls up to 200 times at 50 ms, about 10 s, settling the looper each time, until the
        // background download sends the installer intent.
        for (int i = 0; i < 200 && host.systemIntents().isEmpty(); i++) {
            Thread.sleep(50);
            host.settle();
        }
        Intent install = host.systemIntents().get(0).intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/shuangshi_teacher_2.apk");
        // A file over 30,000 bytes shows that a real package body was written, not an empty or
        // error file.
        assertTrue(apk.length() > 30000);
        // The installer gets a FileProvider content URI built from the authority and the download
        // path, not a file path.
        assertEquals("content://com.braroro.aicoolgo.fileProvider/download/" + apk.getName(), install.getData().toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog ends at 100 and is dismissed once the download completes.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancellingTheUpdateEndsTheApp() {
        AlertDialog dialog = updateDialog();
        LoginActivity login = host.current(LoginActivity.class);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertExited(login);
    }

    @Test
    public void refusingStoragePermissionForTheUpdateEndsTheApp() {
        // Without a granted permission, the positive button asks for storage permission. The test
        // answers that last request by calling the callback directly with both permissions denied.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        LoginActivity login = host.current(LoginActivity.class);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        host.settle();
        assertEquals("版本升级:请授予应用读取存储权限", toast());
        assertExited(login);
    }

    @Test
    public void storedLoginSignsInAgainAtStart() {
        login().finish();
        host.settle();
        // A new process keeps only the preferences.
        BaseApplication.getInstance().setCookies(null);
        BaseApplication.getInstance().setUser(null);
        host.launch();
        host.current(MainActivity.class);
        assertEquals(PHONE, BaseApplication.getInstance().getUser().getPhone());
        // The restored session must equal the authentication string saved in preferences.
        assertEquals(prefs("user_info").getString("authentication", null), BaseApplication.getInstance().getCookies());
    }

    @Test
    public void staleIdentityReturnsToLogin() {
        login();
        // Swaps the session for a Base64 identity that the server, as the assertions show, treats
        // as stale, and then the mine tab triggers a call.
        BaseApplication.getInstance().setCookies(android.util.Base64.encodeToString("1:stale".getBytes(), android.util.Base64.NO_WRAP));
        tab(R.id.btn_mine);
        host.current(LoginActivity.class);
        assertEquals("登录已过期，请重新登录", toast());
        assertFalse(prefs("user_info").getBoolean("isLogin", true));
        // Expiry clears both the login flag and the stored authentication.
        assertNull(prefs("user_info").getString("authentication", null));
    }

    @Test
    public void timeoutShowsTheTimeoutTip() throws Exception {
        // A listening socket that is never accepted or answered: the app's request connects and
        // then times out waiting for a reply.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("aicoolgo.api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/API/v1/");
            host.launch();
            assertTrue(ShadowToast.showedToast("服务器响应超时"));
            // After the timeout, no options reply has been stored.
            assertNull(BaseApplication.getInstance().getOption());
        }
    }

    @Test
    public void tabsSwitchTheFragments() {
        MainActivity main = login();
        // Visits each tab and ends back on home. After each switch exactly one fragment must be
        // visible with its view shown; fragments not yet created are null and skipped.
        int[] tabs = {R.id.btn_main, R.id.btn_shop, R.id.btn_shopping, R.id.btn_mine, R.id.btn_main};
        for (int tab : tabs) {
            tab(tab);
            android.support.v4.app.Fragment[] all = {main.getHomeF(), main.getShopF(), main.getShoppingmallF(), main.getMineF()};
            int shown = 0;
            for (android.support.v4.app.Fragment f : all) {
                if (f != null && f.isVisible()) {
                    shown++;
                    assertTrue(f.getView().isShown());
                }
            }
            assertEquals(1, shown);
        }
        // Mine, shown earlier, ends hidden rather than removed, and home is visible again.
        assertTrue(main.getHomeF().isVisible() && main.getMineF().isHidden());
    }

    @Test
    public void agentIsKept() {
        login();
        // Agent data fetched at login is kept on the application.
        assertEquals("10000", BaseApplication.getInstance().getAgent().getQq());
    }

    @Test
    public void unverifiedUserIsPromptedToCertify() {
        login("13800000003", PASSWORD);
        Dialog dialog = null;
        // Takes the last showing dialog that has a txt_tip view, which skips any other dialogs
        // shown at login.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.txt_tip) != null) dialog = shown;
        }
        assertEquals("您尚未进行实名认证，请先进行实名认证，否则无法存入汗珠",
                ((TextView) dialog.findViewById(R.id.txt_tip)).getText().toString());
        // The cancel button closes the prompt and, as the assertions show, still opens the
        // certification screen.
        dialog.findViewById(R.id.txt_cancel).performClick();
        host.settle();
        assertFalse(dialog.isShowing());
        host.current(CertificationActivity.class);
    }

    @Test
    public void stepsOfAnotherDayAreCleared() {
        // Seeds step counts for user 1 under a past day, so login sees a day other than today and
        // resets both counts to 0.
        prefs("step").edit().putFloat("step_num", 50f).putFloat("last_step_num", 50f)
                .putString("step_today", "2000-01-01").putString("step_user_id", "1").commit();
        login();
        assertEquals(0f, BaseApplication.getInstance().getStep(), 0f);
        assertEquals(0f, BaseApplication.getInstance().getLastStep(), 0f);
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = login();
        pressBack();
        // The first back only warns: the activity stays open and the process alive.
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        pressBack();
        assertExited(main);
    }

    @Test
    public void recreatedMainScreenShowsOneTabAtATime() {
        login();
        tab(R.id.btn_mine);
        // After recreation on the mine tab, restored fragments must not show alongside new ones;
        // each tab then shows exactly one.
        host.recreate();
        MainActivity main = host.current(MainActivity.class);
        for (int tab : new int[]{R.id.btn_mine, R.id.btn_shop, R.id.btn_main}) {
            tab(tab);
            assertEquals(1, shownFragments(main).size());
        }
        assertTrue(main.getHomeF().isVisible() && main.getMineF().isHidden());
    }

    @Test
    public void replyWithoutCodeOrMessageShowsTheServerErrorTip() throws Exception {
        // A bare HTTP server on an ephemeral loopback port answers every path with status 200 and
        // "{}", a reply with neither a code nor a message.
        com.sun.net.httpserver.HttpServer bare = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", ex -> {
            byte[] body = "{}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bare.start();
        try {
            System.setProperty("aicoolgo.api.url", "http://127.0.0.1:" + bare.getAddress().getPort() + "/API/v1/");
            host.launch();
            assertEquals("服务器错误，请稍后重试", toast());
        } finally {
            // Stopped in finally, so the port is freed even when the assertion fails.
            bare.stop(0);
        }
    }

    @Test
    public void failedUpdateDownloadClosesTheProgressAndSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog dialog = updateDialog();
        // Points the download at a path the test server does not serve, so the download fails
        // after the progress dialog opens.
        host.current(LoginActivity.class).setAndroidDownloadUrl("http://127.0.0.1:" + host.server.port() + "/download-gone");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Polls for up to about 10 s until the background download fails and closes the progress
        // dialog.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            host.settle();
        }
        assertFalse(progress.isShowing());
        assertEquals("下载失败，请稍后重试", toast());
        // A failed download sends no installer intent.
        assertTrue(host.systemIntents().isEmpty());
    }

    @Test
    public void updateDownloadWithNoNetworkClosesTheProgress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog dialog = updateDialog();
        int closedPort;
        // Binds and then closes a socket to get a loopback port with nothing listening, so the
        // download's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        host.current(LoginActivity.class).setAndroidDownloadUrl("http://127.0.0.1:" + closedPort + "/download/");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        // A refused connection gets its own network message, separate from the download-failed
        // one.
        assertEquals("网络异常，请检查网络后重试", toast());
    }
}
