/*
 * Tests the profile, verification, follow, address, message, help, update and settings screens
 * under Robolectric against the test server. Most tests sign in and write backend records directly
 * where setup is easier that way. They build each screen with start or reach it from the screen
 * before, then check both what the screen shows and what the backend stored. Screens that return a
 * result are built from the recorded intent, and their result is handed back with receiveResult.
 * Short sleeps keep repeated taps on one button apart in time.
 */
package com.selvolio.pinpin.ui.activity.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.face.FaceLivenessActivity
import com.selvolio.pinpin.ui.activity.me.guanzhu.GuanZhuActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.me.user_info.UserInfoActivity
import com.selvolio.pinpin.ui.activity.me.change_name.ChangeNameActivity
import com.selvolio.pinpin.ui.activity.me.address.MyAddressActivity
import com.selvolio.pinpin.ui.activity.me.address.add.AddAddressActivity
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.message.UserMessageActivity
import com.selvolio.pinpin.ui.activity.me.setting.SettingActivity
import com.selvolio.pinpin.ui.activity.me.setting.fankui.FanKuiActivity
import com.selvolio.pinpin.ui.activity.me.xuanze.ChangeStateActivity
import com.selvolio.pinpin.ui.activity.me.xuanze.state.StateActivity
import com.selvolio.pinpin.ui.activity.login.LoginActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.MainLeiFengActivity
import com.selvolio.pinpin.ui.activity.shequ.qianming.QianMingActivity
import com.selvolio.pinpin.ui.activity.shequ.guojia.XuanZeGuoJiaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest
import pinpin.server.Backend
import pinpin.server.Msg
import pinpin.server.Req
import pinpin.server.User
import zentafen.app.Setting
import java.io.File
import update.UpdateAppActivity

/** Profile, verification, follow lists and settings. */
class MeTest : AppTest() {
    /**
     * Looks up a backend user by id; first throws if no user has that id.
     */
    private fun user(id: Int): User = server.backend.users.first { it.id == id }

