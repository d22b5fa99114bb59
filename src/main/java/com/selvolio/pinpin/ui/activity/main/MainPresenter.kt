/*
 * Presenter for the main screen: it sends ApiService requests and passes most successful results
 * to a MainView callback, sets up the activity's Google map and tab indicator, wires the
 * activity's click handlers, and sends location updates over the shared websocket. Every request
 * method hands an ApiService call and an observer built on `view` to the inherited `subscribe`.
 * `service` is filled only by `initService`, so that must run before any request. The UI methods
 * reach into MainActivity's views and fields (`googleMap`, `titles`, `drawerLayout`,
 * `qianDaoState`), so they need its layout already inflated. Location reports skip the REST
 * service and go through `BaseApplication.socketClient`.
 */
package com.selvolio.pinpin.ui.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager

import com.jakewharton.rxbinding3.view.clicks

import app.common.util.ActivityLauncher

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.GuangGaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QianDaoDate
import com.selvolio.pinpin.bean.QiuMapListDate
import com.selvolio.pinpin.bean.StateDate
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.event.MainLeiEvent
import com.selvolio.pinpin.bean.socket.WebSocketMessageBean
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.MainLeiFengActivity
import com.selvolio.pinpin.ui.activity.me.accout.MyAccoutActivity
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.jifen.MyJiFenActivity
import com.selvolio.pinpin.ui.activity.me.message.UserMessageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.setting.SettingActivity
import com.selvolio.pinpin.ui.activity.me.user_info.UserInfoActivity
import com.selvolio.pinpin.ui.activity.me.xuanze.state.StateActivity
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity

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

class MainPresenter : BasePresenter<MainView>() {

    /**
     * Null until `initService` runs; every request method dereferences it with `!!`, so calling
     * one earlier throws a NullPointerException.
     */
    var service: ApiService? = null

