/*
 * Exercises the SMS check that guards account changes. verify signs in, clears the recorded texts,
 * asks ChangePwdActivity for a code, reads that code back from the backend and types it in. It
 * returns the screen the check opens. The backend must hold one user throughout, so each flow
 * changes that account and never adds another. Each test finishes on the next screen and reads the
 * new password or phone from the backend record.
 */
package com.selvolio.pinpin.ui.activity.me.setting

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.setting.change_pwd.ChangePwdActivity
import com.selvolio.pinpin.ui.activity.me.setting.new_phone.NewPhoneActivity
import com.selvolio.pinpin.ui.activity.me.setting.new_pwd.NewPwdActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pinpin.AppTest

/** A logged-in user changes the password or the phone number through an SMS code. */
class AccountSecurityTest : AppTest() {
    /**
     * Written as extensions so each step acts on whichever screen is open. A missing id makes
     * these throw.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    /** ChangePwd of [type]: asks for a code, types it and goes on to the screen of [cls]. */
    private fun <T : Activity> verify(type: String, cls: Class<T>): T {
        val uid = signIn("211234567")
        // Clearing earlier texts means the wait below sees only the code this check sends.
        synchronized(server.backend) { server.backend.lastSms.clear() }
        val check = Robolectric.buildActivity(ChangePwdActivity::class.java,
            Intent().putExtra("type", type)).setup().get()
        check.click(R.id.mTvHuoQuYanZhengMa)
        // The code is sent asynchronously, so the wait ends once the backend holds one for this
        // number.
        await { server.smsCode("64", "211234567") != null }
        check.type(R.id.mEtLianXi, server.smsCode("64", "211234567")!!)
        check.click(R.id.mBtnNext)
        // The next screen starts only after the code is accepted, so this wait comes before
        // next().
        await { shadowOf(check).peekNextStartedActivity() != null }
        // single() also fails if the flow created a second account.
        return next(check, cls).also { assertEquals(uid, server.backend.users.single().id) }
    }

    @Test
    fun passwordIsChangedAfterAnSmsCheck() {
        // Type 3 leads to the new-password screen. Its confirm finishes the screen once the
        // backend stores the password.
        val newPwd = verify("3", NewPwdActivity::class.java)
        newPwd.type(R.id.mEtPwd, "new789")
        newPwd.click(R.id.mBtnQueRen)
        await { newPwd.isFinishing }
        assertEquals("new789", server.backend.users.single().password)
    }

    @Test
    fun phoneNumberIsChangedAfterAnSmsCheck() {
        // Type 5 leads to the new-phone screen, which takes the same code again with the new
        // number. The one user's mobile is then replaced.
        val newPhone = verify("5", NewPhoneActivity::class.java)
        newPhone.type(R.id.mEtPhone, "219876543")
        newPhone.type(R.id.mEtYanZhengMa, server.smsCode("64", "211234567")!!)
        newPhone.click(R.id.mBtnNext)
        await { newPhone.isFinishing }
        assertEquals("219876543", server.backend.users.single().mobile)
    }
}
