/*
 * Checks that the launcher entry is LoginActivity and that each of its register buttons opens a
 * registration screen whose back button starts LoginActivity again. Each screen is built from the
 * intent the screen before it started, so it gets exactly the extras LoginActivity added.
 */
package com.midazo.sky99idn

import android.content.Intent
import android.widget.Button
import android.widget.ImageView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensBothRegistrationsAndTheirBackButtonsReturn() {
        ApiServer.start()
        // The cast fails unless the running application is GlobalVariable.
        val app = RuntimeEnvironment.getApplication() as GlobalVariable
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the launcher intent as the package manager would for the home screen.
        val info = app.packageManager.resolveActivity(launch, 0)!!.activityInfo
        assertEquals(LoginActivity::class.java.name, info.name)
        launch.setClassName(app, info.name)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launch).setup().get()

        login.findViewById<Button>(R.id.btnRegister).performClick()
        // Building from the started intent gives RegisterActivity the empty extras openRegister
        // added.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertNotNull(register.findViewById(R.id.lnRegisterForm))
        register.findViewById<ImageView>(R.id.btnBack).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)

        login.findViewById<Button>(R.id.btnRegister2).performClick()
        val step1 = Robolectric.buildActivity(RegisterActivity2::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // lnRegisterForm1 is the step-one form, shown because LoginActivity sent step "1".
        assertNotNull(step1.findViewById(R.id.lnRegisterForm1))
        step1.findViewById<Button>(R.id.btnBackII1).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(step1).nextStartedActivity.component!!.className)
    }
}
