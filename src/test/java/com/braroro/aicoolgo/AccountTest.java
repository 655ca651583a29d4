/*
 * Robolectric tests that drive the login, registration, agreement and password-reset screens
 * through the helpers of AppTest. They type into fields, click views and check the toast, the
 * current screen and whether the submit button is enabled. Verification codes are read back from
 * host.server with lastCode, so a test can type the code that was just requested. The countdown
 * test advances the main looper to step through time.
 */
package com.braroro.aicoolgo;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import com.braroro.aicoolgo.ui.mine.ReSetLoginPwActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, the user agreement and the forgotten-password reset. */
public class AccountTest extends AppTest {
    /**
     * A phone number other than PHONE, used for new registrations.
     */
    private static final String NEW_PHONE = "13900000009";

    private boolean okEnabled() {
        // btn_ok is the submit button on the login, registration and reset screens alike.
        return view(R.id.btn_ok).isEnabled();
    }

    /** Opens the registration screen and asks for a code for the phone typed. */
    private String requestRegistrationCode(String phone) {
        host.launch();
        click(R.id.txt_register);
        host.current(RegisterActivity.class);
        type(R.id.edt_phone, phone);
        click(R.id.txt_getcode);
        // Returns the code host.server recorded for the phone after the request.
        return host.server.lastCode(phone);
    }

    private void fillRegistration(String code, String invite) {
        type(R.id.edt_code, code);
        type(R.id.edt_pw, "pw9999");
        type(R.id.edt_invitecode, invite);
        type(R.id.edt_nickname, "新手");
    }

    /** Logs in on the login screen shown. */
    private void signIn(String phone, String password) {
        type(R.id.edt_phone, phone);
        type(R.id.edt_pw, password);
        click(R.id.btn_ok);
        // Requiring MainActivity makes a failed login fail the test that called this helper.
        host.current(MainActivity.class);
    }

    @Test
    public void loginOpensTheMainTabs() {
        login();
        assertEquals(PHONE, BaseApplication.getInstance().getUser().getPhone());
        // The cookie is Base64 without line wrapping. The decoded text must start with "1:" and
        // carry something after it.
        String credential = new String(Base64.decode(BaseApplication.getInstance().getCookies(), Base64.NO_WRAP));
        assertTrue(credential.startsWith("1:") && credential.length() > 2);
        // Login also sets the isLogin flag in the user_info preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        host.launch();
        type(R.id.edt_phone, PHONE);
        type(R.id.edt_pw, "wrong");
        click(R.id.btn_ok);
        assertEquals("手机号或密码错误", toast());
        // After a failed login the screen stays on login and no user is stored.
        host.current(LoginActivity.class);
        assertNull(BaseApplication.getInstance().getUser());
    }

    @Test
    public void loginButtonNeedsPhoneAndPassword() {
        host.launch();
        assertFalse(okEnabled());
        type(R.id.edt_phone, PHONE);
        assertFalse(okEnabled());
        type(R.id.edt_pw, PASSWORD);
        assertTrue(okEnabled());
        // Clearing the phone disables the button again, so it follows every edit, not only the
        // first fill.
        type(R.id.edt_phone, "");
        assertFalse(okEnabled());
    }

    @Test
    public void registrationCodeStartsTheCountdown() {
        host.launch();
        click(R.id.txt_register);
        click(R.id.txt_getcode);
        // Without a phone number, no code is requested and a toast asks for one.
        assertEquals("请输入手机号", toast());
        type(R.id.edt_phone, NEW_PHONE);
        click(R.id.txt_getcode);
        assertTrue(host.server.lastCode(NEW_PHONE).matches("\\d{6}"));
        // The countdown shows 59 seconds right after the request, with the button disabled.
        assertEquals("59秒重新发送", text(R.id.txt_getcode));
        assertFalse(view(R.id.txt_getcode).isEnabled());
        // Still disabled after 58 seconds. After 3 more, 61 in all, the label returns and the
        // button is enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(view(R.id.txt_getcode).isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("获取验证码", text(R.id.txt_getcode));
        assertTrue(view(R.id.txt_getcode).isEnabled());
    }

