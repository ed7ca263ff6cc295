/*
 * Supplies BankModel entries to an adapter-driven widget, showing each entry's name as text in two
 * layouts: one for the closed view and one for drop-down rows. Both getView and getDropDownView
 * follow the same path: inflate a fresh row or reuse the recycled one, keep its holder in the view
 * tag, then bind the name at that position.
 */
package com.midazo.sky99idn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.midazo.sky99idn.R

class BankAdapter(val mContext:Context, val mData:ArrayList<BankModel>):
    BaseAdapter(){
    private val mInflate:LayoutInflater
    init {
        mInflate = LayoutInflater.from(mContext)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view :View
        val viewHolder:ViewHolder
        // Without a recycled row a new one is inflated with attachToRoot false, because the widget
        // adds the row itself; parent only supplies layout parameters.
        if (convertView == null){
            view = mInflate.inflate(R.layout.view_bank_item,parent,false)
            viewHolder = ViewHolder(view)
        }
        else{
            view = convertView
            // The cast assumes the recycled row carries the ViewHolder set by this method.
            viewHolder = convertView.tag as ViewHolder
        }
        view.tag = viewHolder
        viewHolder.tvBankv.setText(mData[position].name)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view :View
        val viewHolder:DropdownViewHolder
        if (convertView == null){
            view = mInflate.inflate(R.layout.view_bank_drop_down_item,parent,false)
            viewHolder = DropdownViewHolder(view)
        }
        else{
            view = convertView
            viewHolder = convertView.tag as DropdownViewHolder
        }
        view.tag = viewHolder
        viewHolder.tvBankd.setText(mData[position].name)
        return view
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
    override fun getCount(): Int {
        return mData.size
    }
    class ViewHolder(view:View){
        var tvBankv:TextView
        init {
            tvBankv = view.findViewById(R.id.tvBankv)
        }
    }

    class DropdownViewHolder(view:View){
        var tvBankd:TextView
        init {
            tvBankd = view.findViewById(R.id.tvBankd)
        }
    }
}
