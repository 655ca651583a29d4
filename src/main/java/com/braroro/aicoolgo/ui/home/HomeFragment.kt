/*
 * Runs the home screen: a step count fed by shake events, a coin estimate from that count, the
 * user's profile and skin, and a grid of products. Every request goes through the injected
 * presenter, and each result returns through a HomeContract.View callback that updates the views
 * and the shared step, last-step, user and cookie state in BaseApplication. onViewCreated asks for
 * the step count, the products and, when no skin is known, the skins. onResume reloads the
 * profile, the coins per step and the step maximum. The maximum's callback starts the shake
 * sensor, and onPause stops it.
 */
package com.braroro.aicoolgo.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectFragment
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.bean.GoodsData
import com.braroro.aicoolgo.mvp.BaseResponseBean1
import com.braroro.aicoolgo.mvp.HomeContract
import com.braroro.aicoolgo.mvp.HomePresenter
import com.braroro.aicoolgo.mvp.SkinBean
import com.braroro.aicoolgo.mvp.StepNumBean
import com.braroro.aicoolgo.mvp.UserBean
import com.braroro.aicoolgo.ui.shoppingmall.GoodDetailActivity
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.SensorManagerHelper
import com.braroro.aicoolgo.utils.Utility
import com.braroro.aicoolgo.view.MyUnScrollGridView
import com.littlejie.circleprogress.CircleProgress

class HomeFragment : BaseInjectFragment<HomePresenter>(), HomeContract.View {

    /**
     * Fills mPresenter from the fragment component; initPresenter calls attachView on mPresenter,
     * so this injection has to have happened first.
     */
    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * The adapter keeps this same list object, and productsSuccess refills it in place, so
     * assigning a new list to mList would leave the grid showing the old items.
     */
    var mList = arrayListOf<GoodsData>()
    /**
     * Built lazily on first access in onViewCreated, when the fragment has a context.
     */
    val mAdapter:HomeAdapter by lazy { HomeAdapter(context,mList) }

    var sensorHelper: SensorManagerHelper? = null