    @Test
    public void registrationLogsTheNewMemberIn() {
        // The code returned by the request is typed in, so registration succeeds and opens the
        // main screen as the new user.
        fillRegistration(requestRegistrationCode(NEW_PHONE), "AK0001");
        click(R.id.cb_agreement);
        click(R.id.btn_ok);
        host.current(MainActivity.class);
        assertEquals(NEW_PHONE, BaseApplication.getInstance().getUser().getPhone());
        assertEquals("新手", BaseApplication.getInstance().getUser().getName());
    }

    @Test
    public void refusedRegistrationShowsTheServerMessage() {
        requestRegistrationCode(NEW_PHONE);
        // A malformed code is refused with the server's message. The screen then stays on
        // registration.
        fillRegistration("000000x", "AK0001");
        click(R.id.cb_agreement);
        click(R.id.btn_ok);
        assertEquals("验证码错误或已过期", toast());
        host.current(RegisterActivity.class);
        // The right code with an unknown invite code brings the server's message that the invite
        // code does not exist.
        fillRegistration(host.server.lastCode(NEW_PHONE), "NOSUCH");
        click(R.id.btn_ok);
        assertEquals("邀请码不存在", toast());
    }

    @Test
    public void registerButtonNeedsEveryFieldAndTheAgreement() {
        requestRegistrationCode(NEW_PHONE);
        // "123456" need not be the real code: enabling depends only on every field being filled
        // and the agreement being ticked.
        fillRegistration("123456", "AK0001");
        assertFalse(okEnabled());
        click(R.id.cb_agreement);
        assertTrue(okEnabled());
        type(R.id.edt_nickname, "");
        assertFalse(okEnabled());
        type(R.id.edt_nickname, "新手");
        assertTrue(okEnabled());
        // Unticking the agreement disables the button again.
        click(R.id.cb_agreement);
        assertFalse(okEnabled());
    }

    @Test
    public void agreementOpensInAWebPage() {
        host.launch();
        click(R.id.txt_register);
        click(R.id.txt_agreement);
        CommonWebActivity web = host.current(CommonWebActivity.class);
        assertEquals("用户注册协议", text(R.id.text_title));
        // The agreement URL is the base URL with "/API/v1/" replaced by "/pages/regist_protocol".
        assertEquals(host.server.baseUrl().replace("/API/v1/", "/pages/regist_protocol"),
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void registrationReturnsToLoginOnlyByItsLink() {
        host.launch();
        click(R.id.txt_register);
        RegisterActivity register = host.current(RegisterActivity.class);
        pressBack();
        // Back on the registration screen is swallowed: the same screen stays current.
        assertEquals(register, screen());
        click(R.id.txt_login);
        host.current(LoginActivity.class);
        // The login link finishes the registration screen instead of stacking a login screen on
        // it.
        assertTrue(register.isFinishing());
        signIn(PHONE, PASSWORD);
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        host.launch();
        click(R.id.txt_forget_pw);
        host.current(ReSetLoginPwActivity.class);
        type(R.id.edt_phone, PHONE);
        click(R.id.txt_getcode);
        assertEquals("59秒重新发送", text(R.id.txt_getcode));
        type(R.id.edt_code, host.server.lastCode(PHONE));
        type(R.id.edt_pw, "new123");
        // A mismatched confirmation is refused with a toast, and the screen stays put.
        type(R.id.edt_pw_confirm, "new124");
        click(R.id.btn_ok);
        assertEquals("两次密码输入的不一致", toast());
        type(R.id.edt_pw_confirm, "new123");
        click(R.id.btn_ok);
        assertEquals("登录密码重置成功", toast());
        host.current(LoginActivity.class);
        // The old password is replaced: logging in with the new one succeeds.
        signIn(PHONE, "new123");
    }

    @Test
    public void resetButtonNeedsEveryField() {
        host.launch();
        click(R.id.txt_forget_pw);
        int[] fields = {R.id.edt_phone, R.id.edt_code, R.id.edt_pw, R.id.edt_pw_confirm};
        for (int field : fields) {
            // The button stays disabled until all four fields hold text. After three of the four
            // it is still off, and it turns on only after the loop.
            assertFalse(okEnabled());
            type(field, "1");
        }
        assertTrue(okEnabled());
        // Clearing any one field, here the code, disables the button again.
        type(R.id.edt_code, "");
        assertFalse(okEnabled());
    }
}
