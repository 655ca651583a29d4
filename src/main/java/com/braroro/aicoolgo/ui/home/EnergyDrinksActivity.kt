/*
 * Hosts three energy drink tabs in one container and switches between them with a radio group.
 * Each switch runs a single fragment transaction that hides every tab fragment already created,
 * then either adds the chosen one or shows it again, so only one is visible after the commit. The
 * presenter is injected and bound to this screen through initInject and initPresenter. onCreate
 * sets up the title bar, opens the first tab and only then attaches the tab listener.
 */
package com.braroro.aicoolgo.ui.home

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.EnergyDrinksContract
import com.braroro.aicoolgo.mvp.EnergyDrinksPresenter

/*能量饮料*/
class EnergyDrinksActivity : BaseInjectActivity<EnergyDrinksPresenter>(), EnergyDrinksContract.View {
    /**
     * Each tab's fragment is created on first selection and kept afterwards. Null means it has not
     * been added yet; after a recreation the fragments the manager restored are taken up again.
     */
    lateinit var mFragmentManager: FragmentManager
    var listF: EnergyDrinksListFragment? = null
    var mineF: EnergyDrinksMineFragment? = null
    var overdueF: EnergyDrinksOverdueFragment? = null


    override fun getLayout(): Int = R.layout.home_activity_energydrinks
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun showErrorMsg(msg: String) {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this).titleBar(R.id.layout_title).statusBarDarkFont(true, 0.2f).init()
        findViewById<TextView>(R.id.text_title).text = "能量饮料"
        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE
        mFragmentManager = supportFragmentManager
        // These lookups must run before setTabFrag(0); otherwise a fresh fragment would be added
        // over the one the manager brought back, and two copies would overlap in the container.
        listF = mFragmentManager.fragments.filterIsInstance<EnergyDrinksListFragment>().firstOrNull()
        mineF = mFragmentManager.fragments.filterIsInstance<EnergyDrinksMineFragment>().firstOrNull()
        overdueF = mFragmentManager.fragments.filterIsInstance<EnergyDrinksOverdueFragment>().firstOrNull()
        // The first tab is opened directly, before the listener exists, so showing it does not
        // depend on a check change in the group.
        setTabFrag(0)
        initListener()

    }

    fun initListener() {
        // Maps each radio button id to a tab index; any other id is ignored and the current tab
        // stays shown.
        findViewById<RadioGroup>(R.id.group).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.btn_energy_list -> {
                    setTabFrag(0)
                }
                R.id.btn_energy_my -> {
                    setTabFrag(1)
                }
                R.id.btn_energy_overdue -> {
                    setTabFrag(2)
                }
            }
        }
    }

    /**
     * tab is expected to be 0, 1 or 2; any other value still hides every tab and commits, leaving
     * the container with nothing visible.
     */
    fun setTabFrag(tab: Int) {
        val transaction = mFragmentManager.beginTransaction()
        // Hiding runs before the chosen fragment is created, so a newly added fragment is never
        // hidden in the same transaction it is added in.
        hideFragments(transaction)
        when (tab) {
            0 -> {
                if (listF == null) {
                    listF = EnergyDrinksListFragment()
                    transaction.add(R.id.layout_energy, listF!!)
                } else {
                    transaction.show(listF!!)
                    // Only the list tab reloads its data when shown again; the other two tabs keep
                    // what they already displayed.
                    listF?.refreshData()
                }
            }
            1 -> {
                if (mineF == null) {
                    mineF = EnergyDrinksMineFragment()
                    transaction.add(R.id.layout_energy, mineF!!)
                } else {
                    transaction.show(mineF!!)
                }
            }
            2 -> {
                if (overdueF == null) {
                    overdueF = EnergyDrinksOverdueFragment()
                    transaction.add(R.id.layout_energy, overdueF!!)
                } else {
                    transaction.show(overdueF!!)
                }
            }
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Lets a tab switch go through even after the activity's state has been saved, though such
        // a change is not kept in that saved state.
        transaction.commitAllowingStateLoss()
    }

    //隐藏所有的fragment
    fun hideFragments(transaction: FragmentTransaction) {
        if (listF != null)
            transaction.hide(listF!!)
        if (mineF != null)
            transaction.hide(mineF!!)
        if (overdueF != null)
            transaction.hide(overdueF!!)
    }
}
