/*
 * Drives the community screens under Robolectric against an in-process backend reached through
 * server.backend, and checks both what the screens show and what the backend records. Most tests
 * start from authorWithPost, which seeds an author's post and open offer through direct backend
 * calls and then signs in a second user, so the screen under test runs as that viewer. Screens are
 * built with start or Robolectric.buildActivity and polled with until, because lists and details
 * fill in only after their data loads. Results are read back through posts, call, backend fields
 * or the shadow's next started activity.
 */
package com.selvolio.pinpin.ui.activity.shequ

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.common.util.ActivityLauncher
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.iamge.ImageLookActivity
import com.selvolio.pinpin.ui.activity.login.LoginActivity
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.shequ.dongtai_detlis.DongTaiDetlisActivity
import com.selvolio.pinpin.ui.activity.shequ.fabu.FaBuActivity
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity
import com.selvolio.pinpin.ui.fragment.rests_order.RestsOrderFragment
import com.selvolio.pinpin.ui.activity.shequ.sousuo.SouSuoActivity
import com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.Setting
import java.io.File

/** The community: the feed, a post, publishing, search and another user's page. */
class SheQuTest : AppTest() {
    /**
     * Both users' ids and tokens, kept together because signing in the viewer replaces the token
     * held in Setting.
     */
    private class People(val author: Int, val authorToken: String, val me: Int, val myToken: String)

