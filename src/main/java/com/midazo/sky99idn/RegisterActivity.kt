/*
 * Runs a sign-up screen. On creation it fetches the bank list and currency from the server. A
 * register tap then checks the form, posts a signup and, when the server replies code "1", posts a
 * login with the same credentials. A successful login saves the credentials, RSA-encrypts a
 * "**"-joined session string with a public key, makes the Base64 text URL-friendly and hands it to
 * MainActivity. State shared between callbacks lives in fields: curId and bank_id are filled by
 * network and spinner callbacks and read on tap, langs is set in attachBaseContext before any
 * dialog, and countClick debounces the button.
 */
package com.midazo.sky99idn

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
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.midazo.sky99idn.adapter.BankAdapter
import com.midazo.sky99idn.adapter.BankModel
import com.midazo.sky99idn.adapter.MyPreference
import com.midazo.sky99idn.adapter.UserModel
import com.midazo.sky99idn.adapter.WrapperLanguage

import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import org.json.JSONException
import org.json.JSONObject

class RegisterActivity : AppCompatActivity() {
    /**
     * Counts register taps since the last reset. Only the tap that brings it to 1 sends anything;
     * delayed handlers put it back to 0 after 2 seconds, so taps within that window are ignored.
     */
    var countClick = 0;
    lateinit var myPreference: MyPreference
    /**
     * Algorithm name that toPublickey passes to KeyFactory when it parses the public key.
     */
    val CRYPTO_METHOD = "RSA"
    val CRYPTO_BITS = 2048
    /**
     * Cipher transformation used by encrypt. With PKCS#1 v1.5 padding, a k-byte RSA key accepts at
     * most k−11 plaintext bytes, so a longer session string makes doFinal throw.
     */
    val CRYPTO_TRANSFORM = "RSA/ECB/PKCS1Padding"
    /**
     * Language code used by every later resource lookup, set in attachBaseContext. A stored "in"
     * becomes "id"; other values are kept as they are.
     */
    var langs = ""
    /**
     * Currency id filled in by loadCurrency. "0" means no reply yet, which is what the 4-second
     * retry in onCreate checks.
     */
    var curId = "0"
    /**
     * Id of the bank chosen in the spinner, written by loadBank's selection listener. "0" means
     * none, which registerValidate rejects.
     */
    var bank_id = "0"

