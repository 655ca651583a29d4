/*
 * Shows a payment-success screen whose grid of recommended goods carries a header with an
 * order-detail button. onCreate builds the two-column RecyclerView and its adapter over mList,
 * adds the header, wires click handlers and then asks the presenter for products; the presenter
 * answers through productsSuccess or showErrorMsg. The header must be added before initListener
 * runs, because the order button reference is only set by addHeaderView and its listener is
 * skipped while it is null. The order button opens the order detail for the orderId extra and
 * closes this screen, while tapping a product opens its detail page.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.mvp.PaySuccessContract
import com.braroro.aicoolgo.mvp.PaySuccessPresenter
import com.braroro.aicoolgo.ui.mine.MyOrderDetailActivity
import com.braroro.aicoolgo.utils.GlideTopRoundTransform
import com.braroro.aicoolgo.utils.WindowSizeUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.shoppingmall_activity_paysuccess.*

class PaySuccessActivity : BaseInjectActivity<PaySuccessPresenter>(), PaySuccessContract.View {

    var glideTransformation: GlideTopRoundTransform? = null
    var mOrderDetailBtn: Button? = null
    var mList: ArrayList<GoodsData> = ArrayList()
    var mAdapter: GoodsAdapter? = null

    // Read from the launching intent on first use, which is the order-button click, and null when
    // the extra is absent.
    val orderId: String? by lazy { intent.getStringExtra("orderId") }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.shoppingmall_activity_paysuccess
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
        text_title.text = "支付成功"
        val mImgBack = findViewById<ImageButton>(R.id.btn_back)
        mImgBack.visibility = View.VISIBLE
        // RecyclerView设置
        glideTransformation = GlideTopRoundTransform(context, WindowSizeUtil.Dp2Px(context, 10f))
        glideTransformation?.setExceptCorner(false, false, true, true)
        // 两列网格布局
        val layoutManager = GridLayoutManager(context, 2)
        rv_goods_recommend.layoutManager = layoutManager
        // The non-null assertion holds because the transform was created just above; the adapter
        // is given mList, the same list productsSuccess later refills.
        mAdapter = GoodsAdapter(mList, glideTransformation!!)
        rv_goods_recommend.adapter = mAdapter
        addHeaderView()
        initListener()

        mPresenter.products("", true, "", 0, 10)
    }

    fun addHeaderView() {
        val inflater = LayoutInflater.from(context)
        // Inflated against the RecyclerView's parent with attach set to false, so layout params
        // resolve without adding the view there; the adapter then places it as its header.
        val view = inflater.inflate(R.layout.shoppingmall_activity_paysuccess_header, rv_goods_recommend.parent as ViewGroup, false)
        mOrderDetailBtn = view.findViewById(R.id.btn_order_detail)
        mAdapter?.addHeaderView(view)
    }

    fun initListener() {
        mOrderDetailBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PaySuccessActivity, MyOrderDetailActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
                // Finishing here means backing out of the order detail does not return to this
                // screen.
                finish()
            }
        })
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val intent = Intent(context, GoodDetailActivity::class.java)
                intent.putExtra("id", mList[position].id)
                startActivity(intent)
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun productsSuccess(list: List<GoodsData>) {
        mList.clear()
        mList.addAll(list)
        // Refilling mList in place rather than assigning a new list keeps the list object the
        // adapter was built with.
        mAdapter?.notifyDataSetChanged()
    }

}
