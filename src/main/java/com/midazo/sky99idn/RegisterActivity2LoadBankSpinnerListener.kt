/*
 * The position indexes the same list handed to BankAdapter, so it maps straight to a BankModel.
 * Clearing the selection changes nothing.
 */
package com.midazo.sky99idn

import android.view.View
import android.widget.AdapterView

import com.midazo.sky99idn.adapter.BankModel

import java.util.ArrayList

// Bank dropdown selection: stores the bank and loads its currencies
class RegisterActivity2LoadBankSpinnerListener(private val activity: RegisterActivity2, private val list: ArrayList<BankModel>) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.bank_id = list[position].id
        activity.loadCurrency(activity.bank_id)
    }
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
