/*
 * Shows a two-page skin screen: a catalog of skins and the user's own skins, each a two-column
 * grid in a ViewPager kept in step with a RadioGroup. Selecting a tab clears that page's list and
 * asks the presenter to fetch it. The presenter answers through getSkinsSuccess or
 * getMySkinsSuccess, which refill the list the adapter was built over. Picking a catalog item
 * whose keep is "0" opens PayPasswordActivity with request 287, and a result code of 288 sends
 * mExchangeSkinId with the returned password to postSkin. Picking any other item stores its image
 * as the user's skin and redraws the grid.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RadioGroup
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.adapter.ViewPageAdapter
import com.braroro.aicoolgo.mvp.SkinBean
import com.braroro.aicoolgo.mvp.SkinContract
import com.braroro.aicoolgo.mvp.SkinPresenter
import com.braroro.aicoolgo.ui.mine.PayPasswordActivity

import java.util.ArrayList

class SkinActivity: BaseInjectActivity<SkinPresenter>(),SkinContract.View {


    var pagerAdapter: ViewPageAdapter?=null

    /**
     * Holds the two inflated pages in order: index 0 is the catalog and index 1 is the user's
     * skins, matching the radio buttons' child order.
     */
    var mViewList:ArrayList<View> = arrayListOf()

    var mList:ArrayList<SkinBean> = arrayListOf()

    var mMineList:ArrayList<SkinBean> = arrayListOf()

    private var mListRecyclerView: RecyclerView?=null

    private var mMineRecyclerView: RecyclerView?=null

    var mSkinListAdapter:SkinListAdatper?=null

    var mSkinMineAdapter:SkinMineAdapter?=null

    var mRefreshList: SwipeRefreshLayout?=null

    var mRefreshMine:SwipeRefreshLayout?=null

    /**
     * Set when a catalog item is picked and read in onActivityResult, so it must be assigned
     * before PayPasswordActivity starts.
     */
    var mExchangeSkinId:String=""


    override fun getLayout(): Int {
        return R.layout.home_activity_skin
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ImmersionBar.with(this)
            .titleBar(R.id.layout_title)
            .statusBarDarkFont(true,0.2f)
            .init()

        findViewById<TextView>(R.id.text_title).text = "皮肤"

        findViewById<ImageButton>(R.id.btn_back).visibility = View.VISIBLE

        // The same layout is inflated twice, so each page has its own refresh_common and
        // recyclerView, looked up below on that page's view rather than on the activity.
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.recyclerview,null))

        mViewList.add(LayoutInflater.from(this).inflate(R.layout.recyclerview,null))

        pagerAdapter = ViewPageAdapter(mViewList)

        findViewById<ViewPager>(R.id.vp_skin).adapter = pagerAdapter

        // A limit equal to the page count (2) keeps both pages alive while the other is shown, so
        // the RecyclerViews held in fields stay attached.
        findViewById<ViewPager>(R.id.vp_skin).offscreenPageLimit = mViewList.size

        /*****************皮肤列表*****************/


        mRefreshList = mViewList[0].findViewById<SwipeRefreshLayout>(R.id.refresh_common)

        mRefreshList?.isEnabled = false

        mListRecyclerView = mViewList[0].findViewById<RecyclerView>(R.id.recyclerView)

        val manager = GridLayoutManager(this, 2)

        mListRecyclerView?.layoutManager = manager

        mSkinListAdapter = SkinListAdatper(mList)

        mListRecyclerView?.adapter = mSkinListAdapter



        /*********************我的皮肤*****************/

        mRefreshMine = mViewList[1].findViewById<SwipeRefreshLayout>(R.id.refresh_common)

        mRefreshMine?.isEnabled = false

        val manager1 = GridLayoutManager(this, 2)

        mMineRecyclerView = mViewList[1].findViewById<RecyclerView>(R.id.recyclerView)

        mMineRecyclerView?.layoutManager = manager1

        mSkinMineAdapter = SkinMineAdapter(mMineList)

        mMineRecyclerView?.adapter = mSkinMineAdapter


        initListener()

        // Clicking the first button fires the checked-change listener from initListener, which
        // shows page 0 and loads the catalog; initListener must run first or nothing loads.
        findViewById<RadioGroup>(R.id.group).getChildAt(0).performClick()

    }


    fun initListener(){
        findViewById<RadioGroup>(R.id.group).setOnCheckedChangeListener(object: RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.btn_skin_list ->{
                        findViewById<ViewPager>(R.id.vp_skin).currentItem = 0
                        getSkinList()
                    }
                    R.id.btn_skin_my ->{
                        findViewById<ViewPager>(R.id.vp_skin).currentItem = 1
                        getMineSkinList()
                    }
                }
            }
        })

        findViewById<ViewPager>(R.id.vp_skin).addOnPageChangeListener(object:ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // A swipe clicks the matching radio button, which sets currentItem to the page already
            // shown and refetches its list; the childCount check skips pages with no button.
            override fun onPageSelected(selection: Int) {
                if(findViewById<RadioGroup>(R.id.group)!=null && findViewById<RadioGroup>(R.id.group).childCount > selection)
                    findViewById<RadioGroup>(R.id.group).getChildAt(selection).performClick()
            }

        })


        mSkinListAdapter?.setRecyclerClickListener(object:SkinListAdatper.OnRecyclerClick{
            override fun onExchangeClick(pos: Int) {
                if (pos == RecyclerView.NO_POSITION) return
                // A keep of exactly "0" takes the password path; any other value, null included,
                // applies the skin at once.
                if("0".equals(mList[pos].keep)){
                    mExchangeSkinId = mList[pos].id
                    val it = Intent(activity,PayPasswordActivity::class.java)
                    startActivityForResult(it,287)
                }else{
                    // Updating the in-memory user matters because both adapters compare
                    // user.skinImg with each item's img when rebinding to pick the in-use state.
                    BaseApplication.instance.user.skinImg = mList[pos].img
                    BaseApplication.instance.saveUserSkin(mList[pos].img)
                    mSkinListAdapter?.notifyDataSetChanged()
                }
            }
        })

        mSkinMineAdapter?.setRecyclerClickListener(object:SkinMineAdapter.OnRecyclerClick{
            override fun onUseClick(pos: Int) {
                if (pos == RecyclerView.NO_POSITION) return
                mExchangeSkinId = mMineList[pos].id
                BaseApplication.instance.user.skinImg = mMineList[pos].img
                BaseApplication.instance.saveUserSkin(mMineList[pos].img)
                mSkinMineAdapter?.notifyDataSetChanged()
            }
        })

    }


    /**
     * The list is emptied, and its adapter told, before fetching. Every tab switch refetches from
     * scratch.
     */
    fun getSkinList(){
        mList.clear()
        mSkinListAdapter?.notifyDataSetChanged()
        mPresenter.getSkins()
    }


    /**
     * Same clear-then-fetch as getSkinList, for page 1.
     */
    fun getMineSkinList(){
        mMineList.clear()
        mSkinMineAdapter?.notifyDataSetChanged()
        mPresenter.getMySkins()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the result carries no "pwd" extra, an empty string is sent as the password.
        if(resultCode == 288){
            mPresenter.postSkin(mExchangeSkinId,data?.getStringExtra("pwd")?:"")
        }
    }


    override fun getSkinsSuccess(list: List<SkinBean>) {
        // Replacing the contents rather than the list object keeps the adapter bound to mList.
        mList.clear()
        mList.addAll(list)
        mSkinListAdapter?.notifyDataSetChanged()
    }

    override fun getMySkinsSuccess(list: List<SkinBean>) {
        mMineList.clear()
        mMineList.addAll(list)
        mSkinMineAdapter?.notifyDataSetChanged()
    }

    override fun postSkinSuccess() {
        ToastUtils.showShort("兑换成功")
        // Reloading the catalog lets the newly exchanged item bind with its new keep value.
        getSkinList()
    }


    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }
}
