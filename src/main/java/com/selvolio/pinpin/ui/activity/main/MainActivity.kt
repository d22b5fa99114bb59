/*
 * Home screen built around a Google map. LocationHelper reports fixes to onLatLngResult, which
 * saves them in Setting, centres the map, reports the position, checks the country and may ask for
 * recommendations. The camera's idle listener asks for offer dots around the centre,
 * getOrderListMap draws them, and a dot tap lists that dot's offers in a popup. Setting is the
 * shared state across these callbacks: latitude, longitude, country, countryCode and the cached
 * country list. onResume checks for an update, refreshes the user panel when logged in and asks
 * for location again. onPause stops location updates.
 */
package com.selvolio.pinpin.ui.activity.main

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ActivityLauncher
import app.common.util.CLocationCallBack
import app.common.util.LocationHelper
import cn.bingoogolapple.bgabanner.BGABanner
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.iid.FirebaseInstanceId
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.BangTuiOrderAdapter
import com.selvolio.pinpin.adapter.QiuOrderAdapter
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.GuangGaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QianDaoDate
import com.selvolio.pinpin.bean.QiuMapListDate
import com.selvolio.pinpin.bean.StateDate
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.event.HongBaoEvent
import com.selvolio.pinpin.bean.event.MainEvent
import com.selvolio.pinpin.ui.activity.base_web.BaseWebActivity
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.fragment.qiu_order.QiuOrderFragment
import com.selvolio.pinpin.utlis.SpanUtils
import com.selvolio.pinpin.utlis.TestPopupWindow
import com.selvolio.pinpin.widget.bezier.BezierSeekBar
import com.selvolio.pinpin.widget.bezier.BezierSeekBar1
import com.selvolio.pinpin.widget.bezier.OnSelectedListener
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import kotlinx.android.synthetic.main.activity_main.*
import model.UiConfig
import model.UpdateConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import update.UpdateAppUtils
import zentafen.app.ActivityManager
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_levelToInt
import zentafen.utils.ext_toast
import zentafen.utils.ext_typeToString
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The requester's home: a map of nearby helper offers, their lists by kind in the tabs, the
 * banner and the drawer. Twin of MainLeiFengActivity (the helper's home); MainPresenter wires the
 * clicks and the tab bar.
 */
class MainActivity : BaseActivity<MainPresenter>(), MainView, OnMapReadyCallback, CLocationCallBack {

    override val contentResId: Int
        get() = R.layout.activity_main

    /**
     * Read by the camera moves and by marker drawing. This class never assigns it, and the ?.
     * calls do nothing while it is null.
     */
    var googleMap: GoogleMap? = null
    /**
     * Same view as mDrLayout, set in initView. onBackPressed reads it.
     */
    var drawerLayout: DrawerLayout? = null
    /**
     * Parallel lists: titles[i] and fragments[i] describe the same tab, and the pager and tab bar
     * look them up by index.
     */
    var titles: MutableList<String> = ArrayList()
    var fragments: MutableList<QiuOrderFragment> = ArrayList()

    /** 1 once today's check-in is done. */
    var qianDaoState = 0
    /**
     * Banner entries in display order. The click delegate indexes this list by banner position, so
     * it must match the data given to mContentBanner.
     */
    var guanggao: MutableList<GuangGaoDate.Data.X> = mutableListOf()
    /**
     * The markers now on the map, kept so the next dot answer can remove them.
     */
    var markers: MutableList<Marker> = ArrayList()
    /**
     * Null when Play services are missing, which turns every locationHelper?. call into a no-op.
     */
    private var locationHelper: LocationHelper? = null

    /** The filter: distance, price range, and sort (0 none, 1 cheap, 2 dear, 3 near, 4 far). */
    var valueSelected = 100
    /**
     * selected and selectDi are the price range's min and max. Kept on the activity, they survive
     * between filter popups.
     */
    var selected = 0
    var selectDi = 50
    /**
     * Toggled by the four sort buttons in showFilter. 0 means no sort is chosen.
     */
    var selectedMax = 0

    override fun initPresenter() {
        presenter = MainPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Location comes only with Play services, as on the helper's home.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // This activity is passed as the callback, so fixes come back through onLocationChange
            // and onLatLngResult.
            locationHelper = LocationHelper(this, this)
        }
        // The token callback is asynchronous. The send is posted to the main thread, and only a
        // non-null token is sent.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            val token = if (task.isSuccessful) task.result?.token else null
            if (token != null) runOnUiThread { presenter.sendGoogleToken(token) }
        }
        Setting.saveBoolean("isType", false)
        drawerLayout = mDrLayout
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)

        // Tab i lists the offers of order_type i + 1; titles must be filled before the tab bar is built.
        for ((i, title) in listOf(R.string.waimai, R.string.paotui, R.string.pinche, R.string.daijia, R.string.wanneng).withIndex()) {
            titles.add(resources.getString(title))
            fragments.add(QiuOrderFragment(i))
        }
        // The pager reads fragments by position, so the list must not be reordered after this
        // point.
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
        }
        presenter.initMagicIndicator2(this)
        presenter.initEvent(this)

        // Each banner item is the img string of a guanggao entry, loaded into its ImageView.
        mContentBanner.setAdapter(BGABanner.Adapter<ImageView, String> { _, view, s, _ -> view?.ext_glide_ImageView(this, s) })
        // Banners without a url are not clickable.
        mContentBanner.setDelegate { _, _, _, position ->
            if (guanggao[position].url.isNotEmpty()) {
                val intent = Intent(this, BaseWebActivity::class.java)
                intent.putExtra("url", guanggao[position].url)
                intent.putExtra("title", resources.getString(R.string.huodong))
                startActivity(intent)
            }
        }
        // The answer arrives in geGuangGao, which fills guanggao and the banner together.
        presenter.getAdvertisement()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The presenter applies the map settings first. The two listeners below are attached after
        // it.
        presenter.googleMapSettings(this, googleMap)
        // A tap on a dot lists the offers there, measured from the device's last position.
        googleMap.setOnMarkerClickListener { marker ->
            presenter.getOrderListMapDot2(mapOf(
                    "cur_x" to Setting.loadString("longitude"),
                    "cur_y" to Setting.loadString("latitude"),
                    "lon" to marker.position.longitude.toString(),
                    "lat" to marker.position.latitude.toString(),
                    "page" to "1",
                    "per_page" to "50"))
            // Returning true consumes the tap, so the map's default marker handling (info window,
            // camera move) does not run.
            true
        }
        // Each time the map comes to rest, the offers around its centre are asked for.
        googleMap.setOnCameraIdleListener {
            // Example: zoom 14 at latitude 1.5, longitude 103.8 sends scale_level "14.0", cur_x
            // "103.8", cur_y "1.5". x is longitude and y is latitude, the same order the dot tap
            // uses.
            val target = googleMap.cameraPosition.target
            presenter.getOrderListMap2(mapOf(
                    "scale_level" to googleMap.cameraPosition.zoom.toString(),
                    "cur_x" to target.longitude.toString(),
                    "cur_y" to target.latitude.toString()))
        }
        // onResume may already have asked before the map existed. Asking again here lets a fix
        // centre the map that is now ready.
        getDeviceLocation()
    }

    /** Centres the map on the last saved position (the mIvMyLocation button). */
    fun moveToMyLocation() {
        // Returns silently when no position is saved or the saved text does not parse.
        val lat = Setting.loadString("latitude").toDoubleOrNull() ?: return
        val lng = Setting.loadString("longitude").toDoubleOrNull() ?: return
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 14f))
    }

    /** Location needs the permission; a denial offers to ask again. */
    fun getDeviceLocation() {
        // With the permission, both the cached last location and fresh updates are requested.
        // Either may answer through the callbacks.
        if (AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            locationHelper?.fetchLastLocation()
            locationHelper?.getDeviceLocation()
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .onGranted {
                        locationHelper?.fetchLastLocation()
                        locationHelper?.getDeviceLocation()
                    }
                    .onDenied {
                        // setCancelable(false) forces a choice between retrying, which re-runs
                        // this method, and giving up.
                        AlertDialog.Builder(this)
                                .setPositiveButton(R.string.chongxinshenqing) { _, _ -> getDeviceLocation() }
                                .setNegativeButton(R.string.button_deny) { dialog, _ -> dialog.dismiss() }
                                .setCancelable(false)
                                .setMessage(R.string.permission_location_denied)
                                .show()
                    }.start()
        }
    }

    /**
     * Ongoing updates only save and report the position. Unlike onLatLngResult, they do not move
     * the map or check the country.
     */
    override fun onLocationChange(location: Location?, isStopUpdate: Boolean) {
        if (location != null) {
            Setting.saveString("latitude", location.latitude.toString())
            Setting.saveString("longitude", location.longitude.toString())
            // reportLocation takes longitude first, then latitude.
            presenter.reportLocation(location.longitude.toString(), location.latitude.toString())
        }
    }

    /**
     * A fix centres the map (which asks for the offers around it), is reported, may offer a
     * country switch, and at most every five hours asks for the two cheapest offers nearby.
     */
    override fun onLatLngResult(latLng: LatLng?) {
        if (latLng == null) {
            ext_toast(resources.getString(R.string.dingweishibai))
            return
        }
        Setting.saveString("latitude", latLng.latitude.toString())
        Setting.saveString("longitude", latLng.longitude.toString())
        // With no map yet, the camera stays put, but the position is still saved and reported.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))
        presenter.reportLocation(latLng.longitude.toString(), latLng.latitude.toString())
        checkCountry(latLng.latitude, latLng.longitude)
        // qiuzhudate is written by getOrderList. A missing stamp (-1) or one earlier than
        // DateUtils.date lets the request through.
        val stamp = Setting.loadLong("qiuzhudate")
        if (stamp == -1L || stamp < DateUtils.date) {
            // The answer arrives in getOrderList, which saves a new stamp only when the list is
            // non-empty.
            presenter.getOrderList2(mapOf(
                    "per_page" to "2",
                    "cur_x" to latLng.longitude.toString(),
                    "cur_y" to latLng.latitude.toString(),
                    "page" to "1",
                    "price_order" to "1"))
        }
    }

    /**
     * Offers a switch when the device is in another supported country than the first one it was
     * seen in; once per run. The country list is fetched first when not cached ("asdasd").
     */
    private fun checkCountry(latitude: Double, longitude: Double) {
        if (!Geocoder.isPresent() || BaseApplication.countryPromptOffered) return
        // Without the cached list, getStateList2's answer lands in getStateList, which saves the
        // list and calls back into this method.
        if (Setting.loadString("asdasd").isEmpty()) {
            presenter.getStateList2()
            return
        }
        // The lookup may go to the network, so it runs off the main thread.
        Thread {
            val address = try {
                // Takes the first result. A null or empty result throws here, is caught, and ends
                // the check quietly.
                Geocoder(this, Locale.getDefault()).getFromLocation(latitude, longitude, 1)!![0]
            } catch (e: Exception) {
                Log.e("MainActivity", "checkCountry", e)
                return@Thread
            }
            runOnUiThread {
                // The lookup may finish after the activity has started closing. Nothing is shown
                // in that case.
                if (isFinishing) return@runOnUiThread
                try {
                    // First run: the result becomes the stored countryCode, and nothing is
                    // offered.
                    if (Setting.loadString("countryCode").isEmpty()) {
                        Setting.saveString("countryCode", address.countryCode)
                        return@runOnUiThread
                    }
                    if (Setting.loadString("countryCode") == address.countryCode) return@runOnUiThread
                    // Set before the dialog condition, so a mismatch in a country missing from the
                    // list still uses up the one prompt.
                    BaseApplication.countryPromptOffered = true
                    // contains is a plain substring search in asdasd's saved text. Example:
                    // countryCode "SG", device in "MY", country "SG", and text containing "MY"
                    // gives the dialog. The same case with country "MY" does not.
                    if (Setting.loadString("country") != address.countryCode && Setting.loadString("asdasd").contains(address.countryCode)) {
                        val dialog = MyDialog(this, R.layout.dialog_changestate, arrayOf(R.id.tv_dialog_enter, R.id.tv_dialog_cancle))
                        dialog.customView.findViewById<TextView>(R.id.Dialog_Hint).text = Html.fromHtml(String.format(resources.getString(R.string.xitongdingweininzai),
                                "<font color='#EF8B24'><small>" + address.countryName + "</small></font>"))
                        dialog.setOnCenterItemClickListener { window, view ->
                            window.dismiss()
                            // Only the enter button switches country. The answer returns in
                            // setState below.
                            if (view.id == R.id.tv_dialog_enter) presenter.setState(address.countryCode)
                        }
                        dialog.show()
                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "checkCountry", e)
                }
            }
        }.start()
    }

    override fun getStateList(date: StateDate) {
        if (date.isSuccess) {
            // The list's toString is the text checkCountry searches. checkCountry is re-entered
            // with the saved position and now finds the cache filled.
            Setting.saveString("asdasd", date.data.toString())
            checkCountry(Setting.loadString("latitude").toDouble(), Setting.loadString("longitude").toDouble())
        } else {
            ext_toast(date.msg)
        }
    }

    override fun setState(t: MvpBlankPojo, country: String) {
        ext_toast(t.msg)
        if (t.isSuccess) {
            Setting.saveString("country", country)
            // onResume is called directly, which re-runs the update check, the panel refresh and
            // the location request under the new country.
            onResume()
            // The socket is closed and reconnected only for a logged-in user.
            BaseApplication.socketClient?.onClosess()
            if (Setting.loadBoolean("isLogin")) {
                BaseApplication.mInstance!!.startReconnect()
            }
        }
    }

    /** One marker per dot of offers; the old ones go. */
    override fun getOrderListMap(date: QiuMapListDate) {
        if (!date.isSuccess) {
            ext_toast(date.msg)
            return
        }
        // The previous camera position's markers are removed first, so only the latest answer is
        // on the map.
        markers.forEach { it.remove() }
        markers.clear()
        val view = ImageView(this)
        view.setImageResource(R.mipmap.leifeng)
        val iconFactory = IconGenerator(this)
        iconFactory.setContentView(view)
        iconFactory.setBackground(null)
        // One icon bitmap is built and shared by all markers. anchorU and anchorV place the
        // generator's anchor point on the coordinate.
        val icon = BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon())
        for (dot in date.data.list) {
            // lat and lon arrive as strings and are parsed here.
            markers.add(googleMap!!.addMarker(MarkerOptions().icon(icon)
                    .position(LatLng(dot.lat.toDouble(), dot.lon.toDouble()))
                    .anchor(iconFactory.anchorU, iconFactory.anchorV)))
        }
    }

    /** The offers at a tapped dot, in a side list; a row opens the offer. */
    override fun getOrderListMapDot(date: BangOrderList) {
        if (!date.isSuccess) {
            ext_toast(date.msg)
            return
        }
        // A dot with no offers shows nothing.
        if (date.data.list.isEmpty()) return
        // 330 dp wide and full height, shown at the bottom of the window.
        val popupWindow = TestPopupWindow(this, R.layout.popup_listfujin_order, DisplayUtil.dip2px(this, 330f), ViewGroup.LayoutParams.MATCH_PARENT)
        val recyclerView = popupWindow.contentView.findViewById<RecyclerView>(R.id.mRecyclerView)
        val adapter = QiuOrderAdapter(this)
        adapter.setData(date.data.list.toMutableList())
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        popupWindow.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        // Dims the window while the list is open. Dismissing restores full opacity.
        backgroundAlpha1(0.5f)
        popupWindow.setOnDismissListener { backgroundAlpha1(1.0f) }
    }

    /** The recommended offers: a row opens the offer, its button books it. */
    override fun getOrderList(list: BangOrderList) {
        // A failure or an empty list is ignored and no stamp is saved, so the next fix asks again.
        if (!list.isSuccess || list.data.list.isEmpty()) return
        // toDate, when non-null, becomes the stamp that onLatLngResult compares with
        // DateUtils.date.
        DateUtils.toDate?.let { Setting.saveLong("qiuzhudate", it) }
        // The one copy feeds the adapter and is also used to look up order_sn by the clicked
        // position.
        val items = list.data.list.toMutableList()
        val dialog = MyDialog(this, R.layout.dialog_fujin_tui, arrayOf(R.id.mIvClose))
        val adapter = BangTuiOrderAdapter(this, 1)
        adapter.setOnItemClickListener { position ->
            dialog.dismiss()
            // Opening an offer requires login. Otherwise login() is called after the dialog
            // closes.
            if (isLogin()) {
                // Opens JieOrderActivity with the offer's order_sn and type "1".
                ActivityLauncher.startActivityWithTagAndType(this, JieOrderActivity::class.java, items[position].order_sn, "1")
            } else {
                login()
            }
        }
        val recyclerView = dialog.customView.findViewById<RecyclerView>(R.id.mRvvv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setData(items)
        dialog.setOnCenterItemClickListener { window, _ -> window.dismiss() }
        dialog.show()
    }

    override fun qianDao(date: QianDaoDate) {
        if (!date.isSuccess) {
            ext_toast(date.msg)
            return
        }
        // Refreshes the panel so the check-in label and the points show the new state.
        presenter.getInfo(1)
        // The reward dialog appears only when score is non-null.
        date.data.score?.let {
            val dialog = MyDialog(this, R.layout.dialog_qiandao, arrayOf(R.id.mIvClose))
            dialog.customView.findViewById<TextView>(R.id.mTvJiFenaaa).ext_typeToString(resources.getString(R.string.gongxihuodejifen), it)
            dialog.setOnCenterItemClickListener { window, _ -> window.dismiss() }
            dialog.show()
        }
    }

    /** An update is offered only when flagged; enforce 1 makes it compulsory. */
    override fun setcheck(date: CheckDate) {
        // A failed check does nothing. setcheck2 runs on every onResume, so the offer can come
        // back.
        if (date.isSuccess && date.data.isupdate) {
            val spanUtils = SpanUtils(this)
            // Each upgradetext entry becomes one line of the update body.
            date.data.upgradetext.forEach { spanUtils.appendLine(it) }
            UpdateAppUtils.getInstance()
                    .apkUrl(date.data.downloadurl)
                    .updateTitle(resources.getString(R.string.faxianxinbanben) + date.data.newversion)
                    .updateContent(spanUtils.appendLine().setBold().create())
                    .updateConfig(UpdateConfig(alwaysShowDownLoadDialog = true, force = date.data.enforce == 1))
                    .uiConfig(UiConfig(uiType = "CUSTOM", customLayoutId = R.layout.view_update_dialog_custom))
                    .update()
        }
    }

    override fun getInfo(date: UserInfoDate) {
        if (!date.isSuccess) {
            ext_toast(date.msg)
            return
        }
        val data = date.data
        // symbol and symbol_other are also saved at login. This refresh overwrites them from the
        // server's current data.
        Setting.saveString("uid", data.id)
        Setting.saveString("symbol", data.country.symbol)
        Setting.saveString("symbol_other", data.country.symbol_other)
        Setting.saveInt("is_idcard_auth", data.is_idcard_auth)
        Setting.saveInt("is_identified", data.is_identified)
        mIvHeader.ext_glide_yuan_ImageView(this, data.avatar)
        mTvUserName.text = data.username
        mIvDengJi.ext_glide_ImageView(this, ext_levelToInt(data.level))
        mTvDengJi.ext_levelToInt(data.level)
        mIvQieHuanGuo.text = data.country.country
        // Shown as symbol, a space, then money, for example "$ 12.50".
        mTvYuE.text = data.country.symbol + " " + data.money
        mTvJiFen.text = data.score.toString()
        mTvMsg.text = data.msgnum.toString()
        // The message badge is hidden at zero.
        mTvMsg.visibility = if (data.msgnum > 0) View.VISIBLE else View.GONE
        qianDaoState = data.signed_in
        // Any value other than 1 shows the qiandao label.
        mTvQianDao.text = resources.getString(if (qianDaoState == 1) R.string.yiqiandao else R.string.qiandao)
    }

    override fun geGuangGao(date: GuangGaoDate) {
        if (date.isSuccess) {
            // Cleared before filling, so banner positions and guanggao stay aligned.
            guanggao.clear()
            guanggao.addAll(date.data.list)
            // Each image gets an empty tip string, one per item.
            mContentBanner.setData(guanggao.map { it.img }, guanggao.map { "" })
        }
    }

    /** The filter of the current tab's list. */
    @SuppressLint("CheckResult")
    fun showFilter() {
        // A new popup is built each time. Its controls start from the values kept on the activity.
        val popupWindow = TestPopupWindow(this, R.layout.popup_select_shaixuan, ViewGroup.LayoutParams.MATCH_PARENT)
        val content = popupWindow.contentView
        val distanceBar = content.findViewById<BezierSeekBar>(R.id.bsBar_tet)
        distanceBar.setValueSelected(valueSelected)
        distanceBar.setSelectedListener(object : OnSelectedListener {
            override fun onSelected(value: Int) {
                // Written while the bar moves, before submit. Closing the popup without submitting
                // keeps the value for next time but filters nothing.
                valueSelected = value
            }

            override fun onRangeSelected(min: Int, max: Int) {
            }
        })
        val priceBar = content.findViewById<BezierSeekBar1>(R.id.bsBar_test11)
        priceBar.setValueSelected(selected)
        priceBar.setSelectedListener(object : OnSelectedListener {
            override fun onSelected(value: Int) {
            }

            override fun onRangeSelected(min: Int, max: Int) {
                // min goes to selected and max to selectDi.
                selected = min
                selectDi = max
            }
        })
        // Sort i + 1; tapping the chosen one again clears it.
        val sorts = listOf(R.id.mTvDi, R.id.mTvGao, R.id.mTvjin, R.id.mTvYuan).map { content.findViewById<TextView>(it) }
        // Repaints all four: the chosen sort (selectedMax == i + 1) gets white text on bg_main,
        // and the others get main-colour text on btn_kongxin_false.
        val paint = {
            sorts.forEachIndexed { i, tv ->
                tv.setTextColor(ContextCompat.getColor(this, if (selectedMax == i + 1) R.color.white else R.color.main))
                tv.setBackgroundResource(if (selectedMax == i + 1) R.drawable.bg_main else R.drawable.btn_kongxin_false)
            }
        }
        paint()
        sorts.forEachIndexed { i, tv ->
            tv.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {
                // Example: with selectedMax 2, tapping mTvGao (i = 1) gives 0, and tapping mTvjin
                // (i = 2) gives 3.
                selectedMax = if (selectedMax == i + 1) 0 else i + 1
                paint()
            }
        }
        content.findViewById<View>(R.id.mBtnSumit).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            popupWindow.dismiss()
            // Only the visible tab's fragment receives the filter. The other tabs keep their own.
            fragments[mViewPager.currentItem].applyFilter(valueSelected, selected, selectDi, selectedMax)
        }
        popupWindow.showAsDropDown(mIvShaiXuan)
        backgroundAlpha1(0.3f)
        popupWindow.setOnDismissListener { backgroundAlpha1(1.0f) }
    }

    /** Posted (sticky) by the helper's home on the switch: a short notice. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetMainEvent(event: MainEvent) {
        // Removed first, so the sticky event is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event)
        val dialog = MyDialog(this, R.layout.dialog_chonggong, arrayOf(R.id.mIvClose))
        dialog.customView.findViewById<TextView>(R.id.Dialog_Hint).text = event.code
        dialog.customView.findViewById<View>(R.id.mmmmmmmm).visibility = View.GONE
        dialog.customView.findViewById<ImageView>(R.id.mIvImg).setImageResource(R.mipmap.dirlog_icon)
        dialog.show()
        // The notice closes itself after 1.5 s.
        Handler().postDelayed({ dialog.dismiss() }, 1500)
    }

    /** Posted (sticky) on a first login: the new user's reward. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetHongBaoEvent(data: HongBaoEvent) {
        EventBus.getDefault().removeStickyEvent(data)
        // Shown only when dffefw is true in Setting. The event is consumed either way.
        if (Setting.loadBoolean("dffefw")) showDialog3333(data.code)
    }

    override fun onResume() {
        super.onResume()
        // The update check runs on every resume, so a skipped non-forced update is offered again.
        presenter.setcheck2()
        if (isLogin()) {
            presenter.getInfo(1)
        }
        // Each resume re-requests location, matching stopLocationUpdates in onPause.
        getDeviceLocation()
    }

    override fun onPause() {
        super.onPause()
        locationHelper?.stopLocationUpdates()
    }

    /** A notification's extras (type, order_sn, role) open the matching dialog. */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Each value is read with get(...).toString(), so both string and number extras work.
        val extras = intent?.extras ?: return
        val type = extras.get("type")?.toString() ?: ""
        val orderSn = extras.get("order_sn")?.toString() ?: ""
        // Both type and order_sn must be present. role defaults to empty.
        if (type.isNotBlank() && orderSn.isNotBlank()) {
            setDialog(type, orderSn, extras.get("role")?.toString() ?: "")
        }
    }

    /** With the drawer closed, back finishes every activity. */
    override fun onBackPressed() {
        if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        } else {
            ActivityManager.getInstance().finishAllActivity()
        }
    }
}
