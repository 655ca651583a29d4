/*
 * Shows the signed-in user's profile page: the header, a ten-entry shortcut grid, and order-status
 * badges. Each time the fragment resumes, it asks the presenter for the profile and the order
 * counts. The presenter answers through profileSuccess, which stores the login credentials and the
 * user in BaseApplication before setUserData copies that stored user into the header views.
 * getOrdersStatSuccess sets the badges. The grid positions handled in initListener only make sense
 * because onViewCreated adds the entries in the same order.
 */
package com.braroro.aicoolgo.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.MineGridBean
import com.braroro.aicoolgo.mvp.MineContract
import com.braroro.aicoolgo.mvp.MinePresenter
import com.braroro.aicoolgo.mvp.OrderStatBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.ui.home.MyActiveActivity
import com.braroro.aicoolgo.ui.home.MySweatDetailActivity
import com.braroro.aicoolgo.ui.home.UserLevelActivity
import com.braroro.aicoolgo.utils.GlideUtils
import kotlinx.android.synthetic.main.mine_fragment.*

@SuppressLint("SetTextI18n")
class MineFragment : BaseInjectFragment<MinePresenter>(), MineContract.View {
    // Created anew on each view creation over mList, so the grid always shows the current list.
    var mAdapter: MineGridAdapter? = null
    // The order of entries is the contract with the click handler: a list index is the position
    // matched in initListener.
    var mList: ArrayList<MineGridBean> = ArrayList()
    /**
     * 初始化注册
     */
    override fun initInject() {
        // Fills this fragment's injected members through the fragment component.
        fragmentComponent.inject(this)
    }

    /**
     * 初始化presenter
     */
    override fun initPresenter() {
        // After this, the presenter can deliver results to profileSuccess, getOrdersStatSuccess
        // and showErrorMsg through MineContract.View.
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the status bar area using the view top_view_mine, so the header does not sit under
        // the system bar.
        ImmersionBar.with(this).statusBarView(R.id.top_view_mine).init()

        // The view can be built again for the same fragment, so the entries start afresh.
        mList.clear()
        // These ten adds fix grid positions 0 to 9, in this order; adding, removing or reordering
        // one means changing the when block in initListener to match.
        mList.add(MineGridBean(R.mipmap.a04_tuandui, "我的团队"))
        mList.add(MineGridBean(R.mipmap.a04_jiaoyi, "我的交易"))
        mList.add(MineGridBean(R.mipmap.a04_tuiguang, "推广招募"))
        mList.add(MineGridBean(R.mipmap.a04_huodong, "我的活动"))
        mList.add(MineGridBean(R.mipmap.a04_shenfen, "我的身份"))
        mList.add(MineGridBean(R.mipmap.a04_fankui, "帮助与反馈"))
        mList.add(MineGridBean(R.mipmap.a04_saoyisao, "扫一扫"))
        mList.add(MineGridBean(R.mipmap.a04_hanzhuma, "汗珠码"))
        mList.add(MineGridBean(R.mipmap.a04_dianpu, "我的商铺"))
        mList.add(MineGridBean(R.mipmap.a04_shichang, "市场"))

        mAdapter = MineGridAdapter(activity, mList)
        gv_mine.adapter = mAdapter

        // Listeners are bound here because the synthetic view references exist only once the
        // layout is inflated.
        initListener()
    }

    // Reads the user held by BaseApplication rather than taking a parameter, so it must run after
    // saveLoginData has stored it; if no user is stored, the views keep whatever they showed
    // before.
    fun setUserData() {
        var bean = BaseApplication.instance.user
        if (bean != null) {
            GlideUtils.circleLoad(
                activity, bean.img, R.mipmap.default_person,
                img_header_mine
            )
            txt_name_mine.text = bean.name
            txt_phone.text = bean.phone
            // The level is shown with a prefix; a level of 3 shows "LV3".
            txt_level.text = "LV" + bean.level
            txt_coin.text = bean.meta.coin
            txt_active.text = bean.meta.active
            txt_team_num.text = bean.meta.team_num
        }
    }

