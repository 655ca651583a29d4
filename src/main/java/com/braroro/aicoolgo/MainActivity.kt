/*
 * Hosts the main screen: four tab fragments share one container and are switched from a radio
 * group. onCreate calls checkSaveSweatValid on the application, may prompt for certification,
 * takes up any restored fragments, opens tab 0, wires the tab listener and then asks the presenter
 * for the agent. setTabSelection hides every fragment held, then adds the chosen one on first use
 * or shows it again, all in one transaction. The presenter's result comes back through
 * getAgentSuccess, which stores it on the application object.
 */
package com.braroro.aicoolgo

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.KeyEvent
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.braroro.aicoolgo.mvp.AgentBean
import com.braroro.aicoolgo.mvp.MainContract
import com.braroro.aicoolgo.mvp.MainPresenter
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.ui.home.HomeFragment
import com.braroro.aicoolgo.ui.mine.CertificationActivity
import com.braroro.aicoolgo.ui.mine.MineFragment
import com.braroro.aicoolgo.ui.shop.ShopFragment
import com.braroro.aicoolgo.ui.shoppingmall.ShoppingmallFragment
import com.umeng.analytics.MobclickAgent

class MainActivity: BaseInjectActivity<MainPresenter>(), MainContract.View {

    /**
     * Assigned in onCreate before the first transaction; calling setTabSelection earlier would
     * throw because the property is lateinit.
     */
    lateinit var mFragmentManager: FragmentManager
    /**
     * Each tab field stays null until its tab is first chosen or a restored fragment is found, so
     * non-null means the fragment is already in the container.
     */
    var homeF: HomeFragment? = null
    var shopF: ShopFragment? = null
    var shoppingmallF: ShoppingmallFragment? = null
    var mineF: MineFragment? = null

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.getInstance().checkSaveSweatValid()
        val user:UserBean? = BaseApplication.getInstance().user
        // With no stored user the safe call yields null, which is not "300", so the dialog also
        // appears then.
        if("300" != user?.status) {
            showCertificationDialog()
        }

        mFragmentManager = supportFragmentManager
        // After a rotation or a process restore the fragment manager has put the tabs' fragments
        // back; they are taken up again so that they are not added a second time.
        for (fragment in mFragmentManager.fragments) {
            when (fragment) {
                is HomeFragment -> homeF = fragment
                is ShopFragment -> shopF = fragment
                is ShoppingmallFragment -> shoppingmallF = fragment
                is MineFragment -> mineF = fragment
            }
        }
        setTabSelection(0)

        initListener()
        // Errors reach showErrorMsg, which ignores them, so a failed lookup leaves the
        // application's agent unchanged.
        mPresenter.getAgent()
    }

    fun initListener() {
        // Checked ids other than the four buttons change nothing.
        findViewById<RadioGroup>(R.id.group_main).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.btn_main -> setTabSelection(0)
                R.id.btn_shop -> setTabSelection(1)
                R.id.btn_shopping -> setTabSelection(2)
                R.id.btn_mine -> setTabSelection(3)
            }
        }
    }

    fun setTabSelection(index: Int) {
        val transaction: FragmentTransaction = mFragmentManager.beginTransaction()
        // Hiding every held fragment first leaves only the chosen one visible; null fields are
        // skipped, so only fragments already added are hidden.
        hideFragments(transaction)
        when(index) {
            0 -> {
                // For example, the first tap on shop creates and adds ShopFragment; a later tap
                // hides the rest and shows that same instance.
                if(homeF == null) {
                    homeF = HomeFragment()
                    transaction.add(R.id.container, homeF!!)
                } else {
                    transaction.show(homeF!!)
                }
            }
            1 -> {
                if(shopF == null) {
                    shopF = ShopFragment()
                    transaction.add(R.id.container, shopF!!)
                } else {
                    transaction.show(shopF!!)
                    // Only tabs 1 and 2 call refreshStatusBar, and only when re-shown, not when
                    // first added.
                    shopF?.refreshStatusBar()
                }
            }
            2 -> {
                if(shoppingmallF == null) {
                    shoppingmallF = ShoppingmallFragment()
                    transaction.add(R.id.container, shoppingmallF!!)
                } else {
                    transaction.show(shoppingmallF!!)
                    shoppingmallF?.refreshStatusBar()
                }
            }
            3 -> {
                if(mineF == null) {
                    mineF = MineFragment()
                    transaction.add(R.id.container, mineF!!)
                } else {
                    transaction.show(mineF!!)
                }
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Unlike commit, this does not throw after the state has been saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    fun hideFragments(transaction: FragmentTransaction) {
        if (homeF != null) {
            transaction.hide(homeF!!)
        }
        if (shopF != null) {
            transaction.hide(shopF!!)
        }
        if (shoppingmallF != null) {
            transaction.hide(shoppingmallF!!)
        }
        if (mineF != null) {
            transaction.hide(mineF!!)
        }
    }

    /**
     * Only the cancel-side button opens CertificationActivity; the other just closes the dialog,
     * and outside touches do not close it.
     */
    fun showCertificationDialog() {
        val dia = Dialog(this, R.style.dialog)
        dia.setContentView(R.layout.dialog_common)
        dia.setCanceledOnTouchOutside(false)
        dia.show()
        val txtOk: TextView = dia.findViewById(R.id.txt_ok)
        val txtCancel: TextView = dia.findViewById(R.id.txt_cancel)
        val txtTip: TextView = dia.findViewById(R.id.txt_tip)
        txtTip.text = "您尚未进行实名认证，请先进行实名认证，否则无法存入汗珠"
        txtOk.text = "我知道了"
        txtCancel.text = "去认证"
        txtOk.setOnClickListener { dia.dismiss() }
        txtCancel.setOnClickListener {
            dia.dismiss()
            val intent = Intent(this, CertificationActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getAgentSuccess(data: AgentBean) {
        BaseApplication.getInstance().agent = data
    }

    override fun showErrorMsg(msg: String) {

    }

    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and only shows the
     * toast.
     */
    private var mExitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent):Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast; another at t+1500 exits, while one at
            // t+2500 shows the toast again and resets the time.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                mExitTime = System.currentTimeMillis()
            } else {
                MobclickAgent.onKillProcess(context)
                BaseApplication.getInstance().exit()
            }
            // Consuming the back key stops the default handling from finishing the activity on the
            // first press.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so on launch it runs twice: once from onCreate and once here.
        BaseApplication.getInstance().checkSaveSweatValid()
    }
}
