/*
 * Shows the shopping cart, where the user can check items, change quantities, swipe to delete an
 * item and go on to order confirmation with the checked items. The activity asks the presenter for
 * the cart on resume and on pull-to-refresh, and the presenter answers through the View callbacks.
 * Those callbacks update mList, the same list the adapter holds and writes check state into.
 * Quantity and delete requests store the target row in fields before calling the presenter, and
 * the success callbacks read those fields back. After any change, the total and the select-all box
 * are recomputed from mList.
 */
package com.braroro.aicoolgo.ui.shoppingmall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.BaseInjectActivity
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.ShoppingCarContract
import com.braroro.aicoolgo.mvp.ShoppingCarPresenter
import com.braroro.aicoolgo.mvp.ShoppingcarBean
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.android.synthetic.main.shoppingmall_activity_shoppingcar.*

import java.math.BigDecimal

class ShoppingCarActivity : BaseInjectActivity<ShoppingCarPresenter>(), ShoppingCarContract.View {


    /**
     * Row index of the last quantity request. modifyShoppingCarProductSuccess reads it to know
     * which row to update.
     */
    private var modifynumPos  =0
    /**
     * 1 means add one and 0 means subtract one. The change is applied to the row only after the
     * presenter reports success.
     */
    private var modifynumType =0   //点+点-类型

    private var ignoreChange = false //为true时忽略全选框的监听

    private var delPos = 0 //删除商品 删除的那个商品的位置

    /**
     * This is the same list instance the adapter was built with, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private var mList = ArrayList<ShoppingcarBean>()

    private val mAdapter by lazy { ShoppingCarAdapter(mList) }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayout(): Int = R.layout.shoppingmall_activity_shoppingcar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        text_title.text = "购物车"
        btn_back.visibility = View.VISIBLE

        refresh_layout.setOnRefreshListener(mRefreshListener)

        srv_car.setSwipeMenuCreator(swipeMenuCreator)//创建侧滑菜单

        srv_car.setOnItemMenuClickListener(mMenuItemClickListener) //侧滑菜单监听

        srv_car.adapter = mAdapter

        initListener()

    }

    /**
     * Waits 1000 ms, then reloads. The spinner is switched off in getShoppingCarProductsSuccess.
     */
    private val mRefreshListener = SwipeRefreshLayout.OnRefreshListener {
        srv_car.postDelayed(
        {
            loadData()

        }, 1000)

    }

    fun loadData() {
        mPresenter.getShoppingCarProducts()
    }


    /**
     * 修改购物车商品数量
     */
    fun modifynum (pos:Int,newNum:Int) {
        // The count is not changed here. The row is updated only in
        // modifyShoppingCarProductSuccess, using the stored position and type.
        modifynumPos=pos
        mPresenter.modifyShoppingCarProduct(newNum,mList[pos].productId,mList[pos].productItemId)
    }

    fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, GoodDetailActivity::class.java)
            intent.putExtra("id", mList[position].productId)
            startActivity(intent)
        }
        mAdapter.setRecyclerClickListener(object : ShoppingCarAdapter.OnRecyclerClick {
            override fun onCheckListener(pos: Int) {
                countTotalMoney()
                checkSelectAll()
            }

            override fun onMinusClick(pos: Int) {
                //数量为1时不再减少
                if (mList[pos].num.toInt() > 1) {
                    modifynumType=0
                    modifynum(pos,mList[pos].num.toInt() - 1)
                }

            }

            override fun onPlusClick(pos: Int) {
                modifynumType=1
                modifynum(pos,mList[pos].num.toInt() + 1)

            }

        })

        // When the user toggles the box, its state is copied to every row and the total is
        // recomputed. The ignoreChange guard skips this when checkSelectAll sets the box in code.
        cb_all.setOnCheckedChangeListener { buttonView, isChecked ->

            if (ignoreChange) return@setOnCheckedChangeListener; //true就终止
            val size = mList.size
            (0 until size).forEach {
                mList[it].isCheck = isChecked
            }
            countTotalMoney()
            mAdapter.notifyDataSetChanged()
        }

        txt_buy.setOnClickListener {
            // A user level of 0 or below blocks buying.
            if (BaseApplication.instance.user.level <= 0) {
                ToastUtils.showShort("LV0等级限制交易")
                return@setOnClickListener
            }
            // Collects the checked rows into a new list that is passed as the "list" extra. If no
            // row is checked, a toast is shown instead.
            var list = ArrayList<ShoppingcarBean>()
            var result = false
            (0 until mList.size).forEach {
                if (mList[it].isCheck) {
                    list.add(mList[it])
                result=true
                }
            }

            if (result){
            var intent = Intent(this@ShoppingCarActivity, ConfirmOrderActivity::class.java)
            intent.putExtra("list",list)
            startActivity(intent)
            }else
                ToastUtils.showShort("请先选择商品")
        }

    }

    /**
     * 计算选中商品的数量和总价
     */
    fun countTotalMoney() {
        // Sums discountPrice × num over the checked rows, using BigDecimal built from the string
        // fields. For example, price "9.90" with num "3" adds 29.70.
        var sweatTotal = BigDecimal(0)
        var selectedNum = 0
        mList.forEach {
            if (it.isCheck) {
                sweatTotal =
                        sweatTotal.add(BigDecimal(it.discountPrice).multiply(BigDecimal(it.num)))
                selectedNum++
            }
        }

        // selectedNum counts checked rows, not units. Two checked rows with counts 3 and 1 show 2.
        txt_selected_num.text = resources.getString(R.string.shoppingcar_selected_num, selectedNum.toString())
        txt_sweat_total.text = sweatTotal.toString()
    }

    /**
     * 检测是否全选
     */
    private fun checkSelectAll() {
        if (mList.size <= 0) {
            cb_all.isChecked = false; //没数据时默认显示不选中状态
            return
        }
        val isCheckAll = mList.all { element -> element.isCheck }
        // The flag is raised around the assignment so the cb_all listener does not push the value
        // back into the rows. For example, unchecking one of three rows clears the box without
        // unchecking the other two.
        ignoreChange = true
        cb_all.isChecked = isCheckAll
        ignoreChange = false

    }

    override fun getShoppingCarProductsSuccess(list: List<ShoppingcarBean>) {
        // The list is cleared and refilled in place, so the adapter sees the new data after
        // notifyDataSetChanged.
        mList.clear()
        refresh_layout.isRefreshing = false

        mList.addAll(list)
        mAdapter.notifyDataSetChanged()
        if (mList.size <= 0) {//数据为空 显示一个自定义控件
            mAdapter.emptyView = context?.let { (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview, null) }
        }

    }

    override fun modifyShoppingCarProductSuccess() {
         // Applies the ±1 locally instead of fetching the cart again. The row is then marked
         // checked, so changing a quantity also selects the item.
         if (modifynumType ==1){ //数量加1
             mList[modifynumPos].num=(mList[modifynumPos].num.toInt() +1).toString()
         }else {                //数量减1
             mList[modifynumPos].num=(mList[modifynumPos].num.toInt() -1).toString()
         }
        mList[modifynumPos].isCheck=true

        countTotalMoney()
        mAdapter.notifyItemChanged(modifynumPos)
        checkSelectAll()
    }

    override fun delShoppingCarProductSuccess() {
        //刷新数据，更新总价，更新全选状态
            if (mList!=null&&mList.size>0){
                // delPos was stored by mMenuItemClickListener before the delete request. The
                // total, the rows and the select-all state are refreshed afterwards, in that
                // order.
                mList.removeAt(delPos)
                countTotalMoney()
                mAdapter.notifyDataSetChanged()
                checkSelectAll()
                //数据为空 显示一个自定义控件
                if (mList.size <= 0) {
                    mAdapter.emptyView = context?.let { (it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview, null) }
                }
            }
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen resumes. This covers the first show and returning from the
        // detail or order screens.
        loadData()
    }

    /**
     * 创建侧滑菜单（右边）
     */
    val swipeMenuCreator =
            SwipeMenuCreator { leftMenu, rightMenu, position ->
                val width = resources.getDimensionPixelSize(R.dimen.dp_70)
                // 1.MATCH_PARENT 自适应高度，保持和Item一样高;2.指定具体的高，比如80;3.WRAP_CONTENT，自身高度，不推荐
                // 添加右侧的，如果不添加，则右侧不会出现菜单。
                run {
                    // Each row gets one delete item on the right, dp_70 wide and as tall as the
                    // row.
                    val deleteItem = SwipeMenuItem(this@ShoppingCarActivity)
                            .setBackground(R.color.yellow_ffa)
                            .setText("删除")
                            .setTextColor(Color.WHITE)
                            .setWidth(width)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    rightMenu?.addMenuItem(deleteItem)// 添加菜单到右侧。
                }
            }

    /**
     * 菜单点击监听。
     */
    val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge?.closeMenu()
        // Stores the position and asks the presenter to delete. The row is removed only when
        // delShoppingCarProductSuccess runs.
        delPos = adapterPosition
        mPresenter.delShoppingCarProduct(mList[adapterPosition].productId,mList[adapterPosition].productItemId)
    }

}
