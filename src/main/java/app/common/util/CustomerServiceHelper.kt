/*
 * Stateless: one function opens the help-centre screen with a route and a title as intent extras,
 * the other builds a WeChat web-page message and hands it to the Open SDK.
 */
package app.common.util

import android.app.Activity
import android.content.Intent
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object CustomerServiceHelper {
    /**
     * The header's customer-service icon: opens the help centre, where users find answers and
     * the feedback form.
     */
    fun openCustomerService(activity: Activity) {
        val intent = Intent(activity, HelpZhongXinActivity::class.java)
        intent.putExtra("url", "\\user.help.index")
        intent.putExtra("title", activity.resources.getString(R.string.bangzhuzhongxin))
        activity.startActivity(intent)
    }

    /**
     * Shares a web page through WeChat; scene 0 sends it to a chat, 1 posts it to Moments.
     */
    fun shareWeb(activity: Activity, url: String, title: String, content: String, scene: Int) {
        // A new API object is created on every share; the third argument asks the SDK to check
        // signatures.
        val api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true)
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = content
        val req = SendMessageToWX.Req()
        // The timestamp makes each transaction id distinct, so repeated shares are told apart.
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = message
        // Any scene other than 1, such as 0 or 5, goes to a chat.
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }
}