    /**
     * httpUri and newtab come from the launching intent and are forwarded unchanged to
     * MainActivity after login.
     */
    var httpUri = ""
    var newtab = ""
    /**
     * Every finish plays the slide-back animation, including the one after a successful login.
     * loginRequest then calls overridePendingTransition again with the forward pair.
     */
    override fun finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Loads banks and currency only when connected, wires the back buttons and the register
     * button, and schedules one retry for the lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen()
        setContentView(R.layout.activity_register)
        val cd = ConnectionDetector()
        if (cd.isConnected(this)) {
            loadBank()
            loadCurrency()
        }
        // Tapping the form background reapplies immersive mode and closes the soft keyboard.
        findViewById<LinearLayout>(R.id.lnRegisterForm).setOnClickListener {
            setFullScreen()
            hideKeyboard()
        }
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<Button>(R.id.btnBack2).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
        // getStringExtra gives null for a missing extra, and toString turns that into the text
        // "null", so these values are never null.
        val pubIP = intent.getStringExtra("pubIP").toString()
        httpUri = intent.getStringExtra("httpUri").toString()
        newtab = intent.getStringExtra("newtab").toString()
        // Shows the progress bar on every tap and hides it 2 seconds later, whatever the outcome
        // of the tap.
        findViewById<View>(R.id.btnRegisterProgress).setOnClickListener {
            val bar = findViewById<ProgressBar>(R.id.proRegister)
            bar.visibility = View.VISIBLE
            // Example: taps at 0 s and 0.5 s set the count to 1 and then 2. Only the first tap
            // reads the form; the second just schedules another reset, and the first reset at 2 s
            // returns the count to 0.
            countClick++
            if (countClick == 1) {
                var username = findViewById<EditText>(R.id.txtaccname).text.toString()
                var password = findViewById<EditText>(R.id.txtpwd).text.toString()
                var conpwd = findViewById<EditText>(R.id.txtconpwd).text.toString()
                var referral = findViewById<EditText>(R.id.txtreferal).text.toString()
                // curId and bank_id are read at tap time. If the network replies have not arrived
                // yet, they are still "0".
                var currencyid = curId
                var bank_id = this.bank_id
                var bankno = findViewById<EditText>(R.id.txtBankNum).text.toString()
                var bankacc = findViewById<EditText>(R.id.txtBankAcc).text.toString()
                var tel = findViewById<EditText>(R.id.txtPhoneNum).text.toString()
                // On a failed check the counter resets at once, so the user can correct the form
                // and tap again without waiting.
                if (registerValidate(
                        username,
                        password,
                        conpwd,
                        bank_id,
                        bankacc,
                        bankno,
                        tel
                    )
                ) {
                    registerRequest(
                        this,
                        username,
                        password,
                        currencyid,
                        pubIP,
                        referral,
                        bank_id,
                        bankacc,
                        bankno,
                        tel
                    )
                    // After a request is sent, further taps are ignored for 2 seconds. A
                    // successful login also resets the counter directly.
                    Handler().postDelayed(Runnable { countClick = 0 }, 2000)
                } else {
                    countClick = 0;
                }
            } else {
                Handler().postDelayed(Runnable { countClick = 0 }, 2000)
            }

            Handler().postDelayed(Runnable {
                val bar = findViewById<ProgressBar>(R.id.proRegister)
                bar.visibility = View.GONE
            }, 2000)
        }
        //retry loading when the currency has not been loaded yet
        Handler().postDelayed(Runnable {
            // Runs once after 4 seconds. If curId is still "0", both lists are requested again,
            // which also installs a fresh spinner adapter.
            if (curId == "0") {
                if (cd.isConnected(this)) {
                    loadBank()
                    loadCurrency()
                }
            }
        }, 4000)
    }

    //send register request to server
    private fun registerRequest(
        context: Context, usernames: String,
        passwords: String, currencyids: String,
        ips: String, referrals: String, bank_id: String,
        bankacc: String, bankno: String, tel: String
    ) {
        // Posts the form through the shared Volley queue. The reply is parsed as JSON with a
        // string "code": "1" chains into loginRequest with the same username, password and IP, and
        // any other code goes to showMessageRegister.
        val url = "https://api.service.example/index.php?page=signup_submitter"
        val que = VolleySingleton.getInstance(context)
        val postRequest1 = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                if (response != null) {
                    // A reply that is not JSON is logged and dropped, so the user sees no dialog
                    // and only the progress bar timer runs out.
                    val root = try { JSONObject(response) } catch (e: JSONException) { Log.d("888", e.message.toString()); return@Listener }
                    val code = root.getString("code")
                    if (code == "1") {
                        loginRequest(
                            this,
                            usernames,
                            passwords,
                            ips
                        )

                    } else {
                        showMessageRegister(code)
                    }
                }
            },
                Response.ErrorListener { error ->
                    Log.d("888", error.message.toString())
                }) {
            // Called when Volley builds the request body. The ip field joins the caller's IP and
            // fromWhere as "<ip> - <fromWhere>", and from also carries fromWhere alone. The
            // captcha field is sent as a fixed value.
            override fun getParams(): MutableMap<String, String> {
                val params: HashMap<String, String> = HashMap<String, String>();
                val gApp = GlobalVariable();
                val web_id = gApp.gweb_id
                val IP = ips + " - " + gApp.fromWhere
                val from = gApp.fromWhere
                params.put("web_id", web_id)
                params.put("useracc", usernames)
                params.put("password", passwords)
                params.put("currency", currencyids)
                params.put("captcha", "1234")
                params.put("ip", IP)
                params.put("from", from)
                params.put("referrall_id", referrals)
                params.put("bank", bank_id)
                params.put("bankaccount", bankacc)
                params.put("bankno", bankno)
                params.put("tel", tel)
                return params
            }

        }
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Posts the credentials to the login endpoint and parses the reply with Gson into
     * UserEntity.MineUserInfo. Code "1" leads to the handoff to MainActivity; any other code goes
     * to showMessageLogin.
     */
    fun loginRequest(
        context: Context,
        username: String,
        password: String,
        pip: String
    ) {
        val url = "https://api.service.example/index.php?page=login_submitter"
        val que = VolleySingleton.getInstance(context)
        val postRequest1 = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                if (response != null) {
                    val gson = Gson()
                    // A reply that Gson cannot parse is logged and dropped with no dialog.
                    val myjson = try { gson.fromJson(response, UserEntity.MineUserInfo::class.java) } catch (e: JsonSyntaxException) { Log.d("888", e.message.toString()); return@Listener }
                    val code = myjson.code
                    if (code == "1") {
                        val gApp = GlobalVariable()
                        val web_id = gApp.gweb_id
                        val from = gApp.fromWhere
                        val mysess = myjson.data.session_id
                        val userids = myjson.data.user_id
                        // Runs before the try block, so the credentials are stored even if
                        // building or encrypting the key string fails afterwards.
                        savePreferences(username, password)

                        val plainText =
                            "${web_id}**${username}**${password}**${pip}**${from}**${mysess}**${userids}"
                        // Base64 uses '+', '/' and '='; these become '.', '_' and '-'.
                        // Base64.DEFAULT also wraps lines every 76 characters, and those line
                        // breaks pass through the replacement unchanged.
                        try {
                            // Encrypt
                            val keys = encrypt(plainText, gApp.pubKey).replace("+", ".")
                                .replace("/", "_").replace("=", "-")

                            // MainActivity receives the user id, session id, the encrypted key
                            // string and the forwarded httpUri and newtab. The created extra is
                            // set to "ok" only on this path.
                            val intent = Intent(this, MainActivity::class.java)
                            intent.putExtra("userid", userids)
                            intent.putExtra("sessid", mysess)
                            intent.putExtra("keys", keys)
                            intent.putExtra("httpUri", httpUri)
                            intent.putExtra("newtab", newtab)
                            intent.putExtra("created", "ok")
                            startActivity(intent)
                            // finish plays the overridden slide-back animation first; the next
                            // call sets the forward slide pair instead.
                            finish()
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            countClick =0
                        } catch (err: Exception) {
                            Log.d("888key", err.message.toString())
                        }
                    } else {
                        showMessageLogin(code)
                    }
                }
            },
                Response.ErrorListener { error ->
                    Log.d("888", error.message.toString())
                }) {
            // The login body uses the key "IP", while the signup body uses "ip". The value has the
            // same "<ip> - <fromWhere>" form in both.
            override fun getParams(): MutableMap<String, String> {
                val params: HashMap<String, String> = HashMap<String, String>();
                val gApp = GlobalVariable();
                val web_id = gApp.gweb_id
                val IP = pip + " - " + gApp.fromWhere
                val from = gApp.fromWhere
                params.put("username", username)
                params.put("password", password)
                params.put("web_id", web_id)
                params.put("IP", IP)
                params.put("from", from)
                return params
            }

        }
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Checks connectivity first, then each required field in order. The first failure shows a
     * localized dialog and focuses its field. The password match check comes last, so an empty
     * confirm box is reported as empty rather than as a mismatch.
     */
    private fun registerValidate(
        username: String,
        password: String,
        conpwd: String,
        bank_id: String,
        bankacc: String,
        bankno: String,
        tel: String
    ): Boolean {
        // Resources come from a context wrapped with langs, so dialog texts follow the saved
        // language.
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        //get active language from preference
        val resour = context.resources
        //check internet connection first
        val cd = ConnectionDetector()
        val isInternetPresent = cd.isConnected(this)
        if (isInternetPresent) {
            if (username.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.please_enter_data_username)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtaccname).requestFocus()
                return false;
            }
            if (password.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.please_enter_data_password)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtpwd).requestFocus()
                return false;
            }
            if (conpwd.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.please_enter_data_confirm_password)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtconpwd).requestFocus()
                return false;
            }
            // The bank is chosen with a spinner and has no text field to focus, so only the dialog
            // is shown.
            if (bank_id == "0") {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.Please_select_bank)
                alertDialog(tiles, msge)
                return false
            }
            if (bankacc.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.Bank_account_unavailable)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtBankAcc).requestFocus()
                return false;
            }
            if (bankno.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.Please_enter_your_bank_account_number)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtBankNum).requestFocus()
                return false;
            }
            if (tel.isEmpty()) {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.Please_enter_your_valid_phone_number)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtPhoneNum).requestFocus()
                return false;
            }
            // Earlier checks already ensure the password is non-empty at this point, so any
            // difference from conpwd fails.
            if ((password != conpwd) && password != "") {
                val tiles = resour.getString(R.string.Incorrect)
                val msge = resour.getString(R.string.your_password_not_match)
                alertDialog(tiles, msge)
                findViewById<EditText>(R.id.txtconpwd).requestFocus()
                return false;
            } else {
                return true;
            }
        } else {
            // When offline, this reuses code "1" from the login table, which is the no-internet
            // dialog.
            showMessageLogin("1")
            return false;
        }
    }
    //for set language when activity changed.
    override fun attachBaseContext(newBase: Context?) {
        // Runs before onCreate, so myPreference and langs are ready for every later lookup. The
        // base context gets the raw stored value, while later wraps use langs: a stored "in" wraps
        // the base with "in" and later dialogs with "id".
        myPreference = MyPreference(newBase!!)
        val lang = myPreference.getLanguage()
        if (lang == "in") {
            langs = "id"
        } else {
            langs = lang
        }
        super.attachBaseContext(WrapperLanguage.wrap(newBase, lang))
    }

    /**
     * Maps login codes to localized title and message pairs. Here "1" means no internet, not
     * success: loginRequest calls this only for codes other than "1", and registerValidate calls
     * it with "1" when offline. Unknown codes show a fixed, unlocalized placeholder dialog.
     */
    fun showMessageLogin(msg: String) {
        //using context wrapp class for lang
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        val tiles: String
        val msge: String
        when (msg) {
            "0" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Failed_to_Login)
                alertDialog(tiles, msge)
            }
            "1" -> {
                tiles = resour.getString(R.string.No_internet_connection)
                msge = resour.getString(R.string.Please_turn_on_your_internet)
                alertDialog(tiles, msge)
            }
            "2" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Please_input_again)
                alertDialog(tiles, msge)
            }
            "3" -> {
                tiles = resour.getString(R.string.Data_empty)
                msge = resour.getString(R.string.Please_input_your_data)
                alertDialog(tiles, msge)
            }
            "-1" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Username_or_password_malformed_input)
                alertDialog(tiles, msge)
            }
            "-2" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Username_and_password_not_match)
                alertDialog(tiles, msge)
            }
            "-3" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Empty_some_data_requirement)
                alertDialog(tiles, msge)
            }
            "-4" -> {
                tiles = resour.getString(R.string.Please_waiting)
                msge = resour.getString(R.string.Loginmany)
                alertDialog(tiles, msge)
            }
            "-5" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.Captcha_not_match)
                alertDialog(tiles, msge)
            }
            "-22" -> {
                tiles = resour.getString(R.string.Incorrect)
                msge = resour.getString(R.string.User_suspended)
                alertDialog(tiles, msge)
            }
            else -> alertDialog("Defualt!", "Defualt")
        }
    }

    /**
     * Maps signup codes to messages in the same way, all under the warning title. Codes not
     * listed, such as "-8", fall to the fixed placeholder dialog.
     */
    fun showMessageRegister(msg: String) {
        //using context wrapp class for lang
        val context: ContextWrapper = WrapperLanguage.wrap(this, langs)
        val resour = context.resources
        val tiles: String
        val msge: String
        when (msg) {
            "-1" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.User_names_containing_special_symbols)
                alertDialog(tiles, msge)
            }
            "-2" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Bank_account_unavailable)
                alertDialog(tiles, msge)
            }
            "-3" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Incorrect_information)
                alertDialog(tiles, msge)
            }
            "-4" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Username_has_been_used)
                alertDialog(tiles, msge)
            }
            "-5" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Bank_account_number_has_been_used)
                alertDialog(tiles, msge)
            }
            "-6" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Phone_number_has_been_used)
                alertDialog(tiles, msge)
            }
            "-7" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Field_referral_cannot_empty)
                alertDialog(tiles, msge)
            }
            "-9" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Full_name_has_been_used)
                alertDialog(tiles, msge)
            }
            "-10" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Bank_account_name_has_been_used)
                alertDialog(tiles, msge)
            }
            "-11" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Email_has_been_used)
                alertDialog(tiles, msge)
            }
            "-12" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Invalid_phone_number)
                alertDialog(tiles, msge)
            }
            "-13" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Invalid_verification_code)
                alertDialog(tiles, msge)
            }
            "-20" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Line_can_only_contain_alphanumeric)
                alertDialog(tiles, msge)
            }
            "-30" -> {
                tiles = resour.getString(R.string.Warnning)
                msge = resour.getString(R.string.Invalid_contact_number)
                alertDialog(tiles, msge)
            }
            else -> alertDialog("Defualt!", "Defualt")
        }
    }

    /**
     * Inflates a custom layout, shows it, then fills in the title and text on the live views. Both
     * buttons dismiss the dialog. Only the cancel button and a back or outside cancel restore
     * immersive mode, because dismiss alone does not fire the cancel listener.
     */
    fun alertDialog(title: String, msg: String) {
        val mDView = LayoutInflater.from(this)
            .inflate(R.layout.alert_dialog_internet, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(mDView)
        val dialog = builder.show()
        mDView.findViewById<TextView>(R.id.tvTitle).text = title
        mDView.findViewById<TextView>(R.id.tvContent).text = msg
        // The size is given in raw pixels, so the dialog's physical size changes with screen
        // density. The transparent background lets the layout's own shape show.
        dialog.window!!.setLayout(700, 600)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDView.findViewById<Button>(R.id.btnCloseInternet).setOnClickListener {
            dialog.dismiss()
        }
        mDView.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dialog.dismiss()
            setFullScreen()
        }
        dialog.setOnCancelListener {
            setFullScreen()
        }
    }

    /**
     * Calls the same bank-info endpoint as loadBank and takes curId from the currency field of the
     * first data entry. Each load therefore sends two identical requests.
     */
    private fun loadCurrency() {
        val url = "https://api.service.example/index.php?page=get_bankinfo"
        val que = VolleySingleton.getInstance(this)
        val postRequest1 = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                if (response != null) {
                    val root = try { JSONObject(response) } catch (e: JSONException) { Log.d("88888", e.message.toString()); return@Listener }
                    val code = root.getString("code")
                    val data = root.getJSONArray("data")
                    if (code == "1") {
                        // Only the first entry's currency is used; later entries are ignored.
                        curId = data.getJSONObject(0).getString("currency")
                    }
                } else {
                    Log.d("88888", "Data Empty!")
                }
            },
                Response.ErrorListener { error ->
                    Log.d("88888", error.message.toString())
                }) {
            override fun getParams(): MutableMap<String, String>? {
                val params: HashMap<String, String> = HashMap<String, String>()
                val gApp = GlobalVariable();
                val web_id = gApp.gweb_id
                params.put("web_id", web_id)
                return params
            }

        }
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Linear search comparing each UserModel's name to names. It returns false for an empty list.
     */
    fun contains(list: ArrayList<UserModel>, names: String): Boolean {
        for (i in list) {
            if (i.name == names) {
                return true;
            }
        }
        return false
    }

    /**
     * Builds the spinner items from entries whose type is "2" and skips names already present. It
     * then installs BankAdapter and a listener that copies the chosen item's id into bank_id.
     */
    private fun loadBank() {
        // Created outside the listener, so the selection callback indexes the same items that the
        // adapter shows.
        val list = ArrayList<BankModel>()
        val url = "https://api.service.example/index.php?page=get_bankinfo"
        val que = VolleySingleton.getInstance(this)
        val postRequest1 = object :
            StringRequest(Request.Method.POST, url, Response.Listener<String> { response ->
                if (response != null) {
                    try {
                        val root = JSONObject(response)
                        val code = root.getString("code")
                        val data = root.getJSONArray("data")
                        val lists = ArrayList<BankModel>()
                        if (code == "1") {
                            for (i in 0 until data.length()) {
                                val datas = data.getJSONObject(i)
                                val bank_name = datas.getString("bank_name")
                                val id_mod_bank = datas.getString("id_mod_bank")
                                val type = datas.getString("type")
                                // Only type "2" entries become choices. For example, entries of
                                // type "1" and "2" yield just the second.
                                if (type == "2") {
                                    lists.add(
                                        BankModel(
                                            id_mod_bank,
                                            bank_name
                                        )
                                    )
                                }
                            }
                            // With duplicate names, the first id wins. Two entries named "X" with
                            // ids 3 and 7 give one item with id 3.
                            for (c in 0 until lists.size) {
                                if (!containsBank(list, lists[c].name)) {
                                    list.add(
                                        BankModel(
                                            lists[c].id,
                                            lists[c].name
                                        )
                                    )
                                }
                            }
                            // Each successful load creates a new adapter and listener, so a retry
                            // replaces the earlier ones.
                            val adapter = BankAdapter(this, list)
                            findViewById<Spinner>(R.id.spnBank).adapter = adapter
                            findViewById<Spinner>(R.id.spnBank).onItemSelectedListener =
                                object : AdapterView.OnItemSelectedListener {
                                    override fun onNothingSelected(p0: AdapterView<*>?) {

                                    }

                                    override fun onItemSelected(
                                        p0: AdapterView<*>?,
                                        p1: View?,
                                        pos: Int,
                                        id: Long
                                    ) {
                                        // pos indexes list, which has the adapter's order. The
                                        // spinner also reports its initial selection once laid
                                        // out, so a non-empty list normally sets bank_id to the
                                        // first item's id.
                                        bank_id = list[pos].id

                                    }

                                }
                        } else {
                            // A code other than "1" shows a fixed English dialog instead of a
                            // localized one.
                            alertDialog("Incorrect", "Data Bank & Currency are empty")
                        }
                    } catch (e: JSONException) {
                        // a malformed reply or bank data is ignored
                    }
                } else {
                    Log.d("88888", "Data Empty!")
                }
            },
                Response.ErrorListener { error ->
                    Log.d("88888", error.message.toString())
                }) {
            override fun getParams(): MutableMap<String, String>? {
                val params: HashMap<String, String> = HashMap<String, String>()
                val gApp = GlobalVariable();
                val web_id = gApp.gweb_id
                params.put("web_id", web_id)
                return params
            }

        }
        que.addToRequestQueue(postRequest1)
    }

    /**
     * Used by loadBank to drop duplicates. The name match is exact and case-sensitive.
     */
    fun containsBank(list: ArrayList<BankModel>, names: String): Boolean {
        for (i in list) {
            if (i.name.equals(names)) {
                return true;
            }
        }
        return false
    }

    /**
     * Parses the Base64 X.509 key and encrypts the UTF-8 bytes of message as one RSA block. It
     * returns Base64 text with default line wrapping. Padding is random, so the same input gives
     * different output on each call.
     */
    fun encrypt(message: String, key: String): String {
        val pubKey = key.toPublickey()
        // get an RSA cipher object
        val cipher: Cipher = Cipher.getInstance(CRYPTO_TRANSFORM)
        // encrypt the plain text using the public key
        cipher.init(Cipher.ENCRYPT_MODE, pubKey)
        val encryptedBytes: ByteArray = cipher.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        // return the RSA encrypted text
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT)

    }

    /**
     * Expects Base64 of an X.509 public key. Bad Base64 or bad key bytes throw, and in
     * loginRequest the surrounding catch logs this.
     */
    fun String.toPublickey(): PublicKey {
        val keyBytes: ByteArray = Base64.decode(this, Base64.DEFAULT)
        val spec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory = KeyFactory.getInstance(CRYPTO_METHOD)
        return keyFactory.generatePublic(spec)
    }

    //set keep user login.
    fun savePreferences(username: String, password: String) {
        // getPreferences uses a file named after this activity class, so these values are only
        // visible through this activity's preferences. The password is stored RSA-encrypted with
        // the global public key.
        val pref = this.getPreferences(MODE_PRIVATE)
        val edit = pref.edit()
        edit.putString("username", username)
        edit.putString("password", encrypt(password, GlobalVariable().pubKey))
        edit.apply()
    }

    // For Hide Full Screen
    private fun setFullScreen() {
        // Hides the status and navigation bars in sticky immersive mode. It is reapplied on form
        // taps and on dialog cancel.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun AppCompatActivity.hideKeyboard() {
        // Without a focused view there is no window token to pass, so only the soft input mode is
        // set.
        val v: View? = currentFocus
        if (v != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        // ALWAYS_HIDDEN keeps the keyboard from opening automatically when the window regains
        // focus.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }
}
