/*
 * Runs a two-step flow: the user pays a verification fee through Alipay, then completes an
 * identity check through RPSDK. The label on btn_ok serves as the state. Clicks read it to choose
 * which presenter request to make, and the presenter answers through the View callbacks below. The
 * label is derived from the shared BaseApplication.instance.user.status when the screen opens and
 * again after each profile reload. A successful payment sets that status to "200" directly, and
 * every verification result leads to a fresh profile fetch that replaces the global user.
 */
package com.braroro.aicoolgo.ui.mine

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.security.rp.RPSDK
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.alipay.AuthResult
import com.braroro.aicoolgo.alipay.PayResult
import com.braroro.aicoolgo.mvp.BaseResponseBean1
import com.braroro.aicoolgo.mvp.CertificationContract
import com.braroro.aicoolgo.mvp.CertificationPresenter
import com.braroro.aicoolgo.mvp.CertifycationBean
import com.braroro.aicoolgo.mvp.UserBean

/**
 * 实名认证
 */
class CertificationActivity : BaseInjectActivity<CertificationPresenter>(), CertificationContract.View, PermissionUtils.SimpleCallback {
    /**
     * Re-clicks the button once permission is granted, so the branch matching the current label
     * runs again and this time finds every permission granted.
     */
    override fun onGranted() {
        findViewById<Button>(R.id.btn_ok).performClick()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用拍照权限")
    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_certification
    }

    /**
     * On API 23 and above, all three are checked together before either request. If any one is
     * missing, the whole set is requested.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA


    )
    private val SDK_PAY_FLAG = 1

    private val SDK_AUTH_FLAG = 2
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Pay
     * results posted from the background pay thread are therefore handled there, where toasts and
     * view updates run.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.getResult() // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Relabels the button to "开始认证" and sets status "200", the same pair
                        // onCreate and profileSuccess derive, so the next click asks for a verify
                        // token instead of paying again.
                        paySuccess()
                        ToastUtils.showShort("支付成功")
                        BaseApplication.instance.user.status = "200"

                    } else {
                        ToastUtils.showShort("支付失败：" + payResult + "}")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    // Authorization succeeds only when both checks pass; for example, status
                    // "9000" with result code "400" still counts as failed.
                    val resultStatus = authResult.getResultStatus()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showLong("Authentication success:$authResult")
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showLong("Authentication failed:$authResult")
                    }
                }
            }
        }
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(true, 0.2f)
        mImmersionBar.init()
        findViewById<TextView>(R.id.text_title).text = "实名认证"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        // If option is null, Kotlin string concatenation shows "¥null".
        findViewById<TextView>(R.id.txt_verify_price).text = "¥" + BaseApplication.instance.option?.verify_fee
        initListener()
        // The mapping is: "200" gives "开始认证", "100" or "400" give "确认支付", and "300" gives "认证通过".
        // A null or any other status leaves the layout's own text, for which the click handler
        // does nothing.
        if ("200".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "开始认证"
        } else if ("400".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "确认支付"
        } else if ("100".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "确认支付"
        } else if ("300".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "认证通过"
        }
    }

    fun initListener() {
        findViewById<Button>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cast holds because this listener is attached only to btn_ok.
                v as Button
                // This outer if has no braces. The "else if" below binds to it rather than to the
                // inner version check, because that inner if/else is already complete.
                if ("确认支付".equals(v.text.toString()))
                    // Runtime permissions exist only from API 23, so older devices go straight to
                    // the request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                            mPresenter.getAlipayRequirements()
                        } else {
                            PermissionUtils.permission(*PERMISSIONS_STORAGE)
                                    .callback(this@CertificationActivity)
                                    .request()
                        }
                        } else {
                        mPresenter.getAlipayRequirements()
                    }
                else if ("开始认证".equals(v.text.toString())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                            mPresenter.getVerifyToken()
                        } else {
                            PermissionUtils.permission(*PERMISSIONS_STORAGE)
                                    .callback(this@CertificationActivity)
                                    .request()
                        }
                    } else {
                        mPresenter.getVerifyToken()
                    }
                }
            }

        })
    }


    fun toVerify(verifytoken: String) {
        RPSDK.start(verifytoken, this, object : RPSDK.RPCompletedListener {
            // Both arguments are ignored. verifyFinish is sent for any audit outcome, and the
            // resulting status comes back only through the later profile fetch.
            override fun onAuditResult(audit: RPSDK.AUDIT?, s: String?) {

                mPresenter.verifyFinish()
            }

        })
    }

    fun paySuccess() {
        findViewById<Button>(R.id.btn_ok).setText("开始认证")
    }

    override fun getAlipayRequirementsSuccess(data: BaseResponseBean1) {
        val payInfo = data.content
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
        // travels in Message.obj to mHandler, which casts it back to Map<String, String>.
        val payRunnable = Runnable {
            val alipay = PayTask(this@CertificationActivity)
            val result = alipay.payV2(payInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun getVerifyTokenSuccess(data: BaseResponseBean1) {
        toVerify(data.content)
    }

    override fun verifyFinishSuccess(data: CertifycationBean) {
        ToastUtils.showLong(data.msg)
        // The success and failure paths match. Each shows a non-cancellable progress dialog and
        // reloads the profile, and profileSuccess or showErrorMsg dismisses the dialog.
        showProgressDialogCancelFalse()
        mPresenter.profile()
    }
    override fun verifyFinishFail(msg: String) {
        ToastUtils.showLong(msg)
        showProgressDialogCancelFalse()
        mPresenter.profile()
}
    override fun profileSuccess(data: UserBean) {
        dismissProgressDialog()
        // This must come first: the status checks below read the global user, which saveLoginData
        // replaces.
        saveLoginData(data)
        if ("200".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "开始认证"
        } else if ("400".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "确认支付"
        } else if ("100".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "确认支付"
        } else if ("300".equals(BaseApplication.instance.user.status)) {
            findViewById<Button>(R.id.btn_ok).text = "认证通过"
        }
    }
    fun saveLoginData(data: UserBean) {
        // The cookie is the UTF-8 bytes of "id:token", Base64-encoded with NO_WRAP so it has no
        // line breaks. For example, id 7 and token "abc" encode "7:abc".
        var userInfo = (data!!.id.toString()
                + ":" + data!!.token)
        BaseApplication.instance.cookies = Base64.encodeToString(userInfo.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        Log.v("OkHttp", "Authentication: ${data.id}")
        // The locally chosen skin is carried over into the new user object. If the preferences or
        // the key are missing, skinImg becomes an empty string.
        val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        val used_skin = sp?.getString("used_skin", "")
        data!!.skinImg = used_skin ?: ""
        BaseApplication.instance.user = data!!
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
    }
    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
        dismissProgressDialog()
    }
}
