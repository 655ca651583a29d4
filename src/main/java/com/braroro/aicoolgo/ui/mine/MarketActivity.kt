package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.BaseResponseBean
import com.braroro.aicoolgo.mvp.ContentBean
import com.braroro.aicoolgo.mvp.MarketBean
import com.braroro.aicoolgo.mvp.MarketContract
import com.braroro.aicoolgo.mvp.MarketPresenter
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.DividerItemDecoration
import kotlinx.android.synthetic.main.mine_activity_market.*

/**
 * The market: open sell orders, ten per page, optionally only those of one phone number. Others'
 * orders can be sold to after the pay password; one's own can be withdrawn. 发单 opens
 * PublishActivity, and a published order (result 286) reloads the list.
 */
class MarketActivity : BaseInjectActivity<MarketPresenter>(), MarketContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.mine_activity_market

    private var mStart = 0
    private val mLimit = 10
    // The phone number searched for; "" lists everyone's orders.
    private var mPhone = ""
    // The order being sold to while the pay password screen is open.
    private var mSellId = ""
    val mList = ArrayList<MarketBean>()
    val mAdapter by lazy { MarketAdapter(mList, BaseApplication.instance.user, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "市场"
        btn_back.visibility = View.VISIBLE
        rv_market.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL,
            WindowSizeUtil.Dp2Px(this, 1f), resources.getColor(R.color.gray_e0)))
        rv_market.adapter = mAdapter
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.emptyview, null))
        initListener()
        getList()
    }

    fun initListener() {
        txt_publish.setOnClickListener {
            startActivityForResult(Intent(this, PublishActivity::class.java), 286)
        }
        txt_search.setOnClickListener { search() }
        edt_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        refresh_market.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                mStart = 0
                mAdapter.loadMoreComplete()
                getList()
            }
        })
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full last page (a multiple of 10) may have a successor; the next offset is the
                // current size.
                if (mList.size != 0 && mList.size % mLimit == 0) {
                    mStart = mList.size
                    getList()
                } else {
                    mAdapter.loadMoreEnd(mList.size < mLimit)
                }
            }
        }, rv_market)
        mAdapter.setOnItemClickListener(object : MarketAdapter.OnItemClickListener {
            override fun onGiveClick(v: View, pos: Int) {
                // Request 287 asks for the pay password; result 288 carries it in "pwd".
                mSellId = mList[pos].id.toString()
                startActivityForResult(Intent(this@MarketActivity, PayPasswordActivity::class.java), 287)
            }

            override fun onCancelClick(v: View, pos: Int) {
                mPresenter.cancleTransation(mList[pos].id.toString())
            }
        })
    }

    fun search() {
        Utility.hideKeyboard(this, edt_search)
        mPhone = edt_search.text.toString().trim()
        // Member names and avatars show only in search results.
        mAdapter.setSearchResultFlag(mPhone.isNotEmpty())
        reload()
    }

    fun reload() {
        mStart = 0
        mAdapter.loadMoreComplete()
        getList()
    }

    fun getList() {
        mPresenter.getTransactions(mPhone, mStart, mLimit)
    }

    override fun getTransactionsSuccess(list: List<MarketBean>) {
        refresh_market.isRefreshing = false
        // Offset 0 is a first load, refresh or search, so the page replaces the list.
        if (mStart == 0) mList.clear()
        if (list.isNotEmpty()) {
            mList.addAll(list)
            mAdapter.loadMoreComplete()
        } else {
            mAdapter.loadMoreEnd()
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun sellTransactionSuccess(data: BaseResponseBean<ContentBean>) {
        ToastUtils.showShort("出售成功")
        reload()
    }

    override fun cancelTransationSuccess(data: BaseResponseBean<ContentBean>) {
        ToastUtils.showShort("撤单成功")
        reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 294 (pay password cancelled) and any other result change nothing.
        if (requestCode == 287 && resultCode == 288) {
            mPresenter.sellTransaction(data?.getStringExtra("pwd") ?: "", mSellId)
        } else if (resultCode == 286) {
            reload()
        }
    }

    override fun showErrorMsg(msg: String) {
        refresh_market.isRefreshing = false
        mAdapter.loadMoreComplete()
        ToastUtils.showShort(msg)
    }
}
