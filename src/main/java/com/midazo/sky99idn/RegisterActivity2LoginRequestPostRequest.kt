/*
 * Volley POST carrying the login form, built at send time from the constructor values and a fresh
 * GlobalVariable. The IP field joins both sources: pubIP "abc" and fromWhere "xyz" give "abc -
 * xyz", while from repeats fromWhere alone.
 */
package com.midazo.sky99idn

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

class RegisterActivity2LoginRequestPostRequest(url: String, private val pip: String, private val username: String, private val password: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val gApp = GlobalVariable()
        params["username"] = username
        params["password"] = password
        params["web_id"] = gApp.gweb_id
        params["IP"] = pip + " - " + gApp.fromWhere
        params["from"] = gApp.fromWhere
        return params
    }

}
