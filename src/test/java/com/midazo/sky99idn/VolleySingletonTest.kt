/*
 * Checks that VolleySingleton gives one queue per application and that a bank request added to it
 * reaches ApiServer, with its answer handed back on the main looper.
 */
package com.midazo.sky99idn

import com.android.volley.Response

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class VolleySingletonTest {
    @Test
    fun oneQueueRunsTheRequestsAddedToIt() {
        ApiServer.start()
        val app = RuntimeEnvironment.getApplication()
        val queue = VolleySingleton.getInstance(app)
        // A second call returns the same queue.
        assertSame(queue, VolleySingleton.getInstance(app))
        var answer: String? = null
        queue.addToRequestQueue(RegisterActivity2LoadBankPostRequest(
            "https://api.service.example/index.php?page=get_bankinfo",
            Response.Listener { answer = it }, Response.ErrorListener { answer = it.toString() }))
        idleUntil { answer != null }
        // Four rows in data show the request posted a web_id that ApiServer has bank rows for.
        assertEquals(4, JSONObject(answer!!).getJSONArray("data").length())
    }
}
