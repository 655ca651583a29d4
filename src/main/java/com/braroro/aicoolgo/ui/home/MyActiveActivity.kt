/*
 * Shows the user's activity history as a paged list with pull-to-refresh and load-more. The start
 * and limit fields drive every request sent to the presenter through getActiveDetail. A refresh
 * resets start to 0, so the next success clears mList. Load-more moves start to the current row
 * count, so the next success appends. Errors stop both the spinner and the load-more footer.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Intent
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
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyActiveBean
import com.braroro.aicoolgo.mvp.MyActiveContract
import com.braroro.aicoolgo.mvp.MyActivePresenter

class MyActiveActivity : BaseInjectActivity<MyActivePresenter>(), MyActiveContract.View {

    /**
     * Offset of the next request: 0 for the first page or a refresh, otherwise the number of rows
     * already loaded.
     */
    private var start: Int = 0
    /**
     * Page size sent with every request.
     */
    private var limit: Int = 10

    var mList = ArrayList<MyActiveBean>()
    var mAdapter: MyActiveAdapter? = null
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun showErrorMsg(msg: String) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_myactive).isRefreshing = false
        mAdapter?.loadMoreComplete()
        ToastUtils.showShort(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .titleBar(R.id.layout_title)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<TextView>(R.id.text_title).text = "活跃度明细"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.btn_right).setImageResource(R.mipmap.a04_bangzhu)
        mAdapter = MyActiveAdapter(mList)
        findViewById<RecyclerView>(R.id.recycler_my_active).adapter = mAdapter
        val headerView = LayoutInflater.from(this).inflate(R.layout.header, findViewById<RecyclerView>(R.id.recycler_my_active), false)
        mAdapter?.addHeaderView(headerView)
        initListener()
        getActiveDetail()
    }

    fun initListener() {
        // The right-hand help button opens a web page in CommonWebActivity, with the title and URL
        // passed as extras.
        findViewById<ImageButton>(R.id.btn_right).setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("title", "活跃度明细")
            intent.putExtra("url", "http://api.example/pages/active")
            startActivity(intent)
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_myactive).setOnRefreshListener {
            // Resetting start here makes activeDetailsSuccess clear the old rows before adding the
            // new page.
            start = 0
            mAdapter?.loadMoreComplete()
            getActiveDetail()
        }
        mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Another page is requested only when the row count is a nonzero multiple of 10. For
            // example, 10 rows give start 10, while 7 rows mean the last page came back short.
            if (mList.size != 0 && mList.size % 10 == 0) {
                start = mList.size
                getActiveDetail()
            } else {
                // Ends load-more; the flag is true when fewer than limit rows exist, as with 7
                // rows, and false for 0 rows or for 10 or more.
                mAdapter?.loadMoreEnd(mList.size < limit)
            }
        }, findViewById(R.id.recycler_my_active))
    }

    fun getActiveDetail() {
        mPresenter.activeDetails("", start, limit)
    }

    override fun activeDetailsSuccess(list: List<MyActiveBean>) {
        findViewById<SwipeRefreshLayout>(R.id.refresh_myactive).isRefreshing = false
        // A start of 0 means a first load or a refresh, so the new page replaces the list instead
        // of extending it.
        if (start == 0) {
            mList.clear()
        }
        // An empty page ends paging; for example, if 20 rows are loaded and the request at start
        // 20 returns nothing, the footer shows the end.
        if (list.isEmpty()) {
            mAdapter?.loadMoreEnd()
        } else {
            mList.addAll(list)
            mAdapter?.loadMoreComplete()
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun getLayout(): Int = R.layout.home_activity_active

}
