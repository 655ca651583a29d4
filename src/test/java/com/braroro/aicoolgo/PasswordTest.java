/*
 * Walks through the password and receiving-account screens under settings. The tests set a first
 * login password and log in again with it. They reset the login and pay passwords with the code
 * the test server last sent. They set a first pay password by typing it twice, and change the
 * receiving account, which setAccount confirms with a pay password. NEW_USER starts without a pay
 * password, and its login password is cleared on the server in the first test.
 */
package com.braroro.aicoolgo;

import com.braroro.aicoolgo.ui.mine.PayPasswordActivity;
import com.braroro.aicoolgo.ui.mine.PaymentMethodActivity;
import com.braroro.aicoolgo.ui.mine.ReSetLoginPwActivity;
import com.braroro.aicoolgo.ui.mine.ReSetPayPasswordActivity;
import com.braroro.aicoolgo.ui.mine.SetActivity;
import com.braroro.aicoolgo.ui.mine.SetLoginPwActivity;
import com.braroro.aicoolgo.ui.mine.SetPayPasswordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PasswordTest extends AppTest {
    private static final String NEW_USER = "13800000003";

    @Test
    public void firstLoginPasswordIsSetAndLogsIn() {
        settings(NEW_USER);
        // The clear happens on the server only; leaving settings and reopening them is what shows
        // the set-password label.
        host.server.clearPassword(NEW_USER);
        host.back();
        click(R.id.img_set);
        assertEquals("登录密码", text(R.id.txt_login_pwd));
        click(R.id.layout_pw);
        host.current(SetLoginPwActivity.class);
        type(R.id.edt_pw, "first1");
        type(R.id.edt_pw_confirm, "first1");
        click(R.id.btn_ok);
        assertEquals("登录密码设置成功", toast());
        assertEquals("重置登录密码", text(R.id.txt_login_pwd));
        relogin(NEW_USER, "first1");
    }

    @Test
    public void loginPasswordIsResetWithTheCode() {
        settings(PHONE);
        click(R.id.layout_pw);
        host.current(ReSetLoginPwActivity.class);
        click(R.id.txt_getcode);
        // The code is read from the test server after get-code is clicked, so that click has to
        // come first.
        type(R.id.edt_code, host.server.lastCode(PHONE));
        type(R.id.edt_pw, "newpass1");
        type(R.id.edt_pw_confirm, "newpass1");
        click(R.id.btn_ok);
        assertEquals("登录密码重置成功", toast());
        relogin(PHONE, "newpass1");
    }

    @Test
    public void firstPayPasswordIsTypedTwiceAndSet() {
        settings(NEW_USER);
        assertEquals("支付密码", text(R.id.txt_pay_pwd));
        click(R.id.layout_pay_pw);
        host.current(SetPayPasswordActivity.class);
        payPassword("654321");
        // The first entry only moves the prompt on. A mismatched second entry raises a toast and
        // restarts from the first prompt, which is why two matching entries follow.
        assertEquals("请再次输入支付密码", text(R.id.txt_pw_tip));
        payPassword("111111");
        assertEquals("两次密码输入的不一致", toast());
        assertEquals("请输入支付密码", text(R.id.txt_pw_tip));
        payPassword("654321");
        payPassword("654321");
        assertEquals("支付密码设置成功", toast());
        assertEquals("重置支付密码", text(R.id.txt_pay_pwd));
    }

    /** Changes the receiving account, confirmed with this pay password. */
    private void setAccount(String account, String payPassword) {
        // Opens the account form from settings and ends on the pay-password prompt; only the
        // account and the pay password change between callers.
        click(R.id.layout_payment_method);
        host.current(PaymentMethodActivity.class);
        type(R.id.edt_alipay_num, account);
        type(R.id.edt_alipay_name, "李四");
        click(R.id.btn_ok);
        host.current(PayPasswordActivity.class);
        payPassword(payPassword);
    }

    @Test
    public void payPasswordIsResetWithTheCode() {
        settings(PHONE);
        click(R.id.layout_pay_pw);
        host.current(ReSetPayPasswordActivity.class);
        click(R.id.txt_getcode);
        type(R.id.edt_code, host.server.lastCode(PHONE));
        type(R.id.edt_pw, "112233");
        type(R.id.edt_pw_confirm, "112233");
        click(R.id.btn_ok);
        assertEquals("支付密码重置成功", toast());
        // The new pay password is proven by confirming an account change with it.
        setAccount("lisi@example.com", "112233");
        assertEquals("收款方式修改成功", toast());
    }

    @Test
    public void receivingAccountIsChangedAndShownAgain() {
        settings(PHONE);
        click(R.id.layout_payment_method);
        // The stored account is prefilled in the form before any change is made.
        assertEquals("zhangsan@example.com", text(R.id.edt_alipay_num));
        host.back();
        setAccount("lisi@example.com", PAY_PASSWORD);
        assertEquals("收款方式修改成功", toast());
        host.current(SetActivity.class);
        click(R.id.layout_payment_method);
        assertEquals("lisi@example.com", text(R.id.edt_alipay_num));
        assertEquals("李四", text(R.id.edt_alipay_name));
    }

    @Test
    public void payPasswordEntryAnswersSixDigitsAndBack() {
        settings(PHONE);
        // The two digits typed here are cleared by the reset key. After that, 12345 leaves the
        // prompt open with five digits, delete drops one, and 56 brings the entry to six digits,
        // which submits it.
        setAccount("lisi@example.com", "12");
        key("重置");
        payPassword("12345");
        host.current(PayPasswordActivity.class);
        key("删除");
        payPassword("56");
        assertEquals("收款方式修改成功", toast());
        click(R.id.layout_payment_method);
        // Submitting the form and then pressing back on the pay-password prompt must return to the
        // form without finishing it.
        click(R.id.btn_ok);
        host.back();
        assertFalse(host.current(PaymentMethodActivity.class).isFinishing());
    }
}
