/*
 * Holds app-wide state that other code reads through the companion object: the single application
 * object, the shared SocketClient, the order type the socket listens for, and the server
 * addresses. onCreate publishes the instance and registers lifecycle callbacks that count started
 * activities, which isAppBackground reads. startReconnect fetches the socket client the first
 * time, keeps it in the companion, and connects or reconnects it on a worker thread. The
 * companion's init block runs when the class is first loaded, so the refresh header and footer
 * defaults are set before any screen builds a SmartRefreshLayout.
 */
package zentafen.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import zentafen.socket.SocketClient
import kotlin.concurrent.thread

class BaseApplication : Application() {
    /**
     * Counts activities between onStart and onStop. When the app moves from one screen to another,
     * the next screen starts before the previous one stops, so the count stays above 0 and only
     * reaches 0 when no screen is visible.
     */
    private var startedActivities = 0

    /** No screen of the app is started; SocketClient then notifies instead of showing a dialog. */
    val isAppBackground: Boolean
        get() = startedActivities == 0

    override fun onCreate() {
        super.onCreate()
        // Both fields hold the same object, so callers may use either name.
        instance = this
        mInstance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Connects the shared socket unless it is open. Connecting blocks, so it runs off the main
     * thread; a closed socket is reconnected.
     */
    fun startReconnect() {
        // The client is looked up once and cached in socketClient, so later calls reuse the same
        // client.
        val client = socketClient ?: SocketClient.instance.also { socketClient = it }
        thread {
            try {
                if (client.isClosed) client.startCconnect() else client.startReconnect()
            } catch (e: IllegalStateException) {
                // a connect is already under way
            }
        }
    }

    companion object {
        init {
            // every pulled list refreshes and loads more through these: without them the kernel never finishes either
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }

        @JvmField
        var instance: BaseApplication? = null
        @JvmField
        var mInstance: BaseApplication? = null
        /**
         * Stays null until the first startReconnect call.
         */
        var socketClient: SocketClient? = null
        /** Order type the socket listens for when it opens: "6" is all types. */
        var order_type = "6"
        var countryPromptOffered = false

        /** The server: system properties point the app at one on this machine. */
        @JvmStatic
        val apiUrl: String
            get() = System.getProperty("pinpin.api", "http://127.0.0.1:8090/")
        /**
         * None of these getters cache, so each access reads the system property again.
         */
        val socketUrl: String
            get() = System.getProperty("pinpin.socket", "ws://127.0.0.1:8091")
        val helpUrl: String
            get() = System.getProperty("pinpin.help", "http://127.0.0.1:8090/help/")
    }
}
