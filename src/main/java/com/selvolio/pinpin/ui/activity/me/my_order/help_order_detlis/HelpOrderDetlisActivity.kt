/*
 * Shows one order's details and the actions allowed on it, with the order's points drawn on a
 * Google map. initView reads order_sn into the shared params map and wires the click handlers, and
 * onResume asks the presenter to reload the detail each time the screen returns. Results come back
 * through the HelpOrderDetlisView callbacks. getOrderListDetlis renders text, markers and camera,
 * picks the visible buttons, then stores orderStatus, cancelId, dealType and orderDetail, which
 * later clicks and dialogs read. The map and the detail can arrive in either order, so a detail
 * that lands first is parked in pendingDetail and replayed from onMapReady. LocationHelper
 * callbacks keep the device position and move helperMarker while the order is in status 3.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxbinding3.view.clicks
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderWanDate
import com.selvolio.pinpin.bean.BangShouYiDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate
import com.selvolio.pinpin.bean.event.WanChengBangEvent
import com.selvolio.pinpin.ui.activity.check_image.CheckImageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.cancel.CancelOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.change_order.ChangeOrderActivity
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity
import app.common.util.ActivityLauncher
import app.common.util.CLocationCallBack
import app.common.util.CustomerServiceHelper
import app.common.util.LocationHelper

import kotlinx.android.synthetic.main.activity_help_order_detlis.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_glide_ImageViewaa
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tv_getString
import zentafen.utils.ext_typeTimeToString
import zentafen.utils.ext_typeToString
import zentafen.utils.ext_tyoeToString

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast

import java.util.concurrent.TimeUnit

class HelpOrderDetlisActivity : BaseActivity<HelpOrderDetlisPresenter>(), HelpOrderDetlisView, OnMapReadyCallback,
    CLocationCallBack {

    /**
     * Copied from the detail's cancel_id on each successful render. It stays -1 until then. It is
     * sent as a string to cancelHelperOrder and sendCancelFeedback.
     */
    var cancelId = -1
    /**
     * Copied from deal_type. showDialog treats 1 as one case and every other value as the second
     * case, both for its texts and for which presenter calls it makes.
     */
    var dealType = 0
    var mMap: GoogleMap? = null
    /**
     * Last successful detail payload. It is handed to ChangeOrderActivity under the "date" extra,
     * and it is null until the first success, which is why the edit button shows a toast in that
     * case.
     */
    var orderDetail: QiuMyOrderDelisDate.Data? = null
    /**
     * Holds at most one detail that arrived before mMap was set. A newer early result overwrites
     * an older one, so only the latest is replayed.
     */
    private var pendingDetail: QiuMyOrderDelisDate? = null
    var detailMode = false
    /**
     * Records which button started the last request: "3" for mBtnKaiShi and "4" for mBtnWanCheng.
     * onDealOrderResult compares it to choose its follow-up, and the initial "0" matches neither.
     */
    var status = "0"
    /**
     * Holds the detail's show_id. The value -1 means no detail has loaded yet, and the header
     * click ignores taps while it is -1.
     */
    var uid = -1
    private var locationUtil: LocationHelper? = null

    /**
     * The route and helper points are assigned only when coordinates parse, and nothing resets
     * them between renders, so a later detail without coordinates keeps the earlier points.
     */
    var endLatLng: LatLng? = null
    var startLatLng: LatLng? = null
    var helperLatLng: LatLng? = null
    var myLatLng: LatLng? = null
    /**
     * Only the markers added in the uid == show_id and non-status-1 paths are kept here. The
     * location callbacks move this marker while orderStatus is 3.
     */
    var helperMarker: Marker? = null
    /**
     * Null until the first location callback. The status-3 branch of getOrderListDetlis builds
     * helperLatLng from this pair.
     */
    var currentLatitude: Double? = null
    var currentLongitude: Double? = null
    /**
     * URLs of the first and second order image. A blank value means there is no image: tapping the
     * thumbnail then shows a toast instead of opening CheckImageActivity.
     */
    var image = ""
    var image1 = ""
    /**
     * Both are reassigned by every showPopup and showPopup1 call, so they always refer to the most
     * recently opened popup.
     */
    private lateinit var popupView: View
    private lateinit var popupWindow: PopupWindow

    /**
     * Set just before the income request from mTvShouYi so that showPopup1 uses the income title
     * once. showPopup1 clears it again.
     */
    var firstPopup = false

    /**
     * Last rendered order_status, 0 before the first detail. It gates the header click (blocked at
     * 1), the helper-marker moves (only at 3), and it is passed to CancelOrderActivity.
     */
    var orderStatus = 0

    /**
     * Read once, when the activity is constructed, from values stored in Setting. Later changes to
     * those stored values do not reach params.
     */
    var curX = Setting.loadString("longitude")
    var curY = Setting.loadString("latitude")

    var orderSn: String = ""

    /**
     * One map reused by every loadOrderDetlis call. initView adds order_sn to it, so it must run
     * before the first load.
     */
    var params: MutableMap<String, String> = mutableMapOf("cur_x" to curX, "cur_y" to curY)

    /**
     * Set only when the detail has a non-blank mobile and order_status is not 2. Otherwise it
     * keeps whatever an earlier render stored, starting from "".
     */
    var endPhone = ""

    /**
     * Google play服务是否可用
     */
    private fun checkGooglePlayServices(): Boolean {
        // Returns the ConnectionResult status code. Any value other than SUCCESS takes the else
        // branch.
        val googlePlayServicesCode =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        //等于0 代表支持Google服务
        //如果发现本机Google服务版本不是最新，询问更新
        //其它情况，返回false
        return if (googlePlayServicesCode == ConnectionResult.SUCCESS) {
            //true   已经安装并且是最新版本
            true
        } else {
            // Starts Play Services' own resolution flow before the check below. For
            // user-resolvable codes an error dialog with request code 200 is also shown, and the
            // method returns false in every non-success case.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(context)
            if (GoogleApiAvailability.getInstance().isUserResolvableError(googlePlayServicesCode)) {
                /**
                 * 这里主要分为两种情况
                 * 1:本机Google服务版本过低
                 * 2:本机尚未安装Google服务
                 */
                GoogleApiAvailability.getInstance()
                    .getErrorDialog(
                        context,
                        googlePlayServicesCode,
                        200
                    ).show()
            }
            false
        }
    }

    /**
     * getMapAsync delivers the map later through onMapReady. The cast requires the fragment with
     * id map in the layout to be a SupportMapFragment.
     */
    private fun setUpMap() {
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    @SuppressLint("InflateParams")
    fun googleMapSettings() {
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            val success = mMap!!.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.style_json
                )
            )
            if (!success) {
                Log.e("", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("", "Can't find style. Error: ", e)
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_help_order_detlis

    override fun initPresenter() {
        // The presenter and this view are linked in both directions here, before any presenter
        // call is made.
        presenter = HelpOrderDetlisPresenter()
        presenter.view = this
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        // locationUtil is created only here. If Play Services is unavailable at this point it
        // stays null for the activity's life, and every locationUtil?. call becomes a no-op, even
        // if a later onResume check succeeds.
        if (checkGooglePlayServices()) {
            locationUtil = LocationHelper(this, this)
        }

        headWords.visibility = View.VISIBLE

        headWords.setImageResource(R.mipmap.kefu_icon)
        // throttleFirst passes the first tap and drops any further taps within 300 ms. The same
        // pattern guards the other buttons against double submission.
        headWords.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            CustomerServiceHelper.openCustomerService(this)
        }

        fanhui1.clicks().subscribe {
            finish()
        }

        headTitle.text = resources.getString(R.string.dingdanxiangqing)

        // The !! throws if the launching intent did not put an order_sn extra, so every caller
        // must supply one.
        orderSn = intent.getStringExtra("order_sn")!!

        params["order_sn"] = orderSn

        setUpMap()

        mIvHeader.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

            // A tap opens the other user's page only after a detail has set uid, and never while
            // the order status is 1.
            if (uid != -1 && orderStatus != 1) {
                ActivityLauncher.startActivityWithTag(this, RestsUserActivity::class.java, uid.toString())
            }

        }

        mTvPhone.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            callPhone(endPhone)
        }

        mBtnQuXiao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // CancelOrderActivity receives both the order number and the last rendered status.
            // Coming back triggers onResume, which reloads the detail.
            ActivityLauncher.startActivityWithTagAndInt(this, CancelOrderActivity::class.java, orderSn, orderStatus)
        }

        mBtnXiuGai.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

            if (orderDetail == null) {
                toast(resources.getString(R.string.shujuhuoqushibai))
                return@subscribe
            }

            startActivity(
                Intent(this, ChangeOrderActivity::class.java).apply {
                    putExtra("date", orderDetail)
                }
            )
        }

        mBtnKaiShi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // status is set before the request so that onDealOrderResult can tell which action the
            // reply belongs to.
            status = "3"
            presenter.updateOrderStatus(orderSn)
        }

        mBtnWanCheng.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            status = "4"
            presenter.loadOrderCompletion(orderSn)
        }

        mBtnQuChuLi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            presenter.dealHelperOrder(orderSn)
        }

        mIvtupian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (image.isBlank()) {
                toast(resources.getString(R.string.shujuhuoqushibai))
                return@subscribe
            }
            ActivityLauncher.startActivityWithTag(this, CheckImageActivity::class.java, image)
        }


        mIvtupian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (image1.isBlank()) {
                toast(resources.getString(R.string.shujuhuoqushibai))
                return@subscribe
            }
            ActivityLauncher.startActivityWithTag(this, CheckImageActivity::class.java, image1)
        }

        // The listener removes itself first, so it runs on the first layout pass only. It decides
        // using whatever image holds at that moment, and getOrderListDetlis later collapses or
        // expands the sheet again from the loaded images.
        mLvDetlis.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mLvDetlis.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (image.isBlank()) {
                    // With no image, the collapsed height is the list height minus 20 px. For
                    // example, a 600 px list gives 580 and the sheet is then expanded.
                    bottomSheetLayout.collapsedHeight = (mLvDetlis.height - 20)
                    bottomSheetLayout.expand()
                } else {
                    // With an image, the collapsed height subtracts DisplayUtil.dip2px(75F) from
                    // the list height, and the sheet starts collapsed.
                    bottomSheetLayout.collapsedHeight =
                        (mLvDetlis.height - DisplayUtil.dip2px(this@HelpOrderDetlisActivity, 75F))
                    bottomSheetLayout.collapse()
                }
            }
        })

        mBtnCheQuXiao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Undoes a pending cancel request using the cancelId stored by the last render.
            presenter.cancelHelperOrder(cancelId.toString())
        }

        mTvShouYi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            firstPopup = true
            presenter.loadIncomeDetails(orderSn)
        }

    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        // setMapSettings must run first: it stores mMap, which googleMapSettings dereferences with
        // !!.
        setMapSettings(map)
        googleMapSettings()
        pendingDetail?.let {
            // Clearing pendingDetail before the replay makes the replay happen once. Because mMap
            // is now set, getOrderListDetlis renders the held detail instead of parking it again.
            pendingDetail = null
            getOrderListDetlis(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun setMapSettings(googleMap: GoogleMap) {
        mMap = googleMap
        // mMap is already assigned when this early return is taken, so getOrderListDetlis will
        // still render, just without these UI settings.
        val uiSettings = mMap?.uiSettings ?: return
        // 关闭旋转、倾斜手势
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        // 去掉地图右下角工具栏
        uiSettings.isMapToolbarEnabled = false
        // The map's own location layer is off. The device position reaches this screen through
        // LocationHelper callbacks instead, which move helperMarker.
        mMap!!.isMyLocationEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
    }

    override fun onPause() {
        // Location updates stop whenever the screen leaves the foreground. onResume starts them
        // again through requestLocationPermission.
        locationUtil?.stopLocationUpdates()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The returned value is ignored here. A success at this point does not create
        // locationUtil.
        checkGooglePlayServices()
        requestLocationPermission()
        // The detail is reloaded on every resume, so changes made in CancelOrderActivity or
        // ChangeOrderActivity show up on return.
        presenter.loadOrderDetlis(params)
        detailMode = intent.getBooleanExtra("mingxi", false)
        // When the "mingxi" extra is true, loadOrderCompletion is requested again on every resume.
        if (detailMode || mingxi14) {
            presenter.loadOrderCompletion(orderSn)
        }
    }

    fun requestLocationPermission() {
        // With location permission already granted, updates start at once. Otherwise a runtime
        // request is made, and the same two calls run in onGranted.
        if (AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            locationUtil?.apply {
                getDeviceLocation()
                startLocationUpdates()
            }
        } else {
            AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted {
                    locationUtil?.apply {
                        getDeviceLocation()
                        startLocationUpdates()
                    }
                }
                .onDenied {
                    // After a denial, a dialog that cannot be cancelled offers a retry, which
                    // calls this method again, or a dismiss that leaves location off.
                    AlertDialog.Builder(this)
                        .setPositiveButton(R.string.chongxinshenqing) { dialog, which ->
                            requestLocationPermission()
                        }
                        .setNegativeButton(R.string.button_deny) { dialog, _ -> dialog.dismiss() }
                        .setCancelable(false)
                        .setMessage(R.string.permission_location_denied).show()
                }
                .start()
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getOrderListDetlis(date: QiuMyOrderDelisDate) {
        // A result that arrives before the map is ready is held and shown from onMapReady.
        if (mMap == null) {
            // The presenter's result can land before onMapReady. Returning here keeps every mMap!!
            // below from running on a null map.
            pendingDetail = date
            return
        }
        if (date.isSuccess) {
            // Stored for the header click, which opens RestsUserActivity with this id.
            uid = date.data.show_id
            // A null or empty image list hides both thumbnails and expands the sheet. Any images
            // beyond the second are not shown.
            if (!date.data.image.isNullOrEmpty()) {
                image = date.data.image[0]
                mIvtupian.visibility = View.VISIBLE
                mIvtupian.ext_glide_ImageViewaa(this, date.data.image[0])
                if (date.data.image.size > 1) {
                    image1 = date.data.image[1]
                    mIvtupian1.visibility = View.VISIBLE
                    mIvtupian1.ext_glide_ImageViewaa(this, date.data.image[1])
                } else {
                    mIvtupian1.visibility = View.GONE
                }
                bottomSheetLayout.collapse()
            } else {
                mIvtupian1.visibility = View.GONE
                mIvtupian.visibility = View.GONE
                bottomSheetLayout.expand()
            }
            // Three marker icons are built from the same marker_itme_ddd layout. iconGeneratorEnd
            // keeps the layout's own image, while the other two replace it with qiuzhuzhe_ditu and
            // leifeng. setBackground(null) leaves only the inflated view in the bitmap.
            val iconGeneratorEnd = IconGenerator(this)
            iconGeneratorEnd.setContentView(LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null))
            iconGeneratorEnd.setColor(ContextCompat.getColor(this, R.color.bmain))

            iconGeneratorEnd.setBackground(null)

            val iconGeneratorShou = IconGenerator(this)
            val end = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            end.findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.qiuzhuzhe_ditu)

            iconGeneratorShou.setContentView(end)
            iconGeneratorShou.setColor(ContextCompat.getColor(this, R.color.bmain))

            iconGeneratorShou.setBackground(null)

            val iconGeneratorCurrent = IconGenerator(this)
            val current = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            current.findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.leifeng)
            iconGeneratorCurrent.setContentView(current)

            iconGeneratorCurrent.setColor(ContextCompat.getColor(this, R.color.bmain))
            iconGeneratorCurrent.setBackground(null)

            // 标记点

            if (date.data.order_status != 1) {
                // This path runs when the order's uid equals its show_id. The else branch at the
                // matching level handles the case where they differ.
                if (date.data.uid == date.data.show_id) {

                    if (date.data.order_status == 1) {


                        if (date.data.order_type == 4 || date.data.order_type == 3) {
                            if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                                startLatLng =
                                    LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
                            }

                            if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                                endLatLng =
                                    LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())
                            }

                            if (endLatLng != null) {
                                // mMap is set here, since earlier results are held until
                                // onMapReady.
                                mMap!!.addMarker(
                                    MarkerOptions()
                                        .position(endLatLng!!)
                                        .icon(
                                            BitmapDescriptorFactory.fromBitmap(
                                                iconGeneratorShou.makeIcon()
                                            )
                                        )
                                )
                            }
                        } else {
                            if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                                endLatLng =
                                    LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
                            }

                            if (endLatLng != null) {
                                mMap!!.addMarker(
                                    MarkerOptions()
                                        .position(endLatLng!!)
                                        .icon(
                                            BitmapDescriptorFactory.fromBitmap(
                                                iconGeneratorShou.makeIcon()
                                            )
                                        )
                                )
                            }

                            if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                                startLatLng =
                                    LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())
                            }
                        }

                    } else {

                        // The helper point comes from the device's last reported location, and
                        // only while order_status is 3. If no location has arrived yet,
                        // helperLatLng keeps its earlier value.
                        if (date.data.order_status == 3 && MyStringUtils.isDoubleOrFloat(currentLatitude.toString())) {

                            Log.i("dasdasda", currentLatitude.toString())

                            helperLatLng = LatLng(currentLatitude!!, currentLongitude!!)
                        }

                        if (helperLatLng != null) {
                            // Kept in helperMarker so that later location callbacks can move it
                            // without a new render.
                            helperMarker = mMap!!.addMarker(
                                MarkerOptions()
                                    .position(helperLatLng!!)
                                    .icon(
                                        BitmapDescriptorFactory.fromBitmap(
                                            iconGeneratorCurrent.makeIcon()
                                        )
                                    )
                            )
                        }

                        if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                            endLatLng =
                                LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
                        }

                        if (endLatLng != null) {
                            mMap!!.addMarker(
                                MarkerOptions()
                                    .position(endLatLng!!)
                                    .icon(
                                        BitmapDescriptorFactory.fromBitmap(
                                            iconGeneratorShou.makeIcon()
                                        )
                                    )
                            )
                        }

                        if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                            startLatLng = LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())
                        }

                    }

                    //备注  需求
                    if (date.data.content.isNullOrBlank()) {
                        if (date.data.order_type == 3 || date.data.order_type == 4) {
                            mTvContent.text = resources.getString(R.string.beizhuz) + resources.getString(R.string.wu)
                        } else {
                            mTvContent.text = resources.getString(R.string.xuqiu) + resources.getString(R.string.wu)
                        }
                    } else {
                        if (date.data.order_type == 3 || date.data.order_type == 4) {
                            mTvContent.text = resources.getString(R.string.beizhuz) + date.data.content
                        } else {
                            mTvContent.text = resources.getString(R.string.xuqiu) + date.data.content
                        }
                    }

                    //心酷fei
                    mTvXinKuFei.text = resources.getString(R.string.xinkufei) + " " + date.data.price

                    //shi shou
                    mTvAddressTypeStart.text = resources.getString(R.string.shi)
                    mTvAddressTypeEnd.text = resources.getString(R.string.shou)

                } else {
                    // When uid differs from show_id, the start coordinates become the helper
                    // marker (drawn with the leifeng icon). The end coordinates become startLatLng
                    // and are drawn below with iconGeneratorEnd.
                    mTvXinKuFei.text = resources.getString(R.string.qiwangxinkufei) + " " + date.data.price

                    if (date.data.content.isNullOrBlank()) {
                        if (date.data.order_type == 3 || date.data.order_type == 4) {
                            mTvContent.text = resources.getString(R.string.beizhuz) + resources.getString(R.string.wu)
                        } else {
                            mTvContent.text = resources.getString(R.string.xuqiu) + resources.getString(R.string.wu)
                        }
                    } else {
                        if (date.data.order_type == 3 || date.data.order_type == 4) {
                            mTvContent.text = resources.getString(R.string.beizhuz) + date.data.content
                        } else {
                            mTvContent.text = resources.getString(R.string.xuqiu) + date.data.content
                        }
                    }

                    mTvAddressTypeStart.text = resources.getString(R.string.shi)
                    mTvAddressTypeEnd.text = resources.getString(R.string.shou)

                    // The check looks at start_x, but start_y is parsed as well, so both must hold
                    // numbers.
                    if (MyStringUtils.isDoubleOrFloat(date.data.start_x)) {
                        helperLatLng = LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())
                    }

                    if (helperLatLng != null) {
                        helperMarker = mMap!!.addMarker(
                            MarkerOptions()
                                .position(helperLatLng!!)
                                .icon(BitmapDescriptorFactory.fromBitmap(iconGeneratorCurrent.makeIcon()))
                        )
                    }

                    if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                        startLatLng = LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
                    }
                }
            } else {

                // The order_status 1 path shows content_helper rather than content. Its markers
                // are laid out the same way as in the branch above.
                mTvXinKuFei.text = resources.getString(R.string.qiwangxinkufei) + " " + date.data.price

                if (date.data.content_helper.isNullOrBlank()) {
                    if (date.data.order_type == 3 || date.data.order_type == 4) {
                        mTvContent.text = resources.getString(R.string.beizhuz) + resources.getString(R.string.wu)
                    } else {
                        mTvContent.text = resources.getString(R.string.xuqiu) + resources.getString(R.string.wu)
                    }
                } else {
                    if (date.data.order_type == 3 || date.data.order_type == 4) {
                        mTvContent.text = resources.getString(R.string.beizhuz) + date.data.content_helper
                    } else {
                        mTvContent.text = resources.getString(R.string.xuqiu) + date.data.content_helper
                    }

                }

                mTvAddressTypeStart.text = resources.getString(R.string.shi)
                mTvAddressTypeEnd.text = resources.getString(R.string.shou)

                if (MyStringUtils.isDoubleOrFloat(date.data.start_x)) {
                    helperLatLng = LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())
                }

                if (helperLatLng != null) {
                    // This marker is not stored in helperMarker, so location callbacks do not move
                    // it.
                    mMap!!.addMarker(
                        MarkerOptions()
                            .position(helperLatLng!!)
                            .icon(BitmapDescriptorFactory.fromBitmap(iconGeneratorCurrent.makeIcon()))
                    )
                }

                if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                    startLatLng = LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
                }
            }

            // Whichever branch filled startLatLng, it is drawn here with the iconGeneratorEnd
            // icon.
            if (startLatLng != null) {
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(startLatLng!!)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                iconGeneratorEnd.makeIcon()
                            )
                        )
                )
            }


            // Camera placement for status 3 depends on helper_distance. Text with "km" is split at
            // "km" and the prefix is parsed as a number: "250.5km" gives 250.5, which is over 200,
            // so the camera zooms to one point. "3.2km" frames the points together. Text without
            // "km" takes the last else branch, which also considers myLatLng.
            if (date.data.order_status == 3) {

                if (date.data.helper_distance != null && date.data.helper_distance.contains("km")) {
                    if (date.data.helper_distance.split("km")[0].toDouble() > 200) {

                        if (date.data.uid != date.data.show_id) {
                            if (endLatLng != null) {
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng!!, 14F))
                            } else {
                                // Reached when endLatLng is null. The camera then centres on
                                // startLatLng at zoom 14.
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng!!, 14F))
                            }
                        } else {

                            if (myLatLng != null) {
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng!!, 14F))
                            } else {
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng!!, 14F))
                            }
                        }

                    } else {
                        // newLatLngBounds is given an explicit box: the full screen width and half
                        // the height, with 100 px padding. On a 1080×2340 screen that is
                        // 1080×1170.
                        val w = resources.displayMetrics.widthPixels
                        val h = resources.displayMetrics.heightPixels / 2

                        // With only one point known, the camera zooms to it at level 14. Otherwise
                        // it frames every non-null point.
                        if (startLatLng == null && endLatLng == null) {
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(helperLatLng!!, 14F))
                        } else if (startLatLng == null && helperLatLng == null) {
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng!!, 14F))
                        } else if (endLatLng == null && helperLatLng == null) {
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng!!, 14F))
                        } else {
                            val builder = LatLngBounds.builder()
                            startLatLng?.let { builder.include(it) }
                            endLatLng?.let { builder.include(it) }
                            helperLatLng?.let { builder.include(it) }
                            val bounds = builder.build()
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, w, h, 100))
                        }
                    }
                } else {
                    if (startLatLng == null && endLatLng == null && myLatLng == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(helperLatLng!!, 14F))
                    } else if (startLatLng == null && helperLatLng == null && myLatLng == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng!!, 14F))
                    } else if (endLatLng == null && helperLatLng == null && myLatLng == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng!!, 14F))
                    } else if (endLatLng == null && helperLatLng == null && startLatLng == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng!!, 14F))
                    } else {
                        val builder = LatLngBounds.builder()
                        startLatLng?.let { builder.include(it) }
                        endLatLng?.let { builder.include(it) }
                        myLatLng?.let { builder.include(it) }
                        helperLatLng?.let { builder.include(it) }
                        val bounds = builder.build()
                        // This path frames the points into a box one fifth of the screen height
                        // tall, rather than half, so the framed area appears zoomed out further.
                        val h = resources.displayMetrics.heightPixels / 5
                        val w = resources.displayMetrics.widthPixels
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, w, h, 100))
                    }
                }
            } else {
                val w = resources.displayMetrics.widthPixels
                val h = resources.displayMetrics.heightPixels / 2

                // For statuses other than 3, if both route points are missing and helperLatLng is
                // also null, the camera is not moved before the scroll below.
                if (startLatLng == null && endLatLng == null) {
                    if (helperLatLng != null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(helperLatLng!!, 14F))
                    }
                } else if (startLatLng == null && helperLatLng == null) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng!!, 14F))
                } else if (endLatLng == null && helperLatLng == null) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng!!, 14F))
                } else {
                    val builder = LatLngBounds.builder()
                    startLatLng?.let { builder.include(it) }
                    endLatLng?.let { builder.include(it) }
                    helperLatLng?.let { builder.include(it) }
                    val bounds = builder.build()
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, w, h, 100))
                }
            }

            // 调整地图中心点
            val h = resources.displayMetrics.heightPixels / 4
            mMap!!.moveCamera(CameraUpdateFactory.scrollBy(0F, h.toFloat()))

            // 类型
            mTvType2.ext_tyoeToString(date.data.order_type)

            // 服务时间
            mTvTime.ext_typeTimeToString(date.data.order_type, date.data.start_time)

            // 距离
            mTvJuLi.text = date.data.distance

            // 头像
            mIvHeader.ext_glide_yuan_ImageView(this, date.data.avatar)

            // 用户名字
            mTvName.text = date.data.username

            mTvShi.text = date.data.start_address
            mTvShou.text = date.data.end_address

            //商品费
            when (date.data.order_type) {
                1 -> {
                    mTvShangPinFei.text = resources.getString(R.string.shangpinjiage) + " " +
                            date.data.goods_price
                }

                2 -> {
                    mTvShangPinFei.text = resources.getString(R.string.shangpinjiage) + " " +
                            date.data.goods_price
                }

                3 -> {
                    mTvShangPinFei.text =
                        resources.getString(R.string.chengkerenshu) + " " + date.data.number
                }

                4 -> {
                    mTvShangPinFei.visibility = View.GONE
                }

                5 -> {
                    mTvShangPinFei.visibility = View.GONE
                }
            }

            // The phone row shows only for a non-blank mobile and any status other than 2. Status
            // 1 hides it again below.
            if (!date.data.mobile.isNullOrBlank()) {
                if (date.data.order_status != 2) {
                    mTvPhone.visibility = View.VISIBLE
                    endPhone = date.data.mobile
                } else {
                    mTvPhone.visibility = View.GONE
                }
            } else {
                mTvPhone.visibility = View.GONE
            }

            // Every status-dependent button is hidden first, so nothing from an earlier render
            // survives a reload. The when block below then shows only what the current status
            // needs. mTvPhone is not part of this reset.
            hideActionButtons()

            when (date.data.order_status) {
                1 -> {
                    mTvPhone.visibility = View.GONE
                    mBtnQuXiao.visibility = View.VISIBLE
                    mBtnQuXiao.setBackgroundResource(R.drawable.btn_kongxin_hui10)
                    mBtnXiuGai.visibility = View.VISIBLE
                }

                2 -> {

                    mBtnQuXiao.visibility = View.VISIBLE
                    mTvStuds.visibility = View.VISIBLE
                    mTvStuds.text = resources.getString(R.string.dengdaiqiuzhuzhezhifu)

                    // In status 2 the cancel button stays visible in every case. is_cancel picks
                    // between showing mBtnQuChuLi and mBtnCheQuXiao, depending on is_deal.
                    when (date.data.is_cancel) {
                        0 -> {

                            when (date.data.is_deal) {
                                0 -> {//不显示取消处理
                                    mBtnQuXiao.visibility = View.VISIBLE
                                }
                                1 -> {
                                    mBtnQuChuLi.visibility = View.VISIBLE
                                }
                            }
                        }
                        1 -> {
                            when (date.data.is_deal) {
                                0 -> {//撤销取消
                                    mBtnCheQuXiao.visibility = View.VISIBLE
                                }

                                1 -> {
                                    mBtnQuChuLi.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }

                3 -> {
                    mBtnQuXiao.visibility = View.VISIBLE
                    mTvStuds.visibility = View.VISIBLE
                    mTvStuds.text = resources.getString(R.string.dingdanjinxingzhong)

                    // In status 3, when is_cancel is 0 and is_deal is 0, the cancel and finish
                    // buttons show. When is_deal is 1 or a cancel is pending, the cancel button is
                    // hidden again and the deal or undo button shows instead.
                    when (date.data.is_cancel) {
                        0 -> {

                            when (date.data.is_deal) {
                                0 -> {
                                    mBtnQuXiao.visibility = View.VISIBLE
                                    mBtnWanCheng.visibility = View.VISIBLE
                                }
                                1 -> {
                                    mBtnQuXiao.visibility = View.GONE
                                    mBtnQuChuLi.visibility = View.VISIBLE
                                }
                            }
                        }
                        1 -> {
                            mBtnQuXiao.visibility = View.GONE
                            when (date.data.is_deal) {

                                0 -> {
                                    mBtnCheQuXiao.visibility = View.VISIBLE
                                }

                                1 -> {
                                    mBtnQuChuLi.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                }

                4 -> { // 已完成
                    mBtnyiyi.text = resources.getString(R.string.yiwancheng)
                    mBtnyiyi.visibility = View.VISIBLE
                    mTvShouYi.visibility = View.VISIBLE
                }

                5 -> {
                    mBtnyiyi.text = resources.getString(R.string.yiquxiao)
                    mBtnyiyi.visibility = View.VISIBLE
                }

                6 -> {  //已失效
                    mBtnyiyi.text = resources.getString(R.string.yishixiao)
                    mBtnyiyi.visibility = View.VISIBLE
                }

                7 -> { //已取消
                    mBtnyiyi.text = resources.getString(R.string.yiquxiao)
                    mBtnyiyi.visibility = View.VISIBLE

                }

                8 -> {// 已评价
                    mTvShouYi.visibility = View.VISIBLE
                    mBtnyiyi.text = resources.getString(R.string.yipingjia)
                    mBtnyiyi.visibility = View.VISIBLE
                }
            }

            // These fields are written only after rendering, so during the render above
            // orderStatus still holds the previous value. The click handlers and showDialog read
            // these values.
            orderStatus = date.data.order_status
            cancelId = date.data.cancel_id
            dealType = date.data.deal_type
            orderDetail = date.data


        } else {
            // A failed detail load ends the screen after showing the server message.
            toast(date.msg)
            finish()
        }
    }

    // 隐藏所有动态按钮
    fun hideActionButtons() {
        // Covers every button or label the status switch in getOrderListDetlis may show.
        mTvStuds.visibility = View.GONE

        mBtnXiuGai.visibility = View.GONE
        mBtnQuXiao.visibility = View.GONE

        mBtnyiyi.visibility = View.GONE
        mTvShouYi.visibility = View.GONE

        mBtnWanCheng.visibility = View.GONE
        mBtnKaiShi.visibility = View.GONE
        mBtnQuChuLi.visibility = View.GONE
        mBtnCheQuXiao.visibility = View.GONE
    }

    override fun help_my_order_wancheng(date: BangOrderWanDate) {
        if (date.isSuccess) {
            // When is_finished is true, the earnings popup opens at full width (-1 is
            // MATCH_PARENT) and half of index 1 of getWidthAndHeight. Otherwise only a toast is
            // shown. In both cases the detail reloads so the buttons follow the new state.
            if (date.data.is_finished) {
                val h: Int = getWidthAndHeight(window)!![1]!!
                showPopup(Gravity.BOTTOM, -1, h / 2, R.style.BottomAnimation, date.data)
            } else {
                toast(resources.getString(R.string.yitijiaodengdaiduifangqueren))
            }
            presenter.loadOrderDetlis(params)
        } else {
            toast(date.msg)
        }
    }

    override fun helper_my_order_dealorder(date: QuChuLiDate) {
        if (date.isSuccess) {
            // The dialog shown next uses the dealType stored by the last render, not a value from
            // this reply.
            showDialog(date.data)
        } else {
            toast(date.msg)
        }
    }

    @SuppressLint("SetTextI18n")
    fun showDialog(date: QuChuLiDate.Data) {
        val dialog = MyDialog(
            this, R.layout.dialog_call_phone,
            arrayOf(R.id.mTvTongYi, R.id.mTvJuJue)
        )

        val title = dialog.customView.findViewById(R.id.mTvTitle) as TextView
        val content = dialog.customView.findViewById(R.id.mTvContest) as TextView
        val mJuJueBian = dialog.customView.findViewById(R.id.mTvJuJue) as TextView
        val mTongYi = dialog.customView.findViewById(R.id.mTvTongYi) as TextView

        content.visibility = View.VISIBLE
        mJuJueBian.setTextColor(ContextCompat.getColor(this, R.color.color_999999))

        // For dealType 2, the body text is formatted by ext_typeToString with the reply's
        // deduct_num. Any value other than 1 or 2 keeps the layout's default texts but takes the
        // non-1 click paths below.
        when (dealType) {
            1 -> {
                title.text = resources.getString(R.string.ninyouyigedingdanshenqingquxiao)
                content.text = resources.getString(R.string.rujujueninjianghuodexiangyingdebuchang)
                mJuJueBian.text = resources.getString(R.string.jujue)
                mTongYi.text = resources.getString(R.string.tongyi)
            }
            2 -> {
                title.text = resources.getString(R.string.duifangyijujuenindeqingqiu)
                content.ext_typeToString(resources.getString(R.string.ninjiangkouchuxia), date.deduct_num)
                mJuJueBian.text = resources.getString(R.string.bule)
                mTongYi.text = resources.getString(R.string.jxuquxiao)
            }

        }

        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvTongYi -> {
                        dialog.dismiss()
                        if (dealType == 1) {
                            // For dealType 1 the two buttons send "3" or "2" with the stored
                            // cancelId. The other case confirms with the cancel_id from this reply
                            // instead.
                            presenter.sendCancelFeedback(cancelId.toString(), "3")
                        } else {
                            presenter.confirmHelperCancel(date.cancel_id.toString(), orderSn)
                        }
                    }

                    R.id.mTvJuJue -> {

                        if (dealType == 1) {
                            presenter.sendCancelFeedback(cancelId.toString(), "2")
                        } else {
                            // Declining in the non-1 case withdraws the cancel request using the
                            // stored cancelId.
                            presenter.cancelHelperOrder(cancelId.toString())
                        }
                        dialog.dismiss()

                    }

                }
            }

        })
        dialog.show()

    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun showPopup1(gravity: Int, w: Int, h: Int, anima: Int, data: BangShouYiDate.Data) {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_shouyimingxi, null)
        popupWindow = PopupWindow(popupView, w, h)

        val title = popupView.findViewById(R.id.mTvType) as TextView
        val mTvPrice = popupView.findViewById(R.id.mTvPrice) as TextView
        val mTvJiangLi = popupView.findViewById(R.id.mTvJiangLi) as TextView
        val mTvTotal = popupView.findViewById(R.id.mTvTotal) as TextView
        val mTvFinsh = popupView.findViewById(R.id.mTvFinsh) as ImageView
        val mBtnShouYi = popupView.findViewById(R.id.mBtnShouYi) as MaterialButton
        val mTvShangPinPrice = popupView.findViewById(R.id.mTvShangPinPrice) as TextView
        val mRvShangPinFei = popupView.findViewById(R.id.mRvShangPinFei) as RelativeLayout

        // The title depends on firstPopup, which only the mTvShouYi click sets. The flag is
        // cleared here so the next popup falls back to the other title.
        if (firstPopup) {
            firstPopup = false
            title.text = resources.getString(R.string.shouyimingxi)
        } else {
            title.text = resources.getString(R.string.gongxininwanchengdingdan)
        }

        mTvPrice.text = data.price
        mTvJiangLi.text = data.amount
        // A null amount is replaced by the stored symbol followed by " 0.0".
        if (data.amount == null) mTvJiangLi.text = Setting.loadString("symbol") + " 0.0"
        mTvTotal.text = data.total

        // The goods-price row shows only when goods_price has text.
        if (!data.goods_price.isBlank()) {
            mTvShangPinPrice.text = data.goods_price
            mRvShangPinFei.visibility = View.VISIBLE
        } else {
            mRvShangPinFei.visibility = View.GONE
        }

        mBtnShouYi.clicks().subscribe {
            popupWindow.dismiss()
        }

        mTvFinsh.clicks().subscribe {
            popupWindow.dismiss()
        }

        // With focus, outside touch and a transparent background drawable set, a tap outside
        // closes the popup. The dismiss listener then restores the value set by backgroundAlpha1
        // from 0.5f to 1f.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // 设置好参数之后再show
        popupWindow.isClippingEnabled = false
        popupWindow.animationStyle = anima
        popupWindow.showAtLocation(window.decorView, gravity, 0, 0)

        backgroundAlpha1(0.5f);

        popupWindow.setOnDismissListener {
            backgroundAlpha1(1f);
        }
    }

    // 完成订单后显示
    @SuppressLint("CheckResult", "SetTextI18n", "InflateParams")
    private fun showPopup(gravity: Int, w: Int, h: Int, anima: Int, data: BangOrderWanDate.Data) {
        // Uses the same layout and setup as showPopup1, but fills it from BangOrderWanDate.Data
        // (reward instead of amount) and leaves the title text as the layout defines it.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_shouyimingxi, null)


        popupWindow = PopupWindow(popupView, w, h)

        val mTvPrice = popupView.findViewById(R.id.mTvPrice) as TextView
        val mTvJiangLi = popupView.findViewById(R.id.mTvJiangLi) as TextView
        val mTvTotal = popupView.findViewById(R.id.mTvTotal) as TextView
        val mTvFinsh = popupView.findViewById(R.id.mTvFinsh) as ImageView
        val mTvShangPinPrice = popupView.findViewById(R.id.mTvShangPinPrice) as TextView
        val mRvShangPinFei = popupView.findViewById(R.id.mRvShangPinFei) as RelativeLayout
        val mBtnShouYi = popupView.findViewById(R.id.mBtnShouYi) as MaterialButton

        mTvPrice.text = data.price
        mTvJiangLi.text = data.reward
        mTvTotal.text = data.total

        if (!data.goods_price.isBlank()) {
            mTvShangPinPrice.text = data.goods_price
            mRvShangPinFei.visibility = View.VISIBLE
        } else {
            mRvShangPinFei.visibility = View.GONE
        }

        mBtnShouYi.clicks().subscribe {
            popupWindow.dismiss()
        }

        mTvFinsh.clicks().subscribe {
            popupWindow.dismiss()
        }

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // 设置好参数之后再show
        popupWindow.isClippingEnabled = false
        popupWindow.animationStyle = anima
        popupWindow.showAtLocation(window.decorView, gravity, 0, 0)

        backgroundAlpha1(0.5f);

        popupWindow.setOnDismissListener {
            backgroundAlpha1(1f);
        }
    }

    override fun onOrderCancelResult(pojo: MvpBlankPojo) {
        // The server message is shown and the detail reloads whether or not the request succeeded.
        toast(pojo.msg)
        presenter.loadOrderDetlis(params)
    }

    override fun onCancelFeedbackResult(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            // On success the detail reloads first. An information dialog then opens, and every
            // listed view, title included, only closes it.
            presenter.loadOrderDetlis(params)
            val dialog2 = MyDialog(
                this,
                R.layout.dialog_call_phone,
                arrayOf(R.id.mTvTitle, R.id.mTvTongYi, R.id.mTvJuJue)
            )
            (dialog2.customView.findViewById(R.id.mTvTitle) as TextView).text =
                resources.getString(R.string.nindedingdanyiquxiao)
            (dialog2.customView.findViewById(R.id.mTvJuJue) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_999999
                )
            )
            (dialog2.customView.findViewById(R.id.mTvJuJue) as TextView).text =
                resources.getString(R.string.chakandingdan)
            (dialog2.customView.findViewById(R.id.mTvTongYi) as TextView).text =
                resources.getString(R.string.zhenzhidaola)

            dialog2.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                    dialog.dismiss()
                }
            })
            dialog2.show()
        } else {
            toast(pojo.msg)
        }
    }

    override fun onCancelConfirmResult(pojo: MvpBlankPojo) {

        if (pojo.isSuccess) {
            // A reload happens only on success, but the message is shown either way.
            presenter.loadOrderDetlis(params)
        }

        toast(pojo.msg)
    }

    override fun onDealOrderResult(pojo: MvpBlankPojo) {

        if (pojo.isSuccess) {

            presenter.loadOrderDetlis(params)

            // A success after mBtnKaiShi ("3") only shows a toast. After mBtnWanCheng ("4") it
            // also requests the income details, which open showPopup1. Since firstPopup is
            // normally false then, the completion title is used.
            if (status == "3") {
                toast(pojo.msg)
            }

            if (status == "4") {
                toast(pojo.msg)
                presenter.loadIncomeDetails(orderSn)
            }
        } else {
            toast(pojo.msg)
        }
    }

    override fun help_my_order_incomedetails(date: BangShouYiDate) {
        if (date.isSuccess) {
            // The popup height is half of index 1 of getWidthAndHeight minus 200 px; for example,
            // 2000 gives 800.
            val h: Int = getWidthAndHeight(window)!![1]!!
            showPopup1(Gravity.BOTTOM, -1, h / 2 - 200, R.style.BottomAnimation, date.data)
        } else {
            toast(date.msg)
        }
    }

    override fun onLocationChange(location: Location?, isStopUpdate: Boolean) {
        location?.apply {
            // The log prints the previous latitude, because the new value is stored on the next
            // line.
            Log.i("dasdasda", currentLatitude.toString())
            currentLatitude = latitude
            currentLongitude = longitude

            // isStopUpdate is not used here. The helper marker follows the device only when the
            // last render had status 3 and that render created helperMarker.
            if (orderStatus == 3) {
                helperMarker?.apply {
                    position = LatLng(location.latitude, location.longitude)
                }
            }
        }
    }

    /**
     * Same update as onLocationChange, for results delivered as a LatLng.
     */
    override fun onLatLngResult(latlng: LatLng?) {
        latlng?.apply {
            Log.i("dasdasda", currentLatitude.toString())
            currentLatitude = latitude
            currentLongitude = longitude
            if (orderStatus == 3) {
                helperMarker?.apply {
                    position = LatLng(latitude, longitude)
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this subscriber registers is
     * still delivered on registration. A true code requests the order completion again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onGetHongBaoEvent(data: WanChengBangEvent) {
        if (data.code)
            presenter.loadOrderCompletion(orderSn)
    }

    fun callPhone(phone: String) {
        val dialog = MyDialog(
            this, R.layout.dialog_call_phone,
            arrayOf(R.id.mTvTitle, R.id.mTvTongYi, R.id.mTvJuJue)
        )
        // The number is shown as the dialog title and read back from it on click. An empty
        // endPhone therefore produces a bare "tel:" or "smsto:" URI.
        dialog.customView.findViewById<TextView>(R.id.mTvTitle).text = phone
        dialog.customView.findViewById<TextView>(R.id.mTvJuJue).text = resources.getString(R.string.duanxin)
        dialog.customView.findViewById<TextView>(R.id.mTvTongYi).text = resources.getString(R.string.boda)
        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                val title = dialog.customView.findViewById(R.id.mTvTitle) as TextView
                when (view.id) {
                    R.id.mTvTongYi -> {
                        dialog.dismiss()
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call. ACTION_SENDTO with smsto opens a messaging app for that
                        // number.
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + title.ext_tv_getString())
                        startActivity(intent)
                    }
                    R.id.mTvJuJue -> {
                        dialog.dismiss()
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("smsto:" + title.ext_tv_getString())
                        startActivity(intent)
                    }

                }
            }

        })
        dialog.show()
    }
}
