/*
 * Shows one nearby order on a Google map, with a bottom sheet holding its text and up to two
 * photos, and lets the user open the poster's profile, view the photos, contact support or take
 * the order. initView wires the click handlers, requests the map asynchronously and asks the
 * presenter for the details at the same time. The presenter answers through getOrderListDetlis,
 * which needs mMap. If a successful answer arrives before onMapReady, it is parked in
 * pendingDetail and replayed once googleMapSettings has set mMap. The fields uid, image, image1
 * and order_sn are filled from that answer and read later by the click handlers.
 */
package com.selvolio.pinpin.ui.activity.main.order_detlis

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.common.util.ActivityLauncher
import app.common.util.CustomerServiceHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangOrderDetlisDate
import com.selvolio.pinpin.ui.activity.check_image.CheckImageActivity
import com.selvolio.pinpin.ui.activity.main.jie_order.JieOrderActivity
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_fu_jin_main_order_detlis.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString

class FuJinQiuOrderDetlisActivity : BaseActivity<FuJinOrderDetlisPresenter>(), FuJinOrderDetlisView, OnMapReadyCallback {


    /**
     * Stays null until googleMapSettings assigns it, and getOrderListDetlis treats null as "map
     * not ready yet".
     */
    var mMap: GoogleMap? = null
    /**
     * Holds at most one early successful response; a second early response overwrites the first.
     */
    private var pendingDetail: BangOrderDetlisDate? = null
    /**
     * Read once when the activity is constructed: x is the longitude and y the latitude, the same
     * convention used for start_x/start_y in LatLng.
     */
    var cur_x = Setting.loadString("longitude")
    var cur_y = Setting.loadString("latitude")
    /**
     * Request parameters for loadOrderDetails; initView adds order_sn before the request is sent.
     */
    var map = mutableMapOf<String, String>(Pair("cur_x", cur_x), Pair("cur_y", cur_y))
    /**
     * Starts as the intent value, then is replaced by the server's order_sn. If it is blank, the
     * take-order button shows an error toast instead of launching.
     */
    var order_sn = ""
    /**
     * Stays -1 until details load, and avatar clicks are ignored while it is -1.
     */
    var uid = -1
    var order_type = -1
    /**
     * URLs of the first two photos. A blank value means not loaded yet or absent, and a click on
     * that photo then shows an error toast.
     */
    var image = ""
    var image1 = ""

    override val contentResId: Int
        get() = R.layout.activity_fu_jin_main_order_detlis

    /**
     * The cast assumes R.id.map hosts a SupportMapFragment. getMapAsync later calls onMapReady on
     * this activity.
     */
    private fun setUpMap() {
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }


