/*
 * Collects a payment password from an on-screen PayKeyboard into a PayEditText and returns it to
 * the calling screen as an activity result. onCreate labels the keys from KEY and then wires the
 * listeners. Key taps edit the PayEditText. When PayEditText reports that input is finished, the
 * password is returned under the "pwd" extra with result code 288. The toolbar back button and the
 * hardware back key both finish with result code 294 and no data.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.view.PayEditText
import com.braroro.aicoolgo.view.PayKeyboard

class PayPasswordActivity: BaseActivity() {

    /**
     * Twelve key labels in keyboard order. onKeyClick relies on index 9 being the clear key and
     * index 11 the delete key, so reordering this array changes what those positions do.
     */
    private val KEY = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "重置", "0", "删除")

    var firstPw = ""
    var secondPw = ""


    override fun getLayout(): Int {
        return R.layout.mine_activity_setpaypw
    }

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
        findViewById<PayKeyboard>(R.id.keyboard).setOnClickKeyboardListener(object : PayKeyboard.OnClickKeyboardListener {
            override fun onKeyClick(position: Int, value: String) {

                // Positions 0–8 and 10 are digit keys whose label is appended, 9 clears all input
                // and 11 removes one character. For example, tapping position 10 appends "0".
                if (position < 11 && position != 9) {
                    findViewById<PayEditText>(R.id.payEditText).add(value)
                } else if (position == 9) {
                    findViewById<PayEditText>(R.id.payEditText).removeAll()
                } else if (position == 11) {
                    findViewById<PayEditText>(R.id.payEditText).remove()
                }
            }
        })
        findViewById<PayEditText>(R.id.payEditText).setOnInputFinishedListener(object : PayEditText.OnInputFinishedListener {
            override fun onInputFinished(password: String) {
                val intent = Intent()
                intent.putExtra("pwd", password)
                // PaymentMethodActivity checks for 288 before saving the account.
                setResult(288, intent)
                finish()
            }
        })
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(294)
                finish()
            }

        })
    }

    //系统按键监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the toolbar back button by reporting 294 before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(294)
            finish()
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }
}
