/*
 * Shows an otherwise empty page whose title text comes from the "title" intent extra, with a dark
 * status-bar font and a visible back button.
 */
package com.braroro.aicoolgo.ui.mine

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.R
import kotlinx.android.synthetic.main.mine_activity_null.*

class NullActivity : BaseActivity() {
    // Read on first access in onCreate; it is null when the caller gave no "title" extra.
    val title by lazy { intent.getStringExtra("title") }

    override fun getLayout(): Int {
        return R.layout.mine_activity_null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = title
        btn_back.visibility = View.VISIBLE
    }
}