    /** Another account, registered on the server without taking its session. */
    private fun other(mobile: String, first: String): User = synchronized(server.backend) {
        fun call(name: String, vararg p: Pair<String, String>) =
            server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, "", server.apiUrl))
        // Runs sendcode and then register, using the SMS code the server issued for that number,
        // and returns users.last(), taken as the account just registered.
        call("sendcode", "area_code" to "64", "mobile" to mobile, "type" to "2")
        call("register", "area_code" to "64", "mobile" to mobile, "type" to "2", "password" to "abc123",
            "first_name" to first, "last_name" to "Wu", "code" to server.smsCode("64", mobile)!!)
        server.backend.users.last()
    }

    /**
     * Builds the activity through setup, with each pair put in as a string extra.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply {
            extras.forEach { putExtra(it.first, it.second) }
        }).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * This is null until the list has laid out a view for that position, so callers wait on it
     * with await.
     */
    private fun row(a: Activity, i: Int): View? =
        a.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)?.itemView

    @Test
    fun profilePageShowsTheServersCountsAndOpensTheFanList() {
        val me = signIn()
        // The bio and one follower are written into the backend directly; the page must then show
        // one fan and zero follows.
        user(me).bio = "乐于助人"
        other("219999001", "Zhang").follows += me
        val page = start(UserInfoActivity::class.java)
        await { text(page, R.id.mTvFenSi) == "1" }
        assertEquals("Li Lei", text(page, R.id.mTvName))
        assertEquals("乐于助人", text(page, R.id.mTvUserDetlis))
        assertEquals("0", text(page, R.id.mTvGuanZhu))

        click(page, R.id.mTvLLFenSi)
        val fans = next(page, GuanZhuActivity::class.java)
        // The fan list is opened with 2 as its firstTagKey and the signed-in uid as its typeKey,
        // the same extras that fanListFollowsBack starts it with.
        assertEquals("2", fans.intent.getStringExtra(ActivityLauncher.firstTagKey))
        assertEquals(me.toString(), fans.intent.getStringExtra(ActivityLauncher.typeKey))
    }

    @Test
    fun fanListFollowsBack() {
        val me = signIn()
        val zhang = other("219999001", "Zhang").also { it.follows += me }
        val fans = start(GuanZhuActivity::class.java, ActivityLauncher.firstTagKey to "2", ActivityLauncher.typeKey to me.toString())
        await { row(fans, 0) != null }
        val row = row(fans, 0)!!
        assertEquals("Zhang Wu", row.findViewById<TextView>(R.id.mTvName).text.toString())
        assertEquals(str(R.string.guanzhu), row.findViewById<TextView>(R.id.mTvGuanZhu).text.toString())

        // Following back changes the row's label and makes the fan's id the only entry in the
        // user's follows.
        row.findViewById<View>(R.id.mTvGuanZhu).performClick()
        await { row(fans, 0)?.findViewById<TextView>(R.id.mTvGuanZhu)?.text == str(R.string.huxiangguanzhu) }
        assertEquals(setOf(zhang.id), user(me).follows)
    }

    @Test
    fun editProfileShowsTheAccountAndSetsGenderAndName() {
        val me = signIn()
        // Money 5.0 and score 30, set under the backend lock, show on the page as 5.00 and 30,
        // with level LV1.
        synchronized(server.backend) { user(me).money = 5.0; user(me).score = 30 }
        val screen = Robolectric.buildActivity(MyActivity::class.java).setup()
        val my = screen.get()
        await { my.mBinding?.item != null }
        assertTrue(screenText(my).containsAll(listOf("Li Lei", "211234567", "LV1", "5.00", "30")))

        click(my, R.id.mTvSex)
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Confirming with no gender chosen only shows a toast; after mRbNv is checked, confirming
        // stores gender 1.
        sheet.findViewById<View>(R.id.mTvToAddress).performClick()
        assertEquals(str(R.string.qingxuanzexingbie), ShadowToast.getTextOfLatestToast())
        sheet.findViewById<RadioButton>(R.id.mRbNv).isChecked = true
        sheet.findViewById<View>(R.id.mTvToAddress).performClick()
        await { user(me).gender == 1 }
        assertEquals(1, user(me).gender)

        click(my, R.id.mTvUserName)
        val name = next(my, ChangeNameActivity::class.java)
        name.findViewById<EditText>(R.id.mEtName1).setText("Wang")
        // With only the first name filled, confirming asks for the name; once both are filled, the
        // sleep keeps the two taps apart, and the server stores the names joined by a space.
        click(name, R.id.mBtnQueDing)
        assertEquals(str(R.string.qingshuruxingming), ShadowToast.getTextOfLatestToast())
        name.findViewById<EditText>(R.id.mEtName2).setText("Fang")
        Thread.sleep(350)
        click(name, R.id.mBtnQueDing)
        await { name.isFinishing }
        assertEquals("Wang Fang", user(me).name)
        // After a pause and resume, the screen shows the new name.
        screen.pause().resume()
        await { text(my, R.id.mTvUserName) == "Wang Fang" }
        assertEquals("Wang Fang", text(my, R.id.mTvUserName))
    }

    @Test
    fun editProfileSetsBirthdayBioAndCountry() {
        val me = signIn()
        val my = start(MyActivity::class.java)
        await { my.mBinding?.item != null }
        click(my, R.id.mSelectTime)
        // Confirming the date dialog without touching it stores a birthday for the user.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvToAddress).performClick()
        await { user(me).birthday.isNotEmpty() }
        assertEquals("1992-02-01", user(me).birthday)

        click(my, R.id.mRvYanZheng)
        // The signature screen is started for a result: it is built from the recorded intent, and
        // its result is handed back to MyActivity before the server's bio is checked.
        val ask = shadowOf(my).nextStartedActivityForResult
        val bio = Robolectric.buildActivity(QianMingActivity::class.java, ask.intent).setup().get()
        bio.findViewById<EditText>(R.id.mEtContent).setText("乐于助人")
        click(bio, R.id.tabIcon)
        shadowOf(my).receiveResult(ask.intent, shadowOf(bio).resultCode, shadowOf(bio).resultIntent)
        await { user(me).bio.isNotEmpty() }
        assertEquals("乐于助人", user(me).bio)

        click(my, R.id.mRvGuoJia)
        val pick = shadowOf(my).nextStartedActivityForResult
        // The country picker receives the current country's name as its firstTagKey; picking its
        // row 1 stores AU.
        assertEquals("新西兰", pick.intent.getStringExtra(ActivityLauncher.firstTagKey))
        val guoJia = Robolectric.buildActivity(XuanZeGuoJiaActivity::class.java, pick.intent).setup().get()
        val rows = guoJia.findViewById<RecyclerView>(R.id.mRecyclerView)
        await { rows.findViewHolderForAdapterPosition(1) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mRlSelectState).performClick()
        shadowOf(my).receiveResult(pick.intent, shadowOf(guoJia).resultCode, shadowOf(guoJia).resultIntent)
        await { user(me).country == "AU" }
        assertEquals("AU", user(me).country)
    }

    @Test
    fun drivingLicenceIsVerifiedFromSettingsWithBothSidesAndTheLivenessStep() {
        val me = signIn()
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.mRvYanZheng)
        val renZheng = Robolectric.buildActivity(RenZhengActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        // While the licence is unverified, its row shows the quyanzheng text, and tapping the row
        // opens ShenFenActivity titled shangchuanjiazhao.
        await { text(renZheng.get(), R.id.mTvJiaZhaoYanZheng) == str(R.string.quyanzheng) }
        click(renZheng.get(), R.id.mRlChengaLange)
        val shenFen = next(renZheng.get(), ShenFenActivity::class.java)
        assertEquals(str(R.string.shangchuanjiazhao), text(shenFen, R.id.headTitle))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val say = listOf(R.string.qingshangchuanjiazhaozhengmianzhaopian, R.string.qingshangchuanjiazhaofanmianzhaopian)
        // For each side in turn, submitting first shows the toast asking for that side. The side's
        // picture sheet then opens the camera for a result, which is answered with code 17 and the
        // path of a small file written here.
        listOf(R.id.mIvZheng, R.id.mIvFan).forEachIndexed { i, side ->
            Thread.sleep(350)
            click(shenFen, R.id.tabIcon)
            assertEquals(str(say[i]), ShadowToast.getTextOfLatestToast())
            click(shenFen, side)
            // The first child of the sheet content's first child is the option that starts the
            // camera.
            val sheet = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)
            (sheet.getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick()
            val camera = shadowOf(shenFen).nextStartedActivityForResult
            val photo = File(RuntimeEnvironment.getApplication().filesDir, "side$i.jpg").apply { writeBytes(ByteArray(10)) }
            shadowOf(shenFen).receiveResult(camera.intent, 17, Intent().putExtra("image_path", photo.path))
        }
        Thread.sleep(350)
        // With both sides set, submitting opens FaceLivenessActivity; once that finishes, the
        // licence flag is 1 and the idcard flag is still 0.
        click(shenFen, R.id.tabIcon)
        val face = next(shenFen, FaceLivenessActivity::class.java)
        await { face.isFinishing }
        assertEquals(listOf(1, 0), listOf(user(me).licence, user(me).idcard))

        renZheng.pause().resume()
        await { text(renZheng.get(), R.id.mTvJiaZhaoYanZheng) == str(R.string.yiyanzheng) }
        // Drains the intents started so far; count() forces the lazy sequence, so the check below
        // sees only what the next tap starts.
        generateSequence { shadowOf(renZheng.get()).nextStartedActivity }.count() // the camera screens asked for so far
        click(renZheng.get(), R.id.mRlChengaLange)
        // Once the licence is verified, tapping its row starts nothing.
        assertNull(shadowOf(renZheng.get()).peekNextStartedActivity())
    }

    @Test
    fun addressesAreAddedFromSettingsAndDeleted() {
        signIn()
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.mRlAddress)
        val list = next(settings, MyAddressActivity::class.java)
        click(list, R.id.mBtnQueDing)
        val add = next(list, AddAddressActivity::class.java)
        val say = listOf(R.string.qingshuruxingming, R.string.qingshurushoujihao, R.string.qingshurudizhi)
        // Submitting asks in turn for name, phone and address; each toast is checked before the
        // field it names is filled, and id 0 marks the address, which is picked rather than typed.
        listOf(R.id.mTvName to "Li Lei", R.id.mEtPhong to "211234567", 0 to "").forEachIndexed { i, (id, value) ->
            Thread.sleep(350)
            click(add, R.id.tabIcon)
            assertEquals(str(say[i]), ShadowToast.getTextOfLatestToast())
            if (id != 0) add.findViewById<EditText>(id).setText(value)
        }
        click(add, R.id.mRlAddress)
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals("AddAddressActivity", pick.intent.getStringExtra("type"))
        // The picker's result, code 100 with an address and coordinates, fills in the address, so
        // the fourth submit saves and closes the screen.
        shadowOf(add).receiveResult(pick.intent, 100, Intent().putExtra("address", "1 Queen St")
            .putExtra("latitude", -36.84).putExtra("longitude", 174.76))
        Thread.sleep(350)
        click(add, R.id.tabIcon)
        await { add.isFinishing }

        val mine = start(MyAddressActivity::class.java)
        await { row(mine, 0) != null }
        // The address row shows the saved text after a leading space.
        assertEquals(" 1 Queen St", row(mine, 0)!!.findViewById<TextView>(R.id.mTvAddress).text.toString())
        click(mine, R.id.tabIcon)
        // In edit mode, deleting with nothing checked only shows a toast; checking the row and
        // deleting empties the list, and the extra wait confirms it stays empty.
        click(mine, R.id.mTvShanChu)
        assertEquals(str(R.string.qingxuanzeshanchudizhi), ShadowToast.getTextOfLatestToast())
        await { row(mine, 0)?.findViewById<View>(R.id.mCbChecked)?.visibility == View.VISIBLE }
        row(mine, 0)!!.findViewById<CheckBox>(R.id.mCbChecked).performClick()
        Thread.sleep(350)
        click(mine, R.id.mTvShanChu)
        await { mine.mList.isEmpty() }
        await(1)
        assertTrue(mine.mList.isEmpty())
    }

    @Test
    fun countryIsChangedFromSettings() {
        val me = signIn()
        // NZ is stored as the current country first, so row 0 carries the selected mark and row 1
        // is the row that gets tapped.
        Setting.saveString("country", "NZ")
        val settings = start(SettingActivity::class.java)
        click(settings, R.id.mRLangueAndState)
        val change = next(settings, ChangeStateActivity::class.java)
        click(change, R.id.mRlChengaState)
        val state = next(change, StateActivity::class.java)
        await { row(state, 3) != null }
        assertEquals(View.VISIBLE, row(state, 0)!!.findViewById<View>(R.id.mTvSelect).visibility)
        assertEquals("澳大利亚", row(state, 1)!!.findViewById<TextView>(R.id.mTvState).text.toString())
        // Tapping row 1 closes the screen and stores AU both on the server and in Setting.
        row(state, 1)!!.performClick()
        await { state.isFinishing }
        assertEquals("AU", user(me).country)
        assertEquals("AU", Setting.loadString("country"))
    }

    @Test
    fun messagesAreReadMarkedAndDeleted() {
        val me = signIn()
        // The backend keeps its messages in a private msgs field, which is read by reflection so
        // the test can add and inspect messages.
        @Suppress("UNCHECKED_CAST")
        val msgs = Backend::class.java.getDeclaredField("msgs").apply { isAccessible = true }.get(server.backend) as MutableList<Msg>
        synchronized(server.backend) {
            msgs += listOf(Msg(9001, me, "1", "1", "订单已接单", "雷锋已接单", ""), Msg(9002, me, "1", "1", "订单已完成", "请评价", ""),
                Msg(9003, me, "2", "1", "新订单", "附近有求助", ""))
        }
        // The box lists 9002 at row 0 and 9001 at row 1; opening row 0 marks msgs[1], the 9002
        // entry, as read.
        val box = start(UserMessageActivity::class.java, "type" to "1")
        await { row(box, 1) != null }
        assertEquals("订单已完成", row(box, 0)!!.findViewById<TextView>(R.id.mTvTitle).text.toString())
        row(box, 0)!!.performClick()
        await { msgs[1].read }

        click(box, R.id.tabIcon)
        // Deleting with nothing checked removes no message.
        click(box, R.id.mTvShanChu)
        await(1)
        assertEquals(3, msgs.size)
        await { row(box, 1)?.findViewById<View>(R.id.mCbChecked)?.visibility == View.VISIBLE }
        // Row 1 holds 9001. After it is checked, the first mark-all tap leaves msgs[0] unread, and
        // the delete then removes only 9001.
        row(box, 1)!!.findViewById<CheckBox>(R.id.mCbChecked).performClick()
        click(box, R.id.mTvAllYiDu)
        await(1)
        assertFalse(msgs[0].read)
        Thread.sleep(350)
        click(box, R.id.mTvShanChu)
        await { msgs.size == 2 }
        assertEquals(listOf(9002, 9003), msgs.map { it.id })

        Thread.sleep(350)
        // A later mark-all tap marks both remaining messages as read.
        click(box, R.id.mTvAllYiDu)
        await { msgs[1].read }
        assertTrue(msgs[0].read)
    }

    @Test
    fun helpCentreOpensFeedbackWhichIsSent() {
        signIn()
        // The help page loads helpUrl joined with the given path; loading the feedback URL goes
        // through the web client's override and opens FanKuiActivity.
        val help = start(HelpZhongXinActivity::class.java, "url" to "\\user.help.index", "title" to "帮助中心")
        val web = help.mAgentWeb!!.webCreator.webView
        assertEquals(server.helpUrl + "\\user.help.index", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.helpUrl + "user.feedback")
        val feedback = next(help, FanKuiActivity::class.java)

        // Submitting checks the content first, then the contact, each with its own toast; a sent
        // form clears the content box, and the server keeps one entry ending in the contact, a
        // colon and the content.
        click(feedback, R.id.mBtnQueDing)
        assertEquals(str(R.string.qingshurufankuineirong), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.mEtContent).setText("地图加载慢")
        Thread.sleep(350)
        click(feedback, R.id.mBtnQueDing)
        assertEquals(str(R.string.qingshurulianxifangshi), ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.mEtLianXi).setText("li@example.com")
        Thread.sleep(350)
        click(feedback, R.id.mBtnQueDing)
        await { text(feedback, R.id.mEtContent).isEmpty() }
        assertTrue(server.backend.feedback.single().endsWith("li@example.com: 地图加载慢"))
    }

    @Test
    fun checkingForUpdatesShowsTheNewReleaseFromSettingsAndTheHome() {
        signIn(helper = true)
        val settings = start(SettingActivity::class.java)
        // With no release property set, the check answers with the toast text asserted below.
        click(settings, R.id.mRlUpdate)
        await { ShadowToast.getTextOfLatestToast() == "已是最新版本" }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Takes started intents from the application until one opens UpdateAppActivity, then
        // builds that screen from it.
        fun dialog(): Activity {
            var shown: Intent? = null
            await { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == UpdateAppActivity::class.java.name }?.also { shown = it } != null }
            return Robolectric.buildActivity(UpdateAppActivity::class.java, shown!!).setup().get()
        }
        // Setting the pinpin.release properties makes a newer release available to the check; the
        // finally block clears them so later tests see none.
        try {
            System.setProperty("pinpin.release", "2.0.0")
            System.setProperty("pinpin.release.notes", "地图更快|新的钱包")
            Thread.sleep(350)
            click(settings, R.id.mRlUpdate)
            val optional = dialog()
            assertEquals(str(R.string.faxianxinbanben) + "2.0.0", text(optional, R.id.tv_update_title))
            // An optional update shows the notes run together and keeps a cancel button; a forced
            // one, seen when the helper home starts, shows the notes on separate lines and hides
            // cancel.
            assertEquals("地图更快新的钱包", text(optional, R.id.tv_update_content).trim())
            assertEquals(View.VISIBLE, optional.findViewById<View>(R.id.btn_update_cancel).visibility)

            System.setProperty("pinpin.release.force", "true")
            Robolectric.buildActivity(MainLeiFengActivity::class.java).setup()
            val forced = dialog()
            assertEquals(str(R.string.faxianxinbanben) + "2.0.0", text(forced, R.id.tv_update_title))
            assertEquals("地图更快\n新的钱包", text(forced, R.id.tv_update_content).trim())
            assertEquals(View.GONE, forced.findViewById<View>(R.id.btn_update_cancel).visibility)
        } finally {
            listOf("pinpin.release", "pinpin.release.notes", "pinpin.release.force").forEach { System.clearProperty(it) }
        }
    }

    @Test
    fun settingsClearTheCacheAfterConfirmingAndLogOut() {
        signIn()
        val settings = start(SettingActivity::class.java)
        val cached = File(settings.cacheDir, "img.jpg").apply { writeText("x") }
        click(settings, R.id.mRlClearHuanCun)
        // Cancelling the confirm dialog keeps the cached file, while confirming it deletes the
        // file.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvCencel).performClick()
        assertTrue(cached.exists())
        Thread.sleep(350)
        click(settings, R.id.mRlClearHuanCun)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvTrue).performClick()
        assertFalse(cached.exists())

        // Logging out opens LoginActivity, drops every server token, and clears both the stored
        // token and isLogin.
        click(settings, R.id.mBtTuiChu)
        await { shadowOf(settings).peekNextStartedActivity() != null }
        next(settings, LoginActivity::class.java)
        assertTrue(server.backend.tokens.isEmpty())
        assertEquals("", Setting.loadString("token"))
        assertFalse(Setting.loadBoolean("isLogin"))
    }
}
