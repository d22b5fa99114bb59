/*
 * Drives the login screens under Robolectric against a test server whose backend state the
 * assertions read: registering a new number, password login after picking a country, SMS-code
 * login, password reset, input checks on each screen, and wrong credentials. Helpers start screens
 * with string extras, wait for the next started activity, type in the SMS code the server
 * recorded, and read the latest toast. A login counts as done only when the home screen is
 * started, the login flag is stored, and the stored token is one the backend issued.
 */
package com.selvolio.pinpin.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.login.phone.PhoneLoginActivity
import com.selvolio.pinpin.ui.activity.login.pwdlogin.PwdLoginActivity
import com.selvolio.pinpin.ui.activity.login.register.RegisterActivity
import com.selvolio.pinpin.ui.activity.login.select_state.SelectStateActivity
import com.selvolio.pinpin.ui.activity.login.setting_pwd.SettingPwdActivity
import com.selvolio.pinpin.ui.activity.login.verification_code.VerrificationCodeActivity
import com.selvolio.pinpin.ui.activity.main.MainActivity
import com.selvolio.pinpin.ui.activity.me.accout.MyAccoutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest
import zentafen.app.Setting

/** The phone number, registration, password and SMS-code logins, the password reset. */
class LoginTest : AppTest() {
    /**
     * Nine digits, sent with area 64 in most tests; the first test types it with spaces and
     * expects this digits-only form.
     */
    private val phone = "211234567"

    /**
     * Sets the text directly; the one check that depends on typed keys appends to the field's text
     * instead.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    /** Types the SMS code the server sent into the four-box code field (one digit at a time). */
    private fun VerrificationCodeActivity.enterSmsCode() {
        await { server.smsCode("64", phone) != null }
        // The await first waits until the server holds a code for area 64 and this number; each
        // digit is then set on et_code by its own call, so the screen has to gather them into the
        // four boxes.
        server.smsCode("64", phone)!!.forEach { type(R.id.et_code, it.toString()) }
    }

    /**
     * Every extra is a string, and setup runs the activity through create, start and resume.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent().putExtras(android.os.Bundle().apply { extras.forEach { putString(it.first, it.second) } })).setup().get()

    /** The screen [from] opens once the server has answered. */
    private fun <T : Activity> after(from: Activity, cls: Class<T>): T {
        // Waits for the server answer that makes the screen start another one, then hands that
        // over to next with the expected class.
        await { shadowOf(from).peekNextStartedActivity() != null }
        return next(from, cls)
    }

    private fun loggedIn(from: Activity): Intent {
        await { shadowOf(from).peekNextStartedActivity() != null }
        // Takes the started intent off the queue so it can be returned and used to build the home
        // screen.
        val home = shadowOf(from).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertTrue(Setting.loadBoolean("isLogin"))
        // The stored token must be one the backend handed out, not just any value.
        assertTrue(Setting.loadString("token") in server.backend.tokens)
        return home
    }

    @Test
    fun newNumberRegistersThroughCodePasswordAndName() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.click(R.id.mTvPhoneLogin)
        val phoneLogin = next(login, PhoneLoginActivity::class.java)
        // With no country picked, the screen shows the +64 prefix.
        assertEquals("+64", phoneLogin.findViewById<TextView>(R.id.mTvQuNumber).text.toString())
        // keys as a keyboard gives them: the field keeps the digits
        phoneLogin.findViewById<EditText>(R.id.mEtPhone).text.append("21 123 4567")
        // The typed spaces are dropped, which leaves 211234567.
        assertEquals(phone, phoneLogin.findViewById<EditText>(R.id.mEtPhone).text.toString())
        phoneLogin.click(R.id.mBtnNext)