    /**
     * Calls the endpoint directly, turning each pair into a single-valued parameter list; the lock
     * on server.backend serialises these test-side calls with anything else that locks the
     * backend.
     */
    private fun call(name: String, token: String, vararg p: Pair<String, String>) =
        synchronized(server.backend) { server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl)) }

    /**
     * The unchecked casts assume user_Dong_Tai answers with a map whose list entry holds one map
     * per post, and it is called with an empty token; as the tests use it, type 1 lists a user's
     * own posts and type 5 the posts that user liked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun posts(vararg p: Pair<String, String>) = (call("user_Dong_Tai", "", *p) as Map<String, Any?>)["list"] as List<Map<String, Any?>>

    /** An author with one post and one open offer; then the viewer signs in. */
    private fun authorWithPost(helper: Boolean = false): People {
        // The author signs in first, so the publish and offer calls below run under the author's
        // token, read from Setting straight away.
        val author = signIn("219990001")
        val token = Setting.loadString("token")
        call("publish_dynamic", token, "title" to "Lost cat", "content" to "Grey, near the park", "images[]" to server.apiUrl + "help/cat.png")
        // This open offer is what the offer tabs of search and of the user page list later on.
        call("me_help_order", token, "order_type" to "1", "mobile" to "219990001", "start_address" to "Park", "content" to "move sofa", "price" to "10")
        // Signing in the viewer overwrites the stored token, which is why the author's token had
        // to be read before this line.
        val me = signIn("211234567", helper)
        return People(author, token, me, Setting.loadString("token"))
    }

    /**
     * Each pair becomes a string extra on the launching intent, and setup takes the activity
     * through to resumed before it is returned.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent().apply { extras.forEach { putExtra(it.first, it.second) } }).setup().get()

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * nothing matches, including a leaf that is not a TextView.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    private fun clickInDialog(text: String) {
        // Dialog content can appear after the click that opened it, so this waits for the text in
        // the latest dialog's decor view before clicking it, and fails if it never shows.
        until { find(ShadowDialog.getLatestDialog().window!!.decorView, text) != null }
        find(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
    }

    /** View [id] of the first row of [fragment]'s list [list]. */
    private fun row(fragment: Fragment, list: Int, id: Int): View {
        val rv = fragment.requireView().findViewById<RecyclerView>(list)
        // Rows exist only once the list's data has loaded, so this waits for at least one; only
        // the first row is ever inspected.
        until { rv.childCount > 0 }
        return rv.getChildAt(0).findViewById(id)
    }

    /** Waits until [done] holds, and fails if it never does. */
    private fun until(done: () -> Boolean) { await(done = done); assertTrue(done()) }

    private fun pager(a: Activity) = a.findViewById<ViewPager>(R.id.mViewPager)
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    /**
     * Fires the search IME action after setting the text, the same path as pressing search on the
     * keyboard.
     */
    private fun search(box: EditText, text: String) { box.setText(text); box.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }

    @Test
    fun feedShowsFollowedPostsAndLikesOne() {
        val p = authorWithPost()
        // The viewer follows the author with relation 1 first, so that the author's post can reach
        // the feed on the first tab.
        call("getGuanFocus", p.myToken, "uid" to "${p.author}", "relation" to "1")
        val shequ = start(SheQuActivity::class.java)
        until { "Lost cat" in screenText(shequ) }
        // A like on the first row must show up both in the backend, as a type 5 post for the
        // viewer, and as the count on screen.
        row(shequ.mString[0], R.id.recyclerView, R.id.mImageZan).performClick()
        until { posts("type" to "5", "uid" to "${p.me}").isNotEmpty() }
        until { "1" in screenText(shequ) }
        val publish = shequ.findViewById<View>(R.id.headWords)
        publish.performClick()
        assertEquals(FaBuActivity::class.java.name, shadowOf(shequ).nextStartedActivity.component!!.className)
        // With isLogin cleared, the same publish header sends the user to login instead of the
        // publish screen.
        Setting.saveBoolean("isLogin", false)
        publish.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(shequ).nextStartedActivity.component!!.className)
    }

    @Test
    fun postDetailLikesFollowsTheAuthorAndReports() {
        val p = authorWithPost()
        val id = posts("type" to "1", "uid" to "${p.author}")[0]["id"].toString()
        val d = start(DongTaiDetlisActivity::class.java, ActivityLauncher.firstTagKey to id, ActivityLauncher.typeKey to "2", ActivityLauncher.pictureKey to "4")
        until { d.findViewById<TextView>(R.id.mTvTitle).text == "Lost cat" }
        d.findViewById<View>(R.id.mIvZan).performClick()
        until { d.findViewById<TextView>(R.id.mTvZan).text == "1" }
        assertEquals(1, posts("type" to "5", "uid" to "${p.me}").size)
        // tabIcon acts as the follow button here; its text follows the relation held in the
        // backend.
        val follow = d.findViewById<TextView>(R.id.tabIcon)
        follow.performClick()
        until { follow.text == d.getString(R.string.yiguanzhu) }
        d.findViewById<View>(R.id.mTvJuBao).performClick()
        clickInDialog(d.getString(R.string.jubao))
        clickInDialog("垃圾广告")
        until { server.backend.reports.isNotEmpty() }
        // The backend records each report as one line naming the reporter, the post and the chosen
        // reason.
        assertEquals("${p.me} reports post $id: 垃圾广告", server.backend.reports[0])
        // After a short pause the same report is sent again and must add a second entry, not be
        // dropped.
        Thread.sleep(350)
        d.findViewById<View>(R.id.mTvJuBao).performClick()
        clickInDialog(d.getString(R.string.jubao))
        clickInDialog("垃圾广告")
        until { server.backend.reports.size == 2 }
    }

    @Test
    fun aMutualFollowCanBeUndoneFromThePost() {
        val p = authorWithPost()
        // Each user follows the other first, so the button starts in the mutual state and one
        // click brings it back to plain follow.
        call("getGuanFocus", p.authorToken, "uid" to "${p.me}", "relation" to "1")
        call("getGuanFocus", p.myToken, "uid" to "${p.author}", "relation" to "1")
        val id = posts("type" to "1", "uid" to "${p.author}")[0]["id"].toString()
        val d = start(DongTaiDetlisActivity::class.java, ActivityLauncher.firstTagKey to id, ActivityLauncher.typeKey to "2", ActivityLauncher.pictureKey to "4")
        val follow = d.findViewById<TextView>(R.id.tabIcon)
        until { follow.text == d.getString(R.string.huxiangguanzhu) }
        follow.performClick()
        until { follow.text == d.getString(R.string.guanzhu) }
    }

    @Test
    fun deletingMyPostFromItsDetailRemovesIt() {
        val p = authorWithPost()
        // Putting the author's token back makes the viewer the post's owner, so the follow button
        // is hidden and the menu offers delete.
        Setting.saveString("token", p.authorToken)
        val id = posts("type" to "1", "uid" to "${p.author}")[0]["id"].toString()
        val d = start(DongTaiDetlisActivity::class.java, ActivityLauncher.firstTagKey to id, ActivityLauncher.typeKey to "1", ActivityLauncher.pictureKey to "0")
        until { d.findViewById<TextView>(R.id.mTvTitle).text == "Lost cat" }
        assertEquals(View.GONE, d.findViewById<View>(R.id.tabIcon).visibility)
        d.findViewById<View>(R.id.mTvJuBao).performClick()
        clickInDialog(d.getString(R.string.shanchu))
        until { d.isFinishing }
        assertEquals(0, posts("type" to "1", "uid" to "${p.author}").size)
    }

    @Test
    fun publishingChecksPictureTitleAndTextThenSends() {
        val me = signIn()
        val fabu = start(FaBuActivity::class.java)
        val send = fabu.findViewById<View>(R.id.mBtFaBu)
        // Each press waits on both sides of the click so the toast belongs to this attempt; the
        // checks run picture, then title, then text, so each press reports the first one still
        // missing.
        fun press(): String? { await(1); send.performClick(); await(1); return toast() }
        assertEquals(fabu.getString(R.string.qingxuanzetupian), press())
        fabu.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0).findViewById<View>(R.id.fiv).performClick()
        // The picker is answered directly with a one-file result built by PictureSelector, so the
        // picker screen itself never runs; the temp file only has to exist.
        val picker = shadowOf(fabu).nextStartedActivityForResult
        val file = File.createTempFile("cat", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val media = LocalMedia().apply { path = file.path; mimeType = "image/jpeg"; fileName = file.name }
        shadowOf(fabu).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        assertEquals(fabu.getString(R.string.qingshurubiaoti), press())
        fabu.findViewById<EditText>(R.id.mEtTitle).setText("Lost cat")
        assertEquals(fabu.getString(R.string.qingshuruzhengwen), press())
        fabu.findViewById<EditText>(R.id.mEtContent).setText("Grey, near the park")
        press()
        until { fabu.isFinishing }
        // single fails unless exactly one post was created by the send.
        val post = posts("type" to "1", "uid" to "$me").single()
        assertEquals("Lost cat", post["title"])
        assertEquals(1, (post["images"] as List<*>).size)
    }

    @Test
    fun searchSkipsAnEmptyBoxThenFindsPostsAndFollowsAUser() {
        val p = authorWithPost()
        val sou = start(SouSuoActivity::class.java)
        until { "跑腿" in screenText(sou) }
        val box = sou.findViewById<EditText>(R.id.mEtSouSuo)
        // An empty query must not open any result screen.
        search(box, "")
        assertNull(shadowOf(sou).nextStartedActivity)
        search(box, "cat")
        val result = next(sou, SearchResultActivity::class.java)
        until { "Lost cat" in screenText(result) }
        // The query that was searched is stored at the front of the history list.
        assertEquals("cat", Setting.getHistoryList()[0])
        // The third tab searches users; the query is a part of the author's sign-in number.
        pager(result).currentItem = 2
        search(result.findViewById(R.id.mEtSouSuo), "9990001")
        row(result.mString[2], R.id.recyclerView, R.id.mTvGuanZhu).performClick()
        // Success is checked in the backend: the viewer's relation to the author must become 1.
        until { (call("user_info", p.myToken, "uid" to "${p.author}") as Map<*, *>)["relation"] == 1 }
    }

    @Test
    fun helperTakingAnOrderFromSearchMustBeVerifiedFirst() {
        // The viewer signs in as a helper without identity verification, so taking an order has to
        // be refused.
        authorWithPost(helper = true)
        val result = start(SearchResultActivity::class.java, ActivityLauncher.firstTagKey to "sofa")
        // The second tab lists offers matching sofa, which includes the seeded move sofa offer.
        pager(result).currentItem = 1
        row(result.mString[1], R.id.recyclerView, R.id.mTvJieDan).performClick()
        until { toast() != null }
        assertEquals(result.getString(R.string.qingjinxingshenfenyanzheng), toast())
        assertEquals(RenZhengActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun anotherUsersPageFollowsOpensTheirOfferAndAlbum() {
        val p = authorWithPost()
        val id = posts("type" to "1", "uid" to "${p.author}")[0]["id"].toString()
        val d = start(DongTaiDetlisActivity::class.java, ActivityLauncher.firstTagKey to id, ActivityLauncher.typeKey to "2", ActivityLauncher.pictureKey to "4")
        until { d.findViewById<TextView>(R.id.mTvTitle).text == "Lost cat" }
        d.findViewById<View>(R.id.mLvDetlis).performClick()
        val page = next(d, RestsUserActivity::class.java)
        // Waits for the author's name, the sign that the page's data has loaded.
        until { page.findViewById<TextView>(R.id.mTvName).text == "Li Lei" }
        // Following from the page must raise the author's follower count to 1.
        page.findViewById<View>(R.id.tabIconaaa).performClick()
        until { page.findViewById<TextView>(R.id.mTvFenSi).text == "1" }
        pager(page).currentItem = 1
        row(page.mString[1], R.id.mRvDongTai, R.id.mTvJieDan).performClick()
        val jie = shadowOf(page).nextStartedActivity
        assertEquals(JieOrderActivity::class.java.name, jie.component!!.className)
        // Only the prefix of the offer id passed to JieOrderActivity is checked.
        assertTrue(jie.getStringExtra(ActivityLauncher.firstTagKey)!!.startsWith("B"))
        pager(page).currentItem = 2
        row(page.mString[2], R.id.mRvDongTai, R.id.mImage).performClick()
        assertEquals(ImageLookActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aVerifiedHelperTakesARequestFromItsAuthorsPage() {
        val p = authorWithPost(helper = true)
        @Suppress("UNCHECKED_CAST")
        val sn = (call("bangwo_order", p.authorToken, "order_type" to "1", "mobile" to "219990001", "start_address" to "Park",
            "content" to "walk the dog", "price" to "10") as Map<String, Any?>)["order_sn"] as String
        call("order_pay", p.authorToken, "order_sn" to sn, "pay_type" to "1")
        server.markPaid(sn)
        // The viewer submits identity verification and is flagged as verified locally, the step
        // the search test above leaves out.
        call("shenfen_auth", p.myToken, "type" to "2", "image" to "id.png")
        Setting.saveInt("is_idcard_auth", 1)
        // re-created as after a turn of the screen: the orders tab still lists the author's requests
        val page = Robolectric.buildActivity(RestsUserActivity::class.java, Intent().putExtra(ActivityLauncher.firstTagKey, "${p.author}")).setup().recreate().get()
        pager(page).currentItem = 1
        // After recreation the orders fragment is found through the fragment manager; single also
        // fails if recreation left a duplicate fragment.
        val orders = page.supportFragmentManager.fragments.filterIsInstance<RestsOrderFragment>().single()
        val take = row(orders, R.id.mRvDongTai, R.id.mTvJieDan) as TextView
        assertEquals(page.getString(R.string.jieshou), take.text.toString())
        take.performClick()
        // Taking the request shows a dialog holding mTvMingXi, and clicking it opens the order
        // detail with this order_sn.
        until { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.mTvMingXi) != null } }
        ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<View>(R.id.mTvMingXi) }.performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(sn, detail.getStringExtra("order_sn"))
        // Once taken, the backend order must have status 3.
        assertEquals(3, server.backend.orders.first { it.sn == sn }.status)
        orders.getListDateStert() // the taken request is no longer open: its row goes
        until { orders.requireView().findViewById<RecyclerView>(R.id.mRvDongTai).childCount == 0 }
    }
}
