/*
 * Runs the payment screen for a trade passed in the launching intent. It shows the converted
 * total, the receiver's account, and a countdown to the trade's expiry. The user attaches a proof
 * image from the camera or the gallery; it is cropped by CropImageUI where needed, uploaded
 * through the presenter, and its returned address is later sent with the confirmation. The
 * countdown's Subscription is kept in mSubscription so both completion and onDestroy can cancel
 * it. The caller learns the outcome from the result code: 296 for back, 291 for timeout and 290
 * for a confirmed payment.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ImgResponse
import com.braroro.aicoolgo.mvp.MyTradeDetailBean
import com.braroro.aicoolgo.mvp.MyTradesContract
import com.braroro.aicoolgo.mvp.MyTradesPresenter
import com.braroro.aicoolgo.photo.CropImageUI
import com.braroro.aicoolgo.utils.Constants
import com.braroro.aicoolgo.utils.GlideUtils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Serves both as the MyTradesContract.View the presenter reports to and as the PermissionUtils
 * callback for the storage and camera request.
 */
class PayActivity : BaseInjectActivity<MyTradesPresenter>() ,MyTradesContract.View, PermissionUtils.SimpleCallback{

    override fun initInject() =activityComponent.inject(this)
    override fun initPresenter() =mPresenter.attachView(this)
    override fun getLayout()= R.layout.mine_activity_pay
    var mPopupView : View ?=null
    /**
     * Read lazily on first use; if the "tradeData" extra is missing or of another type, the cast
     * throws.
     */
    val mData: MyTradeDetailBean by lazy {
        intent.getSerializableExtra("tradeData") as MyTradeDetailBean
    }

    var photoPop: PopupWindow ?= null
    /**
     * 1,048,576 bytes; GIFs of this size or larger are refused.
     */
    private val GIF_MAX_LENGTH = (1024 * 1024).toLong()
    /**
     * Stays empty until an upload succeeds, then holds the uploaded image's original address.
     */
    private var alipayImg = ""
    /**
     * Requested together, so the image picker opens only when all three are granted.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.CAMERA")
    /**
     * Kept so the countdown can be cancelled from onComplete and onDestroy.
     */
    private var mSubscription: Subscription? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init()

        findViewById<TextView>(R.id.text_title).text="支付"

        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        // Multiplies totalAmount by exchange_rate without rounding, so the product's scale is the
        // sum of both scales: 10.5 times 2 shows as "R21.0".
        findViewById<TextView>(R.id.txt_total_price).text="R"+BigDecimal(mData.totalAmount).multiply(BigDecimal(BaseApplication.instance.option.exchange_rate))
        findViewById<TextView>(R.id.txt_receiver_name).text=mData.memberAccount.accountName
        findViewById<TextView>(R.id.txt_receiver_alipay_numb).text=mData.memberAccount.account

        // Parsed in the device's default time zone; a string not matching this pattern makes parse
        // throw inside onCreate.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = dateFormat.parse(mData.expiresTime)
        val ca = Calendar.getInstance()
        ca.time = date
        val futureTime = ca.timeInMillis
        // Integer division truncates: an expiry 90.7 s away gives 90. If the trade has already
        // expired, no countdown starts and the screen stays open.
        var sec = (futureTime - System.currentTimeMillis())/1000
        if(sec>0)timer(0,sec)

