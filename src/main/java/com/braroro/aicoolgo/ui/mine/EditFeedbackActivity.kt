/*
 * Runs a feedback form in which the user picks a feedback type from a bottom popup list, writes up
 * to 200 characters, enters a phone number and attaches up to three images, taken by camera and
 * then cropped or chosen in an album. The image grid is backed by the shared list
 * Bimp.tempSelectBitmap. Its last entry is always an "add" placeholder with a null imagePath, so
 * the real image count is its size minus one. On submit, the images are uploaded one at a time
 * through the presenter. Each addImageSuccess or addImageFail callback calls uploadImg again until
 * none is left, and then the feedback is posted with the collected URLs. EventBus is registered in
 * initGv and unregistered in onDestroy.
 */
package com.braroro.aicoolgo.ui.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.FeedbackContract
import com.braroro.aicoolgo.mvp.FeedbackPresenter
import com.braroro.aicoolgo.mvp.GetRefundBean
import com.braroro.aicoolgo.mvp.ImgResponse
import com.braroro.aicoolgo.photo.CropImageUI
import com.braroro.aicoolgo.photo.ImageUtils
import com.braroro.aicoolgo.pictures.AlbumActivity
import com.braroro.aicoolgo.pictures.Bimp
import com.braroro.aicoolgo.pictures.ImageItem
import com.braroro.aicoolgo.pictures.PublicWay
import com.braroro.aicoolgo.pictures.Res
import com.braroro.aicoolgo.utils.Constants
import com.braroro.aicoolgo.utils.EventBusUtil
import com.braroro.aicoolgo.utils.FileUtils
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.utils.WindowSizeUtil

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_myfeedback_edit.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 编辑反馈界面
 */
