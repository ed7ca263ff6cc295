/*
 * Shows the login screen, whose two buttons open the two registration flows: the one-form
 * RegisterActivity and RegisterActivity2 started at step "1". Both intents go through
 * openRegister, which adds the same three extras before the screen starts, so either screen finds
 * every extra it reads.
 */
package com.midazo.sky99idn

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.btnRegister2).setOnClickListener {
            val intent = Intent(this, RegisterActivity2::class.java)
            // RegisterActivity2 shows its first form for step "1", as StartTest checks through
            // lnRegisterForm1.
            intent.putExtra("step", "1")
            openRegister(intent)
        }
        findViewById<Button>(R.id.btnRegister).setOnClickListener {
            openRegister(Intent(this, RegisterActivity::class.java))
        }
    }

    // The registration screens read these extras; this screen has no public IP or web address
    // of its own, so it hands them on empty.
    private fun openRegister(intent: Intent) {
        intent.putExtra("pubIP", "")
        intent.putExtra("httpUri", "")
        intent.putExtra("newtab", "")
        startActivity(intent)
    }
}
