/*
 * Builds a context from a copy of the given configuration with only its locale changed.
 */
package com.midazo.sky99idn.adapter

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

import java.util.Locale

// Wraps a context so that its resources use the given language.
class WrapperLanguage(base: Context) : ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, language: String): ContextWrapper {
            // Copying the configuration keeps every other setting, such as density and
            // orientation, as it was.
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))
            return WrapperLanguage(context.createConfigurationContext(config))
        }
    }
}
