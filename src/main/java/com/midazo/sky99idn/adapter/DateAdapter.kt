/*
 * Presents DateModel entries by name in an adapter-driven widget, using one text layout for the
 * closed view and another for drop-down rows. Each view method reuses a recycled row when offered
 * one, otherwise inflates a new row, then stores the holder in the view tag and binds the name at
 * the requested position.
 */
package com.midazo.sky99idn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.midazo.sky99idn.R

class DateAdapter(val mContext:Context, val mData:ArrayList<DateModel>):
    BaseAdapter(){
    private val mInflate:LayoutInflater
    init {
        mInflate = LayoutInflater.from(mContext)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view :View
        val viewHolder: ViewHolder
        // A null convertView forces inflation; attachToRoot is false since the widget attaches the
        // row, and parent only lends layout parameters.
        if (convertView == null){
            view = mInflate.inflate(R.layout.view_date_item,parent,false)
            viewHolder = ViewHolder(view)
        }
        else{
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        view.tag = viewHolder
        viewHolder.tvDatev.setText(mData[position].name)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view :View
        val viewHolder: DropdownViewHolder
        if (convertView == null){
            view = mInflate.inflate(R.layout.view_date_drop_down_item,parent,false)
            viewHolder = DropdownViewHolder(view)
        }
        else{
            view = convertView
            // Recycled drop-down rows are expected to carry the DropdownViewHolder tagged below,
            // so the cast succeeds.
            viewHolder = convertView.tag as DropdownViewHolder
        }
        view.tag = viewHolder
        viewHolder.tvDated.setText(mData[position].name)
        return view
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so they are not stable across list changes.
        return position.toLong()
    }
    override fun getCount(): Int {
        return mData.size
    }
    class ViewHolder(view:View){
        var tvDatev:TextView
        init {
            tvDatev = view.findViewById(R.id.tvDayv)
        }
    }

    class DropdownViewHolder(view:View){
        var tvDated:TextView
        init {
            tvDated = view.findViewById(R.id.tvDayd)
        }
    }
}
