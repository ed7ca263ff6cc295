/*
 * Volley POST for the bank-info list. Its body carries only the web_id form field, taken from
 * GlobalVariable when Volley builds the request body, and loadBank's listener parses the reply.
 */
package com.midazo.sky99idn

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

class RegisterActivity2LoadBankPostRequest(url: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val gApp = GlobalVariable()
        params["web_id"] = gApp.gweb_id
        return params
    }

}
