/*
 * Binds the user's own skins into square cells using the catalog's item layout, with no keep
 * check. Each cell gets either the in-use state or the use state, depending on whether its img
 * equals the application user's skinImg. Clicks go to OnRecyclerClick.onUseClick with the adapter
 * position read at click time.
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

class SkinMineAdapter(val list:List<SkinBean>): BaseQuickAdapter<SkinBean, BaseViewHolder>(R.layout.home_activity_skin_item,list){

    var click:OnRecyclerClick?=null


    override fun convert(helper: BaseViewHolder, item: SkinBean) {
        helper.setText(R.id.txt_skin_name,item.name)
            .setText(R.id.txt_skin_sweat,"所需汗珠" + item.price)


        val layout = helper.getView<FrameLayout>(R.id.layout_item)
        // Uses the same width / 2.2 sizing as the catalog cell, applied to both sides.
        layout.layoutParams.width = (WindowSizeUtil.getWidth(mContext) / 2.2).toInt()
        layout.layoutParams.height = (WindowSizeUtil.getWidth(mContext) / 2.2).toInt()

        GlideUtils.normalLoad(
            mContext,
            item.img,
            R.mipmap.moren,
            helper.getView<ImageView>(R.id.img_skin)
        )

        // Every item whose img matches is marked in use, so two items sharing an image would both
        // show the badge.
        if(BaseApplication.instance.user.skinImg.equals(item.img)){
            helper.setText(R.id.txt_skin_oper,"正在使用")
                .setBackgroundRes(R.id.txt_skin_oper,R.drawable.rectangle_gray_solid_corner20)
                .setVisible(R.id.img_skin_used,true)
        }else{
            helper.setText(R.id.txt_skin_oper,"使用")
                .setBackgroundRes(R.id.txt_skin_oper,R.drawable.rectangle_green_corner)
                .setVisible(R.id.img_skin_used,false)
        }

        helper.getView<TextView>(R.id.txt_skin_oper).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // Nothing is sent while no listener is set.
                click?.onUseClick(helper.adapterPosition)
            }
        })
    }


    interface OnRecyclerClick{
        fun onUseClick(pos:Int)
    }

    fun setRecyclerClickListener(click:OnRecyclerClick){
        this.click = click
    }

}