    fun initListener() {
        // Each header area opens its own screen with no extras; the grid's position 0 and
        // layout_team open the same team screen.
        img_set.setOnClickListener {
            val intent = Intent(activity, SetActivity::class.java)
            startActivity(intent)
        }

        layout_mine.setOnClickListener {
            val intent = Intent(activity, PersonActivity::class.java)
            startActivity(intent)
        }

        layout_level.setOnClickListener {
            val intent = Intent(activity, UserLevelActivity::class.java)
            startActivity(intent)
        }

        layout_sweat.setOnClickListener {
            val intent = Intent(activity, MySweatDetailActivity::class.java)
            startActivity(intent)
        }

        layout_active.setOnClickListener {
            val intent = Intent(activity, MyActiveActivity::class.java)
            startActivity(intent)
        }

        layout_team.setOnClickListener {
            val intent = Intent(activity, MyTeamActivity::class.java)
            startActivity(intent)
        }

        // Positions follow mList order. Position 6 only shows a toast. Positions 3, 7 and 8 open
        // the same NullActivity, which is told apart only by its title extra.
        gv_mine.setOnItemClickListener { parent, view, position, id ->
            when (position) {
                0-> {
                    val intent = Intent(activity, MyTeamActivity::class.java)
                    startActivity(intent)
                }
                1->{
                    val intent = Intent(activity, MyTradesActivity::class.java)
                    startActivity(intent)
                }
                2->{
                    val intent = Intent(activity, SpreadWebActivity::class.java)
                    intent.putExtra("title", "推广招募")
                    val bean = BaseApplication.instance.user
                    // The link carries the current user's id as the mid query parameter, read from
                    // BaseApplication at click time.
                    intent.putExtra("url", "http://api.promo-site.example/promotion?mid=${bean.id}")
                    startActivity(intent)
                }
                3->{
                    val intent = Intent(activity, NullActivity::class.java)
                    intent.putExtra("title", "我的活动")
                    startActivity(intent)
                }
                4->{
                    val intent = Intent(activity, MyIdentityActivity::class.java)
                    startActivity(intent)
                }
                5->{
                    val intent = Intent(activity, HelpAndFeedbackActivity::class.java)
                    startActivity(intent)
                }
                6->{
                    ToastUtils.showShort("敬请期待")
                }
                7->{
                    val intent = Intent(activity, NullActivity::class.java)
                    intent.putExtra("title", "汗珠码")
                    startActivity(intent)
                }
                8->{
                    val intent = Intent(activity, NullActivity::class.java)
                    intent.putExtra("title", "我的商铺")
                    startActivity(intent)
                }
                9->{
                    val intent = Intent(activity, MarketActivity::class.java)
                    startActivity(intent)
                }
            }
        }

        txt_order.setOnClickListener {
            val intent = Intent(activity, MyOrderActivity::class.java)
            // selectTab tells MyOrderActivity which tab to open: 0 from the overall order link, 1
            // to 4 from the four status rows below.
            intent.putExtra("selectTab",0)
            startActivity(intent)
        }

        layout_order_dzf.setOnClickListener {
            val intent = Intent(activity, MyOrderActivity::class.java)
            intent.putExtra("selectTab",1)
            startActivity(intent)
        }

        layout_order_dfh.setOnClickListener {
            val intent = Intent(activity, MyOrderActivity::class.java)
            intent.putExtra("selectTab",2)
            startActivity(intent)
        }
        layout_order_dsh.setOnClickListener {
            val intent = Intent(activity, MyOrderActivity::class.java)
            intent.putExtra("selectTab",3)
            startActivity(intent)
        }

        layout_order_ywc.setOnClickListener {
            val intent = Intent(activity, MyOrderActivity::class.java)
            intent.putExtra("selectTab",4)
            startActivity(intent)
        }


    }

    fun saveLoginData(data: UserBean) {
        // Builds "id:token"; for id 42 and token abc this gives "42:abc". That is Base64-encoded
        // with NO_WRAP, so no line break is added, and kept as the application's cookies value.
        var token = data.id.toString() + ":" + data.token
        BaseApplication.instance.cookies =
            Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
        Log.v("OkHttp", "Authentication: " + data.id)
        // Carries over the locally stored skin choice into the fresh user object. If the fragment
        // is detached or nothing is stored, it falls back to an empty string.
        val usedSkin = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getString("used_skin", "") ?: ""
        data.skinImg = usedSkin
        // The in-memory user is replaced first; saveUser then persists the same object together
        // with the encoded credential.
        BaseApplication.instance.user = data
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results are handled. For request code 0x116, the "SCAN_RESULT" string
        // extra is shown as a toast; other codes are ignored.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            when (requestCode) {
                0x116-> {
                    ToastUtils.showShort(data?.getStringExtra("SCAN_RESULT"))
                }
            }
        }
    }

    override fun profileSuccess(data: UserBean) {
        // The order matters: saving first lets setUserData read the freshly received user.
        saveLoginData(data)
        setUserData()
    }

    override fun getOrdersStatSuccess(list: List<OrderStatBean>) {
        // All three badges start hidden, so a status missing from this response does not keep a
        // stale count.
        txt_order_dzf_num.visibility = View.INVISIBLE
        txt_order_dfh_num.visibility = View.INVISIBLE
        txt_order_dsh_num.visibility = View.INVISIBLE
        // Keys "0", "1" and "2" map to the three badges; other keys are ignored, and with a
        // repeated key the last value wins. For example, [("1","5")] shows only the second badge,
        // reading 5.
        for (index in 0 until list.size) {
            var bean = list[index]
            if ("0".equals(bean.key)) {
                txt_order_dzf_num.visibility = View.VISIBLE
                txt_order_dzf_num.text = bean.value
            } else if ("1".equals(bean.key)) {
                txt_order_dfh_num.visibility = View.VISIBLE
                txt_order_dfh_num.text = bean.value
            } else if ("2".equals(bean.key)) {
                txt_order_dsh_num.visibility = View.VISIBLE
                txt_order_dsh_num.text = bean.value
            }
        }
    }

    // Presenter failures surface only as a long toast; the views keep their previous contents.
    override fun showErrorMsg(msg: String) {
        ToastUtils.showLong(msg)
    }

    override fun onResume() {
        super.onResume()
        // Both requests are sent on every resume, so returning from the order, profile or settings
        // screens refreshes the header and the badges.
        mPresenter.profile()
        mPresenter.getOrdersStat()
    }
}
