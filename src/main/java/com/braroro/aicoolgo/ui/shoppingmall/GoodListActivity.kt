/*
 * Shows a two-column grid of goods that loads page by page. The list is filtered by a category id
 * or a search keyword taken from the launching intent, and tapping an item opens the detail
 * screen. Every load goes through getProducts, which hands the current keyword, sort type,
 * category, offset start and page size limit to the presenter. Results come back through
 * productsSuccess or showErrorMsg. The shared field start decides whether a result replaces mList
 * (0) or is added to it. So refresh, a sort switch and a new search reset it to 0, while load-more
 * sets it to the list size.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.mvp.GoodsContract
import com.braroro.aicoolgo.mvp.GoodsPresenter
import com.braroro.aicoolgo.utils.GlideTopRoundTransform
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.utils.WindowSizeUtil

/**
 * 功能：商品列表页
 */
class GoodListActivity: BaseInjectActivity<GoodsPresenter>(), GoodsContract.View {
    override fun initInject() = activityComponent.inject(this)
    var glideTransformation: GlideTopRoundTransform? = null
    var mAdapter: GoodListAdapter? = null
    /**
     * Offset of the first item to request; 0 makes the next successful result replace mList
     * instead of extending it.
     */
    private var start = 0
    var searchContent = ""
    /**
     * Any value other than 1 takes the titled-header branch in onCreate.
     */
    val fromType: Int by lazy { intent.getIntExtra("searchFrom", 0) } // 来源页面：0 --首页分类  1 --商品搜索结果页
    var categoryId = ""
    /**
     * Page size sent with every request; the load-more check compares against a literal 10, so the
     * two must change together.
     */
    private var limit: Int = 10
    var mList: ArrayList<GoodsData> = arrayListOf()

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.shoppingmall_activity_goodslist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true, 0.2F)
        mImmersionBar.init()

        // Extras that are absent keep the defaults declared above.
        if(intent.hasExtra("categoryId")) categoryId = intent.getStringExtra("categoryId")
        if(intent.hasExtra("searchContent")) searchContent = intent.getStringExtra("searchContent")
        if(fromType == 1){ // 来源于商品搜索结果页
            findViewById<LinearLayout>(R.id.layout_title_search).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edt_search).setText(searchContent)
        }else{
            if(intent.hasExtra("title")) findViewById<TextView>(R.id.text_title).text = intent.getStringExtra("title")
            findViewById<View>(R.id.layout_title_common).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        }

        // One transformation instance is built here and shared by every grid cell through the
        // adapter.
        glideTransformation = GlideTopRoundTransform(context, WindowSizeUtil.Dp2Px(context, 10F))
        glideTransformation?.setExceptCorner(false, false, true, true)
        val gridLayoutManager = GridLayoutManager(context, 2) // 2列
        findViewById<RecyclerView>(R.id.rv_goods)?.layoutManager = gridLayoutManager
        // mList is the list handed to the adapter, so later changes to mList followed by
        // notifyDataSetChanged redraw the grid.
        mAdapter = GoodListAdapter(mList, glideTransformation!!)
        findViewById<RecyclerView>(R.id.rv_goods)?.adapter = mAdapter
        addFooterView()
        initListener()
        // The first load uses sort type 1 with start at 0.
        getProducts("1")
    }

    // 添加footer
    fun addFooterView() {
        val inflater = LayoutInflater.from(context)
        // Inflated with the RecyclerView's parent for layout params but not attached (false); the
        // adapter places it after the items.
        val footView = inflater.inflate(R.layout.footer, findViewById<RecyclerView>(R.id.rv_goods).parent as ViewGroup, false)
        mAdapter?.addFooterView(footView)
    }

    fun initListener() {
        mAdapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, GoodDetailActivity::class.java)
            // The click position is used directly as an index into mList, the list the adapter
            // displays.
            intent.putExtra("id", mList[position].id)
            startActivity(intent)
        }

        findViewById<RadioGroup>(R.id.rg_goods).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when(checkedId){
                    R.id.rbtn_common -> {
                        // Resetting start makes productsSuccess clear the old items before adding
                        // the newly sorted page.
                        start = 0
                        getProducts("1")
                    }
                    R.id.rbtn_sales -> {
                        start = 0
                        getProducts("2")
                    }
                }
                // Runs right away, before the request returns, so the grid redraws with the list
                // as it is now.
                mAdapter?.notifyDataSetChanged()

            }

        })

        findViewById<EditText>(R.id.edt_search).setOnEditorActionListener (object: TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Accepts either a hardware search key event or the keyboard's search action;
                // anything else returns false so default handling goes on.
                if((event!=null&&event.keyCode==KeyEvent.KEYCODE_SEARCH)||actionId== EditorInfo.IME_ACTION_SEARCH) {

                    if (findViewById<EditText>(R.id.edt_search).text.toString() == null || findViewById<EditText>(R.id.edt_search).text.toString() == "") {
                        ToastUtils.showShort("请输入搜索内容")
                    }else{
                        // Old results are cleared at once so they disappear while the new search
                        // loads.
                        mList.clear()
                        mAdapter?.notifyDataSetChanged()
                        Utility.hideKeyboard(activity, findViewById<EditText>(R.id.edt_search))
                        searchContent = findViewById<EditText>(R.id.edt_search).text.toString()
                        start = 0
                        // The first radio child is treated as the combined-sort button: checked
                        // sends "1", otherwise "2", so the current sort is kept for the new
                        // keyword.
                        getProducts(if ((findViewById<RadioGroup>(R.id.rg_goods).getChildAt(0) as RadioButton).isChecked) "1" else "2")
                    }
                    return true
                }
                return false
            }

        })

        // 下拉刷新
        findViewById<SwipeRefreshLayout>(R.id.refresh_goods).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                start = 0
                // Clears any pending load-more state so paging can start again after the refresh.
                mAdapter?.loadMoreComplete()

                val childView = (findViewById<RadioGroup>(R.id.rg_goods).getChildAt(0) as RadioButton )
                if (childView.isChecked){
                    getProducts("1")
                }else{
                    getProducts("2")
                }


            }


        })

        // 上拉加载
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Only a non-empty list whose size is a multiple of 10 may have another page. For
                // example, 20 items sets start to 20 and requests more, while 17 items stops.
                if (mList.size != 0 && mList.size % 10 == 0) {
                    // 加载更多
                    start = mList.size
                    val childView = (findViewById<RadioGroup>(R.id.rg_goods).getChildAt(0) as RadioButton)
                    if (childView.isChecked){
                        getProducts("1")
                    }else{
                        getProducts("2")
                    }
                } else {
                    // Passes whether fewer than limit items are shown, e.g. true for 7 items and
                    // false for 15.
                    mAdapter?.loadMoreEnd(mList.size < limit)
                }

            }

        }, findViewById<RecyclerView>(R.id.rv_goods))

    }


    /**
     * 获取商品列表
     * sortType 1--综合排序，2--销量排序
     */
    fun getProducts(sortType: String) {
        // All filter fields are read at call time, so callers must update searchContent and start
        // before calling.
        mPresenter.products(searchContent, sortType, categoryId, start, limit)
    }

    override fun productsSuccess(list: List<GoodsData>) {
        // Stops the pull-to-refresh spinner for every result, whether or not a refresh started the
        // load.
        findViewById<SwipeRefreshLayout>(R.id.refresh_goods).isRefreshing = false
        // A start of 0 marks a fresh load (first page, refresh, new sort or search), so earlier
        // items are dropped.
        if (0 == start) {
            this.mList.clear()
        }
        if (!list.isEmpty()) {

            this.mList.addAll(list)

            mAdapter?.loadMoreComplete()
        } else mAdapter?.loadMoreEnd()
        mAdapter?.notifyDataSetChanged()
    }

    override fun showErrorMsg(msg: String) {
        // On failure the spinner and load-more state are reset so the user can retry; mList is
        // left as it was.
        findViewById<SwipeRefreshLayout>(R.id.refresh_goods).isRefreshing = false
        mAdapter?.loadMoreComplete()
        ToastUtils.showShort(msg)
    }

}
