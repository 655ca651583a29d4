/*
 * Shows the cart entries passed in under "list", lets the user choose a delivery address, shows
 * the money totals, submits the order and then starts payment. onCreate builds the adapter first,
 * then a header holding the address views and a footer holding the money views, and only then
 * wires the click listeners onto those views. The state shared across calls is addressId, which
 * the buy button needs, and orderId, which is saved when the order is posted and used when a
 * result with code 288 brings back a "pwd" extra. Presenter replies come back through the View
 * callbacks at the end, and address choices come back through onActivityResult.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.AddressBean
import com.braroro.aicoolgo.mvp.AddressBeanSelect
import com.braroro.aicoolgo.mvp.ConfirmOrderBean
import com.braroro.aicoolgo.mvp.ConfirmOrderContract
import com.braroro.aicoolgo.mvp.ConfirmOrderPresenter
import com.braroro.aicoolgo.mvp.OrderBean
import com.braroro.aicoolgo.mvp.OrderItem
import com.braroro.aicoolgo.mvp.PostOrderSuccessBean
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.ui.mine.AddressActivity
import com.braroro.aicoolgo.ui.mine.AddressEditActivity
import com.braroro.aicoolgo.ui.mine.ConfirmOrderAdapter
import com.braroro.aicoolgo.ui.mine.PayPasswordActivity
import com.braroro.aicoolgo.utils.WindowSizeUtil

import kotlinx.android.synthetic.main.shoppingmall_activity_confirmorder.*

import java.math.BigDecimal

class ConfirmOrderActivity : BaseInjectActivity<ConfirmOrderPresenter>(), ConfirmOrderContract.View {


    var mPopupView: View? = null
    var serviceChargePop: PopupWindow? = null
    var mReceiverNameTxt: TextView? = null
    var mReceiverPhoneTxt: TextView? = null
    var mReceiverAddrTxt: TextView? = null
    var mAdapter: ConfirmOrderAdapter? = null
    var mAddAddrLayout: FrameLayout? = null
    var mAddrLayout: ConstraintLayout? = null
    var mExpressFeeTxt: TextView? = null
    var mServiceChargeTxt: TextView? = null
    var mSweatTxt: TextView? = null
    var mTotalPriceTxt: TextView? = null
    var mServiceChargeLayout: RelativeLayout? = null
    /**
     * An empty string means no address has been chosen yet, and the buy button refuses to post
     * while it stays empty.
     */
    var addressId: String = ""
    /**
     * Set by postOrdersSuccess and read only in the 288 branch of onActivityResult.
     */
    var orderId: String = ""
    /**
     * Stays null until calculateExpressFee runs, and countTotalMoney adds it into the total, so
     * the fee must be computed first.
     */
    var expressFeeMoney: BigDecimal? = null

    /**
     * Read once on first access. The same entries feed the list display, the money totals and the
     * OrderItem list that is posted.
     */
    val mList: ArrayList<ShoppingcarBean> by lazy {
        intent.getSerializableExtra("list") as ArrayList<ShoppingcarBean>
    }

    /**
     * tip is used as the service-charge rate on the subtotal, and meta.coin is shown in the
     * footer.
     */
    val user: UserBean by lazy {
        BaseApplication.instance.user
    }


    override fun initInject() {
        activityComponent.inject(this)

    }

    override fun initPresenter() {
        // Registers this activity as the view, so that the presenter's replies reach the callbacks
        // below.
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "确认订单"
        btn_back.visibility = View.VISIBLE

        // The adapter must exist before the header and footer are added, and those must be
        // inflated before initListener, because the listeners are set on views found inside them;
        // otherwise the safe calls would silently skip them.
        mAdapter = ConfirmOrderAdapter(mList)
        rv_order_confirm.adapter = mAdapter
        addHeaderView()
        addFooterView()
        initListener()
        // The reply arrives in getDefaultAddressSuccess and may fill addressId before the user
        // picks an address.
        mPresenter.getDefaultAddress()
    }

    /**
     * 添加RecyclerView Header
     */
    fun addHeaderView() {
        // Passing the RecyclerView as parent with attachToRoot false gives the header correct
        // layout params and leaves it to the adapter to attach the view.
        val header = LayoutInflater.from(this).inflate(R.layout.shoppingmall_activity_confirmorder_header, rv_order_confirm as ViewGroup, false)
        mAdapter?.addHeaderView(header)

        mAddAddrLayout = header.findViewById(R.id.layout_add_addr)
        mAddrLayout = header.findViewById(R.id.layout_addr)
        mReceiverNameTxt = header.findViewById(R.id.txt_receiver_name)
        mReceiverPhoneTxt = header.findViewById(R.id.txt_receiver_phone)
        mReceiverAddrTxt = header.findViewById(R.id.txt_receiver_addr)
    }

    /**
     * 添加RecyclerView Footer
     */
    fun addFooterView() {
        val footer = LayoutInflater.from(context).inflate(R.layout.shoppingmall_activity_confirmorder_footer, rv_order_confirm.parent as ViewGroup, false)
        mAdapter?.addFooterView(footer)

        mSweatTxt = footer.findViewById(R.id.txt_total_sweat)
        mTotalPriceTxt = footer.findViewById(R.id.txt_total_price)
        mServiceChargeTxt = footer.findViewById(R.id.txt_service_charge)
        mServiceChargeLayout = footer.findViewById(R.id.layout_service_charge)
        mExpressFeeTxt = footer.findViewById(R.id.txt_express_fee)

        // The express fee is computed before countTotalMoney, because the grand total adds
        // expressFeeMoney.
        mSweatTxt?.text = user.meta.coin
        calculateExpressFee()
        countTotalMoney()
    }

    fun initListener() {
        mAdapter?.setItemClickListener(object : ConfirmOrderAdapter.OnItemClickListener {

        })

        mAddAddrLayout?.setOnClickListener {
            // The returned data is matched by resultCode in onActivityResult, not by this request
            // code.
            startActivityForResult(Intent(this, AddressEditActivity::class.java).putExtra("requestcode", 280), 280)
        }
        mAddrLayout?.setOnClickListener {
            startActivityForResult(Intent(this, AddressActivity::class.java).putExtra("requestcode", 282), 282)
        }


        mServiceChargeLayout?.setOnClickListener {
            showServiceChargePopupWindow()
        }


        // Each cart entry becomes one OrderItem with its quantity, product id and item id; the
        // order goes out only when an address id is set.
        txt_buy.setOnClickListener {
            if ("" != addressId) {
                val list: ArrayList<OrderItem> = ArrayList()
                mList.forEach {
                    list.add(OrderItem(it.num, it.productId, it.productItemId))
                }
                val bean = ConfirmOrderBean(addressId, "", list)
                mPresenter.postOrders(bean)
            } else {
                ToastUtils.showShort("请先选择收货地址")
            }
        }

    }


    /**
     * 计算商品总额
     */
    fun countTotalMoney() {
        // num counts cart entries, not units: entries with quantities 3 and 1 show "共2件".
        var num = 0
        var totalMoney = BigDecimal(0)

        mList.forEach {
            num++
            val price = it.discountPrice
            val n = it.num
            // Line total is discountPrice times quantity; for example 10 × 2 plus 5 × 1 gives a
            // subtotal of 25.
            totalMoney = totalMoney.add(BigDecimal(price).multiply(BigDecimal(n)))
        }
        mTotalPriceTxt?.text = totalMoney.toString()
        txt_selected_num.text = "共" + num + "件"
        // Service charge is subtotal × tip, so a tip of 0.1 on 25 gives 2.5. The popup later
        // copies this text.
        mServiceChargeTxt?.text = totalMoney.multiply(BigDecimal(user.tip)).toString()
        // Grand total is the service charge plus the express fee plus the subtotal; with the
        // numbers above and a fee of 6, that is 2.5 + 6 + 25 = 33.5.
        val total = totalMoney.multiply(BigDecimal(user.tip)).add(expressFeeMoney).add(totalMoney)
        txt_sweat_total.text = total.toString()
    }

    /**
     * 计算快递费
     */
    fun calculateExpressFee() {
        // Reset to zero so that a repeated call does not add onto an earlier sum.
        expressFeeMoney = BigDecimal(0)
        mList.forEach {
            val n = it.num
            val price = BigDecimal(it.expressFee)
            // Each entry adds its per-unit express fee times its quantity: a fee of 6 with
            // quantity 2 adds 12.
            expressFeeMoney = expressFeeMoney?.add(price.multiply(BigDecimal(n)))
        }
        mExpressFeeTxt?.text = expressFeeMoney.toString()
    }

    /**
     * 服务费弹窗
     */
    fun showServiceChargePopupWindow() {
        val inflater = LayoutInflater.from(this)
        // A new view and a new popup are built on every tap, and the fields point to the latest
        // ones.
        mPopupView = inflater.inflate(R.layout.pop_servicecharge, null)

        val txt_service_charge_total = mPopupView?.findViewById<TextView>(R.id.txt_service_charge_total)
        val txt_good_service = mPopupView?.findViewById<TextView>(R.id.txt_good_service)
        val txt_service_enable = mPopupView?.findViewById<TextView>(R.id.txt_service_enable)
        val txt_service_charge_realpay = mPopupView?.findViewById<TextView>(R.id.txt_service_charge_realpay)

        //设置弹出窗体的宽和高
        serviceChargePop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, (WindowSizeUtil.getHeight(this).toDouble() / 2.3).toInt())
        serviceChargePop?.isTouchable = true
        serviceChargePop?.isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        //设置此参数获得焦点，否则无法点击
        serviceChargePop?.isFocusable = true
        // 点击返回键或者popupWindow以外的部分,让 popupWindow dismiss。但是设置了backgroundDrawable为null之后，点击外面以及返回键的时候，popupWindow不会dismiss。
        serviceChargePop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //解决沉浸式遮盖虚拟按键
        serviceChargePop?.setClippingEnabled(false)
        serviceChargePop?.animationStyle = R.style.BottomAnimation

        //显示PopupWindow
        serviceChargePop?.showAtLocation(
                this.findViewById<View>(R.id.layout_order_confirm), Gravity.BOTTOM, 0, 0)
        // Dims the whole activity window while the popup is open, and the dismiss listener
        // restores it to 1.
        backgroundAlpha(0.5f)
        // Must run after mPopupView is inflated, because it reads that field.
        updatePopupView()

        serviceChargePop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                serviceChargePop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        // Both labels copy the footer's service-charge text, so countTotalMoney must already have
        // run.
        txt_good_service?.text = mServiceChargeTxt?.text.toString()
        txt_service_charge_realpay?.text = mServiceChargeTxt?.text.toString()
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // Changing the window attributes' alpha affects the entire activity window, not just one
        // view.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 适配全面屏手机
     */
    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        mPopupView?.let { mPopupView ->
            val rlContent = mPopupView.findViewById<FrameLayout>(R.id.rlContent)
            // The margin change is posted to the view's queue, so it runs after the popup has been
            // shown.
            mPopupView.post {
                // 横屏时不留导航栏边距
                val isNavigationBarShow = windowManager.defaultDisplay.rotation.let {
                    // Rotations of 90 and 270 count as landscape and get no bottom margin; 0 and
                    // 180 get the navigation bar height as a bottom margin.
                    it != Surface.ROTATION_90 && it != Surface.ROTATION_270
                }
                // The cast requires rlContent's parent to be a FrameLayout.
                val layoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
                if (isNavigationBarShow) {
                    layoutParams.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent.layoutParams = layoutParams
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The branch is chosen by resultCode alone, so the request code is ignored and any screen
        // returning one of these codes reaches it.
        when (resultCode) {
            281 -> {
                // Code 281 carries an AddressBeanSelect whose addr is already one string, while
                // 282 carries an AddressBean whose address is built from its province, city,
                // county and details.
                val receiverBean = data?.getSerializableExtra("receiverBean") as AddressBeanSelect
                mReceiverNameTxt?.text = receiverBean.linkman
                mReceiverPhoneTxt?.text = receiverBean.phone
                mReceiverAddrTxt?.text = receiverBean.addr
                addressId = receiverBean.addressId

                // INVISIBLE keeps the prompt's space in the header, whereas
                // getDefaultAddressSuccess uses GONE to hide the address block.
                mAddAddrLayout?.visibility = View.INVISIBLE
                mAddrLayout?.visibility = View.VISIBLE
            }
            282 -> {
                val receiverBean = data?.getSerializableExtra("receiverBean") as AddressBean
                mReceiverNameTxt?.text = receiverBean.linkman
                mReceiverPhoneTxt?.text = receiverBean.phone
                mReceiverAddrTxt?.text = receiverBean.province + receiverBean.city + receiverBean.county + receiverBean.details
                addressId = receiverBean.id

                mAddAddrLayout?.visibility = View.INVISIBLE
                mAddrLayout?.visibility = View.VISIBLE
            }
            288 -> {
                // A missing "pwd" extra becomes an empty string, and payment is still requested
                // with it.
                val pwd = data?.getStringExtra("pwd") ?: ""
                mPresenter.postOrderPay(pwd, orderId)
            }
            294 -> {
                // Code 294 leaves the posted order unpaid and closes this screen.
                ToastUtils.showShort("请到我的订单里进行支付")
                finish()
            }
        }
    }

    //***************************************************************************************************
    // View Callback
    //***************************************************************************************************
    override fun getDefaultAddressSuccess(data: AddressBean) {
        // A null id means there is no default address, so the add-address prompt is shown and
        // addressId keeps its previous value.
        if (null != data.id) {
            mAddrLayout?.visibility = View.VISIBLE
            mAddAddrLayout?.visibility = View.INVISIBLE
            mReceiverNameTxt?.text = data.linkman
            mReceiverPhoneTxt?.text = data.phone
            mReceiverAddrTxt?.text = data.province + data.city + data.county + data.details
            addressId = data.id
        } else {
            mAddrLayout?.visibility = View.GONE
            mAddAddrLayout?.visibility = View.VISIBLE
        }
    }


    override fun postOrdersSuccess(data: PostOrderSuccessBean) {
        // Saved so that the later 288 result can pay this order; the password screen's reply comes
        // back through resultCode, not through 287.
        orderId = data.orderId
        startActivityForResult(Intent(activity, PayPasswordActivity::class.java), 287)
    }

    override fun postOrderPaySuccess(data: OrderBean) {
        // The order id is passed on to the success screen, and finish removes this screen so that
        // Back does not return to a paid order.
        startActivity(Intent(this, PaySuccessActivity::class.java).putExtra("orderId", data.id))
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun getLayout(): Int = R.layout.shoppingmall_activity_confirmorder
}
