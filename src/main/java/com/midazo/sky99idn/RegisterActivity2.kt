/*
 * Runs a two-step sign-up screen as two instances of this activity, chosen by the "step" intent
 * extra. Step 1 checks the credentials locally and starts a step-2 instance, passing them on as
 * extras. Step 2 loads banks and currencies into spinners, and the spinner listener classes write
 * bank_id and curId back here before the registration is posted. A register reply with code "1"
 * starts a login with the same credentials. A successful login then saves them, builds an
 * RSA-encrypted key string and opens MainActivity. All calls go through VolleySingleton, and reply
 * codes become alertDialog messages.
 */
package com.midazo.sky99idn

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.midazo.sky99idn.adapter.BankAdapter
import com.midazo.sky99idn.adapter.BankModel
import com.midazo.sky99idn.adapter.CustomAdapter
import com.midazo.sky99idn.adapter.MyPreference
import com.midazo.sky99idn.adapter.UserModel
import com.midazo.sky99idn.adapter.WrapperLanguage

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.nio.charset.StandardCharsets

import javax.crypto.Cipher

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RegisterActivity2 : AppCompatActivity() {

    val CRYPTO_METHOD = "RSA"
    val CRYPTO_BITS = 2048
    /**
     * Resolves to "RSA/ECB/PKCS1Padding". encrypt hands it to Cipher.getInstance, so each call
     * encrypts a single RSA block with PKCS#1 v1.5 padding.
     */
    val CRYPTO_TRANSFORM = "$CRYPTO_METHOD/ECB/PKCS1Padding"
    /**
     * Created in attachBaseContext, which the platform calls before onCreate, so it is ready for
     * every later method.
     */
    lateinit var myPreference: MyPreference
    /**
     * Language code used whenever dialog and validation texts are loaded through
     * WrapperLanguage.wrap. attachBaseContext stores "id" where the preference holds "in".
     */
    var langs = ""
    /**
     * Four-digit text written only by generateCaptchas.
     */
    var rndCode = ""
    /**
     * Currency id from the currency spinner. "0" means none is chosen yet: registerCheckInvalid2
     * rejects it, and the delayed check in onCreate then reloads the banks.
     */
    var curId = "0"
    /**
     * Bank id written by RegisterActivity2LoadBankSpinnerListener, which then calls loadCurrency
     * with it. "0" fails registerCheckInvalid2.
     */
    var bank_id = "0"
    /**
     * Register-button click counter. Only the click that raises it to 1 submits, and delayed
     * resets bring it back to 0.
     */
    var countClick = 0
    /**
     * These three are read from the step-1 intent and forwarded unchanged to step 2. pubIP ends up
     * in the register and login bodies, while httpUri and newtab go into the MainActivity intent.
     */
    var httpUri = ""
    var newtab = ""
    var pubIP = ""

    /**
     * Wraps the base context in the stored language. The raw preference value is passed to
     * WrapperLanguage.wrap here, but langs, which maps "in" to "id", is what later resource
     * lookups use.
     */
    override fun attachBaseContext(newBase: Context) {
        myPreference = MyPreference(newBase)
        val lang = myPreference.getLanguage()
        if (lang == "in")
        {
            langs = "id"
        }else{
            langs = lang
        }
        super.attachBaseContext(WrapperLanguage.wrap(newBase, lang))
    }

    /**
     * Every finish plays the slide-left/slide-right pair. The login path sets its own transition
     * right after finish returns.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Hides the soft keyboard for the focused view, if there is one, then sets the window's
     * soft-input mode to keep it hidden. With no focused view, only the mode changes.
     */
    private fun AppCompatActivity.hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Builds one of two screens from the "step" extra. Any other value sets no layout and no
     * listeners, and that includes a missing extra, which toString turns into the text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        val step = intent.getStringExtra("step").toString()
        if (step == "1")
        {
            pubIP = intent.getStringExtra("pubIP").toString()
            httpUri = intent.getStringExtra("httpUri").toString()
            newtab = intent.getStringExtra("newtab").toString()
            // Step 1 is the credentials form. The forwarded extras are read above so the next
            // button can pass them on.
            setContentView(R.layout.activity_register1)
            // Tapping the form background reapplies the full-screen flags and hides the keyboard.
            findViewById<LinearLayout>(R.id.lnRegisterForm1).setOnClickListener {
                setFullScreen()
                hideKeyboard()
            }

            //--back button
            findViewById<ImageView>(R.id.btnBack1).setOnClickListener {
                // Both back controls open LoginActivity and close this instance.
                val intentII = Intent(this, LoginActivity::class.java)
                startActivity(intentII)
                this.finish()
            }
            findViewById<Button>(R.id.btnBackII1).setOnClickListener {
                val intentII = Intent(this, LoginActivity::class.java)
                startActivity(intentII)
                this.finish()
            }

            //--next button
            findViewById<Button>(R.id.btnNext).setOnClickListener {
                val username = findViewById<EditText>(R.id.txtaccname).text.toString()
                val password = findViewById<EditText>(R.id.txtpwd).text.toString()
                val conPwd = findViewById<EditText>(R.id.txtconpwd).text.toString()
                val ref = findViewById<EditText>(R.id.txtreferal).text.toString()
                // On a valid form, starts a new step-2 instance with the username, password and
                // referral as tmp* extras. This step-1 instance is not finished, so it stays below
                // the new one in the task.
                if (registerCheckInvalid(username,password,conPwd))
                {
                    val intents = Intent(this, RegisterActivity2::class.java)
                    intents.putExtra("step", "2")
                    intents.putExtra("tmpUsername",username)
                    intents.putExtra("tmpPwd",password)
                    intents.putExtra("tmpRef",ref)
                    intents.putExtra("pubIP",pubIP)
                    intents.putExtra("httpUri",httpUri)
                    intents.putExtra("newtab",newtab)
                    startActivity(intents)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }

            }

        }else if(step == "2"){
            // Step 2 is the bank, currency and phone form, and it submits the registration.
            setContentView(R.layout.activity_register2)

            findViewById<LinearLayout>(R.id.lnRegisterForm2).setOnClickListener {
                setFullScreen()
                hideKeyboard()
            }
            pubIP = intent.getStringExtra("pubIP").toString()
            httpUri = intent.getStringExtra("httpUri").toString()
            newtab = intent.getStringExtra("newtab").toString()
            // Banks are requested only when a connection is present. The delayed check at the end
            // of this branch tries once more after 4 seconds.
            val cd = ConnectionDetector()
            if (cd.isConnected(this@RegisterActivity2)) {
                loadBank()
            }

            //--back button
            findViewById<ImageView>(R.id.btnBack2).setOnClickListener {
                val intentII = Intent(this, LoginActivity::class.java)
                startActivity(intentII)
                this.finish()
            }
            findViewById<Button>(R.id.btnBackII2).setOnClickListener {
                val intentII = Intent(this, LoginActivity::class.java)
                startActivity(intentII)
                this.finish()
            }

            // The progress bar is shown on every click and hidden 2 seconds later, whatever the
            // outcome.
            findViewById<View>(R.id.btnRegisterProgress).setOnClickListener {
                val bar0 = findViewById<ProgressBar>(R.id.proRegister)
                bar0.visibility = View.VISIBLE
                // Only the first click within the delay window submits the registration
                countClick += 1
                if(countClick == 1) {
                    // The username, password and referral come from the step-1 extras. The bank
                    // and currency ids are whatever the spinner listeners last wrote to bank_id
                    // and curId.
                    val username: String = intent.getStringExtra("tmpUsername").toString()
                    val password: String = intent.getStringExtra("tmpPwd").toString()
                    val referral: String = intent.getStringExtra("tmpRef").toString()
                    val currencyId: String = curId
                    val bankId: String = bank_id
                    val bankNo = findViewById<EditText>(R.id.txtBankNum).text.toString()
                    val bankAcc = findViewById<EditText>(R.id.txtBankAcc).text.toString()
                    val tel = findViewById<EditText>(R.id.txtPhoneNum).text.toString()
                    //-- invalid data
                    if (registerCheckInvalid2(bankId, bankAcc, bankNo, currencyId, tel)) {
                        // The request runs asynchronously. Its reply, and the login that may
                        // follow, arrive later in the Volley listeners.
                        registerRequest(
                            this,
                            username,
                            password,
                            currencyId,
                            pubIP,
                            referral,
                            bankId,
                            bankAcc,
                            bankNo,
                            tel
                        )
                        // After a submit, further clicks are ignored until this reset. Example:
                        // with clicks at 0 s and 1 s, the first posts and the second only raises
                        // countClick to 2; the reset posted at 0 s clears it at 2 s.
                        Handler().postDelayed({
                            countClick = 0
                        }, 2000)
                    } else {
                        // A failed check resets the counter at once, so the next click can submit
                        // the corrected form.
                        countClick = 0
                    }

                }else{
                    // Each ignored click posts its own reset, so the counter is back to 0 no later
                    // than 2 seconds after the last click.
                    Handler().postDelayed({
                        countClick = 0
                    }, 2000)
                }
                Handler().postDelayed({
                    val bar = findViewById<ProgressBar>(R.id.proRegister)
                    bar.visibility = View.GONE
                }, 2000)
            }

            // Retry loading the banks if nothing has been selected yet
            Handler().postDelayed({
                // curId is written only by the currency spinner. It is therefore still "0" if the
                // first bank load never arrived or offered no currency.
                if (curId == "0") {
                    if (cd.isConnected(this@RegisterActivity2)) {
                        loadBank()
                    }
                }
            }, 4000)
        }
    }

    /**
     * Posts the sign-up form. A reply whose "code" is "1" leads to loginRequest with the same
     * username and password, and any other code goes to showMessageRegister. Network errors are
     * only logged.
     */
    private fun registerRequest(context: Context, usernames: String, passwords: String, currencyids: String, ips:String, referrals: String, bank_id: String, bankacc: String, bankno: String, tel: String) {
        val url = "https://api.registration-host.example/index.php?page=signup_submitter"
        val que: VolleySingleton = VolleySingleton.getInstance(context)

        val listener = Response.Listener<String> { response ->
            if (response != null) {
                // A body that is not JSON ends the listener after a log line, with no dialog.
                val json = try { JSONObject(response) } catch (e: JSONException) { Log.d("888", e.message.toString()); return@Listener }
                val code: String = json.getString("code")
                if (code == "1"){
                    loginRequest(this, usernames, passwords, ips)
                }else{
                    showMessageRegister(code)
                }
            }
        }

        val errorListener = Response.ErrorListener { error ->
            Log.d("888", error.message.toString())
        }

        val postRequest1: StringRequest =
            RegisterActivity2RegisterRequestPostRequest(url,
                ips, usernames, passwords, currencyids, referrals, bank_id, bankacc, bankno, tel,
                listener,
                errorListener)
        que.addToRequestQueue(postRequest1)

    }

    /**
     * Logs in and hands over to MainActivity. The reply is parsed into UserEntity.MineUserInfo.
     * Code "1" supplies session_id and user_id, and any other code is shown by showMessageLogin.
     */
    fun loginRequest(context: Context, username: String, password: String, pip:String) {
        val url = "https://api.registration-host.example/index.php?page=login_submitter"
        val que: VolleySingleton = VolleySingleton.getInstance(context)

        val listener = Response.Listener<String> { response ->
            if (response != null) {
                val gson = Gson()
                // Malformed JSON stops here after logging, and nothing is shown to the user.
                val myjson = try { gson.fromJson(response, UserEntity.MineUserInfo::class.java) } catch (e: JsonSyntaxException) { Log.d("888", e.message.toString()); return@Listener }

                val code = myjson.code
                if (code == "1"){
                    val gApp = GlobalVariable()
                    val webids: String = gApp.gweb_id
                    val froms: String = gApp.fromWhere
                    val mysess: String = myjson.data.session_id
                    val userids: String = myjson.data.user_id

                    //save username and encrypted password
                    savePreferences(username, password)
                    // Seven fields joined with "**". Example: web id W, user u, password p, IP I,
                    // source F, session S and user id 7 give "W**u**p**I**F**S**7".
                    val plainText = webids+"**"+username+"**"+password+"**"+pip+"**"+froms+"**"+mysess+"**"+userids
                    try {
                        // With a 2048-bit key, one PKCS#1 v1.5 block holds at most 256 - 11 = 245
                        // bytes. A longer UTF-8 plaintext makes doFinal throw, and the catch below
                        // only logs it, so MainActivity is not opened.
                        var keys = encrypt(plainText, gApp.pubKey)
                        // Maps Base64's +, / and = to ., _ and - in turn. Example: "ab+/c="
                        // becomes "ab._c-".
                        keys = keys.replace("+", ".")
                        keys = keys.replace("/", "_")
                        keys = keys.replace("=", "-")

                        // finish runs right after startActivity and closes only this step-2
                        // instance.
                        val intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("userid", userids)
                        intent.putExtra("sessid", mysess)
                        intent.putExtra("keys", keys)
                        intent.putExtra("httpUri", httpUri)
                        intent.putExtra("newtab", newtab)
                        intent.putExtra("created", "ok")
                        startActivity(intent)
                        finish()
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        countClick = 0
                    }
                    catch (err: Exception) {
                        // A key-decoding or encryption failure only logs, and the user stays on
                        // this screen.
                        Log.d("888key", err.message.toString())
                    }

                }else{
                    showMessageLogin(code)
                }
            }
        }

        val errorListener = Response.ErrorListener { error ->
            Log.d("888", error.message.toString())
        }

        val postRequest1: StringRequest =
            RegisterActivity2LoginRequestPostRequest(url,
                pip, username, password,
                listener,
                errorListener)
        que.addToRequestQueue(postRequest1)

    }

    /**
     * Returns true only when the device is online and every check passes. The checks run in the
     * order username, password, confirmation, then match. The first failure shows its message,
     * focuses its field and returns false. When offline, code "1" shows the no-internet dialog.
     */
    private fun registerCheckInvalid(username: String, password: String, conpwd: String) : Boolean {
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        val cd = ConnectionDetector()
        if (cd.isConnected(this@RegisterActivity2)) {
            if (username.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.please_enter_data_username))
                findViewById<EditText>(R.id.txtaccname).requestFocus()
                return false
            }

            if (password.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.please_enter_data_password))
                findViewById<EditText>(R.id.txtpwd).requestFocus()
                return false
            }

            if (conpwd.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.please_enter_data_confirm_password))
                findViewById<EditText>(R.id.txtconpwd).requestFocus()
                return false
            }

            // Example: "abc" against "abd" fails here and focuses the confirmation field, while
            // equal values pass.
            if (password != conpwd && password != "")
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.your_password_not_match))
                findViewById<EditText>(R.id.txtconpwd).requestFocus()
                return false
            }

            return  true
        }else{
            showMessageLogin("1")
            return false
        }

    }

    /**
     * Returns true only when online and every step-2 value passes, checked in the order bank,
     * account name, account number, currency, phone. Both ids are compared with "0", the value
     * they hold until a spinner selection writes them.
     */
    private fun registerCheckInvalid2(bank_id: String, bankacc: String, bankno: String, currencyid: String, tel: String) : Boolean {
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        val cd = ConnectionDetector()
        if (cd.isConnected(this@RegisterActivity2)) {
            if (bank_id == "0")
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.Please_select_bank))
                return false
            }
            if (bankacc.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.Bank_account_unavailable))
                findViewById<EditText>(R.id.txtBankAcc).requestFocus()
                return false
            }
            if (bankno.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.Please_enter_your_bank_account_number))
                findViewById<EditText>(R.id.txtBankNum).requestFocus()
                return false
            }
            if (currencyid == "0")
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.please_enter_data_currency))
                return false
            }
            if (tel.isEmpty())
            {
                alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.Please_enter_your_valid_phone_number))
                findViewById<EditText>(R.id.txtPhoneNum).requestFocus()
                return false
            }

            return  true
        }else{
            showMessageLogin("1")
            return false
        }

    }

    /**
     * Joins four independent digits from 0 to 9 as text, so leading zeros are kept. Digits 0, 4, 2
     * and 7 give "0427".
     */
    private fun generateCaptchas() {
        rndCode = ""
        val rnds = (0..9).random().toString()
        val rnd2 = (0..9).random().toString()
        val rnd3 = (0..9).random().toString()
        val rnd4 = (0..9).random().toString()
        rndCode = rnds + rnd2 + rnd3 + rnd4
    }

    /**
     * Maps a login or connectivity code to a localized dialog. Here "1" means no connection: the
     * validators pass it when offline, while loginRequest only passes codes other than "1".
     * Unknown codes get a fixed placeholder text.
     */
    fun showMessageLogin(msg: String){
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        when (msg) {
            "0" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.Failed_to_Login))
            "1" -> alertDialog(resour.getString(R.string.No_internet_connection),resour.getString(R.string.Please_turn_on_your_internet))
            "2" -> alertDialog(resour.getString(R.string.Incorrect),resour.getString(R.string.Please_input_again))
            "3" -> alertDialog(resour.getString(R.string.Data_empty),resour.getString(R.string.Please_input_your_data))
            "-1" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.Username_or_password_malformed_input))
            "-2" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.Username_and_password_not_match))
            "-3" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.Empty_some_data_requirement))
            "-4" -> alertDialog(resour.getString(R.string.Please_waiting), resour.getString(R.string.Loginmany))
            "-5" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.Captcha_not_match))
            "-22" -> alertDialog(resour.getString(R.string.Incorrect), resour.getString(R.string.User_suspended))
            else -> alertDialog("Defualt!", "Defualt")
        }
    }

    /**
     * Maps a negative register reply code to a localized warning. Codes not listed, such as "-8",
     * fall through to the placeholder dialog.
     */
    fun showMessageRegister(msg: String){
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        when (msg) {
            "-1" -> {
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.User_names_containing_special_symbols))
            }
            "-2"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Bank_account_unavailable))
            }
            "-3"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Incorrect_information))
            }
            "-4"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Username_has_been_used))
            }
            "-5"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Bank_account_number_has_been_used))
            }
            "-6"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Phone_number_has_been_used))
            }
            "-7" ->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Field_referral_cannot_empty))
            }
            "-9"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Full_name_has_been_used))
            }
            "-10"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Bank_account_name_has_been_used))
            }
            "-11"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Email_has_been_used))
            }
            "-12"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Invalid_phone_number))
            }
            "-13"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Invalid_verification_code))
            }
            "-20"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Line_can_only_contain_alphanumeric))
            }
            "-30"->{
                alertDialog(resour.getString(R.string.Warnning), resour.getString(R.string.Invalid_contact_number))
            }
            else -> alertDialog("Defualt!", "Defualt")
        }
    }

    /**
     * Shows the custom dialog layout. Title and message are set after show, on the same inflated
     * view the dialog displays. The size is fixed at 700 × 600 pixels on a transparent window
     * background. Both buttons dismiss it, but only the cancel button, and a cancel by the back
     * key, reapply full-screen mode.
     */
    @SuppressLint("SetTextI18n")
    fun alertDialog(title: String, msg: String) {
        val mDView = LayoutInflater.from(this)
            .inflate(R.layout.alert_dialog_internet, null)
        val mBuilder = AlertDialog.Builder(this)
            .setView(mDView)
        val mAlertDialog = mBuilder.show()
        mDView.findViewById<TextView>(R.id.tvTitle).text = title
        mDView.findViewById<TextView>(R.id.tvContent).text = msg
        mAlertDialog.window!!.setLayout(700,600)
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDView.findViewById<Button>(R.id.btnCloseInternet).setOnClickListener {
            mAlertDialog.dismiss()
        }
        mDView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mAlertDialog.dismiss()
            setFullScreen()
        }
        mAlertDialog.setOnCancelListener {
            setFullScreen()
        }

    }

    //--dropdown bank
    private fun loadBank(){
        // Fills the bank spinner from the bank-info reply. Only entries with type "2" are kept,
        // and a duplicate name keeps its first id. A JSONException is swallowed and leaves the
        // spinner unchanged.
        val list = ArrayList<BankModel>()
        ///------------http api
        val url = "https://api.registration-host.example/index.php?page=get_bankinfo"
        val que: VolleySingleton = VolleySingleton.getInstance(this)

        val listener = Response.Listener<String> { response ->
            if (response != null) {
                try {
                val root = JSONObject(response)
                val code = root.getString("code")
                val data: JSONArray = root.getJSONArray("data")
                val list2 = ArrayList<BankModel>()
                if (code == "1") {
                    for (i in 0 until data.length()) {
                        val datas: JSONObject = data.getJSONObject(i)
                        val bank_name = datas.getString("bank_name")
                        val id_mod_bank = datas.getString("id_mod_bank")
                        val type = datas.getString("type")
                        if (type == "2")
                        {
                            list2.add(BankModel(id_mod_bank, bank_name))
                        }
                    }
                    // Example: entries (3, A), (7, A) and (5, B) give A with id 3 and B with id 5.
                    for (i in 0 until list2.size) {
                        if (!containsBank(list, list2[i].name)) {
                            list.add(BankModel(list2[i].id, list2[i].name))
                        }
                    }
                    // Assigning the adapter makes the spinner report its initial selection. The
                    // listener therefore stores the first bank's id and starts loadCurrency
                    // without a user tap.
                    val adapter = BankAdapter(this, list)
                    val spnBank: Spinner = findViewById(R.id.spnBank)
                    spnBank.adapter = adapter
                    spnBank.onItemSelectedListener =
                        RegisterActivity2LoadBankSpinnerListener(this, list)

                } else {
                    // Any code other than "1" shows this fixed English text rather than a
                    // localized resource.
                    alertDialog("Incorrect","Data Bank & Currency are empty")
                }
                } catch (e: JSONException) {
                //do nothing
            }
        }else{
            Log.d("88888","Data Empty!")
        }
        }

        val errorListener = Response.ErrorListener { error ->
            Log.d("88888", error.message.toString())
        }

        val postRequest1: StringRequest =
            RegisterActivity2LoadBankPostRequest(url,
                listener,errorListener)
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Linear name lookup used to drop duplicate bank names. An empty list gives false.
     */
    fun containsBank(list: ArrayList<BankModel>, names: String): Boolean {
        for (item in list) {
            if (item.name == names) {
                return true
            }
        }
        return false
    }

    //--dropdown
    fun loadCurrency(id_bank: String) {
        // Requests the bank-info endpoint again and fills the currency spinner with the currencies
        // of rows whose id_mod_bank equals id_bank and whose type is "2". A bank id of "0", or a
        // reply code other than "1", leaves the spinner untouched.
        val list = ArrayList<UserModel>()
        ///------------http api
        val url = "https://api.registration-host.example/index.php?page=get_bankinfo"
        val que: VolleySingleton = VolleySingleton.getInstance(this)

        val listener = Response.Listener<String> { response ->
            if (response != null) {
                val root = try { JSONObject(response) } catch (e: JSONException) { Log.d("88888", e.message.toString()); return@Listener }
                val code = root.getString("code")
                val data: JSONArray = root.getJSONArray("data")
                val list2 = ArrayList<UserModel>()
                if (code == "1" && id_bank != "0") {
                    for (i in 0 until data.length()) {
                        val datas: JSONObject = data.getJSONObject(i)
                        val currency = datas.getString("currency")
                        val currency_name = datas.getString("currency_name")
                        val id_mod_bank = datas.getString("id_mod_bank")
                        val type = datas.getString("type")
                        if (id_mod_bank == id_bank && type == "2") {
                            list2.add(UserModel(currency, currency_name))
                        }
                    }

                    // Duplicates are matched by currency name, and the first currency code seen
                    // for a name wins.
                    for (i in 0 until list2.size) {
                        if (!contains(list, list2[i].name)) {
                            list.add(UserModel(list2[i].id, list2[i].name))
                        }
                    }
                    // As with banks, assigning the adapter reports the first item, so curId takes
                    // the first currency's id.
                    val adapter = CustomAdapter(this, list)
                    val spnCurrency: Spinner = findViewById(R.id.spnCurrency)
                    spnCurrency.adapter = adapter
                    spnCurrency.onItemSelectedListener =
                        RegisterActivity2LoadCurrencySpinnerListener(this, list)
                }
            } else {
                Log.d("88888", "Data Empty!")
            }
        }

        val errorListener = Response.ErrorListener { error ->
            Log.d("88888", error.message.toString())
        }

        val postRequest1: StringRequest =
            RegisterActivity2LoadCurrencyPostRequest(url,
                listener,errorListener)
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Same linear name lookup as containsBank, applied to currency entries.
     */
    fun contains(list: ArrayList<UserModel>, names: String): Boolean {
        for (item in list) {
            if (item.name == names) {
                return true
            }
        }
        return false
    }

    /**
     * Encrypts the UTF-8 bytes with the Base64-encoded public key and returns Base64 text. The
     * DEFAULT flag inserts line breaks into that text, and loginRequest's character replacement
     * leaves them in place.
     */
    fun encrypt(message: String, key: String): String {
        val pubKey = key.toPublickey()
        val cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        // With PKCS#1 padding and a 2048-bit key, the output is always 256 bytes, which is 344
        // Base64 characters before line breaks.
        val encryptedBytes = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
    }

    /**
     * Decodes the receiver from Base64 as a DER X.509 SubjectPublicKeyInfo and builds an RSA
     * public key from it. Bad Base64 or bad key bytes throw.
     */
    fun String.toPublickey(): PublicKey {
        val keyBytes: ByteArray = Base64.decode(this, Base64.DEFAULT)
        val spec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(spec)
    }

    /**
     * Stores the username in clear text and the password RSA-encrypted with GlobalVariable's
     * public key, in this activity's own preferences file. apply writes asynchronously.
     */
    fun savePreferences(username: String, password: String){
        val pref = this.getPreferences(Context.MODE_PRIVATE) ?: return
        with (pref.edit()) {
            putString("username", username)
            putString("password", encrypt(password, GlobalVariable().pubKey))
            apply()
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. It is called again after
     * dialogs and background taps.
     */
    private fun setFullScreen() {
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
}
