/*
 * Collects the shipping details for a product return: a carrier picked on another screen, a
 * tracking number that is typed or scanned, a phone number, and up to three photos. The photos
 * live in the shared Bimp.tempSelectBitmap list, which initGv seeds with an "add" placeholder
 * item. Camera shots go through cropping and are saved, then inserted just before the last item.
 * Album picks are made in AlbumActivity, and an EventBus event with msgWhat 275 refreshes the
 * grid. Runtime permission requests use toWhat to record which action onGranted should resume.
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
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ReturnMsgContract
import com.braroro.aicoolgo.mvp.ReturnMsgPresenter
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
import com.king.zxing.CaptureActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.io.Serializable

/**
 * 退货下单页面
 */

class ReturnMsgActivity : BaseInjectActivity<ReturnMsgPresenter>(), ReturnMsgContract.View, PermissionUtils.SimpleCallback {
    /**
     * Used only to decode the placeholder bitmap in initGv.
     */
    private lateinit var mResource: Resources
    /**
     * Bitmap shown by the "add" placeholder item at the end of the grid.
     */
    private var mBitmap: Bitmap? = null
    var mImageAdapter: ReturnMsgImageAdapter?=null
    var mPopupView: View?=null
    var photoPop: PopupWindow?=null
    /**
     * Set to 1 before requesting storage permission for the picture dialog, and to 2 before
     * requesting camera permission for the scanner; onGranted tests only for 1, so any other value
     * opens the scanner.
     */
    var toWhat: Int = 0

