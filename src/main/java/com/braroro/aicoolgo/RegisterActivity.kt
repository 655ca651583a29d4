/*
 * Drives a registration screen where five text fields and an agreement check box gate the submit
 * button. A code-request link asks the presenter for a verification code and then shows a
 * countdown. Submitting passes all five field values to the presenter. The presenter answers
 * through the contract callbacks: getCodeSuccess starts the countdown runnable on timeHandler,
 * getCodeFail re-enables the link, and postMemberSuccess stores the returned user and a Base64
 * credential in BaseApplication before opening MainActivity. The click handler, the callbacks and
 * onDestroy all share count and runnable, and every click handler relies on mPresenter having been
 * injected and attached first.
 */
package com.braroro.aicoolgo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.mvp.RegisterContract
import com.braroro.aicoolgo.mvp.RegisterPresenter
import com.braroro.aicoolgo.mvp.UserBean

class RegisterActivity : BaseInjectActivity<RegisterPresenter>(), RegisterContract.View {
    /**
     * Fills mPresenter through the activity component; the click handlers below call it, so this
     * must happen before they fire.
     */
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Attaching this view lets the presenter reach the success and failure callbacks further
        // down.
        mPresenter.attachView(this)
    }

    /**
     * Seconds left in the countdown; it is reset to 60 only when a tick finds it at 0.
     */
    var count = 60
    val timeHandler = Handler()
    /**
     * Each tick decrements count and reposts itself one second later. Posting at 60 shows 59 at
     * once, then counts down to 0, and the tick after that restores the link, about 60 seconds
     * after the request.
     */
    internal var runnable: Runnable = object : Runnable {
        override fun run() {
            // Restores the text, enabled state and colour that the click handler changed, and
            // resets count so the next request counts from 60 again.
            if (count == 0) {
                timeHandler.removeCallbacks(this)
                findViewById<TextView>(R.id.txt_getcode).text = "获取验证码"
                findViewById<TextView>(R.id.txt_getcode).isEnabled = true
                findViewById<TextView>(R.id.txt_getcode).setTextColor(resources.getColor(R.color.yellow_ff6))
                count = 60
            } else {
                count -= 1
                findViewById<TextView>(R.id.txt_getcode).text = "${count}秒重新发送"
                // Handler() binds to the looper of the thread that built the activity, so every
                // tick updates the views on that thread.
                timeHandler.postDelayed(this, 1000)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).barAlpha(0.2f).statusBarDarkFont(true, 0.2f).transparentBar().init()
        initListener()
    }

    fun initListener() {
        // The link is disabled and greyed before the request is sent, and only getCodeFail or the
        // end of the countdown enables it again, so repeated taps cannot send overlapping
        // requests. The phone field is checked only for being non-empty.
        findViewById<TextView>(R.id.txt_getcode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<EditText>(R.id.edt_phone).text.isNotEmpty()) {
                    val tv = v as TextView
                    tv.isEnabled = false
                    tv.setTextColor(resources.getColor(R.color.gray_aa))
                    mPresenter.getCode(findViewById<EditText>(R.id.edt_phone).text.toString(), 2)
                } else {
                    ToastUtils.showShort("请输入手机号")
                }
            }
        })
        // Opens the in-app web page with the registration protocol URL held in the application's
        // option object.
        findViewById<TextView>(R.id.txt_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@RegisterActivity, CommonWebActivity::class.java)
                intent.putExtra("title", "用户注册协议")
                intent.putExtra("url", BaseApplication.instance.option.regist_protocol)
                startActivity(intent)
            }
        })
        // Sends the raw text of phone, code, password, invite code and nickname in that order; the
        // enabled state of this button is the only check made here.
        findViewById<Button>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPresenter.postMember(
                    findViewById<EditText>(R.id.edt_phone).text.toString(),
                    findViewById<EditText>(R.id.edt_code).text.toString(),
                    findViewById<EditText>(R.id.edt_pw).text.toString(),
                    findViewById<EditText>(R.id.edt_invitecode).text.toString(),
                    findViewById<EditText>(R.id.edt_nickname).text.toString()
                )
            }
        })
        // Clears the tracked activities before starting the login screen, and finish also removes
        // this one so back cannot return to it.
        findViewById<TextView>(R.id.txt_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                BaseApplication.instance.exitAllActivity()
                startActivity(intent)
                finish()
            }
        })
        // Unchecking always disables submit; checking re-runs the five-field test. For example,
        // with all fields filled but the box unchecked the button stays off, and ticking the box
        // turns it on.
        findViewById<CheckBox>(R.id.cb_agreement).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if ((v as CheckBox).isChecked) {
                    findViewById<Button>(R.id.btn_ok).isEnabled =
                        (findViewById<EditText>(R.id.edt_phone).text.isNotEmpty() && findViewById<EditText>(
                            R.id.edt_code
                        ).text.isNotEmpty()
                                && findViewById<EditText>(R.id.edt_pw).text.isNotEmpty() && findViewById<EditText>(
                            R.id.edt_invitecode
                        ).text.isNotEmpty()
                                && findViewById<EditText>(R.id.edt_nickname).text.isNotEmpty() && findViewById<CheckBox>(
                            R.id.cb_agreement
                        ).isChecked)
                } else {
                    findViewById<Button>(R.id.btn_ok).isEnabled = false
                }
            }
        })

        // The five watchers evaluate the same condition, each using s for its own field and
        // reading the other four fields plus the check box. A new required field has to be added
        // to all five watchers and to the check box handler.
        findViewById<EditText>(R.id.edt_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any character, including a space, counts as non-empty, so a whitespace-only field
            // still enables submit.
            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_ok).isEnabled =
                    (s.isNotEmpty()&&findViewById<EditText>(
                    R.id.edt_code
                ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_pw).text.isNotEmpty() && findViewById<EditText>(
                    R.id.edt_invitecode
                ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_nickname).text.isNotEmpty() && findViewById<CheckBox>(
                    R.id.cb_agreement
                ).isChecked)
            }

        })
        findViewById<EditText>(R.id.edt_nickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_ok).isEnabled =
                    (s.isNotEmpty()&&findViewById<EditText>(
                        R.id.edt_code
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_pw).text.isNotEmpty() && findViewById<EditText>(
                        R.id.edt_invitecode
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_phone).text.isNotEmpty() && findViewById<CheckBox>(
                        R.id.cb_agreement
                    ).isChecked)
            }

        })
        // The code field takes part in the same gate, so submit stays off until a code has been
        // typed, whether or not one was requested.
        findViewById<EditText>(R.id.edt_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_ok).isEnabled =
                    (s.isNotEmpty()&&findViewById<EditText>(
                        R.id.edt_phone
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_pw).text.isNotEmpty() && findViewById<EditText>(
                        R.id.edt_invitecode
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_nickname).text.isNotEmpty() && findViewById<CheckBox>(
                        R.id.cb_agreement
                    ).isChecked)
            }

        })
        findViewById<EditText>(R.id.edt_pw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_ok).isEnabled =
                    (s.isNotEmpty()&&findViewById<EditText>(
                        R.id.edt_code
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_phone).text.isNotEmpty() && findViewById<EditText>(
                        R.id.edt_invitecode
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_nickname).text.isNotEmpty() && findViewById<CheckBox>(
                        R.id.cb_agreement
                    ).isChecked)
            }

        })
        findViewById<EditText>(R.id.edt_invitecode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.btn_ok).isEnabled =
                    (s.isNotEmpty()&&findViewById<EditText>(
                        R.id.edt_code
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_pw).text.isNotEmpty() && findViewById<EditText>(
                        R.id.edt_phone
                    ).text.isNotEmpty()
                            && findViewById<EditText>(R.id.edt_nickname).text.isNotEmpty() && findViewById<CheckBox>(
                        R.id.cb_agreement
                    ).isChecked)
            }

        })
    }

    fun saveLoginData(data: UserBean) {
        // The credential is "id:token" as UTF-8 bytes, Base64-encoded with NO_WRAP so no line
        // breaks are added. For example, id 7 and token abc give "7:abc", which encodes to
        // "NzphYmM=".
        val s = "${data.id}:${data.token}"
        BaseApplication.instance.cookies = Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

        // Only the id goes to the log, under the tag OkHttp.
        Log.v("OkHttp", "Authentication: ${data.id}")
        BaseApplication.instance.user = data
        // The same encoded string stored in cookies above is persisted together with the user.
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
        // Finishing after starting MainActivity keeps back navigation from returning to the
        // registration form.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun getCodeSuccess() {
        // post runs the first tick immediately, so the label changes as soon as the presenter
        // reports success.
        timeHandler.post(runnable)
    }

    /**
     * Undoes the greying from the click handler so the user can retry; count was never changed, so
     * the next success still starts from 60.
     */
    override fun getCodeFail() {
        findViewById<TextView>(R.id.txt_getcode).isEnabled = true
        findViewById<TextView>(R.id.txt_getcode).setTextColor(resources.getColor(R.color.yellow_ff6))
    }

    override fun postMemberSuccess(data: UserBean) {
        saveLoginData(data)
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Back is consumed, so the screen offers no back exit; leaving it goes through the login link
     * or a successful registration.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            //接管Back事件,不退出Activity.
            true
        } else super.onKeyDown(keyCode, event)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the runnable does not run findViewById on a destroyed
        // activity.
        timeHandler.removeCallbacks(runnable)
    }
}
