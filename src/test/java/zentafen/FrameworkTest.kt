/*
 * Checks behaviour that several screens share: a rejected token clears the saved session and
 * routes to login, the header icon opens the help centre, search history stores each keyword once,
 * and RatingBar reads its attributes and asks for a new layout when the star count changes.
 */
package zentafen

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.login.LoginActivity
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.my_order.cancel.CancelOrderActivity
import com.selvolio.pinpin.ui.activity.me.setting.new_pwd.NewPwdActivity
import com.selvolio.pinpin.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pinpin.AppTest
import zentafen.app.Setting

/** The screens' shared handling of answers, the session, and the customer-service icon. */
class FrameworkTest : AppTest() {
    @Test
    fun anExpiredSessionClearsTheUserAndOpensLogin() {
        signIn()
        // Dropping every token on the backend makes the signed-in user's next request fail as an
        // expired session.
        synchronized(server.backend) { server.backend.tokens.clear() }
        val screen = Robolectric.buildActivity(NewPwdActivity::class.java, Intent().putExtra("type", "1234")).setup().get()
        screen.findViewById<EditText>(R.id.mEtPwd).setText("new789")
        screen.findViewById<View>(R.id.mBtnQueRen).performClick()
        // The redirect follows the asynchronous answer, so this waits for a started activity
        // before reading it.
        await { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertFalse(Setting.loadBoolean("isLogin"))
        // Both token and uid must be emptied, not only the login flag.
        assertEquals("" to "", Setting.loadString("token") to Setting.loadString("uid"))
    }

    @Test
    fun theCustomerServiceIconOpensTheHelpCentre() {
        signIn()
        val screen = Robolectric.buildActivity(CancelOrderActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.headWords).performClick()
        val help = shadowOf(screen).nextStartedActivity
        assertEquals(HelpZhongXinActivity::class.java.name, help.component?.className)
        // The url extra is a fixed route string, compared exactly.
        assertEquals("\\user.help.index", help.getStringExtra("url"))
    }

    @Test
    fun searchHistoryKeepsEachKeywordOnceAndTheNewest() {
        // Saving ab a second time must not add a duplicate; empty entries are left out of the
        // comparison.
        listOf("ab", "b", "ab").forEach { Setting.save(it) }
        assertEquals(listOf("ab", "b"), Setting.getHistoryList().filter { it.isNotEmpty() })
        (1..20).forEach { Setting.save("k$it") }
        assertEquals("k20", Setting.getHistoryList().last { it.isNotEmpty() })
    }

    @Test
    fun ratingBarShowsAWholeRatingWholeAndResizesToANewStarCount() {
        // Three selected stars with starOnlyWhole set to false.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.starNormal, "@android:drawable/btn_star_big_off")
            .addAttribute(R.attr.starSelected, "@android:drawable/btn_star_big_on")
            .addAttribute(R.attr.selectedNumber, "3")
            .addAttribute(R.attr.starOnlyWhole, "false").build()
        val bar = RatingBar(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(RatingBar.Status.FULL, bar.status) // three stars, not two and a half
        // After a first measure and layout, changing the star total must request a new layout.
        bar.measure(0, 0)
        bar.layout(0, 0, bar.measuredWidth, bar.measuredHeight)
        bar.setStartTotalNumber(3)
        assertTrue(bar.isLayoutRequested)
    }
}
