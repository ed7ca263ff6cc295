/*
 * Tests the two-step registration screen against ApiServer. Step one checks the passwords and
 * starts a new step-two screen with its fields as extras; step two loads the banks, then the
 * chosen bank's currencies, then signs up and logs in and opens MainActivity. open() starts the
 * screen with given extras and stepTwo() starts it with the extras step one would pass. ApiServer
 * keeps its accounts for the whole JVM, as start() does nothing once running, so each test uses
 * its own usernames, bank numbers and phone numbers.
 */
package com.midazo.sky99idn

import android.content.Context
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import com.midazo.sky99idn.adapter.BankModel
import com.midazo.sky99idn.adapter.UserModel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class RegisterActivity2Test {
    /**
     * Non-empty values, so each extra can be seen carried on to the next screen.
     */
    private val passed = listOf("pubIP" to "public-ip", "httpUri" to "web-uri", "newtab" to "tab")

    @Before
    fun startServer() = ApiServer.start()

    private fun open(extras: List<Pair<String, String>>): RegisterActivity2 {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity2::class.java)
        for ((key, value) in extras) intent.putExtra(key, value)
        return Robolectric.buildActivity(RegisterActivity2::class.java, intent).setup().get()
    }

    private fun stepTwo(user: String) =
        open(passed + listOf("step" to "2", "tmpUsername" to user, "tmpPwd" to "secret2", "tmpRef" to "ref7"))

    private fun fill(activity: RegisterActivity2, vararg values: Pair<Int, String>) {
        for ((id, value) in values) activity.findViewById<EditText>(id).setText(value)
    }

    private fun click(activity: RegisterActivity2, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * The bank spinner holds BankModel items and the currency spinner UserModel items; both are
     * read by name.
     */
    private fun names(spinner: Spinner) = (0 until spinner.adapter.count).map {
        when (val item = spinner.adapter.getItem(it)) {
            is BankModel -> item.name
            else -> (item as UserModel).name
        }
    }

    @Test
    fun stepOneChecksThePasswordsThenOpensStepTwo() {
        // With only a username filled, the password alert shows first.
        val activity = open(passed + ("step" to "1"))
        fill(activity, R.id.txtaccname to "carol1")
        click(activity, R.id.btnNext)
        assertEquals(activity.getString(R.string.please_enter_data_password), alertText())
        fill(activity, R.id.txtpwd to "secret2", R.id.txtconpwd to "other", R.id.txtreferal to "ref7")
        click(activity, R.id.btnNext)
        // The confirmation differs from the password, so the mismatch alert shows.
        assertEquals(activity.getString(R.string.your_password_not_match), alertText())
        // peek leaves the intent in place, unlike nextStartedActivity further on, which takes it.
        assertNull(shadowOf(activity).peekNextStartedActivity())
        fill(activity, R.id.txtconpwd to "secret2")
        click(activity, R.id.btnNext)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RegisterActivity2::class.java.name, next.component!!.className)
        val expected = passed + listOf("step" to "2", "tmpUsername" to "carol1", "tmpPwd" to "secret2", "tmpRef" to "ref7")
        // Every passed extra and the three step-one fields must reach step two unchanged.
        assertEquals(expected, expected.map { it.first to next.getStringExtra(it.first) })
    }

    @Test
    fun stepTwoLoadsBanksThenTheChosenBanksCurrencies() {
        val activity = stepTwo("carol2")
        val banks = activity.findViewById<Spinner>(R.id.spnBank)
        val currencies = activity.findViewById<Spinner>(R.id.spnCurrency)
        // Both lists come from the server; curId becomes "7", the first currency's id, once the
        // currency list is in.
        idleUntil { activity.curId == "7" }
        assertEquals(listOf("BCA", "BNI"), names(banks))
        assertEquals(listOf("IDR", "USD"), names(currencies))
        currencies.setSelection(1)
        // Choosing USD sets curId to its id, "8".
        idleUntil { activity.curId == "8" }
        banks.setSelection(1)
        // Choosing BNI sets bank_id to "2" and reloads the currencies; waiting on the count keeps
        // the old two-item list from being read.
        idleUntil { activity.bank_id == "2" && currencies.adapter.count == 1 }
        assertEquals(listOf("IDR"), names(currencies))
    }

    @Test
    fun validStepTwoRegistersAndLogsInThenATakenAccountNumberIsRefused() {
        val activity = stepTwo("carol3")
        // Waiting for a currency keeps the click from stopping at the bank or currency check.
        idleUntil { activity.curId != "0" }
        fill(activity, R.id.txtBankAcc to "Carol", R.id.txtBankNum to "6660001", R.id.txtPhoneNum to "0822001")
        click(activity, R.id.btnRegisterProgress)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // single fails if the signup stored this account twice or not at all.
        val account = ApiServer.accounts.single { it["useracc"] == "carol3" }
        // Password and referral come from step one's extras; bank "1" and currency "7" are the
        // choices made without a click.
        assertEquals(listOf("secret2", "ref7", "1", "7", "6660001", "0822001"),
            listOf("password", "referrall_id", "bank", "currency", "bankno", "tel").map { account[it] })
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(listOf(account["user_id"], "web-uri", "tab", "ok"),
            listOf("userid", "httpUri", "newtab", "created").map { main.getStringExtra(it) })
        val saved = activity.getPreferences(Context.MODE_PRIVATE).getString("password", null)
        // The saved password decodes to 128 bytes, so it is not stored as typed.
        assertEquals(128, Base64.decode(saved, Base64.DEFAULT).size)

        // A second user reuses the first bank number, which ApiServer refuses with code "-5".
        val again = stepTwo("carol4")
        idleUntil { again.curId != "0" }
        fill(again, R.id.txtBankAcc to "Carol", R.id.txtBankNum to "6660001", R.id.txtPhoneNum to "0822002")
        click(again, R.id.btnRegisterProgress)
        idleUntil { alertText() == again.getString(R.string.Bank_account_number_has_been_used) }
        // A refused signup opens no screen.
        assertNull(shadowOf(again).peekNextStartedActivity())
    }

    @Test
    fun missingBankOrCurrencyShowsItsAlert() {
        val activity = stepTwo("dave1")
        fill(activity, R.id.txtBankAcc to "Dave", R.id.txtBankNum to "7770001", R.id.txtPhoneNum to "0833001")
        // Set directly, since loading always picks a bank here; "0" means none chosen.
        activity.bank_id = "0"
        click(activity, R.id.btnRegisterProgress)
        assertEquals(activity.getString(R.string.Please_select_bank), alertText())
        val alert = ShadowDialog.getLatestDialog()
        // The alert's cancel button closes it.
        alert.findViewById<View>(R.id.btnCancel).performClick()
        assertFalse(alert.isShowing)
        activity.bank_id = "1"
        activity.curId = "0"
        click(activity, R.id.btnRegisterProgress)
        assertEquals(activity.getString(R.string.please_enter_data_currency), alertText())
        // Neither refusal sent a signup.
        assertEquals(0, ApiServer.accounts.count { it["useracc"] == "dave1" })
    }
}
