/*
 * Presenter for the main map screen. It sends the user's location over the shared WebSocket
 * client, and it issues API requests through `service`, handing each successful result to a
 * matching callback on `view`. `bindClickEvents` wires the activity's buttons, throttled by time,
 * to private `Consumer` classes, and most of those go to the login flow first when the user is not
 * logged in. `initMagicIndicator` builds a tab strip from the activity's `titles` and links it to
 * the `ViewPager`. `initService` must run before any request method, because each one dereferences
 * `service` with `!!`.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.GuangGaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QianDaoDate
import com.selvolio.pinpin.bean.QiuMapListDate
import com.selvolio.pinpin.bean.StateDate
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.event.MainEvent
import com.selvolio.pinpin.bean.socket.WebSocketMessageBean
import com.selvolio.pinpin.ui.activity.fadan.me_help.MeHelpActivity
import com.selvolio.pinpin.ui.activity.main.MainActivity
import com.selvolio.pinpin.ui.activity.me.accout.MyAccoutActivity
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.jifen.MyJiFenActivity
import com.selvolio.pinpin.ui.activity.me.message.UserMessageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.setting.SettingActivity
import com.selvolio.pinpin.ui.activity.me.user_info.UserInfoActivity
import com.selvolio.pinpin.ui.activity.me.xuanze.state.StateActivity
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity
import com.selvolio.pinpin.ui.activity.ting.TingDanActivity
import io.reactivex.functions.Consumer
import zentafen.app.ApiService
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BasePresenter
import zentafen.rx.ResponseObserver
import zentafen.rx.ResponseObserverFalse
import zentafen.utils.ext_transGsonObj_toString
import zentafen.utils.ext_tv_getString
import org.greenrobot.eventbus.EventBus
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.java_websocket.enums.ReadyState
import java.util.concurrent.TimeUnit

class MainLeiFengPresenter : BasePresenter<MainLeiFengView>() {
    //上传地理位置
    fun sendLocation(lon: String, lat: String) {
        // Builds a location message with type "2" and the stored "token". Note that the parameters
        // arrive as lon then lat, so the caller must pass them in that order.
        val ms = WebSocketMessageBean()
        ms.type = "2"
        ms.token = Setting.loadString("token")
        ms.latitude = lat
        ms.longitude = lon

        // When there is no client or it is not open, only a reconnect is started. This update is
        // then neither sent nor kept here, so the next call to `sendLocation` is the next chance
        // to deliver a position.
        val client = BaseApplication.socketClient
        if (client == null || !client.isOpen) {
            BaseApplication.mInstance!!.startReconnect()
        } else {
            // A second check on `readyState`, made after `isOpen` already passed. If the state is
            // anything other than OPEN, the message is silently skipped.
            if (client.readyState == ReadyState.OPEN) {
                // The message bean is serialized to a string by `ext_transGsonObj_toString` and
                // sent as a text frame.
                client.send(ms.ext_transGsonObj_toString())
            }
        }
    }

    //发送状态
    fun setState(country: String) {
        // The requested `country` is kept in the closure and passed back with the result. The view
        // can then tell which value the server confirmed without storing it before the call.
        subscribe(service!!.setState(country), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.setState(pojo, country)
            }
        })
    }


    //获取国家列表
    fun loadStateList() {
        // Fetches the list the user chooses a state from. It uses the same observer type as
        // `setState`, and only a success reaches `view.getStateList`.
        subscribe(service!!.countryList, object : ResponseObserverFalse<StateDate>(view) {
            override fun onSuccess(date: StateDate) {
                view.getStateList(date)
            }
        })
    }

    /**
     * Stays null until `initService` assigns it. Every request method uses `service!!`, so calling
     * one first throws a `NullPointerException` instead of sending a request.
     */
    var service: ApiService? = null

    //签到
    fun signIn() {
        // Sends the sign-in request with the fixed argument "1". `SignInClickConsumer` calls this
        // only when the activity's `signed_in` flag is not 1.
        subscribe(service!!.qianDao("1"), object : ResponseObserverFalse<QianDaoDate>(view) {
            override fun onSuccess(date: QianDaoDate) {
                view.qianDao(date)
            }
        })
    }


    //获取检测状态
    fun loadCheckStatus() {
        // Requests the check status with the fixed argument "1" and forwards a success to
        // `view.setcheck`.
        subscribe(service!!.setcheck("1"), object : ResponseObserverFalse<CheckDate>(view) {
            override fun onSuccess(date: CheckDate) {
                view.setcheck(date)

            }
        })
    }

    /**
     * Looks up the `ApiService` implementation through the base presenter. This is the only place
     * in this class that gives `service` a value.
     */
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        // Requests user info with the fixed integer 2, and the result goes to `view.getInfo`.
        subscribe(service!!.getUserInfo(2), object : ResponseObserverFalse<UserInfoDate>(view) {
            override fun onSuccess(date: UserInfoDate) {
                view.getInfo(date)
            }
        })
    }

    /**
     * 订单警点
     */
    fun loadOrderListMapDot(map: Map<String, String>) {
        // The caller's map is passed unchanged as request parameters. Unlike the profile calls
        // above, this one uses `ResponseObserver` instead of `ResponseObserverFalse`.
        subscribe(service!!.order_map_by_dot(map), object : ResponseObserver<BangOrderList>(view) {
            override fun onSuccess(pojo: BangOrderList) {
                view.getOrderListMapDot(pojo)
            }
        })
    }

    /**
     * 地图订单列表
     */
    fun loadOrderListMap(map: Map<String, String>) {
        // Same pattern as `loadOrderListMapDot`, but it calls `order_map_list`, expects
        // `QiuMapListDate` and reports through `view.getOrderListMap`.
        subscribe(service!!.order_map_list(map), object : ResponseObserver<QiuMapListDate>(view) {
            override fun onSuccess(pojo: QiuMapListDate) {
                view.getOrderListMap(pojo)
            }
        })
    }


    /**
     * Each control is found by id in the activity. Its `clicks()` stream emits `Unit`, and
     * `throttleFirst(300 ms)` passes the first click and drops any others for the next 300 ms. For
     * example, taps at 0, 100 and 350 ms deliver two clicks: 0 and 350. Each stream then feeds one
     * `Consumer` that holds the activity.
     */
    @SuppressLint("WrongConstant")
    fun bindClickEvents(activity: MainLeiFengActivity) {
        //切换国家
        val mIvQieHuanGuo = activity.findViewById<TextView>(R.id.mIvQieHuanGuo)
        // The state switch opens `StateActivity` and then closes the drawer. It does not need a
        // login, unlike most of the handlers below.
        mIvQieHuanGuo
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(StateSwitchClickConsumer(activity))


        //切换助人者
        val mIvQieHuan = activity.findViewById<ImageView>(R.id.mIvQieHuan)
        // Leaves this screen for `MainActivity`. See `SwitchToHelperClickConsumer` for the sticky
        // event posted first.
        mIvQieHuan
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        SwitchToHelperClickConsumer(
                                activity
                        )
                )
        //我的任务

        val mIvTingDan = activity.findViewById<ImageView>(R.id.mIvTingDan)
        // Opens `TingDanActivity`, but only when the user is logged in.
        mIvTingDan
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        OrderTakingClickConsumer(
                                activity
                        )
                )


        //全部信息
        val mTvGengDuo = activity.findViewById<TextView>(R.id.mTvGengDuo)
        // The four order entries all open `MyOrderActivity` with a different int extra. "More"
        // passes 3, `mDaiWanCheng` passes 1, `mYiWanCheng` passes 2 and `mDaiJieDan` passes 0.
        mTvGengDuo
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        MyOrderAllClickConsumer(
                                activity
                        )
                )
        //未完成的信息
        val mDaiWanCheng = activity.findViewById<LinearLayout>(R.id.mDaiWanCheng)
        mDaiWanCheng
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        PendingDoneClickConsumer(
                                activity
                        )
                )

        //已经完成的信息
        val mYiWanCheng = activity.findViewById<LinearLayout>(R.id.mYiWanCheng)
        mYiWanCheng
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        DoneClickConsumer(
                                activity
                        )
                )

        //等待接的单
        val mDaiJieDan = activity.findViewById<LinearLayout>(R.id.mDaiJieDan)
        mDaiJieDan
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        PendingTakeClickConsumer(
                                activity
                        )
                )

        // Opens `MeHelpActivity` when logged in; otherwise it starts login.
        val mTvMeHelp = activity.findViewById<TextView>(R.id.mTvMeHelp)
        mTvMeHelp
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        MeHelpClickConsumer(
                                activity
                        )
                )


        //向右滑动
        val mIvUser = activity.findViewById<ImageView>(R.id.mIvUser)
        // Opens the drawer from the start edge, but only for a logged-in user. `mIvUser` therefore
        // acts as a login prompt when the user is logged out.
        mIvUser
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        DrawerOpenClickConsumer(
                                activity
                        )
                )

        //当前位置
        val mIvMyLocation = activity.findViewById<ImageView>(R.id.mIvMyLocation)
        // Calls `activity.toMyLocation()` with no login check.
        mIvMyLocation
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        MyLocationClickConsumer(
                                activity
                        )
                )
        //头像
        val mIvHeader = activity.findViewById<ImageView>(R.id.mIvHeader)
        // Opens `UserInfoActivity` through the activity's `goActivityNo` helper, with no login
        // check here.
        mIvHeader
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        UserInfoClickConsumer(
                                activity
                        )
                )

        //签到
        val mTvQianDao = activity.findViewById<TextView>(R.id.mTvQianDao)
        // Tapping sign-in either shows a toast, starts the request or starts login, depending on
        // the login state and `signed_in`.
        mTvQianDao
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        SignInClickConsumer(activity)
                )

        //我的余额
        val mLLAccout = activity.findViewById<LinearLayout>(R.id.mLLAccout)
        // The balance and points rows both require login. The points row also forwards the text
        // currently shown in `mTvJiFen`.
        mLLAccout
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        AccountClickConsumer(
                                activity
                        )
                )
        //我的积分
        val mLLjiFen = activity.findViewById<LinearLayout>(R.id.mLLjiFen)
        mLLjiFen
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        JiFenClickConsumer(
                                activity
                        )
                )

        //帮助中心
        val mHelp = activity.findViewById<RelativeLayout>(R.id.mHelp)
        // Help, invite, message and settings open their screens directly, without any login check.
        mHelp
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        HelpCenterClickConsumer(
                                activity
                        )
                )

        //邀请好友
        val mYaoQing = activity.findViewById<RelativeLayout>(R.id.mYaoQing)
        mYaoQing
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        InviteClickConsumer(activity)
                )
        //消息
        val mMessage = activity.findViewById<RelativeLayout>(R.id.mMessage)
        mMessage
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        MessageClickConsumer(
                                activity
                        )
                )

        //设置
        val mSetting = activity.findViewById<RelativeLayout>(R.id.mSetting)
        mSetting
                .clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(
                        SettingClickConsumer(
                                activity
                        )
                )
    }


    /**
     * 获取订单列表
     */
    fun loadOrderList(map: Map<String, String>) {
        // Requests the order list with the caller's map and hands `BangOrderList` to
        // `view.getOrderList`.
        subscribe(service!!.qiuzhu_order_list(map), object : ResponseObserver<BangOrderList>(view) {
            override fun onSuccess(pojo: BangOrderList) {
                view.getOrderList(pojo)
            }
        })
    }


    /**
     * 上传google的推送Token
     *
     * @param s
     */
    fun uploadGoogleToken(s: String) {
        // The success callback is empty, so the server's reply to a token upload is not used
        // anywhere here.
        subscribe(service!!.googleToken(s), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {

            }
        })
    }


    /**
     * 获取广告数据
     */

    fun loadAdvert() {
        // Requests the advert data with the fixed argument "1" and passes it to `view.geGuangGao`.
        subscribe(service!!.geGuangGao("1"), object : ResponseObserver<GuangGaoDate>(view) {
            override fun onSuccess(date: GuangGaoDate) {
                view.geGuangGao(date)
            }
        })
    }


    /**
     * Gives the indicator a white background. It sets `scrollPivotX` to 0.25 and uses adjust mode,
     * so the titles share the strip's width rather than scroll. `ViewPagerHelper.bind` then keeps
     * the highlighted tab in step with the pager's page changes.
     */
    fun initMagicIndicator(activity: MainLeiFengActivity) {
        val magicIndicator = activity.findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = IndicatorAdapter(activity)
        // Looks up the same id again, so `m`, `magicIndicator` and `mMagicIndicator` all refer to
        // one view.
        var m = activity.findViewById<MagicIndicator>(R.id.magicIndicator)
        m.navigator = commonNavigator

        val mMagicIndicator = activity.findViewById<MagicIndicator>(R.id.magicIndicator)
        val mViewPager = activity.findViewById<ViewPager>(R.id.mViewPager)
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)

    }

    /**
     * Reads `activity.titles` on every call rather than copying it, so the tab count and labels
     * reflect the list at the time the navigator asks.
     */
    internal class IndicatorAdapter(private val activity: MainLeiFengActivity) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            // Returns 0 when the titles list is null, so no tabs are built.
            return if (activity.titles == null) 0 else activity.titles.size
        }

        /**
         * `index` ranges from 0 to `getCount() - 1`. Unselected titles are grey at 17sp and the
         * selected title is black.
         */
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            simplePagerTitleView.text = activity.titles[index]
            simplePagerTitleView.normalColor = Color.parseColor("#999999")
            simplePagerTitleView.selectedColor = Color.BLACK
            simplePagerTitleView.textSize = 17.0f
            // Looks up the `ViewPager` when the tab is tapped and jumps to the page with the tab's
            // own index. For example, tapping tab 2 sets `currentItem` to 2.
            simplePagerTitleView.setOnClickListener {
                val mViewPager = activity.findViewById<ViewPager>(R.id.mViewPager)
                mViewPager.currentItem = index
            }
            return simplePagerTitleView
        }

        /**
         * In `MODE_EXACTLY` the line's width comes from the indicator rather than the title. The
         * 3dp y-offset is converted to pixels for the device, so at a density of 2 it becomes 6px.
         */
        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
            indicator.setColors(Color.parseColor("#000000"))
            return indicator
        }
    }

    /**
     * 接单
     *
     * @param map
     * @param order_sn
     */
    fun acceptOrder(map: Map<String, String>, order_sn: String) {
        // `order_sn` is not sent in this call itself; it is handed to `view.qiu_order_accept` with
        // the result, so the view knows which order was accepted.
        subscribe(service!!.qiu_order_accept(map), object : ResponseObserver<MvpBlankPojo>(view) {
            override fun onSuccess(pojo: MvpBlankPojo) {
                view.qiu_order_accept(pojo, order_sn)
            }
        })
    }

    /**
     * Delegates to the activity's `toMyLocation`, with no login check.
     */
    private class MyLocationClickConsumer(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            activity.toMyLocation()
        }
    }

    /**
     * Opens the profile screen through `goActivityNo`, which is defined on the activity.
     */
    private class UserInfoClickConsumer(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            activity.goActivityNo(UserInfoActivity::class.java)
        }
    }

    /**
     * Login is checked first. A `signed_in` value of exactly 1 shows the already-signed-in toast,
     * and any other value sends the request.
     */
    private class SignInClickConsumer(private val activity: MainLeiFengActivity) : Consumer<Unit> {

        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                //是否可以签到
                if (activity.signed_in == 1) {
                    var res = activity.resources
                    Toast.makeText(activity, res.getString(R.string.yiqiandao), Toast.LENGTH_SHORT).show()
                } else {
                    (activity.presenter as MainLeiFengPresenter).signIn()
                }
            } else {
                activity.login()
            }
        }
    }

    /**
     * Starts `MyAccoutActivity` when logged in; otherwise it falls back to `activity.login()`.
     */
    private class AccountClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                val intent = Intent(activity, MyAccoutActivity::class.java)
                activity.startActivity(intent)
            } else {
                activity.login()
            }
        }
    }

    private class JiFenClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {

        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                val intent = Intent(activity, MyJiFenActivity::class.java)
                // The points value is read from the text currently shown on screen, not from a
                // model, so it is only as fresh as the last UI update.
                intent.putExtra("jifen", activity.findViewById<TextView>(R.id.mTvJiFen).ext_tv_getString())
                activity.startActivity(intent)
            } else {
                activity.login()
            }
        }
    }

    private class HelpCenterClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            val intent = Intent(activity, HelpZhongXinActivity::class.java)
            // Sends a fixed route string as "url" and the localized help-centre label as "title".
            intent.putExtra("url", "\\user.help.index")
            intent.putExtra("title", activity.resources.getString(R.string.bangzhuzhongxin))
            activity.startActivity(intent)
        }
    }

    private class InviteClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            // Opens the invite screen with no extras and no login check.
            activity.startActivity(Intent(activity, YaoQingActivity::class.java))
        }
    }

    private class MessageClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            //消息
            val intent = Intent(activity, UserMessageActivity::class.java)
            // The message screen receives "2" when the stored `isType` flag is true and "1"
            // otherwise.
            intent.putExtra("type", if (Setting.loadBoolean("isType")) "2" else "1")
            activity.startActivity(intent)
        }
    }

    private class SettingClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            //设置
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    private class StateSwitchClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            //切换国家
            activity.startActivity(Intent(activity, StateActivity::class.java))
            activity.mDrLayout!!.closeDrawer(Gravity.START)
        }
    }

    private class SwitchToHelperClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            // The event is posted as sticky so that `MainActivity` can still receive it after it
            // registers, even though the post happens before it starts. `finish` then removes this
            // screen from the back stack.
            EventBus.getDefault().postSticky(MainEvent(activity.resources.getString(R.string.yiqiehuandaoqiuzhuzhe)))
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }
    }

    private class OrderTakingClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {

        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // Starts `TingDanActivity` through the shared `ActivityLauncher` helper.
                ActivityLauncher.startActivity(activity, TingDanActivity::class.java)
            } else {
                activity.login()
            }
        }
    }

    private class MyOrderAllClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // 3 is the int extra handed to `MyOrderActivity` for the "all" entry.
                ActivityLauncher.startActivityWithIntExtra(activity, MyOrderActivity::class.java, 3)
            } else {
                activity.login()
            }
        }
    }

    private class PendingDoneClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // 1 is the int extra for the `mDaiWanCheng` entry.
                ActivityLauncher.startActivityWithIntExtra(activity, MyOrderActivity::class.java, 1)
            } else {
                activity.login()
            }
        }
    }

    private class DoneClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // 2 is the int extra for the `mYiWanCheng` entry.
                ActivityLauncher.startActivityWithIntExtra(activity, MyOrderActivity::class.java, 2)
            } else {
                activity.login()
            }
        }
    }

    private class PendingTakeClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // 0 is the int extra for the `mDaiJieDan` entry.
                ActivityLauncher.startActivityWithIntExtra(activity, MyOrderActivity::class.java, 0)
            } else {
                activity.login()
            }
        }
    }

    private class MeHelpClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // Opens `MeHelpActivity` with no extras once login is confirmed.
                activity.startActivity(Intent(activity, MeHelpActivity::class.java))
            } else {
                activity.login()
            }
        }
    }

    private class DrawerOpenClickConsumer internal constructor(private val activity: MainLeiFengActivity) : Consumer<Unit> {
        override fun accept(t: Unit) {
            if (activity.isLogin()) {
                // Opens the drawer from the start edge. Like the state switch, it relies on
                // `mDrLayout` being non-null.
                activity.mDrLayout!!.openDrawer(Gravity.START)
            } else {
                activity.login()
            }
        }
    }
}
