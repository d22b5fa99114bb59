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
import pinpin.server.Req
import pinpin.server.User
import zentafen.app.Setting
import java.io.File

/** Profile, verification and follow lists (jobs J48–J51). */
class MeTest : AppTest() {
    private fun user(id: Int): User = server.backend.users.first { it.id == id }

    /** Another account, registered on the server without taking its session. */
    private fun other(mobile: String, first: String): User = synchronized(server.backend) {
        fun call(name: String, vararg p: Pair<String, String>) =
            server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, "", server.apiUrl))
        call("sendcode", "area_code" to "64", "mobile" to mobile, "type" to "2")
        call("register", "area_code" to "64", "mobile" to mobile, "type" to "2", "password" to "abc123",
            "first_name" to first, "last_name" to "Wu", "code" to server.smsCode("64", mobile)!!)
        server.backend.users.last()
    }

    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply {
            extras.forEach { putExtra(it.first, it.second) }
        }).setup().get()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun row(a: Activity, i: Int): View? =
        a.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)?.itemView

    @Test
    fun profilePageShowsTheServersCountsAndOpensTheFanList() {
        val me = signIn()
        user(me).bio = "乐于助人"
        other("219999001", "Zhang").follows += me
        val page = start(UserInfoActivity::class.java)
        await { text(page, R.id.mTvFenSi) == "1" }
        assertEquals("Li Lei", text(page, R.id.mTvName))
        assertEquals("乐于助人", text(page, R.id.mTvUserDetlis))
        assertEquals("0", text(page, R.id.mTvGuanZhu))

        click(page, R.id.mTvLLFenSi)
        val fans = next(page, GuanZhuActivity::class.java)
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

        row.findViewById<View>(R.id.mTvGuanZhu).performClick()
        await { row(fans, 0)?.findViewById<TextView>(R.id.mTvGuanZhu)?.text == str(R.string.huxiangguanzhu) }
        assertEquals(setOf(zhang.id), user(me).follows)
    }

    @Test
    fun editProfileSetsGenderAndName() {
        val me = signIn()
        val my = start(MyActivity::class.java)
        await { my.mBinding?.item != null }

        click(my, R.id.mTvSex)
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        sheet.findViewById<View>(R.id.mTvToAddress).performClick()
        assertEquals(str(R.string.qingxuanzexingbie), ShadowToast.getTextOfLatestToast())
        sheet.findViewById<RadioButton>(R.id.mRbNv).isChecked = true
        sheet.findViewById<View>(R.id.mTvToAddress).performClick()
        await { user(me).gender == 1 }
        assertEquals(1, user(me).gender)

        click(my, R.id.mTvUserName)
        val name = next(my, ChangeNameActivity::class.java)
        name.findViewById<EditText>(R.id.mEtName1).setText("Wang")
        click(name, R.id.mBtnQueDing)
        assertEquals(str(R.string.qingshuruxingming), ShadowToast.getTextOfLatestToast())
        name.findViewById<EditText>(R.id.mEtName2).setText("Fang")
        Thread.sleep(350)
        click(name, R.id.mBtnQueDing)
        await { name.isFinishing }
        assertEquals("Wang Fang", user(me).name)
    }

    @Test
    fun verificationShowsStatusAndHandsThePhotosToTheLivenessCheck() {
        val me = signIn()
        user(me).licence = 1
        val renZheng = start(RenZhengActivity::class.java)
        await { text(renZheng, R.id.mTvJiaZhaoYanZheng) == str(R.string.yiyanzheng) }
        click(renZheng, R.id.mRlChengaLange)
        assertNull(shadowOf(renZheng).peekNextStartedActivity())
        click(renZheng, R.id.mRlChengaState)
        val shenFen = next(renZheng, ShenFenActivity::class.java)
        assertEquals("2", shenFen.intent.getStringExtra(ActivityLauncher.firstTagKey))

        click(shenFen, R.id.tabIcon)
        assertEquals(str(R.string.qingshangchuanshenfenzhengzhengmian), ShadowToast.getTextOfLatestToast())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(shenFen, R.id.mIvZheng)
        val sheet = ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(android.R.id.content)
        (sheet.getChildAt(0) as android.view.ViewGroup).getChildAt(0).performClick()
        val camera = shadowOf(shenFen).nextStartedActivityForResult
        assertEquals(1, camera.requestCode)
        val photo = File(RuntimeEnvironment.getApplication().filesDir, "front.jpg").apply { writeBytes(ByteArray(10)) }
        shadowOf(shenFen).receiveResult(camera.intent, 17, Intent().putExtra("image_path", photo.path))

        Thread.sleep(350)
        click(shenFen, R.id.tabIcon)
        val face = shadowOf(shenFen).nextStartedActivity
        assertEquals(FaceLivenessActivity::class.java.name, face.component?.className)
        assertEquals(photo.path, face.getStringExtra(ActivityLauncher.firstTagKey))
        assertEquals(photo.path, face.getStringExtra(ActivityLauncher.typeKey))
        assertEquals("2", face.getStringExtra(ActivityLauncher.pictureKey))
        assertEquals(0, user(me).idcard)
    }

    @Test
    fun drivingLicenceNeedsBothSides() {
        signIn()
        val shenFen = start(ShenFenActivity::class.java, ActivityLauncher.firstTagKey to "1")
        assertEquals(str(R.string.shangchuanjiazhao), text(shenFen, R.id.headTitle))
        click(shenFen, R.id.tabIcon)
        assertEquals(str(R.string.qingshangchuanjiazhaozhengmianzhaopian), ShadowToast.getTextOfLatestToast())
        shenFen.zhengPath = "/front.jpg"
        Thread.sleep(350)
        click(shenFen, R.id.tabIcon)
        assertEquals(str(R.string.qingshangchuanjiazhaofanmianzhaopian), ShadowToast.getTextOfLatestToast())
        assertFalse(shenFen.isFinishing)
    }
}