    /**
     * On failure it shows date.msg and closes the screen; this happens even before the map is
     * ready, because only successful responses are deferred. On success it fills the state fields
     * and views, adds the markers and positions the camera.
     */
    @SuppressLint("SetTextI18n")
    override fun getOrderListDetlis(date: BangOrderDetlisDate) {
        if (date.isSuccess && mMap == null) {
            pendingDetail = date
            return
        }
        if (date.isSuccess) {
            uid = date.data.uid
            order_type = date.data.order_type
            // Only the first two image entries are used, and a second photo view is shown only
            // when at least two exist.
            if (!date.data.image.isNullOrEmpty()) {
                image = date.data.image[0]
                mIvtupian.visibility = View.VISIBLE
                mIvtupian.ext_glide_ImageView(this@FuJinQiuOrderDetlisActivity, date.data.image[0])
                if (date.data.image.size > 1) {
                    image1 = date.data.image[1]
                    mIvtupian1.visibility = View.VISIBLE
                    mIvtupian1.ext_glide_ImageView(this@FuJinQiuOrderDetlisActivity, date.data.image[1])
                } else {
                    mIvtupian1.visibility = View.GONE
                }

                // The collapse() and expand() choice here must match the one in the layout listener in
                // initView, which branches on the same image field.
                bottomSheetLayout.collapse()
            } else {
                mIvtupian1.visibility = View.GONE
                mIvtupian.visibility = View.GONE
                bottomSheetLayout.expand()
            }

            mTvAddressTypeStart.ext_addressTypeToString(date.data.order_type)
            mTvAddressTypeEnd.ext_addressTypeEndToString(date.data.order_type)

            // Start marker: the marker layout with the leifeng image. The end marker below uses
            // the same layout unchanged. setBackground(null) removes IconGenerator's default
            // bubble, so only the inflated view is drawn.
            val iconFactory = IconGenerator(this)
            val layout = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            layout.findViewById<ImageView>(R.id.mIvMarker).setImageResource(R.mipmap.leifeng)
            iconFactory.setContentView(layout)
            iconFactory.setColor(ContextCompat.getColor(this@FuJinQiuOrderDetlisActivity, R.color.bmain))
            iconFactory.setBackground(null)

            // 起点
            val startLatLng = LatLng(date.data.start_y.toDouble(), date.data.start_x.toDouble())

            val iconFactory1 = IconGenerator(this)
            iconFactory1.setContentView(LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null))
            iconFactory1.setColor(ContextCompat.getColor(this@FuJinQiuOrderDetlisActivity, R.color.bmain))
            iconFactory1.setBackground(null)
            // 终点
            val endLatLng: LatLng? = if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                // An end point exists only when end_y passes isDoubleOrFloat. Otherwise it is
                // null, no end marker is drawn, and every camera branch falls back to zooming on
                // the start.
                LatLng(date.data.end_y.toDouble(), date.data.end_x.toDouble())
            } else {
                null
            }
            endLatLng?.let { it ->
                mMap!!.addMarker(MarkerOptions().position(it)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory1.makeIcon())))
            }

            // This call and the other mMap!! uses assume onMapReady has already run. mMap is
            // assigned only in googleMapSettings, so a response that arrives before the map is
            // ready is held in pendingDetail and handled from onMapReady.
            mMap!!.addMarker(MarkerOptions().position(startLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon())))
            // 移动中心到起点及相对显示到其他地方
            if (date.data.distance.contains("km")) {
                // The distance text is cut at "km", so "12.5km" gives 12.5. Above 200 the camera
                // just zooms to level 15 on the start. Text without "km" skips this parse and
                // takes the outer else branch.
                val distance = date.data.distance.split("km")[0].toDouble()
                if (distance > 200) {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15f))
                } else {
                    val width = this@FuJinQiuOrderDetlisActivity.resources.displayMetrics.widthPixels
                    val height = this@FuJinQiuOrderDetlisActivity.resources.displayMetrics.heightPixels / 2
                    // The padding is 15% of the screen width, applied to a box the full screen
                    // width and half its height. On a 1080×2340 screen: 162 px padding inside
                    // 1080×1170.
                    val padding = (width * 0.15).toInt() // offset from edges of the map 15% of screen

                    // The bounds are built only after both points are included, since building an
                    // empty builder is not possible.
                    val bounds = LatLngBounds.builder()
                    if (endLatLng != null) {
                        bounds.include(endLatLng)
                        bounds.include(startLatLng)
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, padding)
                        mMap!!.moveCamera(cu)
                    } else {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15f))
                    }
                }
            } else {
                val bounds = LatLngBounds.builder()
                if (endLatLng != null) {
                    bounds.include(endLatLng)
                    bounds.include(startLatLng)
                    val width = this@FuJinQiuOrderDetlisActivity.resources.displayMetrics.widthPixels
                    val height = this@FuJinQiuOrderDetlisActivity.resources.displayMetrics.heightPixels / 2
                    val padding = (width * 0.15).toInt() // offset from edges of the map 15% of screen
                    val cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, padding)
                    mMap!!.moveCamera(cu)
                } else {
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15f))
                }
            }
            // Scrolls the camera by a quarter of the screen height (2340 → 585 px), so the framed
            // points appear that far higher on screen.
            val height1 = this@FuJinQiuOrderDetlisActivity.resources.displayMetrics.heightPixels / 4
            mMap!!.moveCamera(CameraUpdateFactory.scrollBy(0f, height1.toFloat()))
            mTvType2.ext_tyoeToString(date.data.order_type)
            mTvTime.ext_typeTimeToString(date.data.order_type, date.data.start_time)
            mTvJuLi.text = date.data.distance
            mIvHeader.ext_glide_yuan_ImageView(this@FuJinQiuOrderDetlisActivity, date.data.avatar)
            mTvName.text = date.data.username
            mTvShi.text = date.data.start_address
            mTvShou.text = date.data.end_address
            mTvXinKuFei.text = "${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.qiwangxinkufei)} ${date.data.expect_price}"
            // When there is no text, the label is followed by the wu string. Order types 3 and 4
            // use the beizhuz label and all other types use bangzhuz, in both branches.
            val content = date.data.content_helper
            if (content == null || content.isBlank()) {
                if (date.data.order_type == 3 || date.data.order_type == 4) {

                    mTvContent.text = "${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.beizhuz)}${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.wu)}"
                } else {
                    mTvContent.text = "${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.bangzhuz)}${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.wu)}"
                }

            } else {
                if (date.data.order_type == 3 || date.data.order_type == 4) {
                    mTvContent.text = "${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.beizhuz)}${date.data.content_helper}"
                } else {
                    mTvContent.text = "${this@FuJinQiuOrderDetlisActivity.resources.getString(R.string.bangzhuz)}${date.data.content_helper}"
                }

            }

            // The server's order number replaces the intent value and is what the take-order
            // button sends on.
            order_sn = date.data.order_sn

        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * Creates the presenter and attaches this activity as its view, so loadOrderDetails in
     * initView can report back through getOrderListDetlis.
     */
    override fun initPresenter() {
        presenter = FuJinOrderDetlisPresenter()
        presenter.setView(this)

    }

    @SuppressLint("CheckResult")
    override fun initView() {

        // The same intent extra is both the request parameter and the initial order_sn for the
        // take-order button.
        map["order_sn"] = intent.getStringExtra("order_sn")
        order_sn = intent.getStringExtra("order_sn")
        // The back button is not throttled; each click calls finish.
        fanhui1.clicks().subscribe(object : Consumer<Unit> {
            @SuppressLint("CheckResult")
            override fun accept(t: Unit?) {
                finish()
            }
        })
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        // throttleFirst passes the first tap and drops any further taps for the next 300 ms, so a
        // double tap opens support only once.
        headWords.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {
                CustomerServiceHelper.openCustomerService(this@FuJinQiuOrderDetlisActivity)
            }
        })
        mIvHeader.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {
                if (uid != -1) {
                    ActivityLauncher.startActivityWithTag(this@FuJinQiuOrderDetlisActivity, RestsUserActivity::class.java, uid.toString())
                }

            }
        })
        headTitle.text = resources.getString(R.string.dingdanxiangqing)
        // The map request and the detail request run concurrently. Whichever finishes last
        // triggers the drawing, through pendingDetail if the details come first.
        setUpMap()
        presenter.loadOrderDetails(map)

        //查看是否有帮助的图片
        mIvtupian.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            @SuppressLint("CheckResult")
            override fun accept(t: Unit?) {
                // A click before the details load, or with no photo, finds image blank and shows
                // the shujuhuoqushibai toast.
                if (image.isBlank()) {
                    Toast.makeText(this@FuJinQiuOrderDetlisActivity, getResources().getString(R.string.shujuhuoqushibai), Toast.LENGTH_SHORT).show()
                    return
                } else {
                    ActivityLauncher.startActivityWithTag(this@FuJinQiuOrderDetlisActivity, CheckImageActivity::class.java, image)
                }
            }
        })

        mIvtupian1.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            @SuppressLint("CheckResult")
            override fun accept(t: Unit?) {
                if (image1.isBlank()) {
                    Toast.makeText(this@FuJinQiuOrderDetlisActivity, getResources().getString(R.string.shujuhuoqushibai), Toast.LENGTH_SHORT).show()
                    return
                } else {
                    ActivityLauncher.startActivityWithTag(this@FuJinQiuOrderDetlisActivity, CheckImageActivity::class.java, image1)
                }
            }
        })
        // Runs after the first layout pass, when mLvDetlis has a real height to base
        // collapsedHeight on.
        mLvDetlis.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                // The listener is removed on its first call, so collapsedHeight is set only once,
                // from the first measured height. image is read as it stands at that moment, and
                // getOrderListDetlis calls collapse()/expand() again once data arrives.
                mLvDetlis.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (image.isBlank()) {
                    // With no photo the collapsed height is the list height minus 20 px. With a
                    // photo it is the height minus 75 dp converted by dip2px (225 px at density
                    // 3).
                    bottomSheetLayout.collapsedHeight = mLvDetlis.height - 20
                    bottomSheetLayout.expand()
                } else {
                    bottomSheetLayout.collapsedHeight = mLvDetlis.height - DisplayUtil.dip2px(this@FuJinQiuOrderDetlisActivity, 75f)
                    bottomSheetLayout.collapse()
                }
            }
        })

        // 抢单
        mBtnJieOrder.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(object : Consumer<Unit> {
            @SuppressLint("CheckResult")
            override fun accept(t: Unit?) {
                if (order_sn.isBlank()) {
                    Toast.makeText(this@FuJinQiuOrderDetlisActivity, getResources().getString(R.string.shujuhuoqushibai), Toast.LENGTH_SHORT).show()
                    return
                }
                // Request code 100 with order_sn as the tag and type "1". onActivityResult reacts
                // only when both the request and result codes are 100.
                ActivityLauncher.startActivityForResultWithTagAndType(this@FuJinQiuOrderDetlisActivity, this@FuJinQiuOrderDetlisActivity, JieOrderActivity::class.java, order_sn, 100, "1")

            }
        })
    }

    /**
     * Applies the map style from R.raw.style_json. Uses mMap!!, so it must run after
     * googleMapSettings. A false return logs a parse failure, and a missing resource is caught and
     * logged.
     */
    fun startDemo() {
        try {
            // 对象是一个json文件
            val success = mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
            if (!success) {
                Log.e("", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("", "Can't find style. Error: ", e)
        }
    }

    /**
     * After a successful take-order result, it shows a dialog whose three listed buttons each
     * dismiss it and close this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            val ids = arrayOf(R.id.mBtnClose, R.id.mTvQuXiao, R.id.mTvJieKai)
            val dialog = MyDialog(this, R.layout.dialog_hujiao_leifeng, ids)
            dialog.setOnCenterItemClickListener { dialog, view ->
                when (view.id) {
                    R.id.mTvJieKai -> {
                        dialog.dismiss()
                        this@FuJinQiuOrderDetlisActivity.finish()
                    }
                    R.id.mTvQuXiao -> {
                        dialog.dismiss()
                        this@FuJinQiuOrderDetlisActivity.finish()
                    }
                    R.id.mBtnClose -> {
                        dialog.dismiss()
                        this@FuJinQiuOrderDetlisActivity.finish()

                    }
                }
            }

            dialog.show()
        }

    }


    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        googleMapSettings(map)
        // apply the custom map style
        startDemo()
        // pendingDetail is cleared before the replay, so the stored response is consumed exactly
        // once.
        pendingDetail?.let {
            pendingDetail = null
            getOrderListDetlis(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun googleMapSettings(googleMap: GoogleMap) {

        mMap = googleMap

        val uiSettings = mMap?.uiSettings ?: return
        // Rotation and tilt are disabled, keeping the map north-up and flat. Zoom buttons and the
        // map toolbar are hidden.
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isMapToolbarEnabled = false
        // The my-location layer and its button are both turned off, so the map shows only the
        // order markers.
        mMap!!.isMyLocationEnabled = false
        uiSettings.isMyLocationButtonEnabled = false   //隐藏定位按钮

    }


}
