/*
 * Checks the points screens against the test server: the history list after points are earned, and
 * the invitation page with its rules, QR code and share reward. history opens MyJiFenActivity with
 * a given points value and returns everything visible on it. Each test changes the backend first,
 * then asserts against that rendered text.
 */
package com.selvolio.pinpin.ui.activity.me.jifen

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity
import com.selvolio.pinpin.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.Setting
import java.net.URL
import javax.imageio.ImageIO

/** Points and their history, and the invitation page with its QR code. */
class PointsTest : AppTest() {
    /** What the points history shows, opened with [score] as the current points. */
    private fun history(score: String): List<String> {
        // The jifen extra supplies the current-points heading, so the caller passes the value it
        // expects the user to hold.
        val intent = Intent(RuntimeEnvironment.getApplication(), MyJiFenActivity::class.java).putExtra("jifen", score)
        val points = Robolectric.buildActivity(MyJiFenActivity::class.java, intent).setup().get()
        val list = points.findViewById<RecyclerView>(R.id.recyclerView)
        await { list.adapter!!.itemCount > 0 }
        // The list is laid out only after its adapter has entries, so the rows are bound and
        // appear in the screen text.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return screenText(points)
    }

    @Test
    fun pointsHistoryListsWhatWasEarned() {
        signIn()
        // Calls qianDao on the backend with the saved token, earning the +10 that the history must
        // list.
        synchronized(server.backend) { server.backend.call("qianDao", Req(mapOf(), Setting.loadString("token"), server.apiUrl)) }
        assertTrue(history("10").containsAll(listOf("当前积分：10", "每日签到", "+10")))
    }

    @Test
    fun invitationShowsItsRulesAndQrCodeAndASuccessfulShareEarnsItsPoints() {
        signIn()
        val invite = Robolectric.buildActivity(YaoQingActivity::class.java).setup().get()
        await { "100积分可抵扣1元辛苦费" in screenText(invite) }
        assertTrue("100积分可抵扣1元辛苦费" in screenText(invite))
        // Fetches the QR image from the URL the page shows; it must be a PNG.
        val png = URL(invite.qrcode).openConnection()
        assertEquals("image/png", png.contentType)
        val img = ImageIO.read(png.getInputStream())
        // ZXing takes packed ARGB pixels, so the whole image is copied with a row stride equal to
        // its width.
        val source = RGBLuminanceSource(img.width, img.height, img.getRGB(0, 0, img.width, img.height, null, 0, img.width))
        // The decoded QR text must equal the page's shareUrl.
        assertEquals(invite.shareUrl, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        invite.findViewById<View>(R.id.mLLMianDuiMian).performClick()
        val code = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.mIvYaoQingMa)
        // The face-to-face dialog's code image is filled asynchronously, so the test waits for a
        // drawable.
        await { code.drawable != null }
        assertTrue(code.drawable != null)
        invite.findViewById<View>(R.id.mLLWeiXin).performClick()
        // WeChat answers the share through WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get().onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // A successful share reply raises the score from 10 to 20, and the history shows the
        // invite entry as +20.
        await { server.backend.users.single().score == 20 }
        assertTrue(history("20").containsAll(listOf("邀请好友", "+20")))
    }
}
