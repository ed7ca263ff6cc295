/*
 * The position indexes the list handed to CustomAdapter. The chosen id goes to curId, which
 * registerCheckInvalid2 and the delayed bank reload read. A cleared selection leaves curId
 * unchanged.
 */
package com.midazo.sky99idn

import android.view.View
import android.widget.AdapterView

import com.midazo.sky99idn.adapter.UserModel

import java.util.ArrayList

// Currency dropdown selection
class RegisterActivity2LoadCurrencySpinnerListener(private val activity: RegisterActivity2, private val list: ArrayList<UserModel>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.curId = list[position].id
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