    /**
     * Read once when the fragment is constructed. setUserData replaces it after each profile load,
     * and getMySkinsSuccess writes the skin image onto this same object.
     */
    var user = BaseApplication.instance.user

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).statusBarView(R.id.top_view_home).init()

        val gridview: MyUnScrollGridView = requireView().findViewById(R.id.grid_home)
        gridview.adapter = mAdapter
        // stepNum is requested again in getMaxStepNumSuccess, and its callback also draws the
        // progress circle.
        mPresenter.stepNum()
        mPresenter.products("", true, "", 0, 10)
        // load the skins when no skin image is known yet
        if (user?.skinImg == "" || user?.skinImg == null) {
            showProgressDialog()
            mPresenter.getMySkins()
        }

        // The helper is only created here; getMaxStepNumSuccess starts it.
        sensorHelper = SensorManagerHelper(activity)

        initListener()
        initSensor()

    }

    /**
     * Two equal colours make the gradient a plain white ring.
     */
    private val PROGRESS_COLORS = intArrayOf(Color.WHITE, Color.WHITE)

    //设置水波进度条的值
    fun setCircleProBarValue() {
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .setGradientColors(PROGRESS_COLORS)
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .value = BaseApplication.instance.step
        // For example, 2000 steps give 50 * 2000 / 1000 / 2 = 50, and 50 * 0.8214 = 41.07, shown
        // with two decimals.
        kll = (50 * BaseApplication.instance.step / 1000 / 2).toDouble() * 0.8214
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .unit = resources.getString(
            R.string.kll_value,
            String.format("%.2f", kll)
        )
        // coinNumPerStep stays 0 until coinNumPerStepSuccess, so this shows 0.000000 before then;
        // 2000 steps at 0.001 show 2.000000.
        requireView().findViewById<TextView>(R.id.txt_today_sweat).text =
            resources.getString(
                R.string.today_sweat,
                String.format("%.6f", BaseApplication.instance.step * coinNumPerStep)
            )

    }


    fun initListener() {
        requireView().findViewById<TextView>(R.id.txt_savesweat)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The first else pairs with the inner step check and the second with the
                    // status check. Coins are sent only for status "300" and only when step is
                    // above the last saved step; the step is sent truncated, so 1234.5 becomes
                    // "1234".
                    if ("300" == user?.status)
                        if (BaseApplication.instance.step > BaseApplication.instance.lastStep)
                            mPresenter.saveCoins(BaseApplication.instance.step.toInt().toString())
                        else
                            ToastUtils.showShort("步数未变化")
                    else
                        ToastUtils.showLong("请先进入 设置 界面进行 实名认证")

                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_level)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    var intent = Intent(activity, UserLevelActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_total_sweat)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, MySweatDetailActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.layout_active)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, MyActiveActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<TextView>(R.id.txt_energy_drinks)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, EnergyDrinksActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<TextView>(R.id.txt_skin)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, SkinActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<TextView>(R.id.txt_promotion)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, PromotionActivity::class.java)
                    startActivity(intent)
                }
            })

        requireView().findViewById<TextView>(R.id.txt_notice)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(activity, NoticeActivity::class.java)
                    startActivity(intent)
                }
            })
        requireView().findViewById<MyUnScrollGridView>(R.id.grid_home)
            .setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    var intent = Intent(activity, GoodDetailActivity::class.java)
                    // position indexes mList directly because the adapter shows mList in the same
                    // order.
                    intent.putExtra("id", mList[position].id)
                    startActivity(intent)
                }
            })
    }

    /**
     * Set by coinNumPerStepSuccess and multiplied by the step count for the sweat text.
     */
    var coinNumPerStep : Float = 0f
    var kll : Double = 0.0

    /**
     * Used until getMaxStepNumSuccess replaces it with the server value, which toInt must be able
     * to parse.
     */
    var maxStepNum = "3000"

    fun initSensor() {
        sensorHelper?.setOnShakeListener(object : SensorManagerHelper.OnShakeListener {
            override fun onShake() {
                // Once the cap is reached, the sensor stops and the count is left as it is; with
                // "3000", a step value of 3000 stops it.
                if (BaseApplication.instance.step >= maxStepNum.toInt()) {
                    sensorHelper?.stop()
                    return
                }
                // Each shake adds half a step, so two shakes count as one. The value is saved
                // under today's day and the user's id.
                BaseApplication.instance
                    .saveStep(
                        (BaseApplication.instance.step + 0.5).toFloat(),
                        Utility.getDay(),
                        user?.id.toString()
                    )

                requireView().findViewById<TextView>(R.id.txt_today_sweat).let {
                    it?.text = resources.getString(
                        R.string.today_sweat,
                        String.format("%.6f", BaseApplication.instance.step * coinNumPerStep)
                    )
                }
                requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
                    .let { it?.value = BaseApplication.instance.step }
                // Same calorie formula as setCircleProBarValue, so both paths show the same figure
                // for the same step count.
                kll = (50 * BaseApplication.instance.step / 1000 / 2).toDouble() * 0.8214
                requireView().findViewById<CircleProgress>(R.id.circle_progress_bar).let {
                    it?.unit = resources.getString(
                        R.string.kll_value,
                        String.format("%.2f", kll)
                    )
                }
            }
        }
        )
    }

    fun saveLoginData(data: UserBean) {
        // The cookie is "id:token" in Base64; NO_WRAP keeps the encoded value on one line with no
        // trailing newline.
        var input = "${data.id}:${data.token}"
        BaseApplication.instance
            .setCookies(Base64.encodeToString(input.toByteArray(), Base64.NO_WRAP));

        Log.v("OkHttp", "Authentication: ${data.id}")
        // getString falls back to "" when no skin is stored. The expression is null only when
        // activity is null, and the first branch turns that case into "" as well.
        data.skinImg = if (activity?.getSharedPreferences("user_info",Context.MODE_PRIVATE)?.getString("used_skin","")==null)
            ""
        else
        activity?.getSharedPreferences("user_info",Context.MODE_PRIVATE)?.getString("used_skin","") ?: ""
        // Kept in memory for the rest of the app and also persisted together with the cookie set
        // above.
        BaseApplication.instance.user = data
        BaseApplication.instance.saveUser(data, BaseApplication.instance.cookies)
    }

    fun setUserData() {
        user = BaseApplication.instance.user
        GlideUtils.normalLoad(
            activity,
            user?.skinImg,
            R.mipmap.pifu_green,
            requireView().findViewById(R.id.img_skin)
        )


        // Shown with an "LV" prefix, for example "LV3".
        requireView().findViewById<TextView>(R.id.txt_level).text = "LV${user?.level}"

        requireView().findViewById<TextView>(R.id.txt_coin).text = user?.meta?.coin
        requireView().findViewById<TextView>(R.id.txt_active).text = user?.meta?.active

    }

    override fun coinNumPerStepSuccess(data: BaseResponseBean1) {
        // The server sends the rate as text, and it is parsed to a Float before it is applied to
        // the current step count.
        coinNumPerStep = data.content.toFloat()
        requireView().findViewById<TextView>(R.id.txt_today_sweat).text =
            resources.getString(
                R.string.today_sweat,
                String.format("%.6f", BaseApplication.instance.step * coinNumPerStep)
            )
    }

    override fun saveCoinsSuccess(data: BaseResponseBean1) {
        requireView().findViewById<TextView>(R.id.txt_coin).text = data.content
        // Moving lastStep up to the current step means the button saves nothing more until new
        // steps are counted.
        BaseApplication.instance.saveLastStep(BaseApplication.instance.step)
    }

    override fun stepNumSuccess(data: StepNumBean) {
        // The server count is adopted only when it is for today and higher than the local count.
        // lastStep is raised with it, so those steps can't also be saved as coins.
        if (Utility.getDay() == data.date && data.stepNum.toFloat() > BaseApplication.instance.step) {
            BaseApplication.instance
                .saveStep(
                    data.stepNum.toFloat(), Utility.getDay(),
                    user?.id.toString()
                )
            BaseApplication.instance.saveLastStep(data.stepNum.toFloat())
        }
        // Runs in every case, so the circle shows the local count when the server count is not
        // taken.
        setCircleProBarValue()

    }

    override fun productsSuccess(list: List<GoodsData>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun getMySkinsSuccess(list: List<SkinBean>) {
        dismissProgressDialog()
        // Only the first skin in the list is used; an empty list leaves the current image
        // unchanged.
        if (list.size > 0){
            user?.skinImg = list[0].img
            BaseApplication.instance.saveUserSkin(list[0].img)
            GlideUtils.normalLoad(
                activity,
                user?.skinImg,
                R.mipmap.pifu_green,
                requireView().findViewById(R.id.img_skin)
            )
        }

    }

    /**
     * The server value becomes both the shake cap and the progress circle's maximum.
     */
    override fun getMaxStepNumSuccess(data: BaseResponseBean1) {
        maxStepNum = data.content
        requireView().findViewById<CircleProgress>(R.id.circle_progress_bar)
            .setMaxValue(data.content.toFloat())
        // The sensor starts only after the maximum is known, so shakes are never counted against a
        // stale limit, and only while the fragment is resumed (onPause stops it).
        mPresenter.stepNum()

        if (isResumed) sensorHelper?.start()

    }

    override fun profileSuccess(data: UserBean) {
        saveLoginData(data)
        setUserData()
    }

    override fun showErrorMsg(msg: String) {
        dismissProgressDialog()
        ToastUtils.showShort(msg)
    }

    override fun getLayoutId(): Int = R.layout.home_fragment

    /**
     * Each resume refreshes the profile, the coin rate and the maximum, and the last of these
     * starts the sensor again.
     */
    override fun onResume() {
        super.onResume()
        var view: View? = requireView().findViewById<MyUnScrollGridView>(R.id.grid_home)
        // Clears the grid's focusable flag each time the fragment resumes.
        view?.setFocusable(false)
        // profileSuccess saves the login data first and then redraws the user views from the saved
        // user.
        mPresenter.profile()

        mPresenter.coinNumPerStep()

        mPresenter.getMaxStepNum()

    }

    override fun onPause() {
        super.onPause()
        // getMaxStepNum on the next resume starts the sensor again.
        sensorHelper?.stop()
    }
}
