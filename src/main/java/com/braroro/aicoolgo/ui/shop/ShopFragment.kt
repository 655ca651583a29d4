/*
 * Shop tab fragment whose only visible setup is the status bar. After injection and presenter
 * attachment, onViewCreated makes ImmersionBar use the top_view_shop view as the status bar area,
 * with dark icons.
 */
package com.braroro.aicoolgo.ui.shop

import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ShopContract
import com.braroro.aicoolgo.mvp.ShopPresenter

/**
 * 商城
 */
class ShopFragment : BaseInjectFragment<ShopPresenter>(),
    ShopContract.View {

    override fun getLayoutId() = R.layout.shop_fragment

    override fun showErrorMsg(msg: String) {
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarView(R.id.top_view_shop).statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * Repeats the onViewCreated setup unchanged so that callers can reapply it, which means the
     * two calls must be kept in step.
     */
    fun refreshStatusBar() {
        ImmersionBar.with(this).statusBarView(R.id.top_view_shop).statusBarDarkFont(true, 0.2f).init()
    }
}
