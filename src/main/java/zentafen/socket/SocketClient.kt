/*
 * Keeps a WebSocket connection to the server open, sends a periodic heartbeat on it, and turns
 * incoming order messages into EventBus events or system notifications. When the connection opens,
 * the reconnect state is reset and the heartbeat timer starts; a logged-in user also gets a
 * scene/type/order message sent. Each text frame is parsed with Gson and routed by its type code.
 * When the connection closes, the heartbeat stops and, for a logged-in user, a Handler retries
 * every six seconds. The heartbeat timer, its task and the last-beat time live in the companion
 * object, so every instance shares them.
 */
package zentafen.socket

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.bean.SocketDate
import com.selvolio.pinpin.bean.socket.WebSocketMessageBean
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity

import java.net.URI
import java.net.URISyntaxException
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.utils.ext_transGsonObj_toString

import org.greenrobot.eventbus.EventBus

import org.java_websocket.client.WebSocketClient
import org.java_websocket.enums.ReadyState
import org.java_websocket.handshake.ServerHandshake

/**
 * Subclass of the java-websocket client; the library calls onOpen, onMessage, onClose and onError
 * from its own connection thread, not the Android main thread.
 */
class SocketClient(serverUri: URI) : WebSocketClient(serverUri) {
    /**
     * Raised before each notification, so the first one gets id 1; it serves as both the
     * PendingIntent request code and the notify id, so notifications stack instead of replacing
     * each other.
     */
    var notificationId = 0
    /**
     * Set back to zero when the connection opens; no other code here changes it.
     */
    var reconnectCount = 0


        override fun onOpen(handshakedata: ServerHandshake) {
            Log.i(TAG, "连接成功 : ")
            reconnectCount = 0
            // Stamps the current time as the last successful beat, so the heartbeat's staleness
            // check starts fresh for the new connection.
            stopReconnect()
            //连接成功开启心跳
            startBeat()
            if (Setting.loadBoolean("isLogin")) {
                // Sends scene "1", type "3" and receive flag "1" with BaseApplication.order_type,
                // through sendTingDan, which checks BaseApplication.socketClient rather than this
                // instance.
                sendTingDan("1", "3", BaseApplication.order_type, "1")
            }
        }

        //接受到的消息
        override fun onMessage(message: String) {
            Log.i(TAG, "接收到返回数据 : $message")

            // Malformed JSON makes Gson throw here, and nothing in this method catches it.
            val fontInfoBeen = Gson().fromJson(message, SocketDate::class.java)
            // Destructuring takes the first component of SocketDate, which setDialog receives as a
            // FirebaseDate.
            val (data) = fontInfoBeen

            setDialog(data)

        }

        //接收到关闭
        override fun onClose(code: Int, reason: String, remote: Boolean) {
            Log.i(TAG, "onClose : Connection closed by " + if (remote) "remote peer" else "us")
            //断开连接后断开心跳
            stopSendBeat()
            close()
            //开启重连机制
            if (Setting.loadBoolean("isLogin")) {
                if (!isOpen) {
                    // Resets the retry counter so the MSG_HEART loop in mHandler starts attempting
                    // reconnects; the first attempt runs 6000 ms later.
                    MSG_NUM = 0
                    mHandler.sendEmptyMessageDelayed(MSG_HEART, 6000L)
                }
            }
        }