        // Sending the number goes to the server first, hence after rather than next.
        val code = after(phoneLogin, VerrificationCodeActivity::class.java)
        code.enterSmsCode()
        code.click(R.id.mBtnNext)
        val pwd = after(code, SettingPwdActivity::class.java)
        pwd.type(R.id.mEtSettingPwd, "abc123")
        pwd.click(R.id.mBtnNext)
        // Setting a password moves on to the name screen without waiting for a server answer.
        val register = next(pwd, RegisterActivity::class.java)
        register.type(R.id.mEtName1, "Li")
        register.type(R.id.mEtName2, "Lei")
        register.click(R.id.mBtnNext)

        // The home screen is built from the intent the name screen started, so it gets the same
        // extras.
        val home = Robolectric.buildActivity(MainActivity::class.java, loggedIn(register)).setup().get()
        val user = server.backend.users.single()
        // The two name fields are joined with a space.
        assertEquals("Li Lei" to "abc123", user.name to user.password)
        assertEquals(user.id.toString(), Setting.loadString("uid"))

        // The reward dialog is the shown dialog that holds mTvTextView, and there must be exactly
        // one of them.
        val reward = ShadowDialog.getShownDialogs().single { it.isShowing && it.findViewById<android.view.View>(R.id.mTvTextView) != null }
        assertEquals("5.00", reward.findViewById<TextView>(R.id.mTvTextView).text.toString())
        reward.findViewById<android.view.View>(R.id.mTvQueDing).performClick()
        // Confirming the reward opens the account screen.
        next(home, MyAccoutActivity::class.java)
    }

    /** An account made on the server, with the app logged out. */
    private fun account(mobile: String = phone, area: String = "64") {
        // signIn makes the account; clearing the settings then logs the app out, and lastSms is
        // emptied while holding the backend's lock, so codes sent during sign-in are gone.
        signIn(mobile, area = area)
        Setting.clear()
        synchronized(server.backend) { server.backend.lastSms.clear() }
    }

    @Test
    fun existingNumberInAPickedCountryLogsInWithItsPassword() {
        // The account uses area 86, so the login has to pick that country on the screen.
        account("13812345678", area = "86")
        val phoneLogin = start(PhoneLoginActivity::class.java, "type" to "1", "icon" to "", "state" to "")
        phoneLogin.click(R.id.mSelect)
        val pick = next(phoneLogin, SelectStateActivity::class.java)
        val list = pick.findViewById<RecyclerView>(R.id.recyclerView)
        // The country list fills from a request, so the test waits for rows before laying the list
        // out.
        await { (list.adapter?.itemCount ?: 0) > 0 }
        // A manual measure and layout at 1080 by 1920 creates the view holders that
        // findViewHolderForAdapterPosition needs.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Position 2 is taken to be the +86 entry, which the assertion below checks.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<android.view.View>(R.id.mllL).performClick()
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are fed back to the phone screen.
        shadowOf(phoneLogin).receiveResult(shadowOf(phoneLogin).nextStartedActivityForResult.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("+86", phoneLogin.findViewById<TextView>(R.id.mTvQuNumber).text.toString())

        phoneLogin.type(R.id.mEtPhone, "13812345678")
        phoneLogin.click(R.id.mBtnNext)
        // A known number leads to the password screen instead of the code screen.
        val pwd = after(phoneLogin, PwdLoginActivity::class.java)
        pwd.type(R.id.mEtSettingPwd, "abc123")
        pwd.click(R.id.mBtnNext)
        loggedIn(pwd)
    }

    @Test
    fun smsCodeLogsIn() {
        account()
        // Started directly with the phone and area extras, which skips the number screen.
        val pwd = start(PwdLoginActivity::class.java, "phone" to phone, "code" to "64")
        pwd.click(R.id.mTvCodeLogin)
        val code = next(pwd, VerrificationCodeActivity::class.java)
        code.enterSmsCode()
        code.click(R.id.mBtnNext)
        loggedIn(code)
    }

    @Test
    fun forgottenPasswordIsResetThroughAnSmsCode() {
        account()
        val pwd = start(PwdLoginActivity::class.java, "phone" to phone, "code" to "64")
        // The forgot link opens the code screen; the password screen after it is reached only
        // through the server.
        pwd.click(R.id.mTvForgetPwd)
        val code = next(pwd, VerrificationCodeActivity::class.java)
        code.enterSmsCode()
        code.click(R.id.mBtnNext)
        val reset = after(code, SettingPwdActivity::class.java)
        reset.type(R.id.mEtSettingPwd, "new456")
        reset.click(R.id.mBtnNext)
        loggedIn(reset)
        // The reset replaces the stored password and logs the same user in, so there is still a
        // single user.
        assertEquals("new456", server.backend.users.single().password)
        assertEquals(server.backend.users.single().id.toString(), Setting.loadString("uid"))
    }

    /**
     * Clears earlier toasts first; await(3) limits the wait, and a null return means no toast
     * appeared.
     */
    private fun Activity.toastAfterClick(id: Int): String? {
        ShadowToast.reset()
        click(id)
        await(3) { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun badInputIsRefusedOnTheScreen() {
        val phoneLogin = start(PhoneLoginActivity::class.java, "type" to "1", "icon" to "", "state" to "")
        phoneLogin.type(R.id.mEtPhone, "123")
        // A three-digit number is refused on the screen.
        assertEquals(phoneLogin.getString(R.string.qingshuruzhengquedeshoujihaoma), phoneLogin.toastAfterClick(R.id.mBtnNext))

        val code = start(VerrificationCodeActivity::class.java, "type" to "2", "phone" to phone, "code" to "64")
        // Waits until the code screen's own send has reached the server before clicking with the
        // boxes empty.
        await { server.smsCode("64", phone) != null }
        assertEquals(code.getString(R.string.qingshuruyanzhengma), code.toastAfterClick(R.id.mBtnNext))

        // phoneCode 1234 is only carried along; the one-character password is refused before any
        // request.
        val pwd = start(SettingPwdActivity::class.java, "type" to "2", "phone" to phone, "code" to "64", "phoneCode" to "1234")
        pwd.type(R.id.mEtSettingPwd, "1")
        assertEquals(pwd.getString(R.string.qingshuruzhengguimima), pwd.toastAfterClick(R.id.mBtnNext))

        val register = start(RegisterActivity::class.java, "pwd" to "abc123", "phone" to phone, "code" to "64",
            "phoneCode" to server.smsCode("64", phone)!!)
        // A name part made only of a space counts as empty.
        register.type(R.id.mEtName1, "Li")
        register.type(R.id.mEtName2, " ")
        assertEquals(register.getString(R.string.qingshuruxingming), register.toastAfterClick(R.id.mBtnNext))

        // No screen may have moved on and no user may exist, so none of the refusals created an
        // account.
        for (screen in listOf(phoneLogin, code, pwd, register)) assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(server.backend.users.isEmpty())
    }

    @Test
    fun wrongPasswordOrCodeKeepsTheUserLoggedOut() {
        account()
        val pwd = start(PwdLoginActivity::class.java, "phone" to phone, "code" to "64")
        pwd.type(R.id.mEtSettingPwd, "abc999")
        // The expected texts here are literal strings, unlike the resource-backed checks above.
        assertEquals("密码错误", pwd.toastAfterClick(R.id.mBtnNext))

        ShadowToast.reset()
        val code = start(VerrificationCodeActivity::class.java, "type" to "1", "phone" to phone, "code" to "64")
        // Waits for both the sent code and the toast shown on sending, so that toast cannot be
        // taken for the answer to the click below.
        await { server.smsCode("64", phone) != null && ShadowToast.getTextOfLatestToast() != null }
        "0000".forEach { code.type(R.id.et_code, it.toString()) }
        // A code of four zeros is refused by the server with this message.
        assertEquals("验证码错误或已过期", code.toastAfterClick(R.id.mBtnNext))

        assertNull(shadowOf(pwd).nextStartedActivity)
        assertNull(shadowOf(code).nextStartedActivity)
        // The one token is the one issued by signIn inside account(); neither failed attempt adds
        // another or sets the login flag.
        assertTrue(!Setting.loadBoolean("isLogin") && server.backend.tokens.size == 1)
    }
}
