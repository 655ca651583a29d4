/*
 * Shows goods in a two-column grid, with an optional banner header, pull-to-refresh and paged
 * load-more, all fetched through the injected presenter. onViewCreated builds the adapter, footer
 * and listeners, then asks for banners and the first page. Results return through bannersSuccess
 * and productsSuccess, and failures through showErrorMsg. Paging state lives in start and limit:
 * start is reset to 0 for a refresh and set to the current list size for the next page. The banner
 * header is added only after a non-empty banner list arrives, and its auto-play follows onStart
 * and onStop.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.mvp.BannerBean
import com.braroro.aicoolgo.mvp.ShoppingmallContract
import com.braroro.aicoolgo.mvp.ShoppingmallPresenter
import com.braroro.aicoolgo.utils.GlideImageLoader
import com.braroro.aicoolgo.utils.GlideTopRoundTransform
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.shoppingmall_fragment.view.*

/**
 * 商城fragment
 */
class ShoppingmallFragment : BaseInjectFragment<ShoppingmallPresenter>(), ShoppingmallContract.View, OnBannerListener {

    var glideTransformation: GlideTopRoundTransform? = null
    var mAdapter: GoodsAdapter? = null
    // Offset of the next page request; a value of 0 tells productsSuccess to replace the list
    // instead of appending to it.
    private var start: Int = 0
    private var limit: Int = 10
    // The adapter holds this same list, so changing it and then calling notifyDataSetChanged
    // updates the grid.
    var mList = arrayListOf<GoodsData>()
    var mHeaderLayout: LinearLayout? = null
    var mBanner: Banner? = null
    // Holds the banner beans for click handling, while mImageUrlList holds their images in the
    // same order, so a banner position also indexes this list.
    var mImageList = arrayListOf<BannerBean>()
    var mImageUrlList = arrayListOf<String>()
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.shoppingmall_fragment
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    // Clears both the refresh spinner and the load-more state so neither keeps spinning after a
    // failed request.
    override fun showErrorMsg(msg: String) {
        view?.refresh_shoppingmall?.isRefreshing = false
        mAdapter?.loadMoreComplete()
        ToastUtils.showShort(msg)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarView(R.id.top_view_shoppingmall).statusBarDarkFont(true, 0.2f).init()
        // The 10dp corner radius is converted to pixels before it is passed to the transform.
        glideTransformation = GlideTopRoundTransform(context, WindowSizeUtil.Dp2Px(context, 10f))
        glideTransformation?.setExceptCorner(false, false, true, true)
        //初始化分为2列
        val layoutManager = GridLayoutManager(context, 2)
        view.rv_shoppingmall?.layoutManager = layoutManager
        // The !! holds because glideTransformation is assigned just above.
        mAdapter = GoodsAdapter(mList, glideTransformation!!)
        view.rv_shoppingmall.adapter = mAdapter
        addFooterView()
        initListener()
        //请求轮播图数据
        mPresenter.banners()
        //请求数据
        start = 0
        // start is set to 0 before the first request so the first result replaces any existing
        // items.
        getProducts()

    }

    fun refreshStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
    }

    fun addHeaderView() {

        val inflater = LayoutInflater.from(context)
        // Inflates against the list's parent only for layout params, without attaching; the
        // adapter inserts the view itself.
        val headView: View = inflater.inflate(R.layout.shoppingmall_fragment_header, view!!.rv_shoppingmall.parent as ViewGroup, false)
        mHeaderLayout = headView.findViewById<LinearLayout>(R.id.layout_shoppingmall_header)
        mBanner = headView.findViewById<Banner>(R.id.banner)
        mBanner?.setOnBannerListener(this)
        mAdapter?.addHeaderView(headView)
    }

    fun addFooterView() {
        val inflater = LayoutInflater.from(context)
        val headView: View = inflater.inflate(R.layout.footer, view!!.rv_shoppingmall.parent as ViewGroup, false)
        mAdapter?.addFooterView(headView)
    }

    fun initListener() {
        /**
         * 搜索按钮监听
         */
        view!!.txt_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ShoppingmallFragment.context, SearchActivity::class.java)
                startActivity(intent)
            }
        })

        /**
         * 跳转到商品分类按钮
         */
        view!!.txt_class.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ShoppingmallFragment.context, ClassesActivity::class.java)
                startActivity(intent)
            }
        })
        /**
         * 查看购物车
         */
        view!!.img_shoppingcar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@ShoppingmallFragment.context, ShoppingCarActivity::class.java)
                startActivity(intent)

            }
        })

        /**
         * item点击事件
         */
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(this@ShoppingmallFragment.context, GoodDetailActivity::class.java)
                intent.putExtra("id", mList[position].id)
                startActivity(intent)
            }

        })

        /**
         * 下拉刷新
         */
        view!!.refresh_shoppingmall.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                //刷新数据
                start = 0
                // Ends any pending load-more state before the first page is requested again.
                mAdapter?.loadMoreComplete()
                getProducts()

            }

        })

        /**
         * 上拉加载更多
         */
        mAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                //加载数据
                /**
                 * 判断是否存在下一页
                 */
                if (mList.size == 0 || mList.size % 10 != 0) {
                    // The flag is true only when the total is below one page, and it asks the
                    // adapter to hide the end-of-list view.
                    mAdapter?.loadMoreEnd(mList.size < limit)
                } else {
                    start = mList.size
                    getProducts()
                }

            }

        }, view!!.rv_shoppingmall)
    }

    override fun OnBannerClick(position: Int) {
        var intent = Intent(activity, CommonWebActivity::class.java)
        intent.putExtra("title", "活动详情")
        // position indexes mImageList because the banner received its URLs in the same order.
        intent.putExtra("url", mImageList.get(position).url)
        startActivity(intent)
    }


    /*
    获取产品列表
     */
    fun getProducts() {
        // Sends fixed filter arguments together with the current offset and page size.
        mPresenter.products("", "1", "", start, limit)
    }

    override fun onStart() {
        super.onStart()
        Log.e("mall", "shoppingmallfragment onstart");
        // mBanner stays null until a header is built, so auto-play calls are skipped before
        // banners arrive.
        mBanner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        Log.e("mall", "shoppingmallfragment onStop");
        mBanner?.stopAutoPlay()
    }

    override fun bannersSuccess(list: List<BannerBean>) {
        mImageList.clear()
        mImageList.addAll(list)
        // An empty banner list leaves the grid without a header.
        if (mImageList.size > 0) {
            addHeaderView()
            mImageUrlList.clear()
            for (i in 0 until mImageList.size) {
                mImageUrlList.add(mImageList.get(i).img)
            }
            // Slides change every 5000 ms.
            mBanner?.setImages(mImageUrlList)?.setImageLoader(GlideImageLoader())?.setDelayTime(5000)?.start()
        }

    }

    override fun productsSuccess(list: List<GoodsData>) {
        view!!.refresh_shoppingmall.isRefreshing = false
        // start is 0 only for the first load or a refresh, so the old items are dropped.
        if (start == 0) {
            mList.clear()
        }
        if (list.isNotEmpty()) {
            mList.addAll(list)
            mAdapter?.loadMoreComplete()
        } else {
            // An empty page ends load-more; on a refresh this leaves the list empty.
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }
}