    /**
     * Camera is included because the picture dialog also offers taking a photo.
     */
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    private val PERMISSIONS_CAMERA = arrayOf(Manifest.permission.CAMERA)

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_returnmsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //"沉浸式状态栏配置"
        val immersionBar = ImmersionBar.with(this)
        //默认状态栏字体颜色为黑色
        immersionBar.statusBarDarkFont(true, 0.2f).init()
        findViewById<TextView>(R.id.text_title).text = "填写退货物流"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        // initGv runs before initListener; it also registers this activity with EventBus.
        initGv()
        initListener()
    }

    fun initListener() {
        //监听选择物流点击事件
        findViewById<TextView>(R.id.txt_select_Logistics).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val mIntent = Intent(this@ReturnMsgActivity,SelectLogisticsActivity::class.java)
                // The chosen name is written into this field by onActivityResult when a result
                // arrives with result code 277.
                startActivityForResult(mIntent, 276)
            }
        })
        findViewById<ImageView>(R.id.img_saoyisao).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Runtime permissions exist only from API 23; on older systems they are granted at
                // install, so the scanner opens directly.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if (PermissionUtils.isGranted(*PERMISSIONS_CAMERA)) {
                        toScanActivity()
                    }else{
                        toWhat = 2
                        PermissionUtils.permission(*PERMISSIONS_CAMERA)
                                .callback(this@ReturnMsgActivity)
                                .request()
                    }
                }else{
                    toScanActivity()
                }
            }
        })
        //控制按钮是否可点击
        findViewById<TextView>(R.id.txt_select_Logistics).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(text: Editable?) {
                // Each of the three watchers recomputes the same condition, using its own Editable
                // for its field and reading the other two; for example, carrier "X", number "123"
                // and an empty phone leave the button disabled.
                findViewById<Button>(R.id.btn_ok).isEnabled = text!!.length>0&&findViewById<EditText>(R.id.edt_Logistics_numb).text.length>0&&findViewById<EditText>(R.id.edt_phone).text.length>0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<EditText>(R.id.edt_Logistics_numb).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(text: Editable?) {
                findViewById<Button>(R.id.btn_ok).isEnabled = findViewById<TextView>(R.id.txt_select_Logistics).length()>0
                        &&text!!.length>0&&findViewById<EditText>(R.id.edt_phone).text.length>0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        findViewById<EditText>(R.id.edt_phone).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(text: Editable?) {
                findViewById<Button>(R.id.btn_ok).isEnabled = findViewById<TextView>(R.id.txt_select_Logistics).length()>0
                        &&text!!.length>0&&findViewById<EditText>(R.id.edt_Logistics_numb).text.length>0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * 初始化GirdView
     */
    fun initGv() {
        //注册事件监听
        EventBus.getDefault().register(this)
        //图片数量设为3个
        PublicWay.setNum(3)
        //清空数据源
        Bimp.tempSelectBitmap.clear()
        Res.init(this)
        mResource = context.resources
        mBitmap = BitmapFactory.decodeResource(mResource, R.mipmap.add_img)
        // The placeholder has a null imagePath, which keeps it out of the preview list built in
        // imageClick.
        val itemcha = ImageItem()
        itemcha.bitmap = mBitmap
        itemcha.imagePath = null
        Bimp.tempSelectBitmap.add(itemcha)
        //添加适配器
        mImageAdapter = ReturnMsgImageAdapter(this, Bimp.tempSelectBitmap)
        //绑定适配器
        findViewById<GridView>(R.id.gv_return).adapter = mImageAdapter
        //监听单个条目的点击删除事件
        mImageAdapter?.setItemClickListener(object : ReturnMsgImageAdapter.OnItemClick {
            // Order of branches matters: with three photos plus the placeholder (size 4), tapping
            // position 3 matches pos == PublicWay.num first and shows the limit toast instead of
            // opening the picker.
            override fun imageClick(view: View, pos: Int) {
                when {
                    pos == PublicWay.num-> ToastUtils.showShort("最多允许上传3")
                    // With fewer than three photos, the last position is the placeholder, so
                    // tapping it opens the picture dialog once permissions are available.
                    pos == Bimp.tempSelectBitmap.size - 1 -> {
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                            if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                                showSelectPicDialog()
                            }else{
                                toWhat = 1
                                PermissionUtils.permission(*PERMISSIONS_STORAGE)
                                        .callback(this@ReturnMsgActivity)
                                        .request()
                            }
                        }else{
                            showSelectPicDialog()
                        }
                    }
                    else -> {//预览大图
                        // Only entries with a non-null path are sent, so the placeholder is
                        // skipped; the list is passed under "imgList" as a Serializable ArrayList.
                        val imgList = ArrayList<String>()
                        for (i in 0 until Bimp.tempSelectBitmap.size) {
                            if (Bimp.tempSelectBitmap[i].imagePath != null){
                                imgList.add(Bimp.tempSelectBitmap[i].imagePath!!)
                            }
                        }
                        //查看大图
                        val toImgsActivity = Intent(context,ShowBigImgActivity::class.java)
                        toImgsActivity.putExtra("imgList", imgList as Serializable)
                        startActivity(toImgsActivity)
                    }
                }
            }

            override fun delClick(view: View, pos: Int) {
                val delImg = Bimp.tempSelectBitmap[pos].imagePath
                // Entries with an http: or https: path are never removed here. Null, empty or local
                // paths are removed and the grid is refreshed.
                if (delImg==null||delImg.isEmpty()||!(delImg.startsWith("http:")||delImg.startsWith("https:"))){
                    Bimp.tempSelectBitmap.removeAt(pos)
                    mImageAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 选择图片上传的dialog
     */
    fun showSelectPicDialog() {
        // The popup view and window are rebuilt on every call, replacing the previous mPopupView
        // and photoPop.
        val inflater = LayoutInflater.from(this)
        mPopupView = inflater.inflate(R.layout.pop_img, null)

        val photo: TextView? = mPopupView?.findViewById(R.id.txt_album)
        val camera: TextView? = mPopupView?.findViewById(R.id.txt_takephoto)
        val cancel: TextView? = mPopupView?.findViewById(R.id.txt_cancel)

        photoPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        photoPop?.isTouchable = true
        photoPop?.isOutsideTouchable = true
        // Focusable and outside-touchable, together with the background drawable set next, let a
        // tap outside the popup dismiss it.
        photoPop?.isFocusable = true
        photoPop?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        photoPop?.isClippingEnabled = false
        photoPop?.animationStyle = R.style.BottomAnimation
        photoPop?.showAtLocation(findViewById<View>(R.id.layout_returnmsg), Gravity.BOTTOM, 0, 0)
        // Dims the activity window behind the popup; the dismiss listener restores full opacity.
        backgroundAlpha(0.5f)
        updatePopupView()
        // Every way of closing the popup ends here, so the window alpha is always reset to 1.
        photoPop?.setOnDismissListener {
            photoPop?.dismiss()
            backgroundAlpha(1f)
        }
        camera?.setOnClickListener {
            //创建临时文件拍照（截取图片）
            photoPop?.dismiss()
            try {
                // The directory must exist before the camera app writes to Constants.TEMPIMG_PATH.
                val dir = File(Constants.TEMPIMG_DIR_PATH)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val getImageByCamera = Intent("android.media.action.IMAGE_CAPTURE")
                //判断7.0android系统
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getImageByCamera.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(context, "com.braroro.aicoolgo.fileProvider", File(Constants.TEMPIMG_PATH)
                    ))
                } else {
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                }
                (context as Activity).startActivityForResult(getImageByCamera, 1)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("无法打开相机")
            }
        }
        photo?.setOnClickListener {
            //图片选择界面
            photoPop?.dismiss()
            val toAlbumActivity = Intent(this@ReturnMsgActivity,AlbumActivity::class.java)
            // Started without a result; this grid is refreshed by onEvent when a 275 event
            // arrives.
            startActivity(toAlbumActivity)
        }
        cancel?.setOnClickListener { photoPop?.dismiss() }
    }
    /**
     * 设置屏幕透明度
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        // The alpha takes effect only when the modified attributes are assigned back to the
        // window.
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        val rlContent = mPopupView?.findViewById<FrameLayout>(R.id.rlContent)
        // Deferred with post so the popup content has been attached and laid out; its layoutParams
        // are then cast to FrameLayout.LayoutParams.
        mPopupView?.post {
            val display = windowManager.defaultDisplay
            val rotation = display.rotation

            //竖屏时为导航栏留出底部边距
            val showMargin = rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270
            val params = rlContent?.layoutParams as FrameLayout.LayoutParams
            if (showMargin) {
                params.setMargins(0, 0, 0, navigationBarHeight)
            }
            rlContent.layoutParams = params
        }
    }

    /**
     * 启动扫描二维码界面
     */
    fun toScanActivity(){
        // Request code 278 writes the returned SCAN_RESULT into the tracking number field, which
        // also triggers that field's watcher.
        startActivityForResult(Intent(context,CaptureActivity::class.java),278)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dispatch is on resultCode first: RESULT_OK is split by request code, while 7 and 277 are
        // matched as result codes whatever the request code was.
        when {
            resultCode == Activity.RESULT_OK-> when(requestCode){
                1->{//拍照返回后 图片拿去裁剪
                    val toEdit = Intent(this, CropImageUI::class.java)
                    // Extras read by CropImageUI; the crop reads the photo the camera wrote to
                    // TEMPIMG_PATH.
                    toEdit.putExtra("index", 9)
                    toEdit.putExtra("height", 180)
                    toEdit.putExtra("filepath", Constants.TEMPIMG_PATH)
                    startActivityForResult(toEdit, 7)
                }
                278-> findViewById<EditText>(R.id.edt_Logistics_numb).setText(data?.getStringExtra("SCAN_RESULT"))
            }
            resultCode == 7->{//裁剪过后则加载Bitmap
                // The count includes the placeholder: with two photos the size is 3, which is not
                // above 3, so the new photo is added; with three photos the size is 4 and the crop
                // result is dropped.
                if (Bimp.tempSelectBitmap.size > PublicWay.num) {
                    return
                }
                val item = ImageItem()
                val fileName = System.currentTimeMillis().toString()
                // The cropped file path arrives in the "path" extra and is decoded with the two
                // limits passed to tryGetBitmap.
                val bitmap = ImageUtils.tryGetBitmap(data?.getStringExtra("path"), 360, 460800)
                // Saved under the current time in milliseconds; the returned path becomes the
                // item's imagePath, which makes it previewable and deletable.
                val newStr = FileUtils.saveBitmap(bitmap, fileName)
                item.bitmap = bitmap
                item.imagePath = newStr
                // Inserting at size - 1 keeps the placeholder as the last grid item.
                Bimp.tempSelectBitmap.add(Bimp.tempSelectBitmap.size - 1, item)
                mImageAdapter?.notifyDataSetChanged()
            }
            resultCode == 277->{
                val logisticsName = data?.getStringExtra("logistics_name")
                // Setting the text fires the carrier field's watcher, which updates the OK button.
                findViewById<TextView>(R.id.txt_select_Logistics).text = logisticsName
            }
        }
    }

    /**
     * 更新UI
     *
     * @param event  事件
     */
    @Subscribe
    fun onEvent(event: EventBusUtil) {
        when {
            // Event 275 only refreshes the grid; the adapter already holds the shared Bimp list,
            // so no data is copied here.
            event.msgWhat == 275 -> mImageAdapter?.notifyDataSetChanged()
        }
    }

    override fun showErrorMsg(msg: String) {

    }

    /**
     * Resumes the action recorded in toWhat before the permission request.
     */
    override fun onGranted() {
        if (toWhat==1){
            showSelectPicDialog()
        }else{
            toScanActivity()
        }
    }

    override fun onDenied() {
        // The same message is shown whether the storage request or the camera request was denied.
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销事件监听
        EventBus.getDefault().unregister(context)
    }
}
