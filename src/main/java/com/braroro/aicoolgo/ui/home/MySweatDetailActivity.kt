/*
 * Shows the user's sweat-bead history as a paged list with pull-to-refresh and load-more. Paging
 * follows the same start and limit pattern as MyActiveActivity. The refresh and load-more
 * listeners set start and then call getCoinDetail. coinDetailsSuccess either replaces or extends
 * mList, depending on whether start is 0. Errors stop the spinner and the load-more footer.
 */
package com.braroro.aicoolgo.ui.home

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MySweatDetailBean
import com.braroro.aicoolgo.mvp.MySweatDetailContract
import com.braroro.aicoolgo.mvp.MySweatDetailPresenter

class MySweatDetailActivity : BaseInjectActivity<MySweatDetailPresenter>(), MySweatDetailContract.View {

    /**
     * Offset of the next request; set to 0 on refresh and to the row count on load-more.
     */
    private var start: Int = 0
    private var limit: Int = 10

    var mList = ArrayList<MySweatDetailBean>()
    /**
     * Created on first access, which happens when onCreate attaches it to the RecyclerView, so it
     * is built over the same mList that the callbacks edit.
     */
    val mAdapter by lazy { MySweatDetailAdapter(mList) }
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun showErrorMsg(msg: String) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_mysweat).isRefreshing = false
        mAdapter.loadMoreComplete()
        ToastUtils.showShort(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .titleBar(R.id.layout_title)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.text_title).text = "汗珠明细"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_my_sweat).adapter = mAdapter
        val headerView = LayoutInflater.from(this).inflate(R.layout.header, findViewById<RecyclerView>(R.id.recycler_my_sweat), false)
        mAdapter.addHeaderView(headerView)
        initListener()
        getCoinDetail()
    }

    fun initListener() {

        findViewById<SwipeRefreshLayout>(R.id.refresh_mysweat).setOnRefreshListener {
            start = 0
            mAdapter.loadMoreComplete()
            getCoinDetail()
        }
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // A next page is requested only when the row count is a nonzero multiple of 10. For
            // example, 30 rows set start to 30, while 25 rows end paging with the footer hidden.
            if (mList.size != 0 && mList.size % 10 == 0) {
                start = mList.size
                getCoinDetail()
            } else {
                mAdapter.loadMoreEnd(mList.size < limit)
            }
        }, findViewById(R.id.recycler_my_sweat))
    }

    fun getCoinDetail() {
        mPresenter.coinDetails("", start, limit)
    }

    override fun coinDetailsSuccess(list: MutableList<MySweatDetailBean>) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_mysweat).isRefreshing = false
        // On a first load or refresh the old rows are dropped before the new page is added.
        if (start == 0) {
            mList.clear()
        }
        // An empty page marks the end of the list; otherwise the rows are appended and the footer
        // is reset for the next load-more.
        if (list.isEmpty()) {
            mAdapter.loadMoreEnd()
        } else {
            mList.addAll(list)
            mAdapter.loadMoreComplete()
        }
        mAdapter.notifyDataSetChanged()
    }


    override fun getLayout(): Int = R.layout.home_activity_mysweatdetail

}