class EditFeedbackActivity : BaseInjectActivity<FeedbackPresenter>(),
    FeedbackContract.View, PermissionUtils.SimpleCallback {

    /**
     * Feedback types shown in the popup; each item's isSelect flag marks the one chosen last, and
     * the type label is only set when an item is clicked.
     */
    var mList = ArrayList<GetRefundBean>()
    var mPopupView: View? = null
    var reasonListPop: PopupWindow? = null
    var photoPop: PopupWindow? = null
    var mAdapter: GetRefundAdapter? = null
    private var mBitmap: Bitmap? = null
    private lateinit var mResource: Resources
    var mImageAdapter: ReturnMsgImageAdapter? = null
    /**
     * Comma-separated URLs of the uploaded images, built up in addImageSuccess and trimmed of its
     * trailing comma before posting.
     */
    var img = ""
    /**
     * Index in Bimp.tempSelectBitmap of the image whose upload is in flight, so the presenter
     * callbacks know which entry to mark.
     */
    var currentUploadImgPos=0//当前上传第几张图片

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_myfeedback_edit
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Tints the status bar with dark icons, fills the four feedback types, then wires the
     * listeners and the image grid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.init()
        text_title.text = "反馈"
        btn_back.visibility = View.VISIBLE
        mList.add(GetRefundBean("账号问题", false))
        mList.add(GetRefundBean("功能建议", true))
        mList.add(GetRefundBean("bug反馈", false))
        mList.add(GetRefundBean("其他", false))
        initListener()
        initGv()
    }

    fun initListener() {
        layout_select_type.setOnClickListener {
            Utility.hideKeyboard(this, edt_feedback)
            initPopupWindow()
        }

        // The three watchers share one rule: the submit button is enabled only when the text, the
        // type label and the phone are all non-empty; each also refreshes the counter, e.g. 15
        // characters shows "15/200".
        edt_feedback.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                txt_reason_num.text =
                    Html.fromHtml("<font color='#111111'>" + s.length + "</font>/200")
                btn_ok.isEnabled =
                    s.isNotEmpty() && txt_feedback_type.text.isNotEmpty() && edt_phone.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        txt_feedback_type.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                txt_reason_num.text =
                    Html.fromHtml("<font color='#111111'>" + edt_feedback.text.length + "</font>/200")
                btn_ok.isEnabled =
                    s.isNotEmpty() && edt_feedback.text.isNotEmpty() && edt_phone.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                txt_reason_num.text =
                    Html.fromHtml("<font color='#111111'>" + edt_feedback.text.length + "</font>/200")
                btn_ok.isEnabled =
                    s.isNotEmpty() && txt_feedback_type.text.isNotEmpty() && edt_feedback.text.isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // A size above 1 means at least one real image sits before the placeholder, so the post
        // waits for the upload chain; otherwise it is sent at once with img as it stands.
        btn_ok.setOnClickListener {
            if(Bimp.tempSelectBitmap.size>1){
                uploadImg()
            }else{
                mPresenter.postFeedback(
                    txt_feedback_type.text.toString(),
                    edt_feedback.text.toString(), img,
                    edt_phone.text.toString()
                )
            }

        }
    }
    /**
     * Is re-entered after each upload callback and starts at most one upload per call, so the
     * images are sent strictly one after another.
     */
    fun uploadImg() {
        for (i in 0 until Bimp.tempSelectBitmap.size) {
            // An entry needs uploading when it has a local path and no imgUrl yet; the
            // placeholder's path is null, so it is never uploaded.
            if ( Bimp.tempSelectBitmap[i].imagePath != null &&  Bimp.tempSelectBitmap[i].imgUrl==null) {
                showProgressDialogCancelFalse()
                currentUploadImgPos=i
                mPresenter.addImage( File( Bimp.tempSelectBitmap[i].imagePath))
                break
            }
            // Reaching the last index without a break means no entry was pending. For example,
            // with [A, B, add], three calls upload A, then B, and then post "urlA,urlB".
            if (i ==  Bimp.tempSelectBitmap.size-1) {
                //所有图片上传完毕
                img = img.removeSuffix(",")

                mPresenter.postFeedback(
                    txt_feedback_type.text.toString(),
                    edt_feedback.text.toString(), img,
                    edt_phone.text.toString()
                )
            }
        }
    }


    /**
     * Builds a new popup on each tap, with a height of the window height divided by 2.3 (e.g. 2300
     * px gives 1000 px), shown from the bottom over a dimmed window.
     */
    fun initPopupWindow() {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_refund, null)
        val rv_refund = mPopupView?.findViewById<View>(R.id.rv_refund) as RecyclerView?
        val txt_cancel = mPopupView?.findViewById<View>(R.id.txt_cancel) as TextView?
        reasonListPop =
            PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, (WindowSizeUtil.getHeight(this) / 2.3).toInt())
        reasonListPop?.isTouchable = true
        reasonListPop?.isOutsideTouchable = true
        reasonListPop?.isFocusable = true
        reasonListPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        reasonListPop?.isClippingEnabled = false
        reasonListPop?.animationStyle = R.style.BottomAnimation
        reasonListPop?.showAtLocation(lay_feedback, Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()
        // Dismissal restores the full window alpha whether it comes from cancel, an outside touch
        // or an item click.
        reasonListPop?.setOnDismissListener {
            reasonListPop?.dismiss()
            backgroundAlpha(1f)
        }
        txt_cancel?.setOnClickListener {
            reasonListPop?.dismiss()
        }
        mAdapter = GetRefundAdapter(mList)
        rv_refund?.adapter = mAdapter
        // Keeps exactly one item flagged. Setting the label fires its TextWatcher, which re-checks
        // whether submit can be enabled.
        mAdapter?.setOnItemClickListener { _, _, position ->
            reasonListPop?.dismiss()
            for (i in mList.indices) {
                mList[i].isSelect = i == position
            }
            txt_feedback_type.text = mList[position].reason
        }
    }

    /**
     * Changes the alpha of the whole activity window to dim it behind a popup; 1f restores it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * Works on whichever popup view was inflated last, so it must run after mPopupView is
     * assigned; both callers do this.
     */
    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        val rlContent = mPopupView?.findViewById<FrameLayout>(R.id.rlContent)
        // Posted so that it runs once the popup's views are laid out and rlContent already has its
        // FrameLayout params.
        mPopupView?.post(Runnable {
            val rotation = windowManager.defaultDisplay.rotation
            // 横屏时不为导航栏留出边距
            val isNavigationBarShow = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
            val params: FrameLayout.LayoutParams =
                rlContent?.layoutParams as FrameLayout.LayoutParams
            // Only in portrait rotations (0 or 180) does the content get a bottom margin equal to
            // the navigation bar height.
            if (isNavigationBarShow) {
                params.setMargins(0, 0, 0, navigationBarHeight)
            }
            rlContent.layoutParams = params
        })
    }

    /**
     * Resets the shared image list to just the placeholder and caps it at 3 via PublicWay, then
     * binds the grid adapter to that same list.
     */
    fun initGv() {
        EventBus.getDefault().register(this)
        PublicWay.setNum(3)
        Bimp.tempSelectBitmap.clear()
        Res.init(this)
        mResource = context.resources
        mBitmap = BitmapFactory.decodeResource(mResource, R.mipmap.add_img)
        val photo = ImageItem()
        photo.bitmap = mBitmap
        photo.imagePath = null
        // The placeholder must stay last, since adding, counting and click handling all treat the
        // final index as the "add" cell.
        Bimp.tempSelectBitmap.add(photo)
        mImageAdapter =
            ReturnMsgImageAdapter(this, Bimp.tempSelectBitmap)
        gv_feedback.adapter = mImageAdapter
        mImageAdapter?.setItemClickListener(object :
            ReturnMsgImageAdapter.OnItemClick {
            override fun imageClick(view: View, pos: Int) {
                // With 3 images the list is [x, y, z, add], so a tap on index 3 is the placeholder
                // at the cap and only shows the limit toast.
                if (pos == PublicWay.num) {
                    ToastUtils.showShort("最多允许上传3")
                } else {
                    // A tap on the placeholder below the cap opens the picker. On Android M and
                    // later the storage and camera permissions are checked first, and the result
                    // arrives in onGranted or onDenied.
                    if (pos == Bimp.tempSelectBitmap.size - 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                                showSelectPicDialog()
                            } else {
                                PermissionUtils.permission(*PERMISSIONS_STORAGE)
                                    .callback(this@EditFeedbackActivity).request()
                            }
                        } else {
                            showSelectPicDialog()
                        }
                    } else {
                        // Any other tap previews every entry that has a path; the placeholder is
                        // skipped because its path is null.
                        var imgPathList = ArrayList<String>()
                        for (i in 0 until Bimp.tempSelectBitmap.size) {
                            if (Bimp.tempSelectBitmap[i].imagePath != null) {
                                imgPathList.add(Bimp.tempSelectBitmap[i].imagePath)
                            }
                        }
                        val intent = Intent(context, ShowBigImgActivity::class.java)
                        intent.putExtra("imgList", imgPathList)
                        startActivity(intent)
                    }
                }
            }

            // After a removal the grid and the "n/3" counter are redrawn, and the counter shows
            // size minus one so that the placeholder is not counted.
            override fun delClick(view: View, pos: Int) {
                val imagePath = Bimp.tempSelectBitmap[pos].imagePath
                // Only images whose path starts with neither "http:" nor "https:" can be removed.
                // Those with a null or empty path count as local too.
                if (imagePath == null || imagePath.isEmpty() || !(imagePath.startsWith("http:") || imagePath.startsWith("https:"))) {
                    //本地图片
                    Bimp.tempSelectBitmap.removeAt(pos)
                    mImageAdapter?.notifyDataSetChanged()
                    txt_img_num.text = Html.fromHtml("<font color='#111111'>" + (Bimp.tempSelectBitmap.size - 1) + "</font>/3")
                }
            }

        })

    }

    /**
     * Requested together, so onGranted fires only when storage and camera are all allowed.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
        ,
        Manifest.permission.CAMERA
    )


    /**
     * Offers a camera, album or cancel choice in a bottom popup that dims the window until it is
     * dismissed.
     */
    fun showSelectPicDialog() {
        Utility.hideKeyboard(this, edt_feedback)
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_img, null)
        val txt_album = mPopupView?.findViewById<View>(R.id.txt_album) as TextView?
        val txt_takephoto = mPopupView?.findViewById<View>(R.id.txt_takephoto) as TextView?
        val txt_cancel = mPopupView?.findViewById<View>(R.id.txt_cancel) as TextView?
        photoPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPop?.isTouchable = true
        photoPop?.isOutsideTouchable = true
        photoPop?.isFocusable = true
        photoPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        photoPop?.isClippingEnabled = false
        photoPop?.animationStyle = R.style.BottomAnimation
        photoPop?.showAtLocation(lay_feedback, Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
        updatePopupView()
        photoPop?.setOnDismissListener {
            photoPop?.dismiss()
            backgroundAlpha(1f)
        }
        txt_takephoto?.setOnClickListener {
            photoPop?.dismiss()
            try {
                val dir = File(Constants.TEMPIMG_DIR_PATH)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    openCameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                            context, "com.braroro.aicoolgo.fileProvider",
                            File(Constants.TEMPIMG_PATH)
                        )
                    )
                } else {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                }
                (context as Activity).startActivityForResult(openCameraIntent, 1)
            }catch ( e:Exception){
                e.printStackTrace()
                ToastUtils.showShort("无法打开相机")
            }
        }
        // The album screen is started without a request code, so onActivityResult never sees its
        // result.
        txt_album?.setOnClickListener {
            photoPop?.dismiss()
            val intent = Intent(this, AlbumActivity::class.java)
            startActivity(intent)
        }
        txt_cancel?.setOnClickListener {
            photoPop?.dismiss()
        }
    }


    /**
     * A camera capture (request 1, RESULT_OK) goes on to the crop screen with request 7. The crop
     * result is recognised by result code 7, not by the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                val intent = Intent(this, CropImageUI::class.java)
                intent.putExtra("index", 9)
                intent.putExtra("height",180)
                intent.putExtra("filepath", Constants.TEMPIMG_PATH)
                startActivityForResult(intent, 7)
            }
        } else if (resultCode == 7) {
            // A size of at most 3 means at most two real images, so one more can be added within
            // the cap.
            if (Bimp.tempSelectBitmap.size <= PublicWay.num) {
                val filename = System.currentTimeMillis().toString()
                val bitmap = ImageUtils.tryGetBitmap(data?.getStringExtra("path"),360,460800)
                val path = FileUtils.saveBitmap(bitmap, filename)
                val takePhoto = ImageItem()
                takePhoto.bitmap = bitmap
                takePhoto.imagePath = path
                // Inserted just before the placeholder: [A, add] becomes [A, new, add], and the
                // counter reads "2/3".
                Bimp.tempSelectBitmap.add(Bimp.tempSelectBitmap.size - 1, takePhoto)
                mImageAdapter?.notifyDataSetChanged()
                txt_img_num.text = Html.fromHtml(
                    "<font color='#111111'>" + (Bimp.tempSelectBitmap.size - 1)
                            + "</font>/3"
                )
            }
        }
    }

    /**
     * The 275 message only redraws the grid and counter from the shared list; changes to that list
     * are made elsewhere.
     */
    @Subscribe
    fun onEvent(event: EventBusUtil) {
        when (event.msgWhat) {
            275 -> {
                mImageAdapter?.notifyDataSetChanged()
                txt_img_num.text = Html.fromHtml(
                    "<font color='#111111'>" + (Bimp.tempSelectBitmap.size - 1)
                            + "</font>/3"
                )
            }
        }
    }

    /**
     * Permission callbacks from the PermissionUtils request made in imageClick.
     */
    override fun onGranted() {
        showSelectPicDialog()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }

    /**
     * Sets result code 293 for the caller before closing.
     */
    override fun postFeedbackSuccess() {
        ToastUtils.showShort("反馈成功")
        setResult(293)
        finish()

    }

    /**
     * Marks the current entry as uploaded so the next uploadImg pass skips it, then appends its
     * URL and continues the chain.
     */
    override fun addImageSuccess(data: ImgResponse) {
        dismissProgressDialog()
        //图片上传成功后，重新设置url
        Bimp.tempSelectBitmap[currentUploadImgPos].imgUrl=data.original

        img+=data.original+","
        uploadImg()
    }

    /**
     * A non-null imgUrl also makes uploadImg skip this entry, but nothing is added to img, so the
     * feedback is posted without that image.
     */
    override fun addImageFail() {
        dismissProgressDialog()
        //上传失败，把url置为http开头的
        Bimp.tempSelectBitmap[currentUploadImgPos].imgUrl="http://"
        uploadImg()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initGv.
        EventBus.getDefault().unregister(this)
    }
}
