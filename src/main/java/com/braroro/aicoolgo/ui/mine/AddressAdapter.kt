/*
 * Binds each address to a row and forwards row, edit, delete and default-checkbox taps to a single
 * OnRecyclerClick listener by adapter position. The activity registers that listener and looks up
 * each position in its own list.
 */
package com.braroro.aicoolgo.ui.mine

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braroro.aicoolgo.R
import com.braroro.aicoolgo.mvp.AddressBean

class AddressAdapter(val list: List<AddressBean>) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.mine_activity_address_item, list) {
    /**
     * Null until setRecyclerClickListener is called, and the safe calls drop any taps made before
     * then.
     */
    var click:OnRecyclerClick? = null
    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.setText(R.id.txt_name_phone, item.linkman + "     " + item.phone)
        helper.setText(R.id.txt_addr, item.province + item.city + item.county + item.details)
        var  checkbox = helper.getView<CheckBox> (R.id.checkbox)
        // The default row's checkbox is disabled so it cannot be unchecked. The other rows stay
        // clickable so one of them can become the default.
        if("1" == item.isDefault) {
            helper.getView<TextView>(R.id.txt_default).visibility = View.VISIBLE
            checkbox.isClickable = false
            checkbox.isEnabled = false
        } else {
            helper.getView<TextView>(R.id.txt_default).visibility = View.INVISIBLE
            checkbox.isClickable = true
            checkbox.isEnabled = true
        }
        checkbox.isChecked = "1" == item.isDefault
        checkbox.setOnClickListener {
            // Only a tap that leaves the box checked is reported. The box's checked state is reset
            // only when the row is bound again.
            if((it as CheckBox).isChecked) {
                // adapterPosition is read at tap time rather than bind time, so it gives the row's
                // current place in the list.
                click?.onCheckDefault(helper.adapterPosition)
            }
        }
        helper.getView<TextView>(R.id.txt_del).setOnClickListener {
            click?.onDelClick(helper.adapterPosition)
        }
        helper.getView<TextView>(R.id.txt_edt).setOnClickListener {
            click?.onEditClick(helper.adapterPosition)
        }
        helper.itemView.setOnClickListener {
            click?.onItemClick(helper.adapterPosition)
        }
    }

    public fun setRecyclerClickListener(click: OnRecyclerClick) {
        this.click = click
    }
    interface OnRecyclerClick {
        public fun onItemClick(pos: Int)
        fun onEditClick(pos: Int)
        fun onDelClick(pos: Int)
        fun onCheckDefault(pos: Int)
    }
}