    /**
     * Sends the chosen country and, on success, passes both the response and the same `country`
     * string to the view, so the view knows which value was accepted.
     */
    fun setState(country: String) {
        subscribe(service!!.setState(country), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(mvpBasePojo: MvpBlankPojo) {
                view.setState(mvpBasePojo, country)
            }
        })
    }


    /**
     * Fire-and-forget: the success body is empty, so nothing reaches the view either way.
     */
    fun sendGoogleToken(googleToken: String) {
        subscribe(service!!.googleToken(googleToken), object : ResponseObserverFalse<MvpBlankPojo>(view) {
            override fun onSuccess(mvpBasePojo: MvpBlankPojo) {
            }
        })
    }


    fun getOrderList2(map: Map<String, String>) {
        subscribe(service!!.bang_order_list(map), object : ResponseObserver<BangOrderList>(view) {
            override fun onSuccess(bangOrderList: BangOrderList) {
                view.getOrderList(bangOrderList)
            }
        })
    }


    /**
     * Errors here are only logged, so the view gets no callback when the dot request fails.
     */
    fun getOrderListMapDot2(map: Map<String, String>) {
        subscribe(service!!.bang_order_map_by_dot(map), object : ResponseObserver<BangOrderList>(view) {
            override fun onSuccess(bangOrderList: BangOrderList) {
                view.getOrderListMapDot(bangOrderList)
            }

            override fun onError(e: Throwable) {
                Log.i("vbbdasdasdasdaswq", "getOrderListMapDot")
            }
        })
    }


    /**
     * Same request pattern as the dot query, but the result is parsed as QiuMapListDate and sent
     * to `getOrderListMap`; failures are only logged.
     */
    fun getOrderListMap2(map: Map<String, String>) {
        subscribe(service!!.bang_order_map_list(map), object : ResponseObserver<QiuMapListDate>(view) {
            override fun onSuccess(date: QiuMapListDate) {
                view.getOrderListMap(date)
            }

            override fun onError(e: Throwable) {
                Log.i("vbbdasdasdasdaswq", "getOrderListMap")
            }
        })
    }


    fun getStateList2() {
        subscribe(service!!.getCountryList(), object : ResponseObserverFalse<StateDate>(view) {
            override fun onSuccess(stateDate: StateDate) {
                view.getStateList(stateDate)
            }
        })
    }


    /**
     * Sends the fixed argument "1"; the result goes to `view.qianDao`. The sidebar click handler
     * calls this only when `qianDaoState` is 0.
     */
    fun qianDao2() {
        subscribe(service!!.qianDao(1.toString()), object : ResponseObserver<QianDaoDate>(view) {
            override fun onSuccess(t: QianDaoDate) {
                view.qianDao(t)
            }
        })
    }

    /**
     * Also sends a fixed "1", but through ResponseObserverFalse rather than ResponseObserver.
     */
    fun setcheck2() {
        subscribe(service!!.setcheck(1.toString()), object : ResponseObserverFalse<CheckDate>(view) {
            override fun onSuccess(t: CheckDate) {
                view.setcheck(t)
            }
        })
    }

    /**
     * Passes `i` straight through to `getUserInfo`; on failure only a log line is written and the
     * view is not told.
     */
    fun getInfo(i: Int) {
        subscribe(service!!.getUserInfo(i), object : ResponseObserverFalse<UserInfoDate>(view) {
            override fun onSuccess(date: UserInfoDate) {
                view.getInfo(date)
            }

            override fun onError(e: Throwable) {
                Log.i("qqdewa1332", "getUserInfo")
            }
        })
    }

    fun getAdvertisement() {
        // The fixed argument "2" is the only input; the result goes to `view.geGuangGao`.
        subscribe(service!!.geGuangGao("2"), object : ResponseObserver<GuangGaoDate>(view) {
            override fun onSuccess(date: GuangGaoDate) {
                view.geGuangGao(date)
            }
        })
    }

    @SuppressLint("MissingPermission")
    fun googleMapSettings(mainActivity: MainActivity, googleMap: GoogleMap) {
        // The map is stored on the activity first, so later activity code can use it even if style
        // loading fails.
        mainActivity.googleMap = googleMap
        if (mainActivity.googleMap == null) return
        // A style the map cannot parse makes `setMapStyle` return false, and a missing raw
        // resource throws; both are only logged, and the UI settings below are still applied.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            val success = mainActivity.googleMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            mainActivity, R.raw.style_json))
            if (!success) {
                Log.e("dasdsadsadada", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("dasdsadsadada", "Can't find style. Error: ", e)
        }
        // Rotate, tilt, zoom buttons, map toolbar and the my-location layer and button are all
        // turned off; the activity's own `mIvMyLocation` button calls `moveToMyLocation` instead.
        val uiSettings = mainActivity.googleMap!!.uiSettings
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isMapToolbarEnabled = false

        mainActivity.googleMap!!.isMyLocationEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
    }

    fun initMagicIndicator2(mainActivity: MainActivity) {
        val magicIndicator = mainActivity.findViewById<MagicIndicator>(R.id.magicIndicator)
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"))
        // A pivot of 0.25 keeps the selected title about a quarter of the way in from the left
        // when scrolling. Adjust mode makes the titles share the width equally instead of
        // scrolling.
        val commonNavigator = CommonNavigator(mainActivity)
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Count and titles are read from `mainActivity.titles` each time the navigator asks,
            // so that list must have its final contents before the adapter is used.
            override fun getCount(): Int {
                return mainActivity.titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mainActivity.titles.get(index)
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.textSize = 17f
                // Tapping a title selects the ViewPager page at the same index, so titles and
                // pages must be in the same order.
                simplePagerTitleView.setOnClickListener {
                    val mViewPager = mainActivity.findViewById<ViewPager>(R.id.mViewPager);
                    mViewPager.setCurrentItem(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(Color.parseColor("#000000"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Links ViewPager scroll and selection events to the indicator, so swiping also moves the
        // underline.
        ViewPagerHelper.bind(mainActivity.findViewById<MagicIndicator>(R.id.magicIndicator), mainActivity.findViewById<ViewPager>(R.id.mViewPager))
    }


    /**
     * Turns a size value into a MeasureSpec: exactly -2 gives UNSPECIFIED mode, and any other
     * value gives EXACTLY. For example, 300 has no mode bits, so `getSize` returns 300 and the
     * result is an EXACTLY spec of 300 px.
     */
    fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        mode = if (measureSpec == -2) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * Each handler uses `throttleFirst(300 ms)`: the first click in each 300 ms window is handled
     * and later ones are dropped, which stops double taps from opening a screen twice. The filter
     * button is the only handler without this throttle.
     */
    fun initEvent(mainActivity: MainActivity) {

        mainActivity.findViewById<TextView>(R.id.mIvQieHuanGuo).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    mainActivity.startActivity(Intent(mainActivity, StateActivity::class.java))
                    // The drawer is closed after starting StateActivity, so it is already shut
                    // when the user comes back.
                    mainActivity.drawerLayout!!.closeDrawer(GravityCompat.START) }
        mainActivity.findViewById<ImageView>(R.id.mIvQieHuan).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The event is posted sticky before MainLeiFengActivity starts. EventBus keeps
                    // it, so the new activity receives it even if it registers after the post.
                    // This activity then finishes, so Back does not return to it.
                    EventBus.getDefault().postSticky(MainLeiEvent(mainActivity.resources.getString(R.string.yiqiehuandaobangshou)))
                    mainActivity.startActivity(Intent(mainActivity, MainLeiFengActivity::class.java))
                    mainActivity.finish() }
        // The four order entries each pass a different int extra (3, 1, 2, 0) to MyOrderActivity
        // through ActivityLauncher. Without a login they call `login()` instead.
        mainActivity.findViewById<TextView>(R.id.mTvGengDuo).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        ActivityLauncher.startActivityWithIntExtra(mainActivity, MyOrderActivity::class.java, 3);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<LinearLayout>(R.id.mDaiWanCheng).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        ActivityLauncher.startActivityWithIntExtra(mainActivity, MyOrderActivity::class.java, 1);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<LinearLayout>(R.id.mYiWanCheng).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        ActivityLauncher.startActivityWithIntExtra(mainActivity, MyOrderActivity::class.java, 2);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<LinearLayout>(R.id.mDaiJieDan).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        ActivityLauncher.startActivityWithIntExtra(mainActivity, MyOrderActivity::class.java, 0);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<TextView>(R.id.mTvHelpMe).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { mainActivity.goActivityNo(HelpMeActivity::class.java) }
        // The drawer opens only for a logged-in user; otherwise the login flow starts.
        mainActivity.findViewById<ImageView>(R.id.mIvUser).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        mainActivity.drawerLayout!!.openDrawer(GravityCompat.START);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<ImageView>(R.id.mIvMyLocation).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { mainActivity.moveToMyLocation() }
        mainActivity.findViewById<ImageView>(R.id.mIvHeader).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { mainActivity.goActivityNo(UserInfoActivity::class.java) }
        mainActivity.findViewById<TextView>(R.id.mTvQianDao).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        // A state of 0 sends the request, and any other value only shows the
                        // `yiqiandao` toast, so no request goes out when the state is not 0.
                        if (mainActivity.qianDaoState == 0) {
                            mainActivity.presenter.qianDao2();
                        } else {
                            val toast = Toast.makeText(mainActivity, mainActivity.resources.getString(R.string.yiqiandao), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<LinearLayout>(R.id.mLLAccout).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        val intent = Intent(mainActivity, MyAccoutActivity::class.java);
                        mainActivity.startActivity(intent);
                    } else {
                        mainActivity.login();
                    }
                }
        mainActivity.findViewById<LinearLayout>(R.id.mLLjiFen).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mainActivity.isLogin()) {
                        val intent = Intent(mainActivity, MyJiFenActivity::class.java);
                        // The "jifen" extra is whatever text `mTvJiFen` shows at click time, not a
                        // fresh value from the server.
                        intent.putExtra("jifen", mainActivity.findViewById<TextView>(R.id.mTvJiFen).ext_tv_getString())
                        mainActivity.startActivity(intent);
                    } else {
                        mainActivity.login();
                    }
                }

        mainActivity.findViewById<RelativeLayout>(R.id.mHelp).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    val intent = Intent(mainActivity, HelpZhongXinActivity::class.java);
                    // The escaped literal puts one backslash before "user.help.index" in the
                    // extra.
                    intent.putExtra("url", "\\user.help.index")
                    intent.putExtra("title", mainActivity.resources.getString(R.string.bangzhuzhongxin))
                    mainActivity.startActivity(intent);
                }

        mainActivity.findViewById<RelativeLayout>(R.id.mYaoQing).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { mainActivity.startActivity(Intent(mainActivity, YaoQingActivity::class.java)) }

        mainActivity.findViewById<RelativeLayout>(R.id.mMessage).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {

                    var intent = Intent(mainActivity, UserMessageActivity::class.java)
                    // The "type" extra is "2" when the stored boolean "isType" is true, and "1"
                    // otherwise.
                    intent.putExtra("type", if(Setting.loadBoolean("isType")) "2" else "1" )
                    mainActivity.startActivity(intent)
                }

        mainActivity.findViewById<ImageView>(R.id.mIvShaiXuan).clicks().subscribe {
            mainActivity.showFilter()
        }

        mainActivity.findViewById<RelativeLayout>(R.id.mSetting).clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    mainActivity.startActivity(Intent(mainActivity, SettingActivity::class.java)) }
    }


    /**
     * Gets the ApiService instance that all request methods use through `service`.
     */
    override fun initService() {
        service = getService(ApiService::class.java)
    }

    /**
     * The socket message is typed "2" and carries the stored "token". Note the parameter order:
     * longitude first, then latitude.
     */
    fun reportLocation(longitude: String, latitude: String) {
        val bean = WebSocketMessageBean()
        bean.setType("2")
        bean.setToken(Setting.loadString("token"))
        bean.setLatitude(latitude)
        bean.setLongitude(longitude)
        // If there is no client or it is not open, a reconnect starts and this location is
        // dropped, not queued. The next call after the socket is open sends again.
        if (BaseApplication.socketClient == null || !BaseApplication.socketClient!!.isOpen()) {
            //重新启动
            BaseApplication.mInstance!!.startReconnect();
        } else {
            val stringData = bean.ext_transGsonObj_toString()
            // The ready state is checked again right before `send`, so nothing is sent unless the
            // state is exactly OPEN.
            if (BaseApplication.socketClient!!.getReadyState() === ReadyState.OPEN) {
                BaseApplication.socketClient!!.send(stringData);
            }
        }
    }


}
