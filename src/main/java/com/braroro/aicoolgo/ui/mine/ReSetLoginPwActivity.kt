/*
 * Screen for resetting the login password: the phone field is prefilled from the application user,
 * a verification code is requested through the presenter, and then the phone, code and confirmed
 * password are submitted. The presenter reports back through the contract callbacks, which update
 * the code button, show toasts or close the screen. A shared count and handler drive a resend
 * countdown that starts only after the code request succeeds. Four text watchers keep the submit
 * button enabled only while every field is non-empty.
 */
package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.SetLoginPwContract
import com.braroro.aicoolgo.mvp.SetLoginPwPresenter
import com.braroro.aicoolgo.mvp.UserBean
import kotlinx.android.synthetic.main.mine_activity_reset_loginpw.*

class ReSetLoginPwActivity: BaseInjectActivity<SetLoginPwPresenter>(), SetLoginPwContract.View{
    // Null when the application holds no user, in which case the phone field starts empty.
    val user : UserBean? by lazy { BaseApplication.instance.user }

    override fun initInject() {
       activityComponent.inject(this)
    }

    override fun initPresenter() {
       // mPresenter is supplied by the injection in initInject, so attaching only works once that
       // has run.
       mPresenter.attachView(this)
    }

    override fun getLayout(): Int= R.layout.mine_activity_reset_loginpw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true,0.2f)
            init()
        }
        text_title.text="重置登录密码"
        btn_back.visibility= View.VISIBLE
        // This runs before initListener adds the watchers, so the prefill does not re-evaluate
        // btn_ok.
        edt_phone.setText(user?.phone)
        initListener()
    }

    fun initListener(){
        txt_getcode.setOnClickListener {
            (it as TextView).let {
                // Disabled until the request fails or the countdown ends, which blocks repeat
                // requests while one is pending.
                it.isEnabled= false
                it.setTextColor(resources.getColor(R.color.gray_aa))
                mPresenter.getCode(edt_phone.text.toString(),7)
            }
        }

        btn_ok.setOnClickListener {
            // Mismatched passwords stop here without calling the presenter.
            if (edt_pw.text.toString()!=edt_pw_confirm.text.toString()){
                ToastUtils.showShort("两次密码输入的不一致")
                return@setOnClickListener
            }
            // Sends the confirm field, which equals edt_pw once the check above has passed.
            mPresenter.changePwd(edt_phone.text.toString(),edt_code.text.toString(),edt_pw_confirm.text.toString())
        }

        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Each watcher repeats the same four-field test, reading its own field from
                // editable; clearing any one field disables the button.
                btn_ok.isEnabled = editable.isNotEmpty() && edt_pw.text.isNotEmpty() && edt_pw_confirm.text.isNotEmpty() && edt_code.text.isNotEmpty()
            }
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        edt_pw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                btn_ok.isEnabled = edt_phone.text.isNotEmpty() && editable.isNotEmpty() && edt_pw_confirm.text.isNotEmpty() && edt_code.text.isNotEmpty()
            }
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        edt_pw_confirm.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                btn_ok.isEnabled = edt_phone.text.isNotEmpty() && edt_pw.text.isNotEmpty() && editable.isNotEmpty() && edt_code.text.isNotEmpty()
            }
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        edt_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                btn_ok.isEnabled = edt_phone.text.isNotEmpty() && edt_pw.text.isNotEmpty() && edt_pw_confirm.text.isNotEmpty() && editable.isNotEmpty()
            }
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }



    override fun changePwdSuccess() {
        ToastUtils.showShort("登录密码重置成功")
        // This reads BaseApplication's user again rather than the lazy user, which was captured once on first
        // access.
        BaseApplication.instance.user?.let {
            // Keeps the in-memory password in step with the new one.
            it.pwd = edt_pw_confirm.text.toString()
        }

        finish()
    }

    override fun getCodeSuccess() {
        // Starts the countdown at once; the first tick immediately shows 59.
        timeHandler.post(runnable)
    }

    var count = 60
    val timeHandler= Handler()
    // Counts the resend delay down once per second, then re-enables the code button
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            // From 60, ticks show 59 down to 0 at one-second gaps, and the next tick lands here,
            // about 60 seconds after the start, then resets count for the next request.
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                txt_getcode.text = "获取验证码"
                txt_getcode.isEnabled = true
                txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
                count=60
            } else {
                count--
                txt_getcode.text=count.toString() +"秒重新发送"
                timeHandler.postDelayed(this, 1000)
            }

        }
    }

    override fun getCodeFail() {
        // Restores the button disabled by the click so the user can retry at once.
        txt_getcode.isEnabled = true
        txt_getcode.setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        // Drops any pending tick so the runnable does not touch views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable)
        super.onDestroy()
    }
}
