/*
 * Binds catalog skins into square grid cells and passes button clicks to the activity through
 * OnRecyclerClick. Each cell's button state comes from item.keep and from comparing the item's img
 * with the application user's skinImg. Because of that comparison, calling notifyDataSetChanged
 * after skinImg changes moves the in-use marker.
 */
package com.braroro.aicoolgo.ui.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.BaseApplication
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.SkinBean
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.WindowSizeUtil

class SkinListAdatper( val list:List<SkinBean>): BaseQuickAdapter<SkinBean, BaseViewHolder>(R.layout.home_activity_skin_item,list) {

    var click:OnRecyclerClick?=null


    override fun convert(helper: BaseViewHolder, item: SkinBean) {

        val layout = helper.getView<FrameLayout>(R.id.layout_item)
        // Each side is the window width divided by 2.2, leaving space around two columns; a width
        // of 1080 gives 490.9, truncated to 490.
        layout.layoutParams.width = (WindowSizeUtil.getWidth(mContext) / 2.2).toInt()
        layout.layoutParams.height = (WindowSizeUtil.getWidth(mContext) / 2.2).toInt()

        helper.setText(R.id.txt_skin_name,item.name)
            .setText(R.id.txt_skin_sweat,"所需汗珠" + item.price)


        GlideUtils.normalLoad(
            mContext,
            item.img,
            R.mipmap.moren,
            helper.getView<ImageView>(R.id.img_skin)
        )

        // There are three states: keep "0" shows the exchange button with no badge; otherwise the
        // cell shows either in-use with the badge or a use button.
        if("0".equals(item.keep)){
            helper.setText(R.id.txt_skin_oper,"兑换")
                    .setBackgroundRes(R.id.txt_skin_oper,R.drawable.rectangle_green_corner)
                    .setVisible(R.id.img_skin_used,false)
        }
        else{
            if(BaseApplication.instance.user.skinImg.equals(item.img)){
                helper.setText(R.id.txt_skin_oper,"正在使用")
                    .setVisible(R.id.img_skin_used,true)
                    .setBackgroundRes(R.id.txt_skin_oper,R.drawable.rectangle_gray_solid_corner20)
            }else{
                helper.setText(R.id.txt_skin_oper,"使用")
                    .setBackgroundRes(R.id.txt_skin_oper,R.drawable.rectangle_green_corner)
                    .setVisible(R.id.img_skin_used,false)
            }
        }

        helper.getView<TextView>(R.id.txt_skin_oper).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The position is read at click time, not bind time, so it follows later changes;
                // it can be NO_POSITION, which the listener must reject.
                click?.onExchangeClick(helper.adapterPosition)
            }
        })
    }


    interface OnRecyclerClick{
        fun onExchangeClick(pos:Int)
    }

    fun setRecyclerClickListener(click:OnRecyclerClick){
        this.click = click
    }

}