        /**
         * Closes only an open connection; closeBlocking waits for the closing handshake, and an
         * interrupt is just logged.
         */
        fun onClosess() {
            if (isOpen) {
                try {
                    closeBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onError(ex: Exception) {
            ex.printStackTrace()
            Log.i(TAG, "onError : " + ex.message)
        }

        //发送消息通知
        private fun sendNotification(date: FirebaseDate, intent: Intent) {
            notificationId++
            //1、点击通知之后导航的目标页面.
            val pendingIntent = PendingIntent.getActivity(BaseApplication.instance!!, notificationId, intent, PendingIntent.FLAG_ONE_SHOT)


            // 通知渠道的id
            val id = BaseApplication.instance!!.getString(R.string.default_notification_channel_id)
            // 2、设置声音
            val sound =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)


            // 3、创建一个通知，属性太多，使用构造器模式
            val notification =
                NotificationCompat.Builder(BaseApplication.instance!!, id)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentTitle(date.title)
                    .setContentText(date.content.message)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setFullScreenIntent(pendingIntent, true)
                    .build()


            val notificationManager =
                BaseApplication.instance!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist from API 26 on and must be registered before notify; registering the
            // same id again does not duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        id,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }

            // 4、发送通知  将我们创建的通知丢给通知管理者，让他帮我们显示
            notificationManager.notify(notificationId, notification)
        }

        /*
           动态修改位置和订单
         */
        private fun sendTingDan(
            scene: String,
            type: String,
            orderType: String,
            isReceive: String
        ) {
            // Position and token come from stored settings, so empty values are sent if they were
            // never saved.
            val bean = WebSocketMessageBean()
            bean.type = type
            bean.scene = scene
            bean.order_type = orderType
            bean.is_receive = isReceive
            bean.latitude = Setting.loadString("latitude")
            bean.longitude = Setting.loadString("longitude")
            bean.token = Setting.loadString("token")
            Log.i(TAG, bean.ext_transGsonObj_toString())
            // When the shared socket is missing or not open, the message is not queued; it is
            // dropped and BaseApplication.mInstance is asked to startReconnect.
            if (BaseApplication.socketClient == null || !BaseApplication.socketClient!!.isOpen) {
                BaseApplication.mInstance!!.startReconnect()
            }else if(BaseApplication.socketClient!!.readyState == ReadyState.OPEN){
                BaseApplication.socketClient!!.send(bean.ext_transGsonObj_toString())
            }

        }

        //显示弹窗
        fun setDialog(date: FirebaseDate) {
            // Routes by the string type code; types 25 and 27 are posted sticky, so a subscriber
            // that registers later still gets the last one, and any unlisted code is ignored.
            val type = date.type
            when (type) {
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "14", "15",
                "16", "17", "29", "30" -> setMyDetlisActivity(date)
                "19", "20" ->
                    setNoJieDetlisActivity(date)
                "25", "27" ->
                    EventBus.getDefault().postSticky(date)
            }

        }

        fun setMyDetlisActivity(date: FirebaseDate) {

            // When the app is in the background, the user gets a notification opening
            // QiuOrderDetlisActivity for role "1" and HelpOrderDetlisActivity otherwise, both with
            // order_sn and two false flags; in the foreground the event is posted directly.
            if (BaseApplication.mInstance!!.isAppBackground) {
                if (date.role == "1") {
                    val intent = Intent(BaseApplication.instance, QiuOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    intent.putExtra("mingxi", false)
                    intent.putExtra("aaa", false)
                    sendNotification(date, intent)
                } else {
                    val intent = Intent(BaseApplication.instance, HelpOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    intent.putExtra("mingxi", false)
                    intent.putExtra("aaa", false)
                    sendNotification(date, intent)
                }

            } else {
                EventBus.getDefault().post(date)
            }
        }

        fun setNoJieDetlisActivity(date: FirebaseDate) {

            // Same split as setMyDetlisActivity, except the targets are the FuJin detail screens
            // and only order_sn is passed.
            if (BaseApplication.mInstance!!.isAppBackground) {

                if (date.role == "1") {
                    val intent = Intent(BaseApplication.instance, FuJinQiuOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    sendNotification(date, intent)

                } else {
                    val intent = Intent(BaseApplication.instance, FuJinOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    sendNotification(date, intent)
                }

            } else {
                EventBus.getDefault().post(date)
            }
        }


        // 开启心跳
        private fun startBeat() {
            // A new Timer is created on every call and replaces the shared reference; only
            // stopSendBeat cancels a timer.
            beatTimer = Timer()
            beatTimerTask = object : TimerTask() {
                override fun run() {
                    val currTime = Date().time

                    /*
                      发送心跳包
                     */

                    if ((BaseApplication.socketClient != null)
                        && (BaseApplication.socketClient!!.isOpen)
                    ) {
                        val bean = WebSocketMessageBean()
                        bean.type = "1"
                        bean.token = Setting.loadString("token")
                        bean.country = Setting.loadString("country")
                        // Joins language and country, e.g. "zh" and "CN" give "zh-CN"; an empty
                        // country leaves "zh-".
                        bean.lang = Locale.getDefault().language +"-"+ Locale.getDefault().country
                        val msg = bean.ext_transGsonObj_toString()
                        if (BaseApplication.socketClient!!.readyState == ReadyState.OPEN) {
                            Log.i(TAG, msg)
                            BaseApplication.socketClient!!.send(msg)
                        }
                        // Records the beat time, which the staleness comparison against
                        // BEAT_MAX_UNCON_SPACE uses.
                        lastBeatSuccessTime = currTime
                    } else if (BaseApplication.socketClient != null) {
                        // With a shared socket that is not open, the task cancels its own timer
                        // and asks this instance to reconnect.
                        if (!BaseApplication.socketClient!!.isOpen) {
                            stopSendBeat()
                            startCconnect()
                        } else if (lastBeatSuccessTime != 0L && currTime - lastBeatSuccessTime > BEAT_MAX_UNCON_SPACE) {
                            stopSendBeat()
                            startCconnect()
                        }
                    }
                }
            }
            // Timer.schedule is fixed-delay: the first beat runs after 1000 ms, then one runs
            // every 60000 ms after the previous run.
            beatTimer!!.schedule(beatTimerTask, DELAY.toLong(), BEATSPACE.toLong())
        }

        //断开心跳
        fun stopSendBeat() {
            // Timer.cancel discards all pending runs of the task; once the field is null, further
            // calls do nothing.
            try {
                if (beatTimer != null) {
                    beatTimer!!.cancel()
                    beatTimer = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun startCconnect() {
            try {
                try {
                    // reconnect is attempted only from the CLOSED state; in other states, such as
                    // CLOSING, this call does nothing.
                    if (isClosed) {
                        reconnect()
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }

        // 手动重连
        fun startReconnect() {
            try {
                try {
                    if (!isOpen) {

                        // Blocks the calling thread for up to 40 seconds, until the handshake
                        // completes or times out.
                        connectBlocking(40, TimeUnit.SECONDS)
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }

        // 记录当前时间为最后一次心跳成功时间
        private fun stopReconnect() {
            // Despite its name, this only updates the shared last-beat time.
            lastBeatSuccessTime = Date().time
        }

        @SuppressLint("HandlerLeak")
        val mHandler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // While closed, each tick calls startCconnect unless MSG_NUM is exactly 5,
                    // then adds one and schedules the next tick 6000 ms later. Once the connection
                    // is open, MSG_NUM is set to 5 and pending ticks are removed.
                    MSG_HEART -> if (!isOpen) {
                        try {
                            if (MSG_NUM != 5) {
                                startCconnect()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (MSG_NUM != 5) {
                                startCconnect()
                            }
                        } finally {
                            if (!isOpen) {
                                MSG_NUM = MSG_NUM + 1
                                //延迟6秒启动
                                sendEmptyMessageDelayed(MSG_HEART, 6000L)
                            } else {
                                MSG_NUM = 5
                                removeMessages(MSG_HEART)
                            }
                        }
                    } else {
                        MSG_NUM = 5
                        removeMessages(MSG_HEART)
                    }
                }
            }
        }

        companion object {
            private val TAG = SocketClient::class.java.getSimpleName()


            // 每隔60秒进行一次对长连接的心跳检测
            private const val BEATSPACE = 1000 * 60
            /**
             * The message code that mHandler listens for to run a reconnect tick.
             */
            private var MSG_HEART = 1
            /**
             * Starts at 5, which leaves the retry loop idle until onClose sets it to 0.
             */
            private var MSG_NUM = 5


            // 超过1分钟没有成功发送心跳则认为连接已断开
            private const val BEAT_MAX_UNCON_SPACE = 1000 * 60
            /**
             * Delay in milliseconds before the first heartbeat after a connection opens.
             */
            private const val DELAY = 1000 * 1

            /**
             * Static state shared by all instances, so a heartbeat started on one client is
             * stopped by any other.
             */
            private var beatTimer: Timer? = null
            private var beatTimerTask: TimerTask? = null
            private var lastBeatSuccessTime: Long = 0


            /**
             * Built on first access under a lock; a malformed BaseApplication.socketUrl makes the
             * URI constructor throw URISyntaxException at that point.
             */
            val instance: SocketClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                SocketClient(URI(BaseApplication.socketUrl))
            }

        }

}
