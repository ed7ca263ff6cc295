/*
 * Volley POST carrying the sign-up form. getParams builds it from the constructor values and a
 * fresh GlobalVariable when Volley encodes the body.
 */
package com.midazo.sky99idn

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

class RegisterActivity2RegisterRequestPostRequest(url: String,
                                                  private val ips: String,
                                                  private val usernames: String,
                                                  private val passwords: String,
                                                  private val currencyids: String,
                                                  private val referrals: String,
                                                  private val bank_id: String,
                                                  private val bankacc: String,
                                                  private val bankno: String,
                                                  private val tel: String,
                                                  listener: Response.Listener<String>,
                                                  errorListener: Response.ErrorListener) :
    StringRequest(Request.Method.POST, url, listener, errorListener) {
    /**
     * Every value is sent exactly as passed in. Empty fields and "0" ids are stopped earlier by
     * the activity's checks, not here.
     */
    override fun getParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        val gApp = GlobalVariable()
        params["web_id"] = gApp.gweb_id
        params["useracc"] = usernames
        params["password"] = passwords
        params["currency"] = currencyids
        params["captcha"] = "1234"
        // Joins the forwarded IP and the source label, so "abc" and "xyz" give "abc - xyz". from
        // carries the label alone.
        params["ip"] = ips + " - " + gApp.fromWhere
        params["from"] = gApp.fromWhere
        params["referrall_id"] = referrals
        params["bank"] = bank_id
        params["bankaccount"] = bankacc
        params["bankno"] = bankno
        params["tel"] = tel
        return params
    }

}
