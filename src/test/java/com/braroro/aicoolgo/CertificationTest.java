/*
 * Drives the paid identity check opened from settings as the unverified seed user 13800000003.
 * PayTask's outcome is forced through its static resultStatusForTest field, and the server's
 * verdict through setVerifyPass. Payment and the check answer off the main thread, so every wait
 * polls up to 200 rounds of 20 ms, settling between rounds, on a toast or the button label.
 */
package com.braroro.aicoolgo;

import com.alipay.sdk.app.PayTask;
import com.braroro.aicoolgo.ui.mine.CertificationActivity;
import com.braroro.aicoolgo.ui.mine.SetActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends AppTest {
    /**
     * Clears the forced result so it cannot carry into a later test.
     */
    @After
    public void unpaid() {
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatusForTest", null);
    }

    /** Opens the screen from the settings as the unverified seed user. */
    private void openCertification() {
        settings("13800000003");
        click(R.id.layout_certification);
        host.current(CertificationActivity.class);
    }

    /** Taps the button and waits for the toast that answers it (the Alipay sheet runs on its own thread). */
    private String tapAndWait() throws InterruptedException {
        // Clearing first stops an earlier toast from ending the wait; the result is null if none
        // arrives within the 200 rounds.
        ShadowToast.reset();
        click(R.id.btn_ok);
        for (int i = 0; i < 200 && toast() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        return toast();
    }

    @Test
    public void showsTheFeeAndThePayButton() {
        openCertification();
        assertEquals("¥1.00", text(R.id.txt_verify_price));
        assertEquals("确认支付", text(R.id.btn_ok));
    }

    @Test
    public void anUnpaidFeeShowsTheFailureAndStaysUnpaid() throws Exception {
        openCertification();
        // The tap asks for permissions first; toasts are cleared before granting, so only what
        // follows the grant counts.
        click(R.id.btn_ok);
        ShadowToast.reset();
        allowPermissions();
        for (int i = 0; i < 200 && toast() == null; i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertTrue(toast(), toast().startsWith("支付失败："));
        assertEquals("确认支付", text(R.id.btn_ok));
        // Two backs, then the settings gear, reopen the screen, which still offers payment.
        host.back();
        host.back();
        click(R.id.img_set);
        click(R.id.layout_certification);
        assertEquals("确认支付", text(R.id.btn_ok));
    }

    @Test
    public void aPaidFeeLetsTheUserVerify() throws Exception {
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatusForTest", "9000");
        openCertification();
        click(R.id.btn_ok);
        allowPermissions();
        // Waits on the label, which turns to "开始认证" once payment is accepted.
        for (int i = 0; i < 200 && !"开始认证".equals(text(R.id.btn_ok)); i++) {
            Thread.sleep(20);
            host.settle();
        }
        assertEquals("支付成功", toast());
        assertEquals("认证成功", tapAndWait());
        assertEquals("认证通过", text(R.id.btn_ok));
        // The stored user's status becomes "300" after the check.
        assertEquals("300", BaseApplication.getInstance().getUser().getStatus());
    }

    @Test
    public void aFailedCheckAsksForTheFeeAgainAndAVerifiedUserHasNoScreen() throws Exception {
        ReflectionHelpers.setStaticField(PayTask.class, "resultStatusForTest", "9000");
        host.server.setVerifyPass(false);
        openCertification();
        // Granting up front means no permission prompt interrupts the taps, so tapAndWait covers
        // each step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        assertEquals("支付成功", tapAndWait());
        assertEquals("认证未通过", tapAndWait());
        // A failed check puts the button back to payment, so the fee is charged again on the next
        // tap.
        assertEquals("确认支付", text(R.id.btn_ok));
        host.server.setVerifyPass(true);
        assertEquals("支付成功", tapAndWait());
        assertEquals("认证成功", tapAndWait());
        host.back();
        // With the user verified, the row no longer opens the screen and settings stay on top.
        click(R.id.layout_certification);
        host.current(SetActivity.class);
    }
}
