/*
 * Holds helpers shared by the Robolectric tests: a poll loop that waits for network answers handed
 * to the main looper, and a reader for the latest alert's text.
 */
package com.midazo.sky99idn

import android.os.Looper
import android.widget.TextView

import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Runs the main looper, where Volley hands back its answers, until done() holds or 10 s pass.
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10000
    var met = done()
    while (!met && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets the server thread answer before the looper runs again.
        Thread.sleep(20)
        met = done()
    }
    assertTrue(met)
}

// The text of the last alert shown by alertDialog(title, text), null before any.
fun alertText(): String? =
    ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvContent)?.text?.toString()
