/*
 * Shows UserLanguage entries as images rather than text: both the selected view and the drop-down
 * rows set their ImageView from each entry's key, which is passed on as a drawable resource id.
 * Rows are inflated only when no recycled row is passed in, and the holder kept in the view tag
 * spares a findViewById call on reuse.
 */
package com.midazo.sky99idn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.midazo.sky99idn.R

/**
 * The context is a plain constructor parameter, not a property; it is used only to obtain the
 * inflater.
 */
class CustomAdapterlanguage (mContext: Context, val mData:ArrayList<UserLanguage>): BaseAdapter() {

    private val mInflate: LayoutInflater
    init {
        mInflate = LayoutInflater.from(mContext)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View
        val viewHolder: ViewHolder

        if (convertView == null) {
            view = mInflate.inflate(R.layout.view_custom_language,parent,false)
            viewHolder= ViewHolder(view)
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        view.tag=viewHolder
        // key must hold a drawable resource id, since it goes straight to setImageResource.
        viewHolder.ivAvatar.setImageResource(mData[position].key)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var view: View
        val viewHolder: DropdownViewHolder

        if (convertView == null) {
            view = mInflate.inflate(R.layout.view_custom_drop_down_language,parent,false)
            viewHolder= DropdownViewHolder(view)
        } else {
            view = convertView
            // The cast relies on recycled drop-down rows having been tagged here with a
            // DropdownViewHolder.
            viewHolder = convertView.tag as DropdownViewHolder
        }

        view.tag=viewHolder
        viewHolder.ivAvatar.setImageResource(mData[position].key)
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


    class ViewHolder {
        var ivAvatar: ImageView
        constructor(view: View) {
            ivAvatar = view.findViewById(R.id.ivDisplaylg)
        }
    }

    class DropdownViewHolder{
        var ivAvatar: ImageView
        constructor(view:View){
            ivAvatar = view.findViewById(R.id.ivlangItem)
        }
    }
}