        initListener()
    }

    fun initListener(){
        // On API 23 and above, missing permissions trigger a request, and onGranted then opens the
        // popup.
        findViewById<ImageView>(R.id.img_alipay).setOnClickListener{
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showChangeImgPopupWindow()
                } else {
                    PermissionUtils.permission(*PERMISSIONS_STORAGE).callback(this@PayActivity).request()
                }
            }else showChangeImgPopupWindow()
        }

        findViewById<Button>(R.id.btn_ok).setOnClickListener {
            // Sends alipayImg as it stands, which is empty until addImageSuccess has run.
            mPresenter.postPayConfirm(alipayImg,mData.id)
        }

        findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            // Same result code as the hardware back key, so the caller cannot tell the two apart.
            setResult(296)
            finish()
        }

    }


    /**
     * Consumes the back key so the default handling does not run after the result is set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(296)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * intervalRange emits start to count-1, the first at once and then one per second; map turns
     * them into remaining seconds. With start 0 and count 5, the values are 0 to 4, shown as 5, 4,
     * 3, 2, 1. onComplete follows the last value, so the display never reaches zero and the screen
     * closes about count-1 seconds after starting.
     */
    private fun timer(start: Long, count: Long) {
                // Placeholder until the first tick arrives on the main thread.
                findViewById<TextView>(R.id.txt_timer).text = "00:00:00"
                Flowable.intervalRange(start, count - start, 0, 1, TimeUnit.SECONDS)
                        .onBackpressureBuffer()
                        .map { aLong -> count - aLong }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<Long> {
                            override fun onSubscribe(s: Subscription?) {
                                mSubscription = s
                                    // Requests every item up front, so the buffer only fills if
                                    // the main thread falls behind.
                                    s?.request(count - start)

                            }

                            override fun onNext(aLong: Long?) {
                                val h = aLong!!/60 / 60
                                // Minutes are not wrapped. For example, 125 seconds shows as
                                // 02分05秒 and 3725 seconds as 62分05秒.
                                val m = aLong/60
                                val s = aLong % 60

                                // Only minutes and seconds reach the screen, each padded to two
                                // digits.
                                findViewById<TextView>(R.id.txt_timer).text = " " +
                                        String.format(
                                                "%02d",m) + "分" +
                                        String.format(
                                                "%02d",s) + "秒"

                                Log.v("lff","支付界面倒计时" +
                                        String.format(
                                                "%02d",m) + "分" +
                                        String.format(
                                                "%02d",s) + "秒")
                            }

                            // Treats the end of the range as expiry and closes with result 291.
                            override fun onComplete() {
                                mSubscription?.cancel()
                                ToastUtils.showLong("订单结束：超时未支付")
                                setResult(291)
                                finish()
                            }
                            // An error only gets printed; the countdown stops and the screen stays
                            // open.
                            override fun onError(t: Throwable?) {
                                t?.printStackTrace()
                            }
                        })

    }

    /**
     * Builds a new popup on every call, replacing mPopupView and photoPop, then dims the window to
     * half alpha while the popup is shown.
     */
    fun showChangeImgPopupWindow(){

        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_img, null)

        val txt_album = mPopupView?.findViewById<TextView>(R.id.txt_album)
        val txt_takephoto = mPopupView?.findViewById<TextView>(R.id.txt_takephoto)
        val txt_cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        photoPop = PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPop?.isTouchable = true
        // Focus, outside touches and a background drawable let a tap outside or the back key
        // dismiss the popup.
        photoPop?.isOutsideTouchable = true
        photoPop?.isFocusable = true
        photoPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Without clipping, the popup may extend past the screen edges, for example over the
        // navigation bar.
        photoPop?.isClippingEnabled = false

        photoPop?.animationStyle = R.style.BottomAnimation
        photoPop?.showAtLocation(findViewById<View>(R.id.layout_pay),Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)

        updatePopupView()

        // Every way of closing the popup passes through here, so the window alpha is always
        // restored to 1.
        photoPop?.setOnDismissListener {
            photoPop?.dismiss()
            backgroundAlpha(1f)//弹出窗口消失的时候恢复成原来的透明度
        }

        // The camera writes straight to TEMPIMG_PATH. On N and above, a FileProvider content URI
        // is passed, because file URIs may not be shared with other apps there.
        txt_takephoto?.setOnClickListener {
            //照相
            photoPop?.dismiss()
            try {
                val imageLocalDir = File(Constants.TEMPIMG_DIR_PATH)
                if (!imageLocalDir.exists()) {
                    imageLocalDir.mkdirs()
                }
                val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.braroro.aicoolgo.fileProvider", File(Constants.TEMPIMG_PATH)))
                } else {
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                }
                (context as Activity).startActivityForResult(i, 1)
            } catch (e: Exception) {
                // Any failure, such as no camera app, is only printed.
                e.printStackTrace()
            }
        }

        // The picked image returns under request code 2; if no gallery app exists, nothing
        // happens.
        txt_album?.setOnClickListener {
            // 相册选择图片
            photoPop?.dismiss()
            try {
                val intent = Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                (context as Activity).startActivityForResult(intent, 2)
            } catch (e: ActivityNotFoundException) {

            }
        }

        txt_cancel?.setOnClickListener {
            photoPop?.dismiss()
        }

    }

    /**
     * Changes the alpha of the whole activity window, not just a single view.
     */
    fun backgroundAlpha( bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Gives the popup content a bottom margin equal to the navigation bar height, only when the
     * display is rotated 0 or 180 degrees. It is posted, so it runs on a later main-thread pass
     * after the popup is shown.
     */
    private fun updatePopupView() {
            val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        //如果有虚拟按键，就将按钮上移
        mPopupView?.apply {
            val rlContent = findViewById<FrameLayout>(R.id.rlContent)
            post {
                        val buttonLocateBottom = !(windowManager.defaultDisplay.rotation == Surface.ROTATION_90 || windowManager.defaultDisplay.rotation == Surface.ROTATION_270)

                        val buttonLayoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
                        if (buttonLocateBottom) {
                            buttonLayoutParams.setMargins(0, 0, 0, navigationBarHeight)
                        }
                        rlContent.layoutParams = buttonLayoutParams
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera images go to the cropper with height 180 and gallery images with height 1080,
        // except GIFs. Cropped results return under code 7 and are uploaded from there.
        when (requestCode) {
            // 拍照
            1 -> if (resultCode == Activity.RESULT_OK) {
                val intent = Intent(this, CropImageUI::class.java)
                intent.putExtra("index", 9)
                intent.putExtra("height", 180)
                intent.putExtra("filepath", Constants.TEMPIMG_PATH)
                startActivityForResult(intent, 7)

            }
            2 -> {
                // A cancelled pick delivers no data and ends here without a message.
                if (data == null) return
                val galleryImgUri = data.data

                var galleryImgPath = ""
                // Resolves the content URI to a file path through the DATA column; a null or empty
                // cursor leaves the path empty, which leads to the failure toast.
                val cursor = managedQuery(galleryImgUri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
                if (cursor != null) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (cursor.count > 0 && cursor.moveToFirst()) {
                        galleryImgPath = cursor.getString(columnIndex)
                    }
                }
                if ("" != galleryImgPath) {
                    // GIFs skip the cropper and are uploaded as picked. Only those under
                    // GIF_MAX_LENGTH (1 MiB) are accepted, measured with available().
                    if (galleryImgPath.endsWith(".gif")) {
                        try {
                            // use closes the stream after measuring. The test is strict, so a file
                            // of exactly 1,048,576 bytes is rejected.
                            if (FileInputStream(galleryImgPath).use { it.available() } < GIF_MAX_LENGTH) {
                                showProgressDialog("正在上传图片...")
                                mPresenter.addImage(File(galleryImgPath))
                            } else {
                                Toast.makeText(this,
                                        "gif 图片不能超过1M", Toast.LENGTH_LONG).show()
                            }
                        } catch (e: FileNotFoundException) {
                            Toast.makeText(this,
                                    "无法读取图片路径", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                        }

                    } else {
                        val intent = Intent(this, CropImageUI::class.java)
                        intent.putExtra("index", 9)
                        intent.putExtra("height", 1080)
                        intent.putExtra("filepath",
                                galleryImgPath)
                        startActivityForResult(intent, 7)
                    }
                } else {
                    Toast.makeText(this,
                            "图片选择失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
            7 -> {
                // Only result code 7 counts as a finished crop; cancels and other codes are
                // ignored.
                if (resultCode == 7) {
                    val filePath = data?.getStringExtra("path")?:""
                    showProgressDialog("正在上传图片...")
                    mPresenter.addImage(File(filePath))
                }
            }
        }
    }

    /**
     * Shows the uploaded image in place of the picker icon and enables confirming, now that
     * alipayImg holds the address.
     */
    override fun addImageSuccess(data: ImgResponse) {
        dismissProgressDialog()
        alipayImg = data.original
        GlideUtils.normalLoad(this@PayActivity, alipayImg,R.mipmap.moren, findViewById(R.id.img_alipay))
        findViewById<Button>(R.id.btn_ok).isEnabled=true
    }

    override fun postPayConfirmSuccess() {
        // Signals a confirmed payment to the caller.
        setResult(290)
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so a late onNext or onComplete cannot touch views or finish this
        // activity after it is destroyed.
        mSubscription?.cancel()
    }

    override fun onGranted() {
        // Reached after the permission request in initListener succeeds.
        showChangeImgPopupWindow()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }

}
