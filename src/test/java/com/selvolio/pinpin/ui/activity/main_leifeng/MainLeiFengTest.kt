/*
 * Tests the helper's home screen, and the screens reached from it, under Robolectric against the
 * test server. A requester signs in first and posts paid requests through the backend, keeping
 * only its saved token. home() then signs in the helper, places the device at the requests'
 * location and builds the activity. Tests act on views by clicking, and by sending touch events to
 * the map and to dialogs. They read view trees across windows, then check both the screens that
 * open next and the backend's order, user and connection records.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.main.MainActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.ting.TingDanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.selvolio.pinpin.adapter.BangOrderAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.widget.Switch
import cn.bingoogolapple.bgabanner.BGABanner
import com.selvolio.pinpin.ui.activity.base_web.BaseWebActivity
import com.selvolio.pinpin.ui.fragment.bang_order.BangOrderFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.net.URI
import org.junit.Assert.assertFalse
import pinpin.AppTest
import zentafen.app.BaseApplication
import zentafen.socket.SocketClient
import pinpin.server.Req
import zentafen.app.Setting
import zentafen.utils.MyDialog

/** The helper's home: nearby requests on the map and in the list, taking one, check-in, listening. */
class MainLeiFengTest : AppTest() {
    /**
     * This is the same direct backend call used elsewhere in the tests: the pairs become one-value
     * lists, and the backend's lock is held for the call.
     */
    private fun call(token: String, name: String, vararg p: Pair<String, String>) =
        synchronized(server.backend) { server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl)) }

    /** A requester posts and pays a request at the given place; returns its order number. */
    private fun paidRequest(token: String, type: String = "2", price: String = "8", lat: String = "-41.2865", lon: String = "174.7762"): String {
        // Posts the request with the given type, price and start point, pays it with pay_type 1,
        // and requires markPaid to succeed, so every caller starts from a paid order.
        @Suppress("UNCHECKED_CAST")
        val sn = (call(token, "bangwo_order", "order_type" to type, "mobile" to "211110000", "start_address" to "Queen St",
            "end_address" to "Albert St", "start_x" to lon, "start_y" to lat,
            "end_x" to "174.78", "end_y" to "-41.29", "price" to price, "content" to "bring milk") as Map<String, Any?>)["order_sn"] as String
        call(token, "order_pay", "order_sn" to sn, "pay_type" to "1")
        assertTrue(server.markPaid(sn))
        return sn
    }

    private fun requesterToken(): String {
        // Signs in as the requester and returns that token; the helper later signs in through
        // home(), so requests are posted with this saved string.
        signIn("219990001")
        return Setting.loadString("token")
    }

    /** The helper signs in, stands at the requests' place (Wellington, as the device's location service tells), and opens the home screen. */
    private fun home(verified: Boolean = false): MainLeiFengActivity {
        signIn(helper = true)
        // Only a verified helper gets the shenfen_auth call; the tests that take orders pass
        // verified, while the unverified test expects to be sent to RenZhengActivity.
        if (verified) call(Setting.loadString("token"), "shenfen_auth", "type" to "2", "image[]" to "id.png")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -41.2865; longitude = 174.7762; time = System.currentTimeMillis() })
        // The flags and the location permissions are stored before the activity is built, so they
        // are in place during setup.
        Setting.saveBoolean("isFirstMainLei", true)
        Setting.saveBoolean("isFirstGeren", true)
        Setting.saveBoolean("isFirstLeiFengAi", true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = Robolectric.buildActivity(MainLeiFengActivity::class.java).setup().get()
        await(3)
        return home
    }

    /** Every view shown in a window of its own (screens, dialogs, popups), newest first. */
    private fun windows(): List<View> {
        // WindowManagerGlobal is outside the public SDK, so its instance and its private mViews
        // list are reached by reflection.
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val f = g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (f.get(g) as List<View>).filter { it.isShown }.reversed()
    }

    /**
     * Returns the shown view with that id from the newest window that has one; firstNotNullOf
     * throws if no window shows it.
     */
    private fun <T : View> shown(id: Int): T = windows().firstNotNullOf { it.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    /**
     * Collects the text of every shown TextView in depth-first order; a hidden view drops its
     * whole subtree, and any other leaf gives nothing.
     */
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The assert comes after the wait, so a condition that is still false when await returns fails
     * the test here.
     */
    private fun until(done: () -> Boolean) {
        await(done = done)
        assertTrue(done())
    }

    /**
     * Clicks, then calls await(1) so the screen can react before the next step.
     */
    private fun click(v: View) {
        v.performClick()
        await(1)
    }

    /** Touches the latest dialog where [label] shows, as a finger would; the dialog must show it once. */
    private fun touchInDialog(label: String) {
        // Starts from the latest dialog's decor view, so the touch passes through the dialog's own
        // dispatching as a real tap would.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View): List<View> = if (!v.isShown) emptyList() else if (v is TextView && v.text.toString() == label) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it)) } else emptyList()
        // single() fails the test when the label shows zero times or more than once.
        val shown = find(root).single()
        val xy = IntArray(2).also { shown.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // getLocationInWindow gives the view's top-left corner in the dialog window; adding
            // half the view's width and height aims the down and up events at its centre.
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[0] + shown.width / 2f, xy[1] + shown.height / 2f, 0))
        await(1)
    }

    @Test
    fun tappingARequestOnTheMapListsItAndOpensIt() {
        val token = requesterToken()
        // Places three requests 0.002 degrees of latitude apart, close enough that the label below
        // must count all three as nearby.
        for (lat in listOf("-41.2865", "-41.2885", "-41.2905")) paidRequest(token, lat = lat)
        val home = home()
        until { home.findViewById<TextView>(R.id.mTvFuJinDingDan).text.contains("附近有3个订单") }
        assertEquals(3, home.markers.size)
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog })

        val map = home.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A tap just above the map's centre opens the list of requests in a window of its own,
            // which is found through windows().
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.width / 2f, map.height / 2f - 3, 0))
        until { windows().any { it.findViewById<View>(R.id.mRecyclerView) != null } }
        val row = shown<ViewGroup>(R.id.mRecyclerView).getChildAt(0)
        assertTrue(texts(row).any { it.contains("bring milk") })
        click(row.findViewById(R.id.mLLDetlis))

        val detail = next(home, FuJinOrderDetlisActivity::class.java)
        until { screenText(detail).any { it.contains("bring milk") } }
    }

    @Test
    fun takingARequestFromItsDetailMakesTheHelperItsTaker() {
        val sn = paidRequest(requesterToken())
        val home = home(verified = true)
        val detail = Robolectric.buildActivity(FuJinOrderDetlisActivity::class.java,
            android.content.Intent(home, FuJinOrderDetlisActivity::class.java).putExtra("order_sn", sn)).setup().get()
        until { screenText(detail).any { it.contains("bring milk") } }
        click(detail.findViewById(R.id.mBtnJieOrder))
        // Taking the order moves it to status 3 and records the helper's uid as its taker.
        until { server.backend.orders.first { it.sn == sn }.status == 3 }
        assertEquals(Setting.loadString("uid").toInt(), server.backend.orders.first { it.sn == sn }.helper)
        // The confirmation dialog's button then opens the helper's own view of that same order.
        touchInDialog("查看订单")
        val mine = next(detail, HelpOrderDetlisActivity::class.java)
        assertEquals(sn, mine.intent.getStringExtra("order_sn"))
    }

    @Test
    fun anUnverifiedHelperIsSentToVerificationAndTakesNothing() {
        val sn = paidRequest(requesterToken())
        val home = home()
        val detail = Robolectric.buildActivity(FuJinOrderDetlisActivity::class.java,
            android.content.Intent(home, FuJinOrderDetlisActivity::class.java).putExtra("order_sn", sn)).setup().get()
        until { screenText(detail).any { it.contains("bring milk") } }
        click(detail.findViewById(R.id.mBtnJieOrder))
        // The click shows the verification toast instead of taking the order, opens
        // RenZhengActivity, and leaves the status at 1, its value after paidRequest.
        assertEquals(home.getString(R.string.qingjinxingshenfenyanzheng), ShadowToast.getTextOfLatestToast())
        next(detail, RenZhengActivity::class.java)
        assertEquals(1, server.backend.orders.first { it.sn == sn }.status)
    }

    @Test
    fun theDailyRecommendationTakesARequestInOneTap() {
        val token = requesterToken()
        paidRequest(token, price = "12")
        // Two requests are priced 12 and 8; the first row of the recommendation must be the 8 one,
        // which this test names cheap.
        val cheap = paidRequest(token, price = "8")
        val home = home(verified = true)
        until { Setting.loadInt("is_idcard_auth") == 1 }
        // the helper's position, as it arrives, asks for the recommendation
        val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.mRvvv) != null } }
        until { shown() != null }
        val rows = shown()!!.findViewById<RecyclerView>(R.id.mRvvv)
        until { rows.childCount == 2 }
        click(rows.getChildAt(0).findViewById(R.id.mTvJieDan))
        until { server.backend.orders.first { it.sn == cheap }.status == 3 }
        touchInDialog("查看订单")
        assertEquals(cheap, next(home, HelpOrderDetlisActivity::class.java).intent.getStringExtra("order_sn"))
        // Taking the recommendation stores a leifengdate later than the current time.
        assertTrue(Setting.loadLong("leifengdate") > System.currentTimeMillis())
    }

    @Test
    fun theFilterSortsTheListOfTheTabShown() {
        val token = requesterToken()
        paidRequest(token, type = "5", price = "8")
        paidRequest(token, type = "5", price = "12")
        val home = home()
        // Page 3 of the pager is the tab whose list must receive the two type 5 requests posted
        // above.
        home.findViewById<ViewPager>(R.id.mViewPager).currentItem = 3
        await(1)
        val list = (home.mString[3] as BangOrderFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the prices from the adapter's data rather than from laid-out rows, with padding
        // trimmed.
        fun prices() = (list.adapter as BangOrderAdapter).getData()!!.map { it.price.trim() }
        until { prices().size == 2 }
        assertEquals(listOf("$8.00", "$12.00"), prices())
        click(home.findViewById(R.id.mIvShaiXuan))
        click(shown(R.id.mTvGao))
        click(shown(R.id.mBtnSumit))
        // An assert follows the wait, so a wrong order fails the test.
        await { prices() == listOf("$12.00", "$8.00") }
        assertEquals(listOf("$12.00", "$8.00"), prices())
    }

    @Test
    fun theListLoadsMorePageByPageAndRefreshes() {
        val token = requesterToken()
        // 25 paid requests give pages of 10, 10 and 5: the list shows 10, then 20 after one
        // load-more, then all 25 after the second; a refresh goes back to the first 10.
        val sns = (1..25).map { paidRequest(token) }
        val home = home()
        val tab = home.mString[0] as BangOrderFragment
        val pull = tab.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Counts distinct order numbers and also requires the refresh layout to be idle, so a
        // count read while a load is still running is not taken as the result.
        fun shows(n: Int) = tab.mList.map { it.order_sn }.toSet().size == n && pull.state == RefreshState.None
        until { shows(10) }
        pull.autoLoadMore()
        until { shows(20) }
        pull.autoLoadMore()
        until { shows(25) }
        assertEquals(sns.toSet(), tab.mList.map { it.order_sn }.toSet())
        pull.autoRefresh()
        until { shows(10) }
    }

    @Test
    fun theDrawerShowsTheProfileAndCheckInCountsOncePerDay() {
        val home = home()
        val uid = Setting.loadString("uid").toInt()
        assertEquals("Li Lei", home.findViewById<TextView>(R.id.mTvUserName).text.toString())
        assertEquals("$ 0.00", home.findViewById<TextView>(R.id.mTvYuE).text.toString())

        click(home.findViewById(R.id.mTvQianDao))
        // The first check-in raises the user's score on the server to 10 and switches the label to
        // the yiqiandao text.
        until { server.backend.users.first { it.id == uid }.score == 10 }
        until { home.findViewById<TextView>(R.id.mTvQianDao).text == home.getString(R.string.yiqiandao) }
        // The pause keeps the second tap apart in time from the first; the second tap shows the
        // yiqiandao text as a toast, and the score stays at 10.
        Thread.sleep(400)
        click(home.findViewById(R.id.mTvQianDao))
        assertEquals(home.getString(R.string.yiqiandao), ShadowToast.getTextOfLatestToast())
        assertEquals(10, server.backend.users.first { it.id == uid }.score)
    }

    @Test
    fun switchingRoleOpensTheRequesterHomeAndABannerOpensItsPage() {
        val home = home()
        val banner = home.findViewById<BGABanner>(R.id.mContentBanner)
        until { banner.itemCount > 0 }
        // Banner item 0 starts BaseWebActivity with the server's help/huodong page as its url
        // extra.
        banner.getItemView<View>(0).performClick()
        val web = shadowOf(home).nextStartedActivity
        assertEquals(BaseWebActivity::class.java.name, web.component!!.className)
        assertEquals(server.apiUrl + "help/huodong", web.getStringExtra("url"))
        val page = Robolectric.buildActivity(BaseWebActivity::class.java, web).setup().get()
        val view = page.mAgentWeb!!.webCreator.webView
        // With two pages in the web view's history, the back button goes back once inside the page
        // and does not finish the activity.
        listOf("help/huodong", "help/huodong2").forEach { shadowOf(view).pushEntryToHistory(server.apiUrl + it) }
        page.findViewById<View>(R.id.fanhui1).performClick()
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertFalse(page.isFinishing)

        // Switching role finishes the helper home, starts MainActivity, shows a MyDialog with the
        // yiqiehuandaoqiuzhuzhe text, and stores isType as false.
        click(home.findViewById(R.id.mIvQieHuan))
        assertTrue(home.isFinishing)
        next(home, MainActivity::class.java)
        val notice = ShadowDialog.getShownDialogs().filterIsInstance<MyDialog>().last()
        assertTrue(notice.isShowing && texts(notice.window!!.decorView).contains(home.getString(R.string.yiqiehuandaoqiuzhuzhe)))
        assertFalse(Setting.loadBoolean("isType"))
    }

    @Test
    fun backTwiceLeavesTheHome() {
        val home = home()
        // The first back press only shows the zaianyicituichu toast; the second one finishes the
        // home.
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(home.getString(R.string.zaianyicituichu), ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(home.isFinishing)
    }

    @Test
    fun aListeningHelperIsAlertedToANewRequestOfTheKindChosen() {
        val token = requesterToken()
        val home = home()
        click(home.findViewById(R.id.mIvTingDan))
        val ting = next(home, TingDanActivity::class.java)
        // This is evaluated again on each poll to find the server's connection record whose uid
        // matches the stored uid.
        val conn = { server.backend.conns.firstOrNull { it.uid == Setting.loadString("uid").toInt() } }
        until { conn() != null }
        ting.findViewById<Switch>(R.id.mSwitch).performClick()
        // Turning the switch on sets the connection's listen flag; a request paid after that
        // brings up the alert, whose mTvQueDing button opens that request's detail.
        until { conn()!!.listen }
        val sn = paidRequest(token)
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.mTvQueDing)?.isShown == true }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mTvQueDing))
        assertEquals(sn, next(ting, FuJinOrderDetlisActivity::class.java).intent.getStringExtra("order_sn"))

        // Choosing mTvPinChe in the filter sets the connection's orderType to 3; switching off
        // then clears listen and stores isTingDan as false.
        click(ting.findViewById(R.id.shaiXuan))
        click(shown(R.id.mTvPinChe))
        until { conn()!!.orderType == "3" }
        ting.findViewById<Switch>(R.id.mSwitch).performClick()
        until { !conn()!!.listen }
        assertFalse(Setting.loadBoolean("isTingDan"))
        click(ting.findViewById(R.id.shaiXuan))
        // Changing the kind while listening is off updates orderType to 2 but leaves listen false.
        click(shown(R.id.mTvPaoTui))
        until { conn()!!.orderType == "2" }
        assertFalse(conn()!!.listen)
    }
}
