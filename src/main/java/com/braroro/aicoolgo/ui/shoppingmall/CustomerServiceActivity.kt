/*
 * Shows a customer-service screen with a title and a visible back button, and makes two framed
 * rows tap-to-call. Each tap passes the number shown in that row's text view, together with this
 * activity, to Utility.call.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.utils.Utility

/**
 * 功能：客服咨询信息
 */
class CustomerServiceActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.shoppingmall_activity_customerservice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.text_title).text = "客服咨询"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        initListener()
    }

    fun initListener() {
        findViewById<FrameLayout>(R.id.layout_tel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The number is read when the tap happens, so a changed text in txt_tel is what
                // gets dialled.
                Utility.call(this@CustomerServiceActivity, findViewById<TextView>(R.id.txt_tel).text.toString())
            }
        })

        findViewById<FrameLayout>(R.id.layout_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same pattern for the second row: the text in txt_phone at tap time is passed to
                // Utility.call.
                Utility.call(this@CustomerServiceActivity, findViewById<TextView>(R.id.txt_phone).text.toString())
            }
        })
    }
}
