/*
 * Shows the details of one trade order, loaded through the presenter by the id in the launching
 * intent, and turns its status code into labels, buttons and a countdown. onCreate sets up the
 * title and click listeners, then requests the order; getTransactionDetailSuccess stores the
 * result in mData, which every click handler reads, and lays out the screen for that status. The
 * countdown's Subscription is kept in mSubscription so a reload, the end of the countdown or
 * onDestroy can cancel it. Screens started from the left button report back through
 * onActivityResult, which either reloads the order or submits the returned password to postSweat,
 * whose success reloads it again.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.CommonWebActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.MyTradeDetailBean
import com.braroro.aicoolgo.mvp.MyTradesContract
import com.braroro.aicoolgo.mvp.MyTradesPresenter
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.Utility

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class MyTradeDetailActivity : BaseInjectActivity<MyTradesPresenter>(), MyTradesContract.View {

    /**
     * Read lazily from the "id" extra on first use, which is the request in onCreate; every later
     * reload reuses the same value.
     */
    val id: String by lazy { intent.getStringExtra("id") }
    /**
     * Stays null until the first successful load, so until then the call, image and bottom-button
     * handlers do nothing and the copy handlers copy an empty string.
     */
    var mData: MyTradeDetailBean? = null
    override fun initInject() {
        activityComponent.inject(this)
    }

    /**
     * Attaching this view lets the presenter deliver getTransactionDetailSuccess, postSweatSuccess
     * and showErrorMsg back to this activity.
     */
    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_mytrades_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        val text_title = findViewById<TextView>(R.id.text_title)
        text_title.text = "订单详情"
        val btn_back = findViewById<ImageButton>(R.id.btn_back)
        btn_back.visibility = View.VISIBLE
        // Listeners are set before the request, so taps are possible at once but only act once
        // mData has arrived.
        initListener()
        // The first load shows no progress dialog, unlike later reloads; both success and
        // showErrorMsg dismiss the dialog, so either order is harmless.
        mPresenter.getTransactionDetail(id)
    }

    fun initListener() {
        findViewById<TextView>(R.id.txt_receiver_phone_call).setOnClickListener { if (null !=mData){
            Utility.call(this, mData?.tradeMemberPhone)
        } }
        // With no data yet this still writes an empty clip and shows the copied toast.
        findViewById<TextView>(R.id.txt_receiver_name_copy).setOnClickListener { copyString((mData?.tradeMemberName ?: "")
           ) }
        findViewById<TextView>(R.id.txt_donor_phone_call).setOnClickListener { if (null !=mData) {
            Utility.call(this, mData?.memberPhone)
        } }
        findViewById<TextView>(R.id.txt_donor_name_copy).setOnClickListener { copyString((mData?.memberName ?: "")) }
        findViewById<TextView>(R.id.txt_donor_alipay_copy).setOnClickListener { copyString((mData?.memberAccount?.account ?: "")) }
        findViewById<ImageView>(R.id.img_alipay).setOnClickListener {
            if (null != mData){
             // The big-image screen only opens when payImg is non-empty; it gets a one-element
             // list under "imgList", passed as Serializable.
             if ("" != mData?.payImg){
                 val imgList = arrayListOf<String?>()
                 imgList.add(mData!!.payImg)
                 val intent = Intent(context,ShowBigImgActivity::class.java)
                 intent.putExtra("imgList",imgList as Serializable)
                 startActivity(intent)
                }
            }
        }
        // The action depends on status and on whether mid equals the current user's id: "600" and
        // "400" do nothing, "200" opens PayActivity only for a user other than mid (request 289),
        // and "300" opens PayPasswordActivity only for the mid user (request 287).
        findViewById<TextView>(R.id.txt_left_click).setOnClickListener {
            if (mData != null) {
                if ("600" == mData?.status) {
                } else if ("400" == mData?.status) {
                } else if ("200" == mData?.status) {
                    //待支付
                    if (mData?.mid != BaseApplication.instance.user.id.toString()) {
                        val intent = Intent(this, PayActivity::class.java)
                        intent.putExtra("tradeData",mData as Serializable)
                        startActivityForResult(intent, 289)
                    }
                } else if ("300" == mData?.status) {
                    //确认中
                    if (mData?.mid == BaseApplication.instance.user.id.toString()) {
                        val intent = Intent(activity, PayPasswordActivity::class.java)
                        startActivityForResult(intent, 287)
                    }
                }
            }

        }
        findViewById<TextView>(R.id.txt_right_click).setOnClickListener {
            if (mData != null) {
                // The branch is chosen by the button's displayed text, which
                // getTransactionDetailSuccess sets to "申诉" for "600", "400", "300" and an expired
                // "200"; an unexpired "200" leaves the text as it was, so this falls through to
                // the how-to-pay page, opened only for a user other than mid.
                if ((it as TextView).text.toString() == "申诉") {
                    val content = resources.getString(R.string.appeal1)
                    showAppealDialog(content)
                } else {
                    if (mData?.mid != BaseApplication.instance.user.id.toString()) {
                        val intent = Intent(this, CommonWebActivity::class.java)
                        intent.putExtra("title", "如何支付")
                        intent.putExtra("url", "http://api.tradeapp.example/pages/howToPay")
                        startActivity(intent)
                    }
                }
            }

        }
    }

    /**
     * Replaces the clipboard's current primary clip with the given text and always confirms with a
     * toast, even for an empty string.
     */
    fun copyString(content: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.primaryClip = ClipData.newPlainText("Label", content)
        ToastUtils.showShort("已复制到粘贴板")
    }

    fun showAppealDialog(tip: String) {
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_appeal)
        // Touching outside cannot close the dialog, so it ends only through the OK or cancel
        // button.
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txt_tip = dia.findViewById<TextView>(R.id.txt_tip)
        val txt_ok = dia.findViewById<TextView>(R.id.txt_ok)
        val txt_cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        txt_tip.text = tip
        // OK closes the dialog before handing off to Utility.openQQ, so the dialog is not left
        // behind the opened screen.
        txt_ok.setOnClickListener { dia.dismiss()
            Utility.openQQ(this)
        }
        txt_cancel.setOnClickListener { dia.dismiss() }
    }

    /**
     * Shared by timer, onComplete, getTransactionDetailSuccess and onDestroy so whichever runs can
     * stop the current countdown.
     */
    private var mSubscription: Subscription? = null
    /**
     * intervalRange emits start up to count - 1, one per second with no initial delay, and map
     * turns each t into count - t; timer(0, 5) therefore shows 5, 4, 3, 2, 1, with the last tick
     * about 4 seconds in, after which onComplete fires.
     */
    private fun timer(start: Long, count: Long) {
        val txt_timer = findViewById<TextView>(R.id.txt_timer)
        // Resets the text before the first tick, which reaches the view only after observeOn hands
        // it to the main thread.
        txt_timer.text = "00:00:00"
        // emits the remaining seconds, counting down to 1
        Flowable.intervalRange(start, count - start, 0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .map { t ->
                count - t
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    mSubscription = s
                    // Requests exactly as many items as the range will emit, so the whole
                    // countdown is delivered without further requests.
                    mSubscription?.request(count - start)
                }

                override fun onNext(aLong: Long?) {
                    // Splits the remaining seconds for display; 125 seconds gives m = 2 and n = 5,
                    // shown as " 02分05秒". Minutes are not wrapped: 3725 seconds shows " 62分05秒".
                    val minus = aLong!! % 3600
                    val h = aLong / 3600
                    val m = aLong / 60
                    val n = minus % 60
                    val txt_timer = findViewById<TextView>(R.id.txt_timer)
                    txt_timer.text = " " + String.format("%02d", m) + "分" + String.format("%02d", n) + "秒"
                    val m2 = String.format("%02d", m)
                    val n2 = String.format("%02d", n)
                    // Logs the same minutes and seconds shown on screen under the "tradeTimer" tag
                    // on every tick.
                    Log.v("tradeTimer", "交易订单详情倒计时$m2" + "分" + n2 + "秒")
                }

                // The countdown has run out, so the order is reloaded with a progress dialog to
                // show whatever status it has now.
                override fun onComplete() {
                    mSubscription?.cancel()
                    showProgressDialog()
                    mPresenter.getTransactionDetail(id)
                }

                // An error is only printed; the timer keeps its last text and nothing reloads.
                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

            })
    }

    /**
     * Only resultCode is checked, not requestCode: 290, 291 and 296 each reload the order, 288
     * sends the "pwd" extra (empty if absent) with the order id to postSweat, and any other code
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 290) {
            showProgressDialog()
            mPresenter.getTransactionDetail(id)
        } else if (resultCode == 291) {
            showProgressDialog()
            mPresenter.getTransactionDetail(id)
        }else if (resultCode == 296) {
            showProgressDialog()
            mPresenter.getTransactionDetail(id)
        } else if (resultCode == 288) {
            mPresenter.postSweat(data?.getStringExtra("pwd") ?: "", id)
        }
    }

    override fun getTransactionDetailSuccess(data: MyTradeDetailBean) {
        dismissProgressDialog()
        // A reload starts its own countdown, so the running one stops here.
        mSubscription?.cancel()
        // Stored before the views are filled, so the click handlers act on the newest order from
        // here on.
        mData = data
        val txt_order_no = findViewById<TextView>(R.id.txt_order_no)
        txt_order_no.text = "订单号：" + data.no
        val txt_price = findViewById<TextView>(R.id.txt_price)
        txt_price.text = "M" + data.price
        val txt_num = findViewById<TextView>(R.id.txt_num)
        txt_num.text = "${data.num}汗珠"
        val txt_receiver_name = findViewById<TextView>(R.id.txt_receiver_name)
        txt_receiver_name.text = data.tradeMemberName
        val txt_receiver_phone = findViewById<TextView>(R.id.txt_receiver_phone)
        txt_receiver_phone.text = data.tradeMemberPhone
        val txt_donor_name = findViewById<TextView>(R.id.txt_donor_name)
        txt_donor_name.text = data.memberName
        val txt_donor_phone = findViewById<TextView>(R.id.txt_donor_phone)
        txt_donor_phone.text = data.memberPhone
        val txt_donor_alipay = findViewById<TextView>(R.id.txt_donor_alipay)
        txt_donor_alipay.text = data.memberAccount.account
        // The payment image section is made visible only when payImg is non-empty; the loaded
        // image is also the tap target for the big-image screen.
        if ("" != data.payImg){
            findViewById<LinearLayout>(R.id.layout_pay_img).visibility = View.VISIBLE
            GlideUtils.normalLoad(this,data.payImg,R.mipmap.moren,findViewById<ImageView>(R.id.img_alipay))
        }
        // A "600" order shows its remark as the status and the outline-style "交易失败" button; like
        // "400", it stops the timer display and offers "申诉" on the right.
        if ("600" == data.status) {
            val txt_timer = findViewById<TextView>(R.id.txt_timer)
            txt_timer.visibility = View.INVISIBLE
            val txt_status = findViewById<TextView>(R.id.txt_status)
            txt_status.text = data.remark
            val txt_left_click = findViewById<TextView>(R.id.txt_left_click)
            txt_left_click.text = "交易失败"
            txt_left_click.setTextColor(resources.getColor(R.color.green_0D))
            txt_left_click.background = resources.getDrawable(R.drawable.rectangle_green_corner30)
            val txt_right_click = findViewById<TextView>(R.id.txt_right_click)
            txt_right_click.text = "申诉"
        } else if ("400" == data.status) {
            val txt_timer = findViewById<TextView>(R.id.txt_timer)
            txt_timer.visibility = View.INVISIBLE
            val txt_status = findViewById<TextView>(R.id.txt_status)
            txt_status.text = "已完成"
            val txt_left_click = findViewById<TextView>(R.id.txt_left_click)
            txt_left_click.text = "已发放"
            txt_left_click.setTextColor(resources.getColor(R.color.green_0D))
            txt_left_click.background = resources.getDrawable(R.drawable.rectangle_green_corner30)
            val txt_right_click = findViewById<TextView>(R.id.txt_right_click)
            txt_right_click.text = "申诉"
        } else if ("200" == data.status) {
            val txt_timer = findViewById<TextView>(R.id.txt_timer)
            txt_timer.visibility = View.VISIBLE
            // expiresTime must match this pattern and is read in the device's default time zone.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val endDate = format.parse(data.expiresTime)
            val c_cur = Calendar.getInstance()
            c_cur.time = endDate
            val c = c_cur.timeInMillis
            // Whole seconds left until expiry, truncated by integer division: an expiry 90.7
            // seconds away gives l = 90, and timer(0, 90) first shows 01分30秒.
            val l = (c - System.currentTimeMillis()) / 1000
            // Only time still left starts a countdown; otherwise the order is shown as timed out
            // with "0分0秒", "付款超时" and the failed-style buttons, and no timer runs.
            if (l > 0) {
                timer(0, l)
                val txt_status = findViewById<TextView>(R.id.txt_status)
                txt_status.text = "等待付款"
            } else {

                val txt_timer = findViewById<TextView>(R.id.txt_timer)
                txt_timer.text = "0分0秒"
                val txt_status = findViewById<TextView>(R.id.txt_status)
                txt_status.text = "付款超时"
                val txt_left_click = findViewById<TextView>(R.id.txt_left_click)
                txt_left_click.text = "交易失败"
                txt_left_click.setTextColor(resources.getColor(R.color.green_0D))
                txt_left_click.background = resources.getDrawable(R.drawable.rectangle_green_corner30)
                val txt_right_click = findViewById<TextView>(R.id.txt_right_click)
                txt_right_click.text = "申诉"
            }
            // The bottom buttons are hidden from the user whose id equals mid, matching the left
            // button, which acts on a "200" order only for other users.
            if (data.mid == BaseApplication.instance.user.id.toString()) {
                findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE
            }
        } else if ("300" == data.status) {
            val txt_timer = findViewById<TextView>(R.id.txt_timer)
            txt_timer.visibility = View.VISIBLE
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val endDate = format.parse(data.expiresTime)
            val c_cur = Calendar.getInstance()
            c_cur.time = endDate
            val c = c_cur.timeInMillis
            val l = (c - System.currentTimeMillis()) / 1000
            // Unlike "200", an expired "300" order keeps its "待确认" status and starts no countdown,
            // so the visible timer keeps its previous text.
            if (l > 0) {
                timer(0, l)
            }
            val txt_status = findViewById<TextView>(R.id.txt_status)
            txt_status.text = "待确认"
            // Only the mid user gets the solid "发放汗珠" button, whose tap opens the password screen;
            // others see the outline "已付款" label.
            if (data.mid == BaseApplication.instance.user.id.toString()) {
                val txt_left_click = findViewById<TextView>(R.id.txt_left_click)
                txt_left_click.text = "发放汗珠"
                txt_left_click.setTextColor(resources.getColor(R.color.white))
                txt_left_click.background = resources.getDrawable(R.drawable.rectangle_green_solid_corner30)
            } else {
                val txt_left_click = findViewById<TextView>(R.id.txt_left_click)
                txt_left_click.text = "已付款"
                txt_left_click.setTextColor(resources.getColor(R.color.green_0D))
                txt_left_click.background = resources.getDrawable(R.drawable.rectangle_green_corner30)
            }
            val txt_right_click = findViewById<TextView>(R.id.txt_right_click)
            txt_right_click.text = "申诉"
        }

    }

    /**
     * After a successful postSweat the order is reloaded with a progress dialog, so the screen
     * moves on from its "300" layout.
     */
    override fun postSweatSuccess() {
        ToastUtils.showShort("发放汗珠成功")
        showProgressDialog()
        mPresenter.getTransactionDetail(id)
    }

    /**
     * Closes any progress dialog left by a reload, so a failed request does not leave the screen
     * blocked.
     */
    override fun showErrorMsg(msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen is gone, so ticks no longer update its views.
        mSubscription?.cancel()
    }
}
