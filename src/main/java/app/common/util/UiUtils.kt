/*
 * Maps order, audit and service codes to strings from the application's resources, builds a time
 * label, hides the soft keyboard, and detects the on-screen navigation bar and its height. The
 * string mappers read resources through BaseApplication.instance, so calling them before that
 * instance is set makes the !! throw.
 */
package app.common.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager

import com.selvolio.pinpin.R

import zentafen.app.BaseApplication

object UiUtils {
    /**
     * Returns true for empty or whitespace-only text.
     */
    @JvmStatic
    fun isBlank(aa:String):Boolean = aa.isBlank()

    /**
     * 订单状态码转显示文本
     */
    @JvmStatic
    fun getOrderStatusText(status:Int):String {
        // Statuses 4 and 8 and every unlisted code share one text, and 5 and 7 share another, so
        // status 7 displays the same as status 5.
        return when (status) {
            4 -> BaseApplication.instance!!.resources.getString(R.string.yiwancheng)
            5, 7 -> BaseApplication.instance!!.resources.getString(R.string.yiquxiao)
            6 -> BaseApplication.instance!!.resources.getString(R.string.yishixiao)
            8 -> BaseApplication.instance!!.resources.getString(R.string.yiwancheng)
            else -> BaseApplication.instance!!.resources.getString(R.string.yiwancheng)
        }
    }


    fun hideKeyboard(activity: Activity) {
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //隐藏软键盘
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 是否有虚拟按键
     */
    fun hasNavigationBar(context: Context): Boolean {
        var hasNavigationBar = false
        if (Build.VERSION.SDK_INT >= 17) {
            // On API 17 and above the context must be an Activity, or this cast throws
            // ClassCastException.
            val windowManager = (context as Activity).getWindowManager()
            val d = windowManager.getDefaultDisplay()

            val size = Point()
            val realSize = Point()
            d.getSize(size)
            d.getRealSize(realSize)

            // getSize excludes system decorations while getRealSize does not, so a real height of
            // 2340 against 2214 reports a bar; only heights are compared.
            hasNavigationBar = realSize.y != size.y
        } else {
            // Before API 17, a device with neither a permanent menu key nor a hardware back key is
            // taken to have on-screen keys.
            val hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey()
            val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
            hasNavigationBar = !hasMenuKey && !hasBackKey
        }
        return hasNavigationBar
    }

    /**
     * 获取虚拟键的高度
     */
    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        if (hasNavigationBar(context)) {
            // The height is looked up by name among the platform's own dimen resources;
            // getIdentifier returns 0 when no such resource exists.
            val rid = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            navigationBarHeight = context.resources.getDimensionPixelSize(rid)
        }
        return navigationBarHeight
    }

    /**
     * 0待验证、1已验证、2审核失败、3审核中
     */
    @JvmStatic
    fun getAuditStatusText(status:Int):String {
        // Any code outside 0 to 3 falls back to the text for 0.
        return when (status) {
            0 -> BaseApplication.instance!!.resources.getString(R.string.quyanzheng)
            1 -> BaseApplication.instance!!.resources.getString(R.string.yiyanzheng)
            2 -> BaseApplication.instance!!.resources.getString(R.string.shenheshibai)
            3 -> BaseApplication.instance!!.resources.getString(R.string.shenhezhong)
            else -> BaseApplication.instance!!.resources.getString(R.string.quyanzheng)
        }
    }

    /**
     * 1:外卖;2:跑腿;3:拼车;4:代驾;5:万能e品
     */
    @JvmStatic
    fun getServiceTypeName(serviceType:Int):String {
        val typeName:String
        // Unknown service types fall back to the text for type 1.
        when (serviceType) {
            1 -> typeName = BaseApplication.instance!!.resources.getString(R.string.waimai)
            2 -> typeName = BaseApplication.instance!!.resources.getString(R.string.paotui)
            3 -> typeName = BaseApplication.instance!!.resources.getString(R.string.pinche)
            4 -> typeName = BaseApplication.instance!!.resources.getString(R.string.daijia)
            5 -> typeName = BaseApplication.instance!!.resources.getString(R.string.wanneng)
            else -> typeName = BaseApplication.instance!!.resources.getString(R.string.waimai)
        }
        return typeName
    }


    //1:外卖;2:跑腿;3:拼车;4:代驾;5:万能e品;
    @JvmStatic
    fun getTimeLabel(type:Int,aa:String):String {
        var typeName:String
        // Types 1 and 2 share one label, 3 and 4 another, and 5 shares a third with every other
        // type; the label and aa are joined by one space, so type 3 with "10:30" gives that label
        // followed by " 10:30".
        when (type) {
            1 -> typeName = BaseApplication.instance!!.resources.getString(R.string.goumaishijian) + " " + aa
            2 -> typeName = BaseApplication.instance!!.resources.getString(R.string.goumaishijian) + " " + aa
            3 -> typeName = BaseApplication.instance!!.resources.getString(R.string.chuxingshijian) + " " + aa
            4 -> typeName = BaseApplication.instance!!.resources.getString(R.string.chuxingshijian) + " " + aa
            5 -> typeName = BaseApplication.instance!!.resources.getString(R.string.shijian) + " " + aa
            else -> typeName = BaseApplication.instance!!.resources.getString(R.string.shijian) + " " + aa
        }
        return typeName
    }

}
