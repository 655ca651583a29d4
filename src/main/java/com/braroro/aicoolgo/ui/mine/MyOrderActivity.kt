/*
 * Shows orders in five tabbed lists: each tab is a page of a ViewPager kept in step with a
 * RadioGroup, and each has its own RecyclerView, adapter, backing list, page size and offset.
 * Selecting a tab, by button or by swipe, resets that tab's offset to zero and asks the presenter
 * for orders with a tab-specific status string. The presenter answers through one of five success
 * callbacks that clear or extend the matching list. Row buttons are dispatched by their label text
 * to cancel, confirm, delete, pay or contact actions, and each successful action reloads only the
 * current tab.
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
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.adapter.ViewPageAdapter
import com.braroro.aicoolgo.mvp.MyOrderBean
import com.braroro.aicoolgo.mvp.MyOrderContract
import com.braroro.aicoolgo.mvp.MyOrderPresenter
import com.braroro.aicoolgo.mvp.OrderBean
import com.braroro.aicoolgo.utils.Utility

/**
 * View side of MyOrderContract; the presenter is injected in initInject and bound to this view in
 * initPresenter, and every request below goes through it.
 */
class MyOrderActivity : BaseInjectActivity<MyOrderPresenter>(), MyOrderContract.View {
    /**
     * Only delegates to the inherited implementation; this screen does nothing of its own with a
     * detail result.
     */
    override fun getOrderDetailSuccess(data: MyOrderBean) {
        super.getOrderDetailSuccess(data)

    }

