/*
 * Drives the requester's home screen end to end against the in-process test server. A helper
 * account publishes an offer through a direct backend call, and a second account then signs in
 * with a simulated GPS fix at the offer's start point. That account taps the offer's map marker,
 * opens the offer from the popup list, and goes through detail and booking. The test checks that
 * the payment screen receives the offer's sn and that the backend records the requester and status
 * 2. The private helpers serve only this one test.
 */
package com.selvolio.pinpin.ui.activity.main

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.pay.PayActivity
import com.selvolio.pinpin.ui.fragment.qiu_order.QiuOrderFragment
import app.common.util.ActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.Setting

/** The requester's home: nearby helper offers on the map, an offer's detail, and booking it. */
class MainTest : AppTest() {
    /**
     * Every parameter becomes a one-element list, the shape form fields arrive in, and the named
     * backend action runs while this thread holds the backend's monitor, so it cannot interleave
     * with requests the app makes on its own threads.
     */
    private fun call(token: String, name: String, vararg p: Pair<String, String>) =
        synchronized(server.backend) { server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl)) }

    /**
     * Asserting again after the wait makes a wait that ends without the condition fail here, not
     * at some later, less telling line.
     */
    private fun until(done: () -> Boolean) {
        await(done = done)
        assertTrue(done())
    }

    /**
     * Popups and dialogs live in their own windows, outside the activity's hierarchy, so the
     * global window list is read by reflection. Only shown views are kept, and the list is
     * reversed so the most recently added window is searched first.
     */
    private fun windows(): List<View> {
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (f.get(g) as List<View>).filter { it.isShown }.reversed()
    }

    @Test
    fun aRequesterFindsAHelperOfferOnTheMapAndBooksIt() {
        // The helper signs in only to get a token for publishing; the later plain signIn replaces
        // the app's session with the requester's.
        signIn("219990002", helper = true)
        // start_x and start_y carry longitude and latitude; they match the simulated fix below,
        // and order_type 2 is what the booking screen is later expected to show.
        @Suppress("UNCHECKED_CAST")
        val sn = (call(Setting.loadString("token"), "me_help_order", "order_type" to "2", "mobile" to "219990002",
            "start_address" to "Queen St", "start_x" to "174.7633", "start_y" to "-36.8485", "end_address" to "Albert St",
            "end_x" to "174.77", "end_y" to "-36.85", "price" to "10", "content_helper" to "errands by bike") as Map<String, Any?>)["order_sn"] as String
        val uid = signIn()
        // The fix is placed before the activity is built, so the home screen's first location is
        // already the offer's start point.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -36.8485; longitude = 174.7633; time = System.currentTimeMillis() })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // re-created as after a turn of the screen: the offer tabs keep their kinds
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        // Sorting makes the check independent of the order in which the fragment manager restored
        // the two tabs.
        assertEquals(listOf(0, 1), home.supportFragmentManager.fragments.filterIsInstance<QiuOrderFragment>().map { it.orderType }.sorted())
        until { home.markers.size == 1 }
        val map = home.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up at the same point, 3 px above the map's centre, make one tap; both
            // events use down time 0.
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.width / 2f, map.height / 2f - 3, 0))
        // The list opened by the marker sits in a popup window, so it is searched across all
        // windows, not in the activity.
        until { windows().any { it.findViewById<View>(R.id.mRecyclerView) != null } }
        val list = windows().firstNotNullOf { it.findViewById<ViewGroup>(R.id.mRecyclerView) }
        // One row, for the single published offer.
        until { list.childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.mLLDetlis).performClick()

        val detail = next(home, FuJinQiuOrderDetlisActivity::class.java)
        until { screenText(detail).any { it.contains("errands by bike") } }
        detail.findViewById<View>(R.id.mBtnJieOrder).performClick()
        val book = next(detail, JieOrderActivity::class.java)
        // The booking screen is expected to take the offer's kind, 2 as published.
        until { book.orderType == 2 }
        book.findViewById<View>(R.id.mLLXiaDan).performClick()
        // Booking starts the payment screen only after its own server round trip, hence the wait.
        until { shadowOf(book).peekNextStartedActivity() != null }
        val pay = shadowOf(book).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals(sn, pay.getStringExtra(ActivityLauncher.firstTagKey))
        val offer = server.backend.orders.first { it.sn == sn }
        assertEquals(uid, offer.requester)
        // The offer now has the requester attached and status 2, checked before any payment is
        // made.
        assertEquals(2, offer.status)
    }
}
