/*
 * Screen for resetting the payment password with a verification code sent to the stored user's
 * phone. Tapping the get-code text disables it and asks the presenter for a code. The presenter
 * then calls back either getCodeSuccess, which starts the one-second countdown in runnable, or
 * getCodeFail, which re-enables the text. Three text watchers keep the confirm button enabled only
 * while every field has text. Confirming checks that both passwords match before calling
 * changePayPwd. On success the new password is copied into the in-memory user. onDestroy cancels
 * any pending countdown tick.
 */
package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.PayPasswordContract
import com.braroro.aicoolgo.mvp.PayPasswordPresenter
import kotlinx.android.synthetic.main.mine_activity_reset_paypw.*

class ReSetPayPasswordActivity : BaseInjectActivity<PayPasswordPresenter>(), PayPasswordContract.View{
    // mPresenter is filled by this injection and is used by initPresenter and by every listener.
    override fun initInject() {
        activityComponent.inject(this)
    }
    override fun getLayout(): Int = R.layout.mine_activity_reset_paypw

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init()
        text_title.text = "重置支付密码"
        btn_back.visibility = View.VISIBLE
        // Both the code request and the reset read the phone number back from this view rather
        // than from the user object.
        txt_phone.text = BaseApplication.instance.user.phone
        initListener()
    }

    fun initListener(){
        txt_getcode.setOnClickListener {
            // Disabling the text blocks repeated requests while one is in flight. Only
            // getCodeFail, or the countdown reaching zero, enables it again.
            txt_getcode.isEnabled = false
            txt_getcode.setTextColor(resources.getColor(R.color.gray_aa))
            mPresenter.getCode(txt_phone.text.toString(),8)
        }
        btn_ok.setOnClickListener {
            // Because both fields must be equal here, sending edt_pw_confirm below sends the same
            // value as edt_pw.
            if (edt_pw.text.toString() != edt_pw_confirm.text.toString() ){
                ToastUtils.showShort("两次密码输入的不一致")
                return@setOnClickListener
            }
            mPresenter.changePayPwd(txt_phone.text.toString(),edt_code.text.toString(),edt_pw_confirm.text.toString())
        }
        edt_pw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Each of the three watchers checks its own text plus the other two fields, so the
                // button is enabled only while all three are non-empty.
                btn_ok.isEnabled = s.isNotEmpty()&&edt_pw_confirm.text.isNotEmpty()&&edt_code.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        edt_pw_confirm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                btn_ok.isEnabled = s.isNotEmpty()&&edt_pw.text.isNotEmpty()&&edt_code.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        edt_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                btn_ok.isEnabled = s.isNotEmpty()&&edt_pw.text.isNotEmpty()&&edt_pw_confirm.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun getCodeSuccess() {
        timeHandler.post(runnable)
    }

    override fun getCodeFail() {
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun changePayPwdSuccess() {
        ToastUtils.showShort("支付密码重置成功")
        // The new password is stored in the in-memory user so that later reads see it without
        // another fetch.
        BaseApplication.instance.user.payPwd = edt_pw_confirm.text.toString()
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    val timeHandler = Handler()
    // Holds the seconds left. The first run shows 59, and each later run comes 1000 ms after the
    // previous one. The run that finds count at 0 restores the label and colour, re-enables the
    // text and sets count back to 60 for the next request.
    var count = 60
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            if (0 == count) {
                timeHandler.removeCallbacks(this)
                txt_getcode.text = "获取验证码"
                txt_getcode.isEnabled = true
                txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
                count = 60
            } else {
                count--
                txt_getcode.text = "" + count + "秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun onDestroy() {
        // Removes the queued tick so that runnable cannot touch the views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
