/*
 * Tests the one-form registration screen against ApiServer: bank loading, field checks in their
 * order, a full signup and login, refusals, an error page in place of JSON, no connection and no
 * banks. open() starts the screen with non-empty extras; submit() waits for a bank and a currency,
 * fills every field and clicks register. ApiServer keeps accounts for the whole JVM, so each test
 * uses its own usernames, bank numbers and phone numbers.
 */
package com.midazo.sky99idn

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import com.midazo.sky99idn.adapter.BankModel

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    @Before
    fun startServer() = ApiServer.start()

    private fun open(): RegisterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java)
            .putExtra("pubIP", "public-ip").putExtra("httpUri", "web-uri").putExtra("newtab", "tab")
        return Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsOnlyTypeTwoBanksOncePerNameAndPickingOneSetsIt() {
        val activity = open()
        val spinner = activity.findViewById<Spinner>(R.id.spnBank)
        // These three are set at different points after the server answers, so the wait covers all
        // of them.
        idleUntil { spinner.adapter != null && activity.bank_id != "0" && activity.curId != "0" }
        val names = (0 until spinner.adapter.count).map { (spinner.adapter.getItem(it) as BankModel).name }
        assertEquals(listOf("BCA", "BNI"), names)
        // The first currency and first bank are chosen without a click.
        assertEquals("7", activity.curId)
        assertEquals("1", activity.bank_id)
        // Choosing the second bank sets bank_id to its id.
        spinner.setSelection(1)
        idleUntil { activity.bank_id == "2" }
    }

    private fun fill(activity: RegisterActivity, vararg values: Pair<Int, String>) {
        for ((id, value) in values) activity.findViewById<EditText>(id).setText(value)
    }

    private fun submit(activity: RegisterActivity, user: String, bankNo: String, tel: String) {
        idleUntil { activity.bank_id != "0" && activity.curId != "0" }
        fill(activity, R.id.txtaccname to user, R.id.txtpwd to "secret1", R.id.txtconpwd to "secret1",
            R.id.txtreferal to "ref9", R.id.txtBankAcc to "Holder", R.id.txtBankNum to bankNo, R.id.txtPhoneNum to tel)
        activity.findViewById<View>(R.id.btnRegisterProgress).performClick()
    }

    @Test
    fun validFormCreatesTheAccountLogsInAndOpensMain() {
        val activity = open()
        submit(activity, "alice1", "5550001", "0811001")
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val account = ApiServer.accounts.single { it["useracc"] == "alice1" }
        // ip is the pubIP extra with " - app_android" added.
        assertEquals(listOf("secret1", "7", "1", "Holder", "ref9", "public-ip - app_android"),
            listOf("password", "currency", "bank", "bankaccount", "referrall_id", "ip").map { account[it] })

        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(account["user_id"], main.getStringExtra("userid"))
        // 36 characters is the length of the UUID string the server gives as session_id.
        assertEquals(36, main.getStringExtra("sessid")!!.length)
        assertEquals(listOf("web-uri", "tab", "ok"), listOf("httpUri", "newtab", "created").map { main.getStringExtra(it) })
        val keys = main.getStringExtra("keys")!!
        // keys uses ".", "_" and "-" in place of Base64's "+", "/" and "="; undoing the swap gives
        // 128 bytes, the length of the saved password.
        assertFalse(keys.contains('+') || keys.contains('/') || keys.contains('='))
        val restored = keys.replace(".", "+").replace("_", "/").replace("-", "=")
        assertEquals(128, Base64.decode(restored, Base64.DEFAULT).size)
        val saved = activity.getPreferences(Context.MODE_PRIVATE)
        assertEquals("alice1", saved.getString("username", null))
        assertEquals(128, Base64.decode(saved.getString("password", null), Base64.DEFAULT).size)
        // The screen closes itself after opening MainActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anErrorPageInPlaceOfJsonIsSkippedAndTheNextTryRegisters() {
        val activity = open()
        idleUntil { activity.bank_id != "0" && activity.curId != "0" }
        // Set after loading, so only the signup answer is replaced.
        ApiServer.errorPage = "<html><body>Internal error</body></html>"
        submit(activity, "erin1", "5550004", "0811004")
        // ApiServer clears errorPage when it sends it, so this waits until the bad answer has gone
        // out.
        idleUntil { ApiServer.errorPage == null }
        // Runs two seconds of queued main-looper work, so the bad answer is fully handled before
        // the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<View>(R.id.btnRegisterProgress).performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The error page took the place of the signup itself, so only the retry stored erin1.
        assertEquals(1, ApiServer.accounts.count { it["useracc"] == "erin1" })
    }

    @Test
    fun checksTheFieldsInOrder() {
        val activity = open()
        idleUntil { activity.bank_id != "0" }
        // Each click shows the alert for the first empty field; filling that field moves the next
        // click on to the next check.
        val steps = listOf(
            R.id.txtaccname to R.string.please_enter_data_username,
            R.id.txtpwd to R.string.please_enter_data_password,
            R.id.txtconpwd to R.string.please_enter_data_confirm_password,
            R.id.txtBankAcc to R.string.Bank_account_unavailable,
            R.id.txtBankNum to R.string.Please_enter_your_bank_account_number,
            R.id.txtPhoneNum to R.string.Please_enter_your_valid_phone_number,
            0 to R.string.your_password_not_match)
        for ((field, message) in steps) {
            activity.findViewById<View>(R.id.btnRegisterProgress).performClick()
            assertEquals(activity.getString(message), alertText())
            if (field != 0) fill(activity, field to "x1")
            // The confirmation is changed so it differs from the password "x1".
            if (field == R.id.txtconpwd) fill(activity, field to "other")
        }
        // The passwords still differ yet the bank alert shows, so the bank check comes before the
        // match check.
        activity.bank_id = "0"
        activity.findViewById<View>(R.id.btnRegisterProgress).performClick()
        assertEquals(activity.getString(R.string.Please_select_bank), alertText())
        assertEquals(0, ApiServer.accounts.count { it["useracc"] == "x1" })
    }

    @Test
    fun takenUsernameShowsItsAlert() {
        val first = open()
        submit(first, "bob1", "5550002", "0811002")
        // Waits until the first signup has logged in and opened MainActivity.
        idleUntil { shadowOf(first).nextStartedActivity != null }
        val again = open()
        // Same username with new bank and phone numbers, so ApiServer refuses on the name alone
        // with "-4".
        submit(again, "bob1", "5550003", "0811003")
        idleUntil { alertText() == again.getString(R.string.Username_has_been_used) }
        assertNull(shadowOf(again).peekNextStartedActivity())
    }

    @Test
    fun withoutConnectionShowsTheNoInternetAlert() {
        val app = RuntimeEnvironment.getApplication()
        // With no active network, ConnectionDetector reports false.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = open()
        activity.findViewById<View>(R.id.btnRegisterProgress).performClick()
        assertEquals(activity.getString(R.string.Please_turn_on_your_internet), alertText())
        val alert = ShadowDialog.getLatestDialog()
        alert.findViewById<View>(R.id.btnCloseInternet).performClick()
        assertFalse(alert.isShowing)
        // No bank list was loaded, so the spinner never got an adapter.
        assertNull(activity.findViewById<Spinner>(R.id.spnBank).adapter)
    }

    @Test
    fun noBanksFiledShowsTheEmptyAlert() {
        // Without the rows for web_id 1023, get_bankinfo answers code "0" with empty data; finally
        // puts them back for the other tests sharing the server.
        val rows = ApiServer.banks.remove("1023")!!
        try {
            val activity = open()
            // This alert text is compared as written, not read from resources.
            idleUntil { alertText() == "Data Bank & Currency are empty" }
            assertEquals("0", activity.curId)
        } finally {
            ApiServer.banks["1023"] = rows
        }
    }
}
