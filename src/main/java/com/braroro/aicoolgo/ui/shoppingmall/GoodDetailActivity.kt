/*
 * Shows one product's detail page. onCreate asks the presenter for the cart contents and the
 * product detail. The success callbacks fill the gallery pager, the text fields and the HTML
 * description, and build the sku list kept in popData. The three purchase entries open
 * ToShoppingCartPopMenu1 with mHandler and the current buyType. mHandler then either asks the
 * presenter to add to the cart or starts ConfirmOrderActivity with a one-item ShoppingcarBean
 * list. A successful add re-requests the cart contents so the badge count updates. The WebView is
 * paused, resumed and destroyed with the activity, and the back key walks its history first.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.adapter.ViewPageAdapter
import com.braroro.aicoolgo.bean.GoodsData1
import com.braroro.aicoolgo.mvp.GoodDetailBean
import com.braroro.aicoolgo.mvp.GoodDetailContract
import com.braroro.aicoolgo.mvp.GoodDetailPresenter
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.utils.WindowSizeUtil
import com.braroro.aicoolgo.view.ToShoppingCartPopMenu1
import com.wuhenzhizao.sku.bean.Sku
import com.wuhenzhizao.sku.bean.SkuAttribute

import kotlinx.android.synthetic.main.shoppingmall_activity_gooddetail.*

import org.jsoup.Jsoup

class GoodDetailActivity : BaseInjectActivity<GoodDetailPresenter>(), GoodDetailContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.shoppingmall_activity_gooddetail
    }

    /**
     * Read from the "id" intent extra on first use, which is the detail request in onCreate.
     */
    val id by lazy { intent.getStringExtra("id") }
    var mData: GoodDetailBean? = null
    var popData: GoodsData1? = null
    /**
     * One ImageView per gallery image. setAdData only appends to it, and the pager indicator uses
     * its size as the total.
     */
    var mImgList = ArrayList<View>()
    /**
     * 0 for the spec row, 1 for the cart button, 2 for the buy button. Message 268 acts only on 1
     * and 2.
     */
    var buyType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarView(R.id.top_view).init()
        val layoutParams = layout_ad.layoutParams
        // The gallery area is 1.16 times the screen width tall. For example, a 1080 px wide screen
        // gives 1252.8, which is truncated to 1252.
        layoutParams.height = (WindowSizeUtil.getWidth(this) * 1.16).toInt()

        initListener()
        showProgressDialog()
        // Both requests are sent together, and their results arrive independently through the
        // success callbacks or showErrorMsg.
        mPresenter.getShoppingCarProducts()
        mPresenter.getProductsDetail(id)
    }

    fun setAdData(imgList: List<String>) {
        for (i in 0 until imgList.size) {
            val mImageView = ImageView(this)
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            // Each image view's id is its index in the gallery list, and a placeholder drawable
            // shows until Glide loads the image.
            mImageView.id = i
            GlideUtils.normalLoad(this, imgList[i], R.mipmap.zanwuneirong, mImageView)
            mImageView.setOnClickListener(adClickListener)
            mImgList.add(mImageView)
        }
        vp_good.adapter = ViewPageAdapter(mImgList)
        vp_good.setOnPageChangeListener(mGuidePageChangeListener)
    }

    /*
     *  广告点击事件
     */
    val adClickListener = View.OnClickListener { }

    val mGuidePageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Converts the zero-based position to one-based, so the third of five pages reads
            // "3/5". The text changes only when a page is selected.
            txt_indicator.text = (position + 1).toString() + "/" + mImgList.size
        }

        override fun onPageScrollStateChanged(p0: Int) {
        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        }

    }

    fun initListener() {
        txt_customer_service.setOnClickListener({ Utility.openQQ(this) })
        // buyType records which entry opened the popup, and the 268 message reads it later.
        // popData stays null until the detail request succeeds, and no popup opens before then.
        txt_toCar.setOnClickListener({ buyType = 1;if (popData != null) ToShoppingCartPopMenu1(activity, mHandler, popData, buyType).showAsDropDown(it) })
        txt_buy.setOnClickListener({ buyType = 2;if (popData != null) ToShoppingCartPopMenu1(activity, mHandler, popData, buyType).showAsDropDown(it) })
        layout_select_spec.setOnClickListener { buyType = 0;if (popData != null) ToShoppingCartPopMenu1(activity, mHandler, popData, buyType).showAsDropDown(it) }

        layout_toCarActivity.setOnClickListener({
            val intent = Intent(this@GoodDetailActivity, ShoppingCarActivity::class.java)
            startActivity(intent)
        })
    }

    /**
     * Every message reads its values from msg.data under the keys goodId, productItemId, buyNum,
     * productItemPrice and productItemLabel, so the sender must put them there.
     */
    private val mHandler = object : Handler() {
        //当有消息发送出来的时候就执行Handler的这个方法
        override fun dispatchMessage(msg: Message) {
            var data = msg.data
            when (msg.what) {
                // Adds to the cart whatever buyType currently holds.
                269 -> {//添加购物车
                    mPresenter.addShoppingCar(data.getString("goodId"), data.getString("productItemId"), data.getInt("buyNum"))
                }
                270 -> {//购买
                    val list = arrayListOf<ShoppingcarBean>()
                    // The item's price, id, label and count come from the message. The image, name
                    // and express fee come from the loaded detail, falling back to "" or "0.0"
                    // when mData is null.
                    list.add(ShoppingcarBean(data.getString("productItemPrice"), "", data.getInt("buyNum").toString(), "", data.getString("goodId"), mData?.img
                            ?: "", data.getString("productItemId"), "", data.getString("productItemLabel"), mData?.name
                            ?: "", mData?.expressFee
                            ?: "0.0", true))
                    val intent = Intent(activity, ConfirmOrderActivity::class.java)
                    // An ArrayList is Serializable, so the list travels as a Serializable extra.
                    intent.putExtra("list", list)
                    startActivity(intent)
                }
                // Uses the buyType recorded when the popup was opened. A popup opened from the
                // spec row (buyType 0) leads to no action here.
                268 -> {//按buyType处理
                    if (buyType == 1) {//添加购物车
                        mPresenter.addShoppingCar(data.getString("goodId"), data.getString("productItemId"), data.getInt("buyNum"))
                    } else if (buyType == 2) {//直接购买
                        val list = arrayListOf<ShoppingcarBean>()
                        list.add(ShoppingcarBean(data.getString("productItemPrice"), "", data.getInt("buyNum").toString(), "", data.getString("goodId"), mData?.img
                                ?: "", data.getString("productItemId"), "", data.getString("productItemLabel"), mData?.name
                                ?: "", mData?.expressFee
                                ?: "0.0", true))
                        val intent = Intent(activity, ConfirmOrderActivity::class.java)
                        intent.putExtra("list", list)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * 设置富文本内容
     */
    fun setWebDetail(details: String) {
        // Jsoup.parse wraps the fragment in a full html document, and toString writes that whole
        // document back out.
        val doc = Jsoup.parse(details)
        val es = doc.getElementsByTag("img")
        for (element in es) {
            //设置图片宽100% 高自适应
            element.attr("width", "100%")
            element.attr("height", "auto")
        }
        val html = doc.toString()
        // With a null base URL, relative links in the description have nothing to resolve against.
        webview_good_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun getProductsDetailSuccess(data: GoodDetailBean) {
        // Dismisses the progress dialog shown in onCreate; showErrorMsg does so on a failure.
        dismissProgressDialog()
        this.mData = data
        this.mData?.let {
            setAdData(it.gallery)
            txt_name.text = it.desc
            txt_sweat.text = it.discountPrice
            txt_saled.text = "已售" + it.sellNum
            if (it.items.size > 0)
                // Only the first item's stock is shown. With no items, the stock text stays as
                // laid out.
                txt_stock.text = "剩余库存" + it.items[0].stock
            // expressFee must parse as a number, or toFloat throws. "0" or "0.00" shows the
            // free-shipping text; "8" shows "运费：8".
            if (it.expressFee.toFloat() <= 0) {
                txt_transport.text = "运费：包邮"
            } else {
                txt_transport.text = "运费：${it.expressFee}"
            }

            val sb = StringBuilder()
            // Joins the attribute names with "、", so [color, size] becomes "color、size".
            for (i in 0 until it.skuAttrs.size) {
                if (i != 0) sb.append("、")
                sb.append(it.skuAttrs[i].name)
            }
            txt_select_spec.text = sb.toString()

            setWebDetail(it.details)

            val skuList = ArrayList<Sku>()
            for (item in it.items) {
                val sku = Sku()
                sku.id = item.id
                // Every sku starts marked not in stock, whatever its stock count.
                sku.isInStock = false
                sku.price = item.discountPrice
                // The stock string must be an integer, or toInt throws.
                sku.stockQuantity = item.stock.toInt()

                // An item with an empty image uses the product's main image.
                if ("" == item.img) sku.mainImage = mData?.img
                else sku.mainImage = item.img

                val attribute = ArrayList<SkuAttribute>()
                // The label's comma-separated parts match skuAttrs by position. For attrs [color,
                // size] and label "red,XL", the attributes are (color, red) and (size, XL). The
                // label needs at least as many parts as there are attributes, or label[i] throws.
                val label = item.label.split(",")
                for (i in 0 until it.skuAttrs.size) {
                    var skuKey = it.skuAttrs[i].name
                    var skuValue = label[i]
                    attribute.add(SkuAttribute(skuKey, skuValue))
                }
                sku.attributes = attribute
                skuList.add(sku)
            }

            // The popup's stock figure comes from the first item only, and is "0" with no items.
            popData = GoodsData1(it.id, it.img, it.discountPrice, if (it.items.size > 0) it.items[0].stock else "0", skuList)
        }
    }

    override fun addShoppingCarSuccess() {
        // Refreshes the cart badge after a successful add.
        mPresenter.getShoppingCarProducts()
    }

    override fun getShoppingCarProductsSuccess(list: List<ShoppingcarBean>) {
        // The badge shows the number of cart entries, not the sum of their quantities.
        if (list.size > 0) {
            txt_car_num.visibility = View.VISIBLE
            txt_car_num.text = list.size.toString()
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            txt_car_num.visibility = View.INVISIBLE
        }
    }

    override fun showErrorMsg(msg: String) {
        dismissProgressDialog()
        // Failures of any request end up here, so the dialog is dismissed even if the detail never
        // arrived.
        ToastUtils.showShort(msg)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView together with the activity on API levels above ICE_CREAM_SANDWICH.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webview_good_detail != null) {
                webview_good_detail!!.onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the WebView on the same API levels as onPause.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (webview_good_detail != null) {
                webview_good_detail!!.onResume()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the WebView's own history and consumes the key. Only when there
        // is no page to go back to does it close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview_good_detail!!.canGoBack()) {
            webview_good_detail!!.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 销毁Webview
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clears, hides, empties the cache and then destroys the WebView. No WebView call may
        // follow destroy.
        if (webview_good_detail != null) {
            webview_good_detail!!.clearView()
            webview_good_detail!!.visibility = android.view.View.GONE
            webview_good_detail!!.clearCache(true)
            webview_good_detail!!.destroy()
        }
    }


}
