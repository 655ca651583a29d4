/*
 * Shows one order's items, totals, recipient and timeline, and offers the actions that fit its
 * status. onCreate attaches an inflated header and footer to the RecyclerView adapter, then asks
 * the presenter for the order detail. getOrderDetailSuccess fills the list and footer, then
 * relabels the three bottom buttons by status code. The click handlers act on whatever label a
 * button shows, so those labels decide which presenter call runs. Cancel, pay and confirm
 * successes re-fetch the detail and set needRefreshOrderList, which becomes result code 295 when
 * the screen is left. An unpaid order gets a per-second countdown to its expiry, and the detail is
 * fetched again when it ends.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyOrderBean
import com.braroro.aicoolgo.mvp.MyOrderBeanItem
import com.braroro.aicoolgo.mvp.MyOrderContract
import com.braroro.aicoolgo.mvp.MyOrderPresenter
import com.braroro.aicoolgo.mvp.OrderBean
import com.braroro.aicoolgo.utils.Utility

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class MyOrderDetailActivity : BaseInjectActivity<MyOrderPresenter>(), MyOrderContract.View {

    /**
     * Set once an action has changed the order on the server. Back navigation reads it to decide
     * whether to set result 295 for the caller.
     */
    var needRefreshOrderList: Boolean = false
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout() = R.layout.mine_activity_myorder_detail

    /**
     * Read from the launching intent's "orderId" extra on first use, which is the detail request
     * in onCreate. Every presenter call in this class reuses it.
     */
    val orderId: String by lazy { intent.getStringExtra("orderId") }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        findViewById<TextView>(R.id.text_title).text = "订单详情"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_order).adapter = mAdapter
        // Header and footer must be added before the detail arrives, because getOrderDetailSuccess
        // writes into the views these calls store in fields.
        addHeaderView()
        addFooterView()
        initListener()
        mPresenter.getOrderDetail(orderId)
    }

    /**
     * Each handler compares the button's current text with the labels that getOrderDetailSuccess
     * assigns. If a label changes there but not here, the button does nothing.
     */
    fun initListener() {
        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            if (needRefreshOrderList) {
                setResult(295)
            }
            finish()
        }

        // txt1 only acts as the customer-service button; any other text is ignored.
        findViewById<TextView>(R.id.txt1).setOnClickListener {
            if ((it as TextView).text.toString() == "咨询客服"){
                Utility.openQQ(this)
            }
        }


        findViewById<TextView>(R.id.txt2).setOnClickListener {
            val tv:TextView = it as TextView
            if (tv.text.toString() == "取消订单") {
               mPresenter.cancelOrder(orderId)
            } else if (tv.text.toString() == "咨询客服"){
                Utility.openQQ(this)
            } else if (tv.text.toString() == "删除订单"){
                mPresenter.delOrder(orderId)
            }
        }

        findViewById<TextView>(R.id.txt3).setOnClickListener {
            val tv:TextView = it as TextView
            if (tv.text.toString() == "立即支付") {
                // Payment goes through PayPasswordActivity with request code 287; the entered
                // password comes back through onActivityResult.
                val intent = Intent(activity, PayPasswordActivity::class.java)
                startActivityForResult(intent, 287)
            } else if (tv.text.toString() == "取消订单") {
               mPresenter.cancelOrder(orderId)
            } else if (tv.text.toString() == "确认收货") {
                mPresenter.confirmOrder(orderId)
            } else if (tv.text.toString() == "咨询客服"){
                Utility.openQQ(this)
            } else if (tv.text.toString() == "删除订单"){
                mPresenter.delOrder(orderId)
            }
        }
    }

    //订单商品列表
    val mAdapter: MyOrderDetailAdapter by lazy { MyOrderDetailAdapter(mList) }

    //订单商品列表头部
    var mStatusTxt: TextView? = null    //订单状态
    var mTipTxt: TextView? = null       //订单状态对应的提示

    //订单商品列表底部
    var mExpressFeeTxt: TextView? = null //快递费用
    /**
     * Fee, total and recipient fields show the server strings as they arrive, with no formatting.
     */
    var mServiceFeeTxt: TextView? = null
    var mTotalPriceTxt: TextView? = null //实际付款
    var mReceiverTxt: TextView? = null //收件人
    var mPhoneTxt: TextView? = null    //收件人手机号
    var mAddrTxt: TextView? = null     //收件人地址
    var mOrderNumbTxt: TextView? = null    //订单编号
    var mOrderTimeTxt: TextView? = null    //下单时间
    /**
     * The pay-time and delivery-time rows are shown or hidden per status, not only filled.
     */
    var mPayTimeLayout: LinearLayout? = null //支付时间选项
    var mPayTimeTxt: TextView? = null    //支付时间
    var mDeliveryTimeLayout: LinearLayout? = null //发货时间选项布局
    var mDeliveryTimeTxt: TextView? = null    //发货时间


    /**
     * Inflated with the RecyclerView as parent but not attached to it, so the adapter places the
     * view. The status and tip TextViews are kept for getOrderDetailSuccess and the countdown.
     */
    fun addHeaderView() {
        val headerView:View = LayoutInflater.from(this)
            .inflate(R.layout.mine_activity_myorder_detail_header, findViewById<RecyclerView>(R.id.rv_order), false)
        mAdapter.addHeaderView(headerView)

        mStatusTxt = headerView.findViewById(R.id.txt_order_status)
        mTipTxt = headerView.findViewById(R.id.txt_order_tip)
    }

    fun addFooterView() {
        val footerView:View = LayoutInflater.from(this)
            .inflate(R.layout.mine_activity_myorder_detail_footer, findViewById<RecyclerView>(R.id.rv_order), false)
        mAdapter.addFooterView(footerView)

        mExpressFeeTxt = footerView.findViewById(R.id.txt_express_fee)
        mServiceFeeTxt = footerView.findViewById(R.id.txt_service_fee)
        mTotalPriceTxt = footerView.findViewById(R.id.txt_total_price)
        mReceiverTxt = footerView.findViewById(R.id.txt_receiver)
        mPhoneTxt = footerView.findViewById(R.id.txt_phone)
        mAddrTxt = footerView.findViewById(R.id.txt_addr)
        mOrderNumbTxt = footerView.findViewById(R.id.txt_order_numb)
        mOrderTimeTxt = footerView.findViewById(R.id.txt_ordertime)
        mPayTimeLayout = footerView.findViewById(R.id.layout_paytime)
        mPayTimeTxt = footerView.findViewById(R.id.txt_paytime)
        mDeliveryTimeLayout = footerView.findViewById(R.id.layout_deliverytime)
        mDeliveryTimeTxt = footerView.findViewById(R.id.txt_deliverytime)
    }


    /**
     * Handle of the running countdown. It is cancelled when a new detail arrives, when the
     * countdown completes and in onDestroy, so no ticks reach a stale screen.
     */
    private var mSubscription: Subscription? = null

    /**
     * Emits start, start+1, ... count-1 one second apart, starting at once, and map turns each
     * into count - value. For example, start 0 and count 3 emit 0, 1, 2, which display as 3, 2, 1
     * seconds left. The last value shown is always 1, never 0.
     */
    private fun timer(start: Long, count: Long) {
        Flowable.intervalRange(start, count - start, 0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer() //注意加上背压，否则会报MissingBackpressureException异常
            .map { al -> count - al } //转换操作符，由当前的序列转换成另一个序列，al就是当前序列的值，当前序列是Long类型
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                // Requests all count - start items up front, so the buffered ticks are delivered
                // as they arrive instead of waiting for further requests.
                override fun onSubscribe(s: Subscription?) {
                    mSubscription = s
                    //背压来自响应式流
                    s?.request(count - start)
                }

                // Splits the remaining seconds into hours, minutes and seconds, each zero-padded
                // to two digits. For example, 3725 gives 3725 % 60 = 5, 3725 / 60 % 60 = 2 and
                // 3725 / 3600 = 1, shown as 01:02:05. Hours are not wrapped, so 100 hours shows as
                // 100.
                override fun onNext(t: Long?) {
                    val second = t!! % 60
                    val minute = t / 60 % 60
                    val hour = t / 3600
                    mTipTxt?.let {
                        it.text = "倒计时 " + "${String.format("%02d", hour)}".plus(":")
                            .plus("${String.format("%02d", minute)}").plus(":")
                            .plus("${String.format("%02d", second)}" + ",超时订单自动取消")
                    }
                }

                // After the last tick, the order is fetched again so the status the server now
                // reports replaces the countdown.
                override fun onComplete() {
                    mSubscription?.cancel()
                    mPresenter.getOrderDetail(orderId)
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
    }


    //商品列表
    var mList: ArrayList<MyOrderBeanItem> = arrayListOf()


    //返回密码
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code. If the "pwd" extra is missing, an
        // empty string is sent.
        if (resultCode == 288) {
            mPresenter.postOrderPay(data?.getStringExtra("pwd") ?: "", orderId)
        }
    }


    override fun getOrderDetailSuccess(data: MyOrderBean) {
        // Stops any countdown from an earlier response, so repeated refreshes never leave two
        // timers writing to mTipTxt.
        mSubscription?.cancel()
        // The adapter was built with this same list instance, so the list is refilled in place
        // rather than reassigned before notifying.
        mList.clear()
        mList.addAll(data.items)
        mAdapter.notifyDataSetChanged()
        //合计
        mExpressFeeTxt?.text = data.expressFee
        mServiceFeeTxt?.text = data.serviceFee
        mTotalPriceTxt?.text = data.settleAmount
        mReceiverTxt?.text = data.linkman
        mPhoneTxt?.text = data.phone
        // Address parts are joined with no separator.
        mAddrTxt?.text = data.province + data.city + data.county + data.details
        mOrderNumbTxt?.text = data.no
        mOrderTimeTxt?.text = data.createTime


        // Status is compared as a string. A value that matches no branch leaves the buttons and
        // rows as the previous response set them.
        if ("0" == data.status) {
            //0待支付，1待发货，2待收货，3已完成，-1已取消，4已退款
            //！！！！！！倒计时！！！！！！！！
            mStatusTxt?.text = "等待买家付款"
            val futureDate : Calendar = Calendar.getInstance()
            futureDate.time = Utility.String2Date(data.expiresTime)
            if (futureDate.timeInMillis > System.currentTimeMillis()) {
                // Whole seconds left, with the partial second dropped: 90,500 ms left gives
                // timer(0, 90), and the first tick shows 00:01:30. An expiry already in the past
                // starts no countdown and leaves the tip text unchanged.
                timer(0L, (futureDate.timeInMillis - System.currentTimeMillis()) / 1000)
            }

            mPayTimeLayout?.visibility = View.GONE
            mDeliveryTimeLayout?.visibility = View.GONE

            findViewById<TextView>(R.id.txt1).text = "咨询客服"
            findViewById<TextView>(R.id.txt1).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt1).setBackgroundResource(R.drawable.rectangle_gray_corner30)

            findViewById<TextView>(R.id.txt2).text = "取消订单"
            findViewById<TextView>(R.id.txt2).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt2).setBackgroundResource(R.drawable.rectangle_gray_corner30)

            findViewById<TextView>(R.id.txt3).text = "立即支付"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.yellow_ff6))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_yellow_corner30)

        } else if ("1" == data.status) {
            mStatusTxt?.text = "等待平台发货"
            mTipTxt?.text = "请耐心等待"

            mPayTimeLayout?.visibility = View.VISIBLE
            mPayTimeTxt?.text = data.payTime

            mDeliveryTimeLayout?.visibility = View.GONE

            findViewById<TextView>(R.id.txt1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt3).text = "咨询客服"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_gray_corner30)


        } else if ("2"  == data.status) {
            mStatusTxt?.text = "等待买家收货"
            mTipTxt?.text = "小明的宝贝正在向您飞奔而来，请耐心等待"

            mPayTimeLayout?.visibility = View.VISIBLE
            mDeliveryTimeLayout?.visibility = View.VISIBLE
            mPayTimeTxt?.text = data.payTime
            mDeliveryTimeTxt?.text = data.deliverTime

            findViewById<TextView>(R.id.txt1).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.txt2).text = "咨询客服"
            findViewById<TextView>(R.id.txt2).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt2).setBackgroundResource(R.drawable.rectangle_gray_corner30)

            findViewById<TextView>(R.id.txt3).text = "确认收货"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.yellow_ff6))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_yellow_corner30)

        } else if ("3"  == data.status) {
            mStatusTxt?.text = "订单已完成"
            mTipTxt?.text = "感谢您对爱酷走的支持，喜欢再来"

            mPayTimeLayout?.visibility = View.VISIBLE
            mDeliveryTimeLayout?.visibility = View.VISIBLE
            mPayTimeTxt?.text = data.payTime
            mDeliveryTimeTxt?.text = data.deliverTime

            findViewById<TextView>(R.id.txt1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.txt3).text = "咨询客服"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_gray_corner30)

        } else if ("-1"  == data.status) {
            mStatusTxt?.text = "订单已取消"
            mTipTxt?.text = "订单已为您取消，喜欢再来"

            mPayTimeLayout?.visibility = View.GONE
            mDeliveryTimeLayout?.visibility = View.GONE

            findViewById<TextView>(R.id.txt1).visibility = View.INVISIBLE

            findViewById<TextView>(R.id.txt2).text = "咨询客服"
            findViewById<TextView>(R.id.txt2).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt2).setBackgroundResource(R.drawable.rectangle_gray_corner30)

            findViewById<TextView>(R.id.txt3).text = "删除订单"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_gray_corner30)

        } else if ("4"  == data.status) {
            mStatusTxt?.text = "已退款"
            mTipTxt?.text = "订单已为您退款，喜欢再来"

            findViewById<TextView>(R.id.txt1).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt2).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt3).visibility = View.VISIBLE

            findViewById<TextView>(R.id.txt3).text = "咨询客服"
            findViewById<TextView>(R.id.txt3).setTextColor(resources.getColor(R.color.gray_cc))
            findViewById<TextView>(R.id.txt3).setBackgroundResource(R.drawable.rectangle_gray_corner30)

            // Refunded orders may lack a pay or delivery time. An empty string hides the matching
            // row instead of showing a blank value.
            if ("" != data.payTime) {
                mPayTimeTxt?.text = data.payTime
            } else {
                mPayTimeLayout?.visibility = View.GONE
            }

            if ("" != data.deliverTime) {
                mDeliveryTimeTxt?.text = data.deliverTime
            } else {
                mDeliveryTimeLayout?.visibility = View.GONE
            }

        }
    }

    //订单取消后刷新页面
    override fun cancleOrderSuccess() {
        // Re-fetching redraws the page in the new status. The flag makes leaving the screen report
        // 295.
        mPresenter.getOrderDetail(orderId)
        needRefreshOrderList = true
    }

    /**
     * The returned OrderBean is not used; the page is rebuilt from a fresh detail request instead.
     */
    override fun postOrderPaySuccess(data: OrderBean) {
        mPresenter.getOrderDetail(orderId)
        needRefreshOrderList = true
    }

    override fun confirmOrderSuccess() {
        //更新页面
        mPresenter.getOrderDetail(orderId)
        needRefreshOrderList = true
    }

    override fun delOrderSuccess() {
        // A deleted order cannot be shown again, so the screen closes and reports 295 whether or
        // not the flag is set.
        setResult(295)
        finish()
    }

    /**
     * Order-list callbacks of the shared contract. This screen only passes them on to the
     * inherited implementation.
     */
    override fun getOrdersAllSuccess(list: List<MyOrderBean>) {
        super.getOrdersAllSuccess(list)
    }

    override fun getOrdersDFKSuccess(list: List<MyOrderBean>) {
        super.getOrdersDFKSuccess(list)
    }

    override fun getOrdersDSHSuccess(list: List<MyOrderBean>) {
        super.getOrdersDSHSuccess(list)
    }

    override fun getOrdersYWCSuccess(list: List<MyOrderBean>) {
        super.getOrdersYWCSuccess(list)
    }

    override fun getOrdersDFHSuccess(list: List<MyOrderBean>) {
        super.getOrdersDFHSuccess(list)
    }
    /**
     * Presenter failures from any request are shown as a short toast; the page keeps whatever it
     * last displayed.
     */
    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * Mirrors the on-screen back button: result 295 only when needRefreshOrderList is set, then
     * finish. Other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needRefreshOrderList) {
                setResult(295)
            }
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so no tick updates the views or starts a fetch after the activity is
        // destroyed.
        mSubscription?.cancel()
    }

}