    /**
     * Tab to open first, read once from the launching intent and defaulting to 0; it indexes the
     * RadioGroup children, so it must lie within 0..4.
     */
    private val selectTab: Int by lazy {
        intent.getIntExtra("selectTab", 0)
    }
    /**
     * Index of the tab now shown (0 to 4), written by the radio listener and read by refreshData
     * to choose which list to reload.
     */
    var curTab = 0

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_myorder
    }


    /**
     * Setup order matters: pages, RecyclerViews and adapters must exist before initListener,
     * because its listeners are attached through null-safe calls and would be skipped silently on
     * null adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requests dark status-bar icons; the 0.2f is the darkening ImmersionBar applies on
        // devices that cannot switch the icon colour.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

        val textTitle = findViewById<TextView>(R.id.text_title)
        textTitle.text = "我的订单"

        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        btnBack.visibility = View.VISIBLE


        // One page per tab; the order 0..4 must match the RadioGroup children, the curTab values
        // and the index lookups below.
        for (index in 0..4) {
            var view = LayoutInflater.from(this).inflate(R.layout.recyclerview, null)
            mViewList.add(view)
        }

        mPagerAdapter = ViewPageAdapter(mViewList)
        findViewById<ViewPager>(R.id.vp_order).adapter = mPagerAdapter
        // Keeping all five pages alive means the RecyclerViews found once below stay attached
        // while the user swipes.
        findViewById<ViewPager>(R.id.vp_order).offscreenPageLimit = mViewList.size

        // Every page is inflated from the same layout, so the ids repeat; each lookup is scoped to
        // one page view and finds that page's own RecyclerView.
        mAllRcy = mViewList[0].findViewById(R.id.recyclerView)
        mDFKRcy = mViewList[1].findViewById(R.id.recyclerView)
        mDFHRcy = mViewList[2].findViewById(R.id.recyclerView)
        mDSHRcy = mViewList[3].findViewById(R.id.recyclerView)
        mYWCRcy = mViewList[4].findViewById(R.id.recyclerView)

        mAllRefreshLayout = mViewList[0].findViewById(R.id.refresh_common)
        mDFKRefreshLayout = mViewList[1].findViewById(R.id.refresh_common)
        mDFHRefreshLayout = mViewList[2].findViewById(R.id.refresh_common)
        mDSHRefreshLayout = mViewList[3].findViewById(R.id.refresh_common)
        mYWCRefreshLayout = mViewList[4].findViewById(R.id.refresh_common)

        mAllRcy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mDFKRcy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mDFHRcy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mDSHRcy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mYWCRcy?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Each adapter wraps the list instance itself; the lists are vals that are only cleared
        // and appended, so notifyDataSetChanged is enough to show new data.
        mAllAdapter = MyOrderAdapter(mAllList)
        mDFKAdapter = MyOrderAdapter(mDFKList)
        mDFHAdapter = MyOrderAdapter(mDFHList)
        mDSHAdapter = MyOrderAdapter(mDSHList)
        mYWCAdapter = MyOrderAdapter(mYWCList)


        mAllRcy?.adapter = mAllAdapter
        mDFKRcy?.adapter = mDFKAdapter
        mDFHRcy?.adapter = mDFHAdapter
        mDSHRcy?.adapter = mDSHAdapter
        mYWCRcy?.adapter = mYWCAdapter

        initListener()

        // Clicking the chosen radio child fires onCheckedChanged, which moves the pager and loads
        // the first page of that tab.
        findViewById<RadioGroup>(R.id.rg_order).getChildAt(selectTab).performClick()
    }

    fun initListener(){
        findViewById<RadioGroup>(R.id.rg_order).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Each branch records the tab, moves the pager to it and reloads it from offset 0,
                // so every selection starts with a fresh first page.
                when(checkedId){
                    R.id.btn_all ->{
                        curTab = 0
                        // Setting the page fires onPageSelected, which clicks this same
                        // already-checked button; a checked RadioButton stays checked when
                        // clicked, so no second change event follows and the loop stops.
                        findViewById<ViewPager>(R.id.vp_order).currentItem = 0
                        mAllStart = 0
                        getAllList()
                    }
                    R.id.btn_pending_pay ->{
                        curTab = 1
                        findViewById<ViewPager>(R.id.vp_order).currentItem = 1
                        mDFKStart = 0
                        getDFKList()
                    }
                    R.id.btn_pending_send ->{
                        curTab = 2
                        findViewById<ViewPager>(R.id.vp_order).currentItem = 2
                        mDFHStart = 0
                        getDFHList()
                    }
                    R.id.btn_pending_receive ->{
                        curTab = 3
                        findViewById<ViewPager>(R.id.vp_order).currentItem = 3
                        mDSHStart = 0
                        getDSHList()
                    }
                    R.id.btn_finished ->{
                        curTab = 4
                        findViewById<ViewPager>(R.id.vp_order).currentItem = 4
                        mYWCStart = 0
                        getYWCList()
                    }
                }
            }
        })
        findViewById<ViewPager>(R.id.vp_order).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // A swipe clicks the matching radio child, so swiping reloads the new tab from its
            // first page just as a button press does; the childCount check keeps getChildAt from
            // going past the last button.
            override fun onPageSelected(position: Int) {
                if (findViewById<RadioGroup>(R.id.rg_order) != null){
                    if (findViewById<RadioGroup>(R.id.rg_order).childCount > position){
                        findViewById<RadioGroup>(R.id.rg_order).getChildAt(position).performClick()
                    }
                }
            }

        })
        // The click position indexes the backing list directly, so list and adapter contents must
        // stay identical.
        mAllAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                toOrderDetail(mAllList[position].id)
            }
        })
        mDFKAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                toOrderDetail(mDFKList[position].id)
            }
        })
        mDFHAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                toOrderDetail(mDFHList[position].id)
            }
        })
        mDSHAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                toOrderDetail(mDSHList[position].id)
            }
        })
        mYWCAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                toOrderDetail(mYWCList[position].id)
            }
        })

        // Row buttons are told apart only by their current label text: cancel and confirm go to
        // the presenter, the contact label opens Utility.openQQ, and the pay label starts the
        // password screen.
        mAllAdapter?.setItemClickListener(object :MyOrderAdapter.OnItemClickListener{
            override fun txt2Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mAllList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }else if (view.text.toString().equals("立即支付")){
                    // Saved here because the password screen returns only the password;
                    // onActivityResult pairs it with this id.
                    payOrderId = mAllList[pos].id
                    var intent = Intent(activity,PayPasswordActivity::class.java)
                    // onActivityResult checks only the result code, so request code 287 is not
                    // used to route the answer.
                    startActivityForResult(intent,287)
                }else if (view.text.toString().equals("确认收货")){
                    mPresenter.confirmOrder(mAllList[pos].id)
                }else if (view.text.toString().equals("删除订单")){
                    mPresenter.delOrder(mAllList[pos].id)
                }
            }

            // The first row button handles just the cancel and contact labels; any other label is
            // ignored.
            override fun txt1Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mAllList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }
            }
        })

        // Same dispatch as the All tab without the delete label, which is ignored here; the DFH
        // and DSH listeners below take this same form.
        mDFKAdapter?.setItemClickListener(object :MyOrderAdapter.OnItemClickListener{
            override fun txt2Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDFKList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }else if (view.text.toString().equals("立即支付")){
                    payOrderId = mDFKList[pos].id
                    var intent = Intent(activity,PayPasswordActivity::class.java)
                    startActivityForResult(intent,287)
                }else if (view.text.toString().equals("确认收货")){
                    mPresenter.confirmOrder(mDFKList[pos].id)
                }
            }

            override fun txt1Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDFKList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }
            }

        })

        mDFHAdapter?.setItemClickListener(object :MyOrderAdapter.OnItemClickListener{
            override fun txt2Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDFHList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }else if (view.text.toString().equals("立即支付")){
                    payOrderId = mDFHList[pos].id
                    var intent = Intent(activity,PayPasswordActivity::class.java)
                    startActivityForResult(intent,287)
                }else if (view.text.toString().equals("确认收货")){
                    mPresenter.confirmOrder(mDFHList[pos].id)
                }
            }

            override fun txt1Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDFHList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }
            }

        })

        mDSHAdapter?.setItemClickListener(object :MyOrderAdapter.OnItemClickListener{
            override fun txt2Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDSHList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }else if (view.text.toString().equals("立即支付")){
                    payOrderId = mDSHList[pos].id
                    var intent = Intent(activity,PayPasswordActivity::class.java)
                    startActivityForResult(intent,287)
                }else if (view.text.toString().equals("确认收货")){
                    mPresenter.confirmOrder(mDSHList[pos].id)
                }
            }

            override fun txt1Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mDSHList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }
            }

        })

        // Matches the All tab's dispatch, including the delete label that calls delOrder.
        mYWCAdapter?.setItemClickListener(object :MyOrderAdapter.OnItemClickListener{
            override fun txt2Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mYWCList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }else if (view.text.toString().equals("立即支付")){
                    payOrderId = mYWCList[pos].id
                    var intent = Intent(activity,PayPasswordActivity::class.java)
                    startActivityForResult(intent,287)
                }else if (view.text.toString().equals("确认收货")){
                    mPresenter.confirmOrder(mYWCList[pos].id)
                }else if (view.text.toString().equals("删除订单")){
                    mPresenter.delOrder(mYWCList[pos].id)
                }
            }

            override fun txt1Click(view: View, pos: Int) {
                if ((view as TextView).text.toString().equals("取消订单")){
                    mPresenter.cancelOrder(mYWCList[pos].id)
                }else if (view.text.toString().equals("咨询客服")){
                    Utility.openQQ(this@MyOrderActivity)
                }
            }

        })

        // Pull-to-refresh reloads from offset 0; loadMoreComplete first takes the footer out of an
        // earlier end state so paging can start again after the reload.
        mAllRefreshLayout?.setOnRefreshListener {
            mAllStart = 0
            mAllAdapter?.loadMoreComplete()
            getAllList()
        }
        mAllAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // A page size of 10 is assumed: a count that is zero or not a multiple of 10 means
                // the last page came back short, so paging ends; otherwise the next offset is the
                // current count. With 20 items the next request starts at 20; with 23 paging ends
                // and the end view stays (23 < 10 is false); with 7 it ends and the view is
                // hidden. The divisor 10 must change together with mAllLimit.
                if (mAllList.size == 0 || mAllList.size % 10 != 0){
                    mAllAdapter?.loadMoreEnd(mAllList.size < mAllLimit)
                }else{
                    mAllStart = mAllList.size
                    getAllList()
                }
            }

        }, mAllRcy)

        mDFKRefreshLayout?.setOnRefreshListener {
            mDFKStart = 0
            mDFKAdapter?.loadMoreComplete()
            getDFKList()
        }
        mDFKAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                if (mDFKList.size == 0 || mDFKList.size % 10 != 0){
                    mDFKAdapter?.loadMoreEnd(mDFKList.size < mDFKLimit)
                }else{
                    mDFKStart = mDFKList.size
                    getDFKList()
                }
            }

        }, mDFKRcy)

        mDFHRefreshLayout?.setOnRefreshListener {
            mDFHStart = 0
            mDFHAdapter?.loadMoreComplete()
            getDFHList()
        }
        mDFHAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                if (mDFHList.size == 0 || mDFHList.size % 10 != 0){
                    mDFHAdapter?.loadMoreEnd(mDFHList.size < mDFHLimit)
                }else{
                    mDFHStart = mDFHList.size
                    getDFHList()
                }
            }

        }, mDFHRcy)

        mDSHRefreshLayout?.setOnRefreshListener {
            mDSHStart = 0
            mDSHAdapter?.loadMoreComplete()
            getDSHList()
        }
        mDSHAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                if (mDSHList.size == 0 || mDSHList.size % 10 != 0){
                    mDSHAdapter?.loadMoreEnd(mDSHList.size < mDSHLimit)
                }else{
                    mDSHStart = mDSHList.size
                    getDSHList()
                }
            }

        }, mDSHRcy)

        mYWCRefreshLayout?.setOnRefreshListener {
            mYWCStart = 0
            mYWCAdapter?.loadMoreComplete()
            getYWCList()
        }
        mYWCAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                if (mYWCList.size == 0 || mYWCList.size % 10 != 0){
                    mYWCAdapter?.loadMoreEnd(mYWCList.size < mYWCLimit)
                }else{
                    mYWCStart = mYWCList.size
                    getYWCList()
                }
            }

        }, mYWCRcy)
    }

    /**
     * Uses the tab's current start and limit, so callers set the offset first; this tab sends an
     * empty status string, while the other four send "0" to "3" in tab order.
     */
    fun getAllList(){
        mPresenter.getOrders("",mAllStart,mAllLimit)
    }

    fun getDFKList(){
        mPresenter.getOrders("0",mDFKStart,mDFKLimit)
    }
    fun getDFHList(){
        mPresenter.getOrders("1",mDFHStart,mDFHLimit)
    }
    fun getDSHList(){
        mPresenter.getOrders("2",mDSHStart,mDSHLimit)
    }
    fun getYWCList(){
        mPresenter.getOrders("3",mYWCStart,mYWCLimit)
    }

    /**
     * Opens the detail screen with request code 294; a result code of 295 from it makes
     * onActivityResult reload the current tab.
     */
    fun toOrderDetail(orderId:String){
        var intent = Intent(this,MyOrderDetailActivity::class.java)
        intent.putExtra("orderId",orderId)
        startActivityForResult(intent, 294)
    }

    /**
     * Reloads only the tab named by curTab, from offset 0; the other tabs keep their old rows
     * until selected again, and selecting a tab always reloads it.
     */
    fun refreshData(){
        if (curTab == 0) {
            mAllStart = 0
            getAllList()
        } else if (curTab == 1) {
            mDFKStart = 0
            getDFKList()
        } else if (curTab == 2) {
            mDFHStart = 0
            getDFHList()
        } else if (curTab == 3) {
            mDSHStart = 0
            getDSHList()
        } else if (curTab == 4) {
            mYWCStart = 0
            getYWCList()
        }
    }

    /******** tab所有 ********/
    var mAllRefreshLayout:SwipeRefreshLayout? = null
    var mAllRcy:RecyclerView? = null
    var mAllAdapter:MyOrderAdapter? = null
    /**
     * Rows shown in the All tab; emptied when a first page arrives and extended when later pages
     * arrive.
     */
    val mAllList: ArrayList<MyOrderBean> = ArrayList()
    /**
     * Page size sent with each request; the load-more check also hard-codes 10.
     */
    var mAllLimit = 10
    /**
     * Offset of the next request: 0 for a first page or refresh, otherwise the number of rows
     * already held.
     */
    var mAllStart = 0
    /******** tab待付款 ********/
    var mDFKRefreshLayout:SwipeRefreshLayout? = null
    var mDFKRcy:RecyclerView? = null
    var mDFKAdapter:MyOrderAdapter? = null
    val mDFKList: ArrayList<MyOrderBean> = ArrayList()
    var mDFKLimit = 10
    var mDFKStart = 0
    /******** tab待发货 ********/
    var mDFHRefreshLayout:SwipeRefreshLayout? = null
    var mDFHRcy:RecyclerView? = null
    var mDFHAdapter:MyOrderAdapter? = null
    val mDFHList: ArrayList<MyOrderBean> = ArrayList()
    var mDFHLimit = 10
    var mDFHStart = 0
    /******** tab待收货 ********/
    var mDSHRefreshLayout:SwipeRefreshLayout? = null
    var mDSHRcy:RecyclerView? = null
    var mDSHAdapter:MyOrderAdapter? = null
    val mDSHList: ArrayList<MyOrderBean> = ArrayList()
    var mDSHLimit = 10
    var mDSHStart = 0
    /******** tab已完成 ********/
    var mYWCRefreshLayout:SwipeRefreshLayout? = null
    var mYWCRcy:RecyclerView? = null
    var mYWCAdapter:MyOrderAdapter? = null
    val mYWCList: ArrayList<MyOrderBean> = ArrayList()
    var mYWCLimit = 10
    var mYWCStart = 0

    var mPagerAdapter: ViewPageAdapter? = null
    /**
     * The five page views in tab order; filled once in onCreate and handed to the pager adapter.
     */
    val mViewList: ArrayList<View> = ArrayList()

    /**
     * 订单id
     */
    var payOrderId = ""

    /**
     * Only the result code is checked: 288 sends the returned password with payOrderId to
     * postOrderPay, and 295 reloads the current tab; any other result does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 288){
            // A missing intent or extra yields an empty password, which is still sent to the
            // presenter.
            var pwd = data?.getStringExtra("pwd")?:""
            mPresenter.postOrderPay(pwd,payOrderId)
        }else if (resultCode == 295){
            refreshData()
        }
    }

    /**
     * The presenter chooses which of the five callbacks answers, so each one updates only its own
     * tab's list, adapter and spinner.
     */
    override fun getOrdersAllSuccess(list: List<MyOrderBean>) {
        mAllRefreshLayout?.isRefreshing = false
        // Offset 0 means a first page or refresh, so old rows are dropped; any other offset
        // appends.
        if (mAllStart==0){
            mAllList.clear()
        }
        if (list.isNotEmpty()){
            mAllList.addAll(list)
            mAllAdapter?.loadMoreComplete()
        }else{
            // An empty page marks the end, so the footer stops asking for more until a refresh
            // calls loadMoreComplete.
            mAllAdapter?.loadMoreEnd()
        }
        // Rebinds every row, since the list may have been cleared as well as extended.
        mAllAdapter?.notifyDataSetChanged()
    }

    override fun getOrdersDFKSuccess(list: List<MyOrderBean>) {
        mDFKRefreshLayout?.isRefreshing = false
        if (mDFKStart==0){
            mDFKList.clear()
        }
        if (list.isNotEmpty()){
            mDFKList.addAll(list)
            mDFKAdapter?.loadMoreComplete()
        }else{
            mDFKAdapter?.loadMoreEnd()
        }
        mDFKAdapter?.notifyDataSetChanged()
    }

    override fun getOrdersDFHSuccess(list: List<MyOrderBean>) {
        mDFHRefreshLayout?.isRefreshing = false
        if (mDFHStart==0){
            mDFHList.clear()
        }
        if (list.isNotEmpty()){
            mDFHList.addAll(list)
            mDFHAdapter?.loadMoreComplete()
        }else{
            mDFHAdapter?.loadMoreEnd()
        }
        mDFHAdapter?.notifyDataSetChanged()
    }

    override fun getOrdersDSHSuccess(list: List<MyOrderBean>) {
        mDSHRefreshLayout?.isRefreshing = false
        if (mDSHStart==0){
            mDSHList.clear()
        }
        if (list.isNotEmpty()){
            mDSHList.addAll(list)
            mDSHAdapter?.loadMoreComplete()
        }else{
            mDSHAdapter?.loadMoreEnd()
        }
        mDSHAdapter?.notifyDataSetChanged()
    }

    override fun getOrdersYWCSuccess(list: List<MyOrderBean>) {
        mYWCRefreshLayout?.isRefreshing = false
        if (mYWCStart==0){
            mYWCList.clear()
        }
        if (list.isNotEmpty()){
            mYWCList.addAll(list)
            mYWCAdapter?.loadMoreComplete()
        }else{
            mYWCAdapter?.loadMoreEnd()
        }
        mYWCAdapter?.notifyDataSetChanged()
    }

    /**
     * Each successful action reloads the visible tab from offset 0, so an order that changed state
     * leaves or updates its row there.
     */
    override fun cancleOrderSuccess() {
        refreshData()
    }

    override fun postOrderPaySuccess(data: OrderBean) {
        refreshData()
    }

    override fun confirmOrderSuccess() {
        refreshData()
    }

    override fun delOrderSuccess() {
        refreshData()
    }

    /**
     * One error callback serves every request, and the view cannot tell which tab failed, so all
     * five tabs are reset.
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
        // A failed list request stops the spinners and lets load-more ask again.
        for (layout in arrayOf(mAllRefreshLayout, mDFKRefreshLayout, mDFHRefreshLayout, mDSHRefreshLayout, mYWCRefreshLayout)) layout?.isRefreshing = false
        for (adapter in arrayOf(mAllAdapter, mDFKAdapter, mDFHAdapter, mDSHAdapter, mYWCAdapter)) adapter?.loadMoreComplete()
    }

}
