/*
 * Binds each feedback entry to a list row: content, time, a status label, the reply when it is
 * non-empty, and a row of images built at bind time. Each image view stores its item's adapter
 * position as its view id, so one shared listener can open the image viewer with that item's image
 * list. Taps on the delete icon pass the row position to whatever OnRecyclerClick was registered.
 */
package com.braroro.aicoolgo.ui.mine

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.FeedbackBean
import com.braroro.aicoolgo.utils.GlideUtils
import com.braroro.aicoolgo.utils.WindowSizeUtil

import java.io.Serializable

class MyFeedbackAdapter(val list: List<FeedbackBean>) : BaseQuickAdapter<FeedbackBean, BaseViewHolder>(R.layout.mine_activity_myfeedback_item,list) {

    /**
     * Stays null until setRecyclerClickListener is called; delete taps are ignored until then.
     */
    var click: OnRecyclerClick? = null

    override fun convert(helper: BaseViewHolder, item: FeedbackBean) {
        helper.setText(R.id.txt_feedback_content, item.content)
        helper.setText(R.id.txt_time,item.updateTime)
        // Status "1" shows as pending; every other value shows as processed.
        if ("1" == item.status){
            helper.setText(R.id.txt_feedback_status,"待处理")
        }else{
            helper.setText(R.id.txt_feedback_status,"已处理")
        }
        // Only an empty string hides the reply view.
        if ("" == item.reply){
            helper.getView<TextView>(R.id.txt_offical_response).visibility = View.GONE
        }else{
            helper.setVisible(R.id.txt_offical_response,true)
            // Prefixes the reply with an orange label, rendered through Html.fromHtml.
            helper.setText(R.id.txt_offical_response,Html.fromHtml("<font color='#FF6D05'>爱酷走：</font>"+ item.reply))
        }
        if (null != item.imgList && item.imgList.size > 0){
            setImgData(helper.adapterPosition,item.imgList,helper.getView<LinearLayout>(R.id.layout_img_container))
        }else{
            // Rows are recycled, so the container is cleared to drop images left by an earlier
            // item.
            helper.getView<LinearLayout>(R.id.layout_img_container).removeAllViews()
        }

        helper.getView<ImageView>(R.id.img_del).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Reads adapterPosition at click time rather than bind time, so the position is
                // current even after rows shift.
                click?.onDelClick(helper.adapterPosition)
            }
        })

    }

    fun setImgData(pos: Int,imgList: List<String>,layout: LinearLayout){
        layout.removeAllViews()
        for (i in 0 until imgList.size){
            val img = ImageView(mContext)
            // Each image is a square one quarter of the screen width, with a 15dp right margin.
            val params = LinearLayout.LayoutParams(WindowSizeUtil.getWidth(mContext)/4,WindowSizeUtil.getWidth(mContext)/4)
            params.setMargins(0,0, WindowSizeUtil.Dp2Px(mContext,15f),0)
            img.layoutParams = params
            img.scaleType = ImageView.ScaleType.CENTER
            img.setId(pos)
            img.setOnClickListener(imgClick)
            GlideUtils.normalLoad(mContext,imgList[i], R.mipmap.moren,img)
            layout.addView(img)
        }
    }



    // The clicked image's id holds the adapter position of its feedback item
    val imgClick = object : View.OnClickListener{
        override fun onClick(v: View?) {
            val intent = Intent(mContext, ShowBigImgActivity::class.java)
            // Uses the clicked view's id as an index into list and passes that item's images as a
            // Serializable extra.
            intent.putExtra("imgList", list[v!!.id].imgList as Serializable)
            mContext.startActivity(intent)
        }
    }


    fun setRecyclerClickListener(click: OnRecyclerClick){
        this.click = click
    }
    interface OnRecyclerClick{
        fun onDelClick(pos: Int)
    }

}
