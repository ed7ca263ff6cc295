/*
 * Checks that the registration screens take their locale from the saved language: English with
 * nothing saved, Indonesian once LoginCount is "in". language() starts a screen with every extra
 * it reads and returns the language of its first locale.
 */
package com.midazo.sky99idn

import android.content.Context
import android.content.Intent

import java.util.Locale

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun language(activity: Class<out android.app.Activity>, step: String): String {
        val intent = Intent(RuntimeEnvironment.getApplication(), activity).putExtra("step", step)
            .putExtra("pubIP", "").putExtra("httpUri", "").putExtra("newtab", "")
        return Robolectric.buildActivity(activity, intent).setup().get().resources.configuration.locales[0].language
    }

    @Test
    fun screensUseTheSavedLanguage() {
        assertEquals("en", language(RegisterActivity::class.java, ""))
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPreference", Context.MODE_PRIVATE)
            .edit().putString("LoginCount", "in").commit()
        // The expected code comes from Locale itself, since Locale may normalize "in" to another
        // code for the same language.
        val indonesian = Locale("in").language
        assertEquals(indonesian, language(RegisterActivity::class.java, ""))
        assertEquals(indonesian, language(RegisterActivity2::class.java, "1"))
    }
}
