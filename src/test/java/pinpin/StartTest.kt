/*
 * Walks a first launch as a user would, printing each screen's text: the splash screen must start
 * the guide, every guide page is shown in turn, and the guide's skip button must open the login
 * screen.
 */
package pinpin

import androidx.viewpager.widget.ViewPager
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.guide.PagerActivity
import com.selvolio.pinpin.ui.activity.login.LoginActivity
import com.selvolio.pinpin.ui.activity.splash.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start: the launcher screen, the guide pages on a first launch, then the login screen for a
 * new user. Each screen's text is printed as it comes (the README's start command runs this).
 */
class StartTest : AppTest() {
    @Test
    fun firstLaunchGoesFromSplashThroughTheGuideToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("== SplashActivity: ${screenText(splash)}")
        // Waits until the splash screen asks for its next screen, then lets one more second pass
        // so that any further start would show up.
        await { shadowOf(splash).peekNextStartedActivity() != null }
        await(1)

        val guide = next(splash, PagerActivity::class.java)
        // next already took the guide's intent off the queue, so this proves the splash screen
        // opened exactly one screen.
        assertNull(shadowOf(splash).nextStartedActivity)
        val pager = guide.findViewById<ViewPager>(R.id.container)
        // The !! fails the test if the pager has no adapter.
        for (page in 0 until pager.adapter!!.count) {
            pager.currentItem = page
            await(1)
            println("== PagerActivity, page ${page + 1}: ${screenText(guide)}")
        }
        guide.findViewById<android.view.View>(R.id.btn_skip).performClick()

        val login = next(guide, LoginActivity::class.java)
        println("== LoginActivity: ${screenText(login)}")
        assertNotNull(login.findViewById(R.id.mTvPhoneLogin))
    }
}
