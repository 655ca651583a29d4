/*
 * Shows the star-level tiers in a list. onCreate sets up the status bar, title bar and row
 * divider, binds StarTalentAdapter to mList, and then asks the presenter for the tiers. The
 * presenter answers through getMasterLevelsSuccess, which refills mList in place, or through
 * showErrorMsg, which shows a short toast. The header's right button opens CommonWebActivity with
 * a page title and address.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.StarTalentBean
import com.braroro.aicoolgo.mvp.StarTalentContract
import com.braroro.aicoolgo.mvp.StarTalentPresenter
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration
import kotlinx.android.synthetic.main.mine_activity_startalent.*

import java.util.ArrayList

class StarTalentActivity : BaseInjectActivity<StarTalentPresenter>(),
    StarTalentContract.View {
    override fun getMasterLevelsSuccess(list: List<StarTalentBean>) {
        // The adapter holds this same list instance, so the list is refilled in place rather than
        // reassigned. Clearing it first keeps a repeated answer from stacking duplicate rows.
        mList.clear()
        mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun getLayout() = R.layout.mine_activity_startalent

    /**
     * Shared with mAdapter: replacing this reference instead of mutating it would leave the
     * adapter showing the old list.
     */
    var mList: ArrayList<StarTalentBean> = ArrayList()
    var mAdapter: StarTalentAdapter? = null
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        text_title.text = "星级达人"
        btn_back.visibility = View.VISIBLE
        btn_right.visibility = View.VISIBLE
        btn_right.setImageResource(R.mipmap.a04_bangzhu)



        // Draws a 1 dp line, converted to pixels, in gray between the rows of the vertical list.
        rv_startalent.addItemDecoration(
            DividerItemDecoration(
                context,
                RecyclerView.VERTICAL,
                WindowSizeUtil.Dp2Px(context, 1f),
                resources.getColor(R.color.gray_e0)
            )
        )

        mAdapter = StarTalentAdapter(mList)
        rv_startalent.adapter = mAdapter

        initListener()
        // Requested last, after the adapter is attached, so the result has a view to refresh.
        mPresenter.getMasterLevels()
    }

    fun initListener() {
        btn_right.setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("title", "活跃度详情")
            intent.putExtra("url", "http://api.app.example/pages/smallActive")
            startActivity(intent)

        }
    }
}
