/*
 * Displays a fixed activities screen with an immersive title bar, dark status-bar text, the title
 * 活动 and a visible back button. It loads no data and sets no listeners.
 */
package com.braroro.aicoolgo.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R

class PromotionActivity :BaseActivity(){
    override fun getLayout(): Int = R.layout.home_activity_promotion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).titleBar(R.id.layout_title).statusBarDarkFont(true, 0.2f).init()
        var txtTitle = findViewById<TextView>(R.id.text_title)
        txtTitle.setText("活动")
        var btnBack = findViewById<ImageButton>(R.id.btn_back)
        btnBack.setVisibility(View.VISIBLE)
    }
}
