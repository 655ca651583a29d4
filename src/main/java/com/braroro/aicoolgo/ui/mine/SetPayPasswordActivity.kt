package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.PayPasswordContract
import com.braroro.aicoolgo.mvp.PayPasswordPresenter
import com.braroro.aicoolgo.view.PayEditText
import com.braroro.aicoolgo.view.PayKeyboard

/**
 * Sets the first six-digit pay password (SetActivity opens it when payPwd is ""): typed twice on
 * the keypad; a mismatch starts over, a match is sent.
 */
class SetPayPasswordActivity : BaseInjectActivity<PayPasswordPresenter>(), PayPasswordContract.View {

    /**
     * Position 9 clears the entry and position 11 deletes one digit, as on PayPasswordActivity.
     */
    private val KEY = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "重置", "0", "删除")

    // The first entry while the second is typed; "" while the first is typed.
    var firstPw = ""

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_setpaypw

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        findViewById<TextView>(R.id.text_title).text = "设置支付密码"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_pw_tip).text = "请输入支付密码"
        findViewById<PayKeyboard>(R.id.keyboard).setKeyboardKeys(KEY)
        initListener()
    }

    fun initListener() {
        val payEditText = findViewById<PayEditText>(R.id.payEditText)
        findViewById<PayKeyboard>(R.id.keyboard).setOnClickKeyboardListener(object : PayKeyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String) {
                if (position < 11 && position != 9) {
                    payEditText.add(value)
                } else if (position == 9) {
                    payEditText.removeAll()
                } else if (position == 11) {
                    payEditText.remove()
                }
            }
        })
        payEditText.setOnInputFinishedListener(object : PayEditText.OnInputFinishedListener {
            override fun onInputFinished(password: String) {
                if (firstPw.isEmpty()) {
                    firstPw = password
                    payEditText.removeAll()
                    findViewById<TextView>(R.id.txt_pw_tip).text = "请再次输入支付密码"
                } else if (firstPw == password) {
                    mPresenter.postPayPwd(password)
                } else {
                    ToastUtils.showShort("两次密码输入的不一致")
                    restart()
                }
            }
        })
    }

    /** Back to the first entry. */
    fun restart() {
        firstPw = ""
        findViewById<PayEditText>(R.id.payEditText).removeAll()
        findViewById<TextView>(R.id.txt_pw_tip).text = "请输入支付密码"
    }

    override fun postPayPwdSuccess() {
        ToastUtils.showShort("支付密码设置成功")
        // The cached user now has a pay password, so 设置 opens the reset screen next time.
        BaseApplication.instance.user.payPwd = firstPw
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
        restart()
    }
}
