// Stand-in for the API server behind https://api.service.example/index.php and
// https://api.registration-host.example/index.php, which can't be had here. It serves the pages
// get_bankinfo, signup_submitter and login_submitter over HTTPS on 127.0.0.1:443, from the bank
// rows in stubs/banks.json and the accounts it stores. Tests start it once per JVM with start();
// stubs/hosts and the certificate that res.sh makes point both hosts at it.
package stubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer

import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.UUID

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object ApiServer {
    private val gson = Gson()
    // web_id -> bank rows (id_mod_bank, bank_name, type, currency, currency_name)
    val banks: MutableMap<String, List<Map<String, String>>> = gson.fromJson(
        File("stubs/banks.json").readText(),
        object : TypeToken<MutableMap<String, List<Map<String, String>>>>() {}.type)
    // each stored account: the posted signup fields and its user_id
    val accounts = ArrayList<Map<String, String>>()
    // set by a test: the next answer is this text in place of its page's JSON, as from a server
    // that prints an error page
    @Volatile var errorPage: String? = null
    private var server: HttpsServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        val store = System.getProperty("javax.net.ssl.trustStore")
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12")
        FileInputStream(store).use { keys.load(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(keys, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.createContext("/index.php") { exchange -> answer(exchange) }
        https.start()
        server = https
    }

    private fun answer(exchange: HttpExchange) {
        val page = form(exchange.requestURI.rawQuery)["page"]
        val params = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val body = synchronized(this) {
            errorPage?.also { errorPage = null } ?: gson.toJson(when (page) {
                "get_bankinfo" -> bankInfo(params)
                "signup_submitter" -> signup(params)
                "login_submitter" -> login(params)
                else -> mapOf("code" to "0")
            })
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun form(text: String?): Map<String, String> =
        (text ?: "").split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun bankInfo(params: Map<String, String>): Map<String, Any> {
        val rows = banks[params["web_id"]].orEmpty()
        return mapOf("code" to if (rows.isEmpty()) "0" else "1", "data" to rows)
    }

    private fun signup(params: Map<String, String>): Map<String, Any> {
        val required = listOf("useracc", "password", "currency", "bank", "bankaccount", "bankno", "tel")
        val user = params["useracc"].orEmpty()
        val tel = params["tel"].orEmpty()
        val site = accounts.filter { it["web_id"] == params["web_id"] }
        val code = when {
            required.any { params[it].isNullOrEmpty() || params[it] == "0" } -> "-3"
            !user.all { it.isLetterOrDigit() } -> "-1"
            !tel.all { it.isDigit() } -> "-12"
            site.any { it["useracc"] == user } -> "-4"
            site.any { it["bankno"] == params["bankno"] } -> "-5"
            site.any { it["tel"] == tel } -> "-6"
            else -> {
                accounts.add(params + ("user_id" to (accounts.size + 1).toString()))
                "1"
            }
        }
        return mapOf("code" to code)
    }

    private fun login(params: Map<String, String>): Map<String, Any> {
        val user = params["username"].orEmpty()
        val password = params["password"].orEmpty()
        if (user.isEmpty() || password.isEmpty()) return mapOf("code" to "-3")
        val account = accounts.find {
            it["web_id"] == params["web_id"] && it["useracc"] == user && it["password"] == password
        } ?: return mapOf("code" to "-2")
        return mapOf("code" to "1",
            "data" to mapOf("session_id" to UUID.randomUUID().toString(), "user_id" to account["user_id"]))
    }
}
