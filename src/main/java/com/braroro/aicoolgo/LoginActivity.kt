/*
 * Login screen that also enforces app updates before login. Each resume asks the presenter for
 * options, compares the server Android version with the installed one, and either shows a
 * mandatory update dialog or tries auto-login from the "user_info" preferences. Manual login
 * (phone and password) and auto-login both end in saveLoginData, which builds the credential,
 * stores the user in the application and opens MainActivity. The update path checks storage
 * permission, shows a progress dialog, downloads through the presenter, writes the file on a
 * worker thread that posts percentages through handler, then launches the installer.
 */
package com.braroro.aicoolgo

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.mvp.LoginContract
import com.braroro.aicoolgo.mvp.LoginPresenter
import com.braroro.aicoolgo.mvp.OptionsBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.ui.mine.ReSetLoginPwActivity
import com.braroro.aicoolgo.utils.Constants
import com.braroro.aicoolgo.utils.Utility
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response

class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View,
    PermissionUtils.SimpleCallback  {

    /**
     * Horizontal download progress dialog, created in upGrade and dismissed on success or in
     * showErrorMsg.
     */
    var pDialog: ProgressDialog? = null
    private val TAG = "icoolgoUpdate"
    var androidDownloadUrl = ""
    /**
     * Server version string, kept from getOptionsSuccess so the downloaded file name carries it.
     */
    var androidServerCode = "1"
    /**
     * Set by onGranted so the next onResume skips getOptions once; onResume clears it again.
     */
    var isFirstGranted = false
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 判断当前activity是不是所在任务栈的根
        if (!isTaskRoot) {
            val action = intent.action
            // A launcher start that lands on top of an existing task finishes this extra copy and
            // returns before any setup runs.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }
        ImmersionBar.with(this).barAlpha(0.2f).statusBarDarkFont(true, 0.2f).transparentBar().init()
        initListener()
    }

    fun ifAutoLogin() {
        // Auto-login runs only when the "isLogin" flag is true. The stored "authentication" value
        // is restored as the cookie, and profile() is called; profileSuccess then dismisses this
        // dialog.
        if(share.getBoolean("isLogin", false)){
            showProgressDialog("正在登录...")
            BaseApplication.instance.cookies = share.getString("authentication", "")
            mPresenter.profile()
        }
    }

    fun initListener() {
        txt_register.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

        txt_forget_pw.setOnClickListener {
            val intent = Intent(this, ReSetLoginPwActivity::class.java)
            startActivity(intent)
        }

        edt_phone.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // The login button is enabled only while both fields are non-empty; the password
                // watcher below mirrors this check.
                if (s.isNotEmpty() && edt_pw.text.isNotEmpty()){
                    btn_ok.isEnabled = true
                    return
                }
                btn_ok.isEnabled = false
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        edt_pw.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty() && edt_phone.text.isNotEmpty()){
                    btn_ok.isEnabled = true
                    return
                }
                btn_ok.isEnabled = false
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        btn_ok.setOnClickListener {
            mPresenter.sessions(edt_phone.text.toString(), edt_pw.text.toString())
        }
    }

    val share: SharedPreferences by lazy { getSharedPreferences("user_info", Context.MODE_PRIVATE) }

    fun saveLoginData(data: UserBean) {
        // For example, id 7 and token "abc" give "7:abc", which encodes to "Nzph" + "YmM=".
        // NO_WRAP keeps the header value on one line.
        val identify = data.id.toString() + ":" + data.token
        BaseApplication.instance.cookies = Base64.encodeToString(identify.toByteArray(), Base64.NO_WRAP)
        Log.v("OkHttp", "Authentication: " + data.id)
        // The skin chosen earlier is copied onto the fresh user before it is stored, so logging in
        // does not reset it.
        val skinImg = share.getString("used_skin", "")
        data.skinImg = skinImg
        BaseApplication.instance.user = data
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * The dialog cannot be cancelled, and "取消" exits the whole app, so the update is effectively
     * mandatory.
     */
    fun alert(curr: Int,server: Int) {
        val alert = AlertDialog.Builder(this)
        alert.setTitle("软件更新")
        alert.setMessage("当前客户端版本是$curr，服务器最新版本是$server，请及时更新")
        alert.setPositiveButton("升级") { dialog, _ ->
            dialog.dismiss()
            // Storage permission is requested at runtime only from M up; older versions grant it
            // at install, so the download starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    upGrade()
                } else {
                    // The result comes back through onGranted or onDenied on this activity.
                    PermissionUtils.permission(*PERMISSIONS_STORAGE)
                        .callback(this)
                        .request()
                }
            } else {
                upGrade()
            }
        }
        alert.setNegativeButton("取消") { dialog, _ ->
            dialog.cancel()
            MobclickAgent.onKillProcess(this)
            BaseApplication.getInstance().exit()
        }
        alert.setCancelable(false)
        alert.show()
    }

    fun upGrade() {
        pDialog = ProgressDialog(this)
        pDialog?.max = 100
        pDialog?.setTitle("下载中")
        pDialog?.setCancelable(false)
        pDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pDialog?.isIndeterminate = false
        pDialog?.show()

        // The download response arrives in downloadFileSuccess.
        mPresenter.downloadFile(androidDownloadUrl)
    }

    /**
     * Created when the activity is built, so progress updates run on the main thread. msg.what
     * carries a percentage, matching the dialog max of 100.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            pDialog?.progress = msg?.what ?: 0
        }
    }

    internal fun install(savePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // From N, a content URI with temporary read permission is passed to the installer,
            // because file URIs cannot be shared there.
            val uri = FileProvider.getUriForFile(this, "com.braroro.aicoolgo.fileProvider", File(savePath))
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(File(savePath)),
                "application/vnd.android.package-archive"
            )
        }
        // NEW_TASK starts the package installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun getLayout(): Int = R.layout.activity_login

    override fun getOptionsSuccess(data: OptionsBean) {
        val curVersionCode = Utility.getVerCode(this)
        // A non-numeric android_version throws here. For example, server "12" against installed 11
        // shows the alert; 11 or lower goes to auto-login.
        val versionCode = data.android_version.toInt()
        BaseApplication.instance.option = data
        if (versionCode > curVersionCode) {
            androidDownloadUrl = data.android_url
            androidServerCode = data.android_version
            alert(curVersionCode, versionCode)
        } else {
            ifAutoLogin()
        }
    }

    /**
     * Manual login shows no progress dialog, so there is nothing to dismiss before saving.
     */
    override fun sessionsSuccess(data: UserBean) {
        saveLoginData(data)
    }

    override fun profileSuccess(data: UserBean) {
        dismissProgressDialog()
        saveLoginData(data)
    }

    override fun downloadFileSuccess(response: Response<ResponseBody>) {
        // Disk and stream I/O run off the main thread; UI work is sent back through handler and
        // runOnUiThread.
        Thread {
            var inputStream: InputStream? = null
            var fos:FileOutputStream? = null
            try {
                val data = ByteArray(2048)
                var len = -1
                var total: Long = 0
                val responseBody = response.body()!!
                inputStream = responseBody.byteStream()
                val fileSize = responseBody.contentLength()
                val fileParent = File(Constants.DOWNLOAD_APK_PATH)
                if (!fileParent.exists()) {
                    fileParent.mkdirs()
                }
                // The directory and name are joined without a separator, so DOWNLOAD_APK_PATH must
                // end with one. For example, version "12" gives "…shuangshi_teacher_12.apk", and
                // an existing file of that name is overwritten.
                val file = File(Constants.DOWNLOAD_APK_PATH + "shuangshi_teacher_" + androidServerCode + ".apk")
                if (!file.exists()) {
                    file.createNewFile()
                }
                fos = FileOutputStream(file)
                // The lambda reads up to 2048 bytes, stores the count in len and returns it. The
                // loop stops at -1 (end of stream), and only the first len bytes are written.
                while ( {len = inputStream!!.read(data); len}() != -1) {
                    fos.write(data, 0, len)
                    total += len
                    // Percent of the declared length: 1024 of 4096 bytes gives 0.25 × 100 = 25.
                    val precent = (total * 1.0f / fileSize * 100).toInt()
                    Log.d(TAG, "写入缓存文件" + file.name + "进度: " + precent)
                    handler.sendEmptyMessage(precent)
                }
                fos.flush()
                Log.d(TAG, "文件下载成功,准备展示文件。")
                pDialog?.dismiss()
                // The path is rebuilt from the file's directory and name and handed to install.
                install(FileUtils.getDirName(file) + FileUtils.getFileName(file))
            } catch (e: Exception) {
                Log.d(TAG, "文件下载异常 = $e")
                // Failures are reported on the UI thread, where showErrorMsg closes both dialogs.
                runOnUiThread { showErrorMsg("下载失败，请稍后重试") }
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                try {
                    inputStream?.close()
                } catch (e: IOException) {
                }
                try {
                    fos?.close()
                } catch (e: IOException) {
                }
            }
        }.start()
    }

    /**
     * This closes both the login progress dialog and the download dialog, because errors can come
     * from either flow.
     */
    override fun showErrorMsg(msg: String) {
        dismissProgressDialog()
        pDialog?.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * The flag stops the resume that follows the permission dialog from fetching options and
     * showing the update alert again over the download.
     */
    override fun onGranted() {
        isFirstGranted = true
        upGrade()
    }

    /**
     * Without storage permission the update cannot proceed, so the app exits, as the cancel button
     * does.
     */
    override fun onDenied() {
        ToastUtils.showLong("版本升级:请授予应用读取存储权限")
        MobclickAgent.onKillProcess(this)
        BaseApplication.getInstance().exit()
    }

    override fun onResume() {
        super.onResume()
        // Every other resume, including returns from register or reset screens, repeats the
        // version check.
        if(!isFirstGranted){
            mPresenter.getOptions()
        }
        isFirstGranted = false
    }
}
