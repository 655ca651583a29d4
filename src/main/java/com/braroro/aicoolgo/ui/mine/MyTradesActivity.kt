/*
 * Shows the user's trade records on four swipeable pages (buy, sell, in progress and finished),
 * each a pull-to-refresh list, kept in step with a row of radio tabs. onCreate builds the four
 * pages, wires their adapters and empty views, registers listeners, then clicks the first tab,
 * which triggers the first load. Each tab owns an offset, a page size of 10, a backing list and an
 * adapter. Tab checks, page swipes, pull-to-refresh and scroll-to-end all lead to the same
 * getXList calls. The matching success callback replaces the list when the offset is 0 and appends
 * to it otherwise.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.adapter.ViewPageAdapter
import com.braroro.aicoolgo.mvp.BaseContract
import com.braroro.aicoolgo.mvp.MyTradesBean
import com.braroro.aicoolgo.mvp.MyTradesContract
import com.braroro.aicoolgo.mvp.MyTradesPresenter
import com.braroro.aicoolgo.mvp.MyTradesStatusBean

import kotlinx.android.synthetic.main.mine_activity_mytrades.*

class MyTradesActivity : BaseInjectActivity<MyTradesPresenter>(), MyTradesContract.View {
    override fun initInject() {
        // Fills mPresenter, which initPresenter dereferences, so this injection has to have run
        // before attachView is called.
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        // Registers this activity as the target of the presenter's success and error callbacks
        // further down.
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_mytrades

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
        text_title.text = "交易记录"
        btn_back.visibility = View.VISIBLE
        // The range 0..3 is inclusive, giving four pages in tab order: 0 buy, 1 sell, 2 in
        // progress, 3 finished. onPageSelected clicks the radio child at the same index, so this
        // order must match the tab order.
        for (i in 0..3) {
            mViewList.add(LayoutInflater.from(this).inflate(R.layout.recyclerview, null))
        }
        mPagerAdapter = ViewPageAdapter(mViewList)
        vp_trades.adapter = mPagerAdapter
        // With the limit equal to the page count (4), no page is ever destroyed, so each page's
        // RecyclerView and loaded rows survive tab switches.
        vp_trades.offscreenPageLimit = mViewList.size
        // Every page inflates the same layout, so the ids repeat. Searching from each page's own
        // root picks that page's list and refresh view.
        mBuyRcy = mViewList.get(0).findViewById(R.id.recyclerView)
        mBuyRefreshLayout = mViewList.get(0).findViewById(R.id.refresh_common)
        mSellRcy = mViewList.get(1).findViewById(R.id.recyclerView)
        mSellRefreshLayout = mViewList.get(1).findViewById(R.id.refresh_common)
        mTradingRcy = mViewList.get(2).findViewById(R.id.recyclerView)
        mTradingRefreshLayout = mViewList.get(2).findViewById(R.id.refresh_common)
        mFinishRcy = mViewList.get(3).findViewById(R.id.recyclerView)
        mFinishRefreshLayout = mViewList.get(3).findViewById(R.id.refresh_common)

        mBuyRcy?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mSellRcy?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mTradingRcy?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mFinishRcy?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // The adapters are lazy, so they are created here around the backing lists. Later code
        // mutates those lists in place and calls notifyDataSetChanged instead of replacing the
        // adapters.
        mBuyRcy?.adapter = mBuyAdapter
        mSellRcy?.adapter = mSellAdapter
        mTradingRcy?.adapter = mTradingAdapter
        mFinishRcy?.adapter = mFinishAdapter

        // Each adapter gets its own empty view, because one inflated view cannot be shown on two
        // lists at once.
        mBuyAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview, null));
        mSellAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview, null));
        mTradingAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview, null));
        mFinishAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview, null));
        initListener();
        // Clicking the first radio button checks it and fires onCheckedChanged, which loads the
        // buy list. initListener must run first, or nothing would be loaded on start.
        rg_trades.getChildAt(0).performClick();
    }

    fun initListener() {
        rg_trades.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Each branch moves the pager and resets that tab's offset to 0. The success
                // callback then clears the list, so every tab selection reloads that tab from its
                // first page.
                when (checkedId) {
                    R.id.btn_buy -> {
                        vp_trades.currentItem = 0
                        mBuyStart = 0
                        getBuyList();
                    }
                    R.id.btn_sell -> {
                        vp_trades.currentItem = 1
                        mSellStart = 0
                        getSellList()
                    }
                    R.id.btn_trading -> {
                        vp_trades.currentItem = 2
                        mTradingStart = 0
                        getTradingList()
                    }
                    R.id.btn_finised -> {
                        vp_trades.currentItem = 3
                        mFinishStart = 0
                        getFinishedList()
                    }
                }

            }
        })

        vp_trades.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe clicks the matching tab, whose check listener reloads the list and sets
                // currentItem to the page already shown. The child-count check guards against a
                // page index with no tab.
                if (rg_trades != null && rg_trades.childCount > position) {
                    rg_trades.getChildAt(position).performClick()
                }
            }
        })

        mBuyRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The offset reset makes the callback replace the rows. loadMoreComplete clears
                // any ended or loading footer state left from earlier paging.
                mBuyStart = 0
                mBuyAdapter.loadMoreComplete()
                getBuyList()
            }
        })
        //添加自动加载更多
        mBuyAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full multiple of 10 suggests more rows may exist. For example, 20 rows sets
                // the offset to 20 and asks for the third page, while 23 rows means the last page
                // was short. The 10 here mirrors mBuyLimit, so change both together.
                if (mBuyList.size != 0 && mBuyList.size % 10 == 0) {
                    mBuyStart = mBuyList.size
                    getBuyList()
                } else {
                    // The argument is true when fewer rows than one page are shown (for example 7,
                    // or 0), and false for any other count that is not a multiple of 10, such as
                    // 23.
                    mBuyAdapter.loadMoreEnd(mBuyList.size < mBuyLimit)
                }
            }
        }, mBuyRcy)

        mSellRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mSellStart = 0
                mSellAdapter.loadMoreComplete()
                getSellList()
            }
        })
        //添加自动加载更多
        mSellAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Same paging rule as the buy list: only a non-empty list whose size is a multiple
                // of 10 asks for the next page at offset mSellList.size.
                if (mSellList.size != 0 && mSellList.size % 10 == 0) {
                    mSellStart = mSellList.size
                    getSellList()
                } else {
                    mSellAdapter.loadMoreEnd(mSellList.size < mSellLimit)
                }
            }
        }, mSellRcy)

        mTradingRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mTradingStart = 0
                mTradingAdapter.loadMoreComplete()
                getTradingList()
            }
        })
        //添加自动加载更多
        mTradingAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Same paging rule, applied to the in-progress list and its offset.
                if (mTradingList.size != 0 && mTradingList.size % 10 == 0) {
                    mTradingStart = mTradingList.size
                    getTradingList()
                } else {
                    mTradingAdapter.loadMoreEnd(mTradingList.size < mTradingLimit)
                }
            }
        }, mTradingRcy)

        mFinishRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mFinishStart = 0
                mFinishAdapter.loadMoreComplete()
                getFinishedList()
            }
        })
        //添加自动加载更多
        mFinishAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Same paging rule, applied to the finished list and its offset.
                if (mFinishList.size != 0 && mFinishList.size % 10 == 0) {
                    mFinishStart = mFinishList.size
                    getFinishedList()
                } else {
                    mFinishAdapter.loadMoreEnd(mFinishList.size < mFinishLimit)
                }
            }
        }, mFinishRcy)

        mTradingAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The position indexes straight into mTradingList, the list this adapter wraps.
                // The clicked entry's id goes to the detail screen under the "id" key.
                startActivity(
                    Intent(
                        this@MyTradesActivity,
                        MyTradeDetailActivity::class.java
                    ).putExtra("id", mTradingList.get(position).id)
                )
            }
        })

        mFinishAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Opens the same detail screen, passing the id from the finished list.
                startActivity(
                    Intent(
                        this@MyTradesActivity,
                        MyTradeDetailActivity::class.java
                    ).putExtra("id", mFinishList.get(position).id)
                )
            }
        })

    }

    var mPagerAdapter: ViewPageAdapter? = null;
    // Holds the four page roots in tab order; onCreate reads indices 0 to 3 from it.
    val mViewList = ArrayList<View>()

    var mBuyRcy: RecyclerView? = null
    var mBuyRefreshLayout: SwipeRefreshLayout? = null
    // Offset of the next buy request. When it is 0, the success callback discards the old rows
    // instead of appending.
    private var mBuyStart = 0
    private var mBuyLimit = 10
    val mBuyList = ArrayList<MyTradesBean>()
    val mBuyAdapter by lazy { MyTradesAdapter(mBuyList) }

    var mSellRcy: RecyclerView? = null
    var mSellRefreshLayout: SwipeRefreshLayout? = null
    private var mSellStart = 0
    private var mSellLimit = 10
    val mSellList = ArrayList<MyTradesBean>()
    val mSellAdapter by lazy { MyTradesAdapter(mSellList) }

    var mTradingRcy: RecyclerView? = null
    var mTradingRefreshLayout: SwipeRefreshLayout? = null
    private var mTradingStart = 0
    private var mTradingLimit = 10
    val mTradingList = ArrayList<MyTradesStatusBean>()
    val mTradingAdapter by lazy { MyTradesStatusAdapter(mTradingList) }

    var mFinishRcy: RecyclerView? = null
    var mFinishRefreshLayout: SwipeRefreshLayout? = null
    private var mFinishStart = 0
    private var mFinishLimit = 10
    val mFinishList = ArrayList<MyTradesStatusBean>()
    val mFinishAdapter by lazy { MyTradesStatusAdapter(mFinishList) }

    fun getBuyList() {
        // The buy and sell lists use the same presenter call and differ only in the first
        // argument, 1 here and 2 in getSellList.
        mPresenter.getMyTransactions(1, mBuyStart, mBuyLimit)
    }

    fun getSellList() {
        mPresenter.getMyTransactions(2, mSellStart, mSellLimit)
    }

    fun getTradingList() {
        // The in-progress and finished lists use the same call with false and true, and each
        // answer comes back through its own success callback below.
        mPresenter.getTransactionsOrder(false, mTradingStart, mTradingLimit)
    }

    fun getFinishedList() {
        mPresenter.getTransactionsOrder(true, mFinishStart, mFinishLimit)
    }

    override fun getMyTransactionsBuySuccess(list: List<MyTradesBean>) {
        // Stops the refresh spinner. On offset 0 the list is cleared before rows are added. For
        // example, a refresh that returns 10 rows leaves exactly 10, while a load-more at offset
        // 10 that returns nothing keeps the 10 and marks paging ended.
        mBuyRefreshLayout?.isRefreshing = false
        if (mBuyStart == 0) mBuyList.clear()
        if (list.isNotEmpty()) {
            mBuyList.addAll(list)
            mBuyAdapter.loadMoreComplete()
        } else {
            mBuyAdapter.loadMoreEnd()
        }
        mBuyAdapter.notifyDataSetChanged()
    }

    override fun getMyTransactionsSellSuccess(list: List<MyTradesBean>) {
        mSellRefreshLayout?.isRefreshing = false
        // Same merge as the buy callback, using the sell offset and list.
        if (mSellStart == 0) mSellList.clear()
        if (list.isNotEmpty()) {
            mSellList.addAll(list)
            mSellAdapter.loadMoreComplete()
        } else {
            mSellAdapter.loadMoreEnd()
        }
        mSellAdapter.notifyDataSetChanged()
    }

    override fun getTransactionsOrderFinishFalseSuccess(list: List<MyTradesStatusBean>) {
        mTradingRefreshLayout?.isRefreshing = false
        // Same merge, using the in-progress offset and list.
        if (mTradingStart == 0) mTradingList.clear()
        if (list.isNotEmpty()) {
            mTradingList.addAll(list)
            mTradingAdapter.loadMoreComplete()
        } else {
            mTradingAdapter.loadMoreEnd()
        }
        mTradingAdapter.notifyDataSetChanged()
    }

    override fun getTransactionsOrderFinishTrueSuccess(list: List<MyTradesStatusBean>) {
        mFinishRefreshLayout?.isRefreshing = false
        // Same merge, using the finished offset and list.
        if (mFinishStart == 0) mFinishList.clear()
        if (list.isNotEmpty()) {
            mFinishList.addAll(list)
            mFinishAdapter.loadMoreComplete()
        } else {
            mFinishAdapter.loadMoreEnd()
        }
        mFinishAdapter.notifyDataSetChanged()
    }

    override fun showErrorMsg(msg: String) {
        // The callback does not say which request failed, so the cleanup below resets all four
        // tabs.
        ToastUtils.showShort(msg)
        // A failed list request stops the spinners and lets load-more ask again.
        for (layout in arrayOf(mBuyRefreshLayout, mSellRefreshLayout, mTradingRefreshLayout, mFinishRefreshLayout)) layout?.isRefreshing = false
        for (adapter in arrayOf(mBuyAdapter, mSellAdapter, mTradingAdapter, mFinishAdapter)) adapter.loadMoreComplete()
    }
}
