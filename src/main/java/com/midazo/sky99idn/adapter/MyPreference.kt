/*
 * Reads the saved language from the private MyPreference store under the key LoginCount, which
 * LanguageTest also writes.
 */
package com.midazo.sky99idn.adapter

import android.content.Context

// The language saved for the app ("in" for Indonesian), "en" when none is saved.
class MyPreference(context: Context) {
    private val preference = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE)

    fun getLanguage(): String {
        return preference.getString("LoginCount", "en")!!
    }
}
