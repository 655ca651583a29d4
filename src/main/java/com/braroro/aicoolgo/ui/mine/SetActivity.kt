/*
 * Shows a settings screen with the user's phone, level, password state and certification state,
 * and opens a different screen for each row depending on that state. user is re-read from
 * BaseApplication in onResume, so the click handlers act on the state from the last resume.
 * Logging out takes three steps: initPopupWindow shows a bottom popup, showLogoutDialog asks for
 * confirmation, and then mPresenter.logout() runs. The presenter answers through logoutSuccess,
 * which clears the application's session data and opens LoginActivity. showErrorMsg also ends in
 * logoutSuccess, so the local session is cleared even when logout reports an error.
 */
package com.braroro.aicoolgo.ui.mine

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.app.Dialog
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.LoginActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.SetContract
import com.braroro.aicoolgo.mvp.SetPresenter
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.utils.Utility

class SetActivity : BaseInjectActivity<SetPresenter>(), SetContract.View {
    /**
     * This is the user snapshot taken in onResume. It is null when BaseApplication holds no user,
     * and then every "" or status comparison below is false.
     */
    var user: UserBean? = null
    var mPopupView: View? = null
    var logoutPop: PopupWindow? = null
    override fun getLayout(): Int = R.layout.mine_activity_set
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            init()
        }
        findViewById<TextView>(R.id.text_title).text = "设置"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_version).text = "V" + Utility.getVerName(this)
        initListener()
    }

    fun initListener() {
        findViewById<RelativeLayout>(R.id.layout_pw).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an empty pwd counts as unset. A null user or a null pwd goes to
                // ReSetLoginPwActivity.
                if ("" == user?.pwd) {
                    val intent = Intent(this@SetActivity, SetLoginPwActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SetActivity, ReSetLoginPwActivity::class.java)
                    startActivity(intent)

                }
            }
        })
        findViewById<RelativeLayout>(R.id.layout_logout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                initPopupWindow()
            }
        })
        findViewById<RelativeLayout>(R.id.layout_addr).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@SetActivity, AddressActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.layout_pay_pw).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rule as the login password: only an empty payPwd opens
                // SetPayPasswordActivity.
                if ("" == user?.payPwd) {
                    val intent = Intent(this@SetActivity, SetPayPasswordActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SetActivity, ReSetPayPasswordActivity::class.java)
                    startActivity(intent)
                }
            }
        })

        findViewById<RelativeLayout>(R.id.layout_payment_method).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@SetActivity, PaymentMethodActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.layout_certification).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any status other than "300", including a null user, opens CertificationActivity,
                // while certified users get no action.
                if ("300" != user?.status) {
                    val intent = Intent(this@SetActivity, CertificationActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    fun initPopupWindow() {

        // Each call inflates a new view and builds a new PopupWindow, replacing the previous
        // mPopupView and logoutPop.
        mPopupView = LayoutInflater.from(this).inflate(R.layout.pop_logout, null)
        val logout: TextView? = mPopupView?.findViewById(R.id.txt_logout)
        val cancel: TextView? = mPopupView?.findViewById(R.id.txt_cancel)
        logoutPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isTouchable = true
            // Outside touches dismiss the popup, which runs the dismiss listener below and
            // restores the window opacity.
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isClippingEnabled = false
            animationStyle = R.style.BottomAnimation
            showAtLocation(findViewById<View>(R.id.layout_set), Gravity.BOTTOM, 0, 0)
        }
        // Dims the whole activity window to half opacity while the popup is open.
        backgroundAlpha(0.5f)
        updatePopupView()
        logoutPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                logoutPop?.dismiss()
                // Restores full opacity however the popup closes: an outside touch, cancel, or the
                // logout option.
                backgroundAlpha(1f)
            }
        })
        logout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup is dismissed first, so the window is no longer dimmed when the
                // confirmation dialog appears.
                logoutPop?.dismiss()
                showLogoutDialog()
            }
        })
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                logoutPop?.dismiss()
            }
        })
    }

    /**
     * 设置窗口透明度
     */
    fun backgroundAlpha(bgAlpha: Float) {
        // The alpha applies to the whole activity window, and the attributes must be assigned back
        // for the change to take effect.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 更新popupView
     */
    private fun updatePopupView() {
        // The navigation bar height is read here, before the layout change is posted.
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        mPopupView?.let { popupView ->
            val rlContent = popupView.findViewById<LinearLayout>(R.id.rlContent)
            // The margin change is posted so it runs after the view's pending layout pass.
            mPopupView?.post {
                // Rotations 0 and 180 count as the navigation bar being at the bottom. At
                // ROTATION_90 or ROTATION_270 no bottom margin is added and the params are
                // reassigned unchanged.
                val isNavBarShow = !(windowManager.defaultDisplay.rotation == Surface.ROTATION_90 || windowManager
                    .defaultDisplay.rotation == Surface.ROTATION_270)
                val params = rlContent?.layoutParams as FrameLayout.LayoutParams
                if (isNavBarShow) {
                    params.setMargins(0, 0, 0, navigationBarHeight)
                }
                rlContent.layoutParams = params
            }
        }
    }

    fun showLogoutDialog() {
        var dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_logout)
        // Only the two buttons close the dialog; taps outside it do nothing.
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        var ok: TextView
        var cancel: TextView
        ok = dia.findViewById<TextView>(R.id.txt_ok)
        cancel = dia.findViewById<TextView>(R.id.txt_cancel)
        ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dia.dismiss()
                // The dialog closes before the request, and the result arrives through
                // logoutSuccess or showErrorMsg.
                mPresenter.logout()
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dia.dismiss()

            }
        })

    }

    override fun logoutSuccess() {
        // Clears the in-memory user and cookies, then the stored user info and step data, calls
        // exitOther, and finally replaces this screen with LoginActivity.
        BaseApplication.instance.user = null
        BaseApplication.instance.cookies = ""
        BaseApplication.instance.clearUserInfo()
        BaseApplication.instance.clearStep()
        BaseApplication.instance.exitOther()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
        // After the toast, the error path runs the same local logout, so the user always ends on
        // the login screen.
        logoutSuccess()
    }


    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so changes made in the password or certification screens appear
        // on return.
        user = BaseApplication.instance.user
        findViewById<TextView>(R.id.txt_phone).text = user?.phone
        findViewById<TextView>(R.id.txt_level).text = "LV" + user?.level
        if ("" == user?.pwd) {
            findViewById<TextView>(R.id.txt_login_pwd).text = "登录密码"
        } else {
            findViewById<TextView>(R.id.txt_login_pwd).text = "重置登录密码"
        }
        if ("" == user?.payPwd) {
            findViewById<TextView>(R.id.txt_pay_pwd).text = "支付密码"
        } else {
            findViewById<TextView>(R.id.txt_pay_pwd).text = "重置支付密码"

        }
        // 100 未实名, 200 已付款未认证, 300 已认证, 400 认证失败
        if ("100" == user?.status) {
            findViewById<TextView>(R.id.txt_certification_status).text = "未实名"
        } else if ("200" == user?.status) {
            findViewById<TextView>(R.id.txt_certification_status).text = "已付款未认证"
        } else if ("300" == user?.status) {
            findViewById<TextView>(R.id.txt_certification_status).text = "已认证"
        } else if ("400" == user?.status) {
            findViewById<TextView>(R.id.txt_certification_status).text = "认证失败"
        }
    }
}
