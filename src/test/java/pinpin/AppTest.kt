/*
 * Base for the app's Robolectric tests: before each test it starts a PinpinServer, puts its URLs
 * in system properties, resets the app's static state and aims the socket client at it; afterwards
 * it closes the client and stops the server. Subclasses store a session with signIn before
 * building the screens that should see it, then pass time with await, follow screen changes with
 * next and read screens with screenText.
 */
package pinpin

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import pinpin.server.PinpinServer
import pinpin.server.Req
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.socket.SocketClient
import java.net.URI

/**
 * Runs the app under Robolectric, the way a person uses it, against the backend replacement
 * (stubs/server) started in-process on free ports; the app's URL settings point at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: PinpinServer

    @Before
    fun startServer() {
        server = PinpinServer(0, 0).start()
        System.setProperty("pinpin.api", server.apiUrl)
        System.setProperty("pinpin.socket", server.socketUrl)
        System.setProperty("pinpin.help", server.helpUrl)
        // each test is a fresh start of the app: Setting (an object that outlives a test's Application)
        // starts empty, EventBus holds no earlier test's screens, and the socket goes to this test's server
        Setting.clear()
        // Nulling the private defaultInstance makes the next EventBus.getDefault() build a new
        // bus, so no earlier test's subscriber stays registered.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        BaseApplication.socketClient = SocketClient(URI(server.socketUrl))
    }

    @After
    fun stopServer() {
        // Runs while the server is still up; the ?. skips it when no client is set.
        BaseApplication.socketClient?.onClosess()
        server.stop()
    }

    /**
     * Registers an account on the server (through its SMS code) and keeps its session the way the
     * login screens do; [helper] opens the helper's side. Returns the server's user id.
     */
    fun signIn(mobile: String = "211234567", helper: Boolean = false, area: String = "64"): Int {
        // Calls the backend directly under its lock, as the other tests do; each parameter becomes
        // a one-value list, so "mobile" to "211234567" is sent as mobile=[211234567], with an
        // empty token.
        fun call(name: String, vararg p: Pair<String, String>) =
            synchronized(server.backend) { server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, "", server.apiUrl)) }
        // Must come first: server.smsCode below reads this number's code, and its !! fails the
        // test if there is none.
        call("sendcode", "area_code" to area, "mobile" to mobile, "type" to "2")
        @Suppress("UNCHECKED_CAST")
        val session = call("register", "area_code" to area, "mobile" to mobile, "type" to "2", "password" to "abc123",
            "first_name" to "Li", "last_name" to "Lei", "code" to server.smsCode(area, mobile)!!) as Map<String, Any?>
        val user = session["user"] as Map<*, *>
        Setting.saveString("token", session["token"] as String)
        Setting.saveString("uid", user["id"].toString())
        Setting.saveString("area_code", area)
        Setting.saveString("mobile", mobile)
        // Note the crossover: the map's abbreviation goes under "country" and its "country" field
        // under "state"; a missing or non-string field throws a cast error and fails the test.
        val country = user["country"] as Map<*, *>
        Setting.saveString("country", country["abbreviation"] as String)
        Setting.saveString("state", country["country"] as String)
        Setting.saveString("symbol", country["symbol"] as String)
        Setting.saveString("symbol_other", country["symbol_other"] as String)
        Setting.saveBoolean("isType", helper)
        Setting.saveBoolean("isLogin", true)
        return user["id"] as Int
    }

    /** Lets the main looper (a frame at a time) and the app's background work (network, animations) run until [done] holds. */
    fun await(seconds: Long = 10, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by one 16 ms frame and runs the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            // done is checked after every frame; the default never holds, so await(1) is a plain
            // one-second pause.
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** Starts the screen [from] has asked to open, which must be of class [cls]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // Takes the intent off the shadow's queue, so a later call sees the next start or null.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The texts a person sees on [activity]'s screen, in layout order. */
    fun screenText(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            // An invisible or gone view hides its whole subtree.
            if (v.visibility != View.VISIBLE) return
            // Buttons and edit fields are TextViews, so their text counts too; blank texts are
            // skipped.
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
