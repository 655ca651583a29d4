/*
 * Shows a web page in a WebView, with title and address taken from the launching intent, and a
 * share button that opens a menu to copy an invite link or save a snapshot of the page as a JPEG.
 * onCreate sets up the title bar, puts the share button behind a storage permission check on API
 * 23 and up, and then initWeb loads the page. Each time the activity resumes, a one-time tip popup
 * appears until the user taps its OK button, which stores a flag in shared preferences.
 * returnBitMap and saveImageToPhotos download a bitmap and save it. saveImageToPhotos reports its
 * result as a toast through mHandler.
 */
package com.braroro.aicoolgo.ui.mine

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseActivity
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.utils.WindowSizeUtil

import kotlinx.android.synthetic.main.activity_common_web.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class SpreadWebActivity : BaseActivity(), PermissionUtils.SimpleCallback {
    /**
     * On API 23 and up, both permissions must be granted before the share menu opens.
     */
    private val PERMISSIONS_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
    var mPopWindow: PopupWindow? = null
    var mPopWindowTip: PopupWindow? = null
    var mPopupView: View? = null
    /**
     * Holds the is_spread_tip_show flag that decides whether onResume shows the tip popup.
     */
    val share by lazy {
        getSharedPreferences("user_info", Context.MODE_PRIVATE)
    }
    /**
     * Read from the intent once, on first access, and passed to webview.loadUrl in initWeb.
     */
    val url by lazy {
        intent.getStringExtra("url")
    }
    val title by lazy {
        intent.getStringExtra("title")
    }
    /**
     * Message codes posted to mHandler: 0 is success, 1 is failure and 2 is begin. mHandler
     * ignores any other code.
     */
    var SAVE_SUCCESS = 0
        private set
    val SAVE_FAILURE = 1
    val SAVE_BEGIN = 2
    /**
     * Handler() binds to the Looper of the thread that builds the activity. A message sent from
     * any thread therefore shows its toast on that thread.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SAVE_BEGIN) {
                ToastUtils.showShort("开始保存图片...")
            } else if (msg.what == SAVE_SUCCESS) {
                ToastUtils.showShort("图片保存成功，请到相册查看")
            } else if (msg.what == SAVE_FAILURE) {
                ToastUtils.showShort("图片保存失败，请稍后重试...")
            }
        }
    }


    override fun getLayout(): Int {
        return R.layout.activity_common_web
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        text_title.text = title
        btn_back.visibility = View.VISIBLE
        btn_right.visibility = View.VISIBLE
        btn_right.setImageDrawable(resources.getDrawable(R.mipmap.fenxiang))
        // If a permission is missing, it is requested here. onGranted then opens the menu anchored
        // on btn_right, and onDenied shows a toast instead.
        btn_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                        showPopupWindow(v)
                    } else {
                        PermissionUtils.permission(*PERMISSIONS_STORAGE)
                                .callback(this@SpreadWebActivity).request()
                    }
                } else {
                    showPopupWindow(v)
                }
            }
        })
        initWeb()
    }

    fun initWeb() {
        // A cached copy of a page is used when one exists, even if it is stale. The network is
        // used only when nothing is cached.
        webview.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webview.settings.javaScriptEnabled = true
        //启用js
        webview.settings.setSupportZoom(true)
        webview.settings.builtInZoomControls = false
        webview.settings.useWideViewPort = true
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webview.settings.loadWithOverviewMode = true
        webview.webViewClient = object : WebViewClient() {
            // Addresses that are not http or https are handed to another app through ACTION_VIEW.
            // If startActivity throws, for example because no app handles the scheme, returning
            // true drops the load. Web addresses load in this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }

                view.loadUrl(url)
                return true
            }
        }

        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The dialog is created on the first progress callback and dismissed at 100. It is
                // kept afterwards, so later navigations dismiss it again but never show it again.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(context, null, "正在加载数据", true)
                    progressDialog!!.setCancelable(true)
                }
                if (newProgress == 100) {
                    progressDialog!!.dismiss()
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
            }

        }
        webview.loadUrl(url)

    }

    /**
     * Builds a full-width tip below the title bar. Its OK button sets the flag that stops onResume
     * from showing it again.
     */
    fun showTipPopupWindow() {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_spreadweb_tip, null)
        // mPopupView is shared with showPopupWindow, and each call replaces it.
        val txt_ok: TextView? = mPopupView?.findViewById(R.id.txt_ok)

        mPopWindowTip = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindowTip?.isTouchable = true
        mPopWindowTip?.isOutsideTouchable = true
        mPopWindowTip?.isFocusable = true
        mPopWindowTip?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Posting delays the show until the title bar has been laid out and attached, which
        // matters when this runs from onResume.
        layout_title.post(object : Runnable {
            override fun run() {
                mPopWindowTip?.showAsDropDown(layout_title)
            }
        })
        mPopWindowTip?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                mPopWindowTip?.dismiss()
            }
        })
        txt_ok?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // commit writes the flag at once. Closing the tip by touching outside it does not
                // set the flag, so the tip returns on the next resume.
                share.edit().putBoolean("is_spread_tip_show", true).commit()
                mPopWindowTip?.dismiss()
            }
        })


    }


    fun showPopupWindow(v: View) {
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_spread, null)
        val txt_spread_link: TextView? = mPopupView?.findViewById(R.id.txt_spread_link)
        val txt_savetoalbum: TextView? = mPopupView?.findViewById(R.id.txt_savetoalbum)

        // The menu is half the screen width, as WindowSizeUtil reports it.
        mPopWindow = PopupWindow(mPopupView, WindowSizeUtil.getWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopWindow?.isTouchable = true
        mPopWindow?.isOutsideTouchable = true
        mPopWindow?.isFocusable = true
        mPopWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopWindow?.isClippingEnabled = false
        mPopWindow?.showAsDropDown(v)

        // Dims the whole activity window to half opacity. The dismiss listener below restores it
        // to 1.
        backgroundAlpha(0.5f)
        // This must follow the inflation above, because updatePopupView looks up rlContent inside
        // mPopupView.
        updatePopupView()
        mPopWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                mPopWindow?.dismiss()
                backgroundAlpha(1f)
            }
        })

        txt_spread_link?.setOnClickListener {
            mPopWindow?.dismiss()
            showCopyLinkDialog()
        }
        txt_savetoalbum?.setOnClickListener {
            mPopWindow?.dismiss()
            saveImage()
        }

    }

    /**
     * 获取webview的快照然后保存到本地
     */
    fun saveImage() {
        // Records what the WebView has drawn into a Picture, which is then played back into a
        // bitmap.
        val picture: android.graphics.Picture = webview.capturePicture()
        // A page that has drawn nothing yet gives an empty picture, which no bitmap can hold.
        if (picture.width <= 0 || picture.height <= 0) {
            Toast.makeText(applicationContext, "保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 page needs about 21.6 MB.
        val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
        picture.draw(Canvas(bitmap))
        // A fixed name in the root of external storage, so each save replaces the previous
        // snapshot.
        val file = File(Environment.getExternalStorageDirectory(), "aicoolgo.jpg")
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
            Toast.makeText(applicationContext, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(applicationContext, "保存失败", Toast.LENGTH_SHORT).show()

        }

        //发送广播更新图片库
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // The scan broadcast is sent whether or not the write succeeded.
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
    }

    /**
     * Sets the opacity of the whole activity window, from 0 (transparent) to 1 (opaque).
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    // 竖屏时为弹窗内容留出底部导航栏的高度
    private fun updatePopupView() {
        // The height is read now, while the rotation check waits until the popup content has been
        // posted to its view.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        val rlContent = mPopupView?.findViewById<LinearLayout>(R.id.rlContent)
        mPopupView?.post {
            val defaultDisplay = windowManager.defaultDisplay
            val rotation = defaultDisplay.rotation
            // Rotations 90 and 270 count as landscape. In that case no margin is set, and
            // rlContent keeps the margins from its layout.
            val hasNavigationBar = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
            // The popup layout must contain rlContent directly inside a FrameLayout, or this cast
            // throws.
            val layoutParams = rlContent?.layoutParams as FrameLayout.LayoutParams
            if (hasNavigationBar) {
                layoutParams.setMargins(0, 0, 0, navigationBarHeight)
            }
            rlContent.layoutParams = layoutParams

        }

    }

    fun showCopyLinkDialog() {
        val instance: BaseApplication = BaseApplication.instance
        // Built from the current user's invite code, so BaseApplication.instance.user must be set
        // before the dialog opens.
        val copyUrl = "http://api.invite-host.example/register?code=" + instance.user.meta.invite_code
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_copyurl)
        dia.setCanceledOnTouchOutside(true)
        dia.show()
        val txt_url: TextView = dia.findViewById(R.id.txt_url) as TextView
        val txt_copy: TextView = dia.findViewById(R.id.txt_copy) as TextView
        txt_url.text = copyUrl
        txt_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dia.dismiss()
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Stores the link on the clipboard as a URI rather than as plain text.
                val clipData = ClipData.newRawUri("Label", Uri.parse(copyUrl))
                clipboard.setPrimaryClip(clipData)

            }
        })


    }

    /**
     * Blocks on network I/O, so it must run off the main thread. It returns null when the address
     * is malformed, the connection fails, or the data cannot be decoded as an image.
     */
    fun returnBitMap(url: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(url)

            val conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.connect()
            // use closes the stream even if decoding throws.
            bitmap = conn.inputStream.use { BitmapFactory.decodeStream(it) }
            conn.disconnect()

        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap

    }

    /**
     * Saves into a Boohee folder in external storage, named with a millisecond timestamp so that
     * repeated saves do not overwrite each other. The image is JPEG at quality 100.
     */
    fun saveImageToPhotos(context: Context, bmp: Bitmap?) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStorageDirectory(), "Boohee")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        // Stays SAVE_SUCCESS unless a write throws. With a null bmp, an empty file is still
        // written and reported as a success.
        var result = SAVE_SUCCESS
        try {
            val fos = FileOutputStream(file)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            result = SAVE_FAILURE
        } catch (e: IOException) {
            e.printStackTrace()
            result = SAVE_FAILURE
        }

        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
        // SAVE_FAILURE is posted when the write threw.
        mHandler.obtainMessage(result).sendToTarget()


    }

    /**
     * The view that was clicked is not kept, so the menu is anchored on btn_right directly.
     */
    override fun onGranted() {
        showPopupWindow(btn_right)

    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView while the activity is hidden. onResume resumes it again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            val webView = findViewById(R.id.webview) as WebView?
            if (webView != null) {
                webView.onPause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A tip still showing from before the pause is kept rather than stacked.
        if (!share.getBoolean("is_spread_tip_show", false) && mPopWindowTip?.isShowing != true) {
            showTipPopupWindow()
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            val webView = findViewById(R.id.webview) as WebView?
            if (webView != null) {
                webView.onResume()
            }
        }
    }

    /**
     * This only delegates to the base class. The back key therefore closes the activity instead of
     * going back in the WebView's history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. The WebView is cleared and hidden, its cache is cleared, and
        // only then is it destroyed, so it must not be touched after this point.
        val webView = findViewById(R.id.webview) as WebView?
        if (webView != null) {
            webView.clearView()
            webView.visibility = View.GONE
            webView.clearCache(true)
            webView.destroy()
        }
    }

}
