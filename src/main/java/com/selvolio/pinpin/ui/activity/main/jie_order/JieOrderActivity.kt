/*
 * Shows the fee breakdown for an order being accepted, plots its two endpoints on a Google Map,
 * and forwards the acceptance to payment. initView asks the presenter for fee details and starts
 * loading the map; the fee reply reaches helper_payment_detail, which fills the text views and
 * builds a map-loaded callback. The fee reply and onMapReady can arrive in either order, so the
 * callback is attached at once or parked in pendingMapLoaded for onMapReady to attach. Toggling
 * the switch re-requests fees with a new is_score. The submit button posts submitParams, and
 * helper_payment_detail_pay opens PayActivity and closes this screen.
 */
package com.selvolio.pinpin.ui.activity.main.jie_order

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.common.util.ActivityLauncher

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.JieBangOrderDate
import com.selvolio.pinpin.bean.JieBangShouDetlisDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.pay.PayActivity

import kotlinx.android.synthetic.main.activity_jie_order.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_et_getString

import java.util.concurrent.TimeUnit

/**
 * 接单 费用明细与地图
 */
class JieOrderActivity : BaseActivity<JieOrderPresenter>(),
    JieOrderView,
    OnMapReadyCallback {
    var mMap: GoogleMap? = null // 谷歌地图实例化
    var longitude = Setting.loadString("longitude")
    var latitude = Setting.loadString("latitude")
    /**
     * Sent as is_score in both request maps and passed on to PayActivity; only the switch listener
     * changes it.
     */
    var score = "1"// 是否使用积分抵扣 1:是 0:否
    /**
     * The same map is reused for every fee request; each toggle overwrites is_score and sends it
     * again.
     */
    val detailParams: MutableMap<String, String> = mutableMapOf()
    val submitParams: MutableMap<String, String> = mutableMapOf()

    /**
     * -1 means no successful fee reply yet. helper_payment_detail sets it from order_type, and the
     * submit handler refuses to send while it is still -1.
     */
    var orderType: Int = -1 // 订单类型
    /**
     * Copied as received from final_price on each successful fee reply and handed to PayActivity;
     * it stays "0.0" until then.
     */
    var finalPrice: String = "0.0" // 接单页 实付金额
    /**
     * Holds the map-loaded callback when fee details arrive before onMapReady; onMapReady attaches
     * it and clears it.
     */
    private var pendingMapLoaded: GoogleMap.OnMapLoadedCallback? = null

    override fun initPresenter() {
        presenter = JieOrderPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        headTitle.text = resources.getString(R.string.feiyongmingxi)
        detailParams["is_score"] = score
        // The order number is the launching intent's first extra; the same key is read again at
        // submit time and when opening PayActivity.
        detailParams["order_sn"] = intent.getStringExtra(ActivityLauncher.firstTagKey)
        presenter.helperPaymentDetail(detailParams) // 费用详情
        loadMapFragment() // 加载地图fragment
        // throttleFirst ignores taps within 300 ms of the last accepted one, so a quick double tap
        // sends one submit request.
        mLLXiaDan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (orderType == -1) { // 当orderType == -1的时候 说明 费用接口还没有返回，获取不到参数
                Toast.makeText(this, R.string.shujuhuoqushibai, Toast.LENGTH_SHORT).show()
                return@subscribe
            }
            // is_score is read at tap time, so it reflects the switch's current state rather than
            // the state at the last fee request.
            submitParams["is_score"] = score
            submitParams["order_sn"] = intent.getStringExtra(ActivityLauncher.firstTagKey)
            submitParams["content"] = mEtContent.ext_et_getString()
            presenter.helperPaymentDetailPay(submitParams) //抢单
        }
        // Each toggle starts a new fee request; its reply rewrites the price views and registers a
        // fresh map-loaded callback.
        mSwitch.setOnCheckedChangeListener { _, isChecked ->
            score = if (isChecked) {
                "1"
            } else {
                "0"
            }
            detailParams["is_score"] = score
            presenter.helperPaymentDetail(detailParams) // 费用详情
        }
    }

    /**
     * 加载地图
     */
    private fun loadMapFragment() {
        // The layout must hold a SupportMapFragment with id map, or this cast throws.
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }


    /**
     * The order matters: setUpMap must assign mMap before applyMapStyle dereferences it with !!.
     * Only then is any parked callback attached.
     */
    override fun onMapReady(map: GoogleMap) {
        setUpMap(map)
        applyMapStyle()
        pendingMapLoaded?.let { map.setOnMapLoadedCallback(it) }
        pendingMapLoaded = null
    }

    /**
     * 设置地图样式
     */
    fun applyMapStyle() {
        // A false return means the style JSON could not be parsed, and NotFoundException means the
        // raw resource is absent. Both are only logged, and the map keeps its default look.
        try {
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

    /**
     * 初始化地图
     */
    @SuppressLint("MissingPermission")
    private fun setUpMap(map: GoogleMap) {
        mMap = map
        if (mMap == null) return

        // 手势
        val uiSettings: UiSettings = mMap!!.uiSettings
        // Only rotation, tilt, the zoom buttons, the toolbar and the my-location layer are
        // switched off; panning and pinch zoom keep their library defaults.
        uiSettings.isRotateGesturesEnabled = false // 拖动旋转地图
        uiSettings.isTiltGesturesEnabled = false // 倾斜手势
        uiSettings.isZoomControlsEnabled = false // 缩放控件

        uiSettings.isMapToolbarEnabled = false
        mMap!!.isMyLocationEnabled = false
        uiSettings.isMyLocationButtonEnabled = false//定位按钮
    }


    override val contentResId: Int
        get() = R.layout.activity_jie_order



    /**
     * 费用详情
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun helper_payment_detail(t: JieBangOrderDate) {
        if (t.isSuccess) {
            // orderType is set first, so the submit button works as soon as any successful reply
            // has arrived.
            orderType = t.data.order_type
            mTvAddressTypeStart.ext_addressTypeToString(t.data.order_type)
            mTvAddressTypeEnd.ext_addressTypeEndToString(t.data.order_type)
            mTvTime.text =
                resources.getString(R.string.goumaishijian) + t.data.start_time
            mTvStartAdd.text = t.data.start_address
            mTvEndAdd.text = t.data.end_address
            mTvXinKuFei.text = "${t.data.price}"
            // When is_first is 1, the first-order discount row shows first_free and mTvJiFenYouHui
            // is left untouched. Otherwise the row is hidden and the points discount shows
            // score_free.
            if (t.data.is_first == 1) { // is_first  0:不是  1 :是
                mLaShouDan.visibility = View.VISIBLE
                mTvShouDan.text = "-" + t.data.first_free
            } else {
                mLaShouDan.visibility = View.GONE
                mTvJiFenYouHui.text = "-" + t.data.score_free
            }
            mTvAllMoney.text = t.data.final_price
            mTvPingTai.text = resources.getString(R.string.yiyouhui) + t.data.total_free
            finalPrice = t.data.final_price


            // Markers and camera are set in the map-loaded callback because newLatLngBounds needs
            // the map view to have been laid out. If the map is not ready yet, onMapReady attaches it.
            val onMapLoaded = GoogleMap.OnMapLoadedCallback {
                // In this branch the start coordinates are parsed unconditionally, and parseDouble
                // throws on non-numeric text, while the end point is optional. The y field is
                // latitude and x is longitude: start_y "22.5" with start_x "114.0" gives
                // LatLng(22.5, 114.0).
                if (intent.getStringExtra(ActivityLauncher.typeKey) == "1") {
                    val personalMarker = LatLng(
                        java.lang.Double.parseDouble(t.data.start_y),
                        java.lang.Double.parseDouble(t.data.start_x)
                    )
                    // Both generators inflate the same marker layout, but only the second replaces
                    // its image (with leifeng). The first marker therefore keeps the layout's own
                    // image.
                    val mIconGeneratorStart = IconGenerator(this)
                    val emptyWrapperStart = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
                    mIconGeneratorStart.setContentView(emptyWrapperStart)
                    mIconGeneratorStart.setColor(ContextCompat.getColor(this, R.color.bmain))
                    mIconGeneratorStart.setBackground(null)

                    val personalMarkerEnd = IconGenerator(this)
                    val emptyWrapperEnd = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
                    val ivMyIcon = emptyWrapperEnd.findViewById<ImageView>(R.id.mIvMyIcon)
                    ivMyIcon.setImageResource(R.mipmap.leifeng)
                    personalMarkerEnd.setContentView(emptyWrapperEnd)
                    personalMarkerEnd.setColor(ContextCompat.getColor(this, R.color.bmain))
                    personalMarkerEnd.setBackground(null)

                    var offerMarker: LatLng? = null
                    if (MyStringUtils.isDoubleOrFloat(t.data.end_y)) { // 终点坐标不一定是数字
                        offerMarker = LatLng(
                            java.lang.Double.parseDouble(t.data.end_y),
                            java.lang.Double.parseDouble(t.data.end_x)
                        )
                    }
                    // 订单类型 3、4 时两个标记的图标互换
                    if (t.data.order_type == 4 || t.data.order_type == 3) {
                        // For order types 3 and 4, the leifeng icon goes on the end point and the
                        // layout's own image on the start. Other types get the reverse.
                        if (offerMarker != null) {
                            mMap!!.addMarker(
                                MarkerOptions()
                                    .position(offerMarker)
                                    .icon(BitmapDescriptorFactory.fromBitmap(personalMarkerEnd.makeIcon()))
                            )
                        }
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(personalMarker)
                                .icon(BitmapDescriptorFactory.fromBitmap(mIconGeneratorStart.makeIcon()))
                        )
                    } else {
                        if (offerMarker != null) {
                            mMap!!.addMarker(
                                MarkerOptions()
                                    .position(offerMarker)
                                    .icon(BitmapDescriptorFactory.fromBitmap(mIconGeneratorStart.makeIcon()))
                            )
                        }
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(personalMarker)
                                .icon(BitmapDescriptorFactory.fromBitmap(personalMarkerEnd.makeIcon()))
                        )
                    }
                    // A camera fit to bounds is used only when both points exist. With the start
                    // alone, the camera centres on it at zoom 14, and the 100 px padding keeps the
                    // two markers off the screen edges.
                    val bounds = LatLngBounds.builder()
                    if (offerMarker != null) {
                        bounds.include(offerMarker)
                    }
                    bounds.include(personalMarker)
                    val latBound: LatLngBounds = bounds.build()
                    if (offerMarker == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(personalMarker, 14f))
                    } else {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(latBound, 100))
                    }
                } else {
                    // This branch mirrors the one above: here the start point is optional, checked
                    // with isDoubleOrFloat, while the end point is always parsed.
                    var startAddress: LatLng? = null
                    if (MyStringUtils.isDoubleOrFloat(t.data.start_y)) {
                        startAddress = LatLng(
                            java.lang.Double.parseDouble(t.data.start_y),
                            java.lang.Double.parseDouble(t.data.start_x)
                        )
                    }
                    val mIconGeneratorStart = IconGenerator(this)
                    val emptyWrapperStart = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
                    mIconGeneratorStart.setContentView(emptyWrapperStart)
                    mIconGeneratorStart.setColor(ContextCompat.getColor(this, R.color.bmain))
                    mIconGeneratorStart.setBackground(null)

                    val personalMarkerEnd = IconGenerator(this)
                    val emptyWrapperEnd = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
                    val ivMyIcon = emptyWrapperEnd.findViewById<ImageView>(R.id.mIvMyIcon)
                    // Unlike the branch above, the swapped marker here shows qiuzhuzhe_ditu.
                    ivMyIcon.setImageResource(R.mipmap.qiuzhuzhe_ditu)
                    personalMarkerEnd.setContentView(emptyWrapperEnd)
                    personalMarkerEnd.setColor(ContextCompat.getColor(this, R.color.bmain))
                    personalMarkerEnd.setBackground(null)

                    val offerMarker = LatLng(
                        java.lang.Double.parseDouble(t.data.end_y),
                        java.lang.Double.parseDouble(t.data.end_x)
                    )
                    val bounds = LatLngBounds.builder()
                    // The icon swap is chosen by the intent's "type" int extra, not by order_type.
                    // A missing extra defaults to 3, so the start gets qiuzhuzhe_ditu and the end
                    // gets the layout's own image.
                    if (intent.getIntExtra("type", 3) == 4 || intent.getIntExtra("type", 3) == 3) {
                        if (startAddress != null) {
                            mMap!!.addMarker(
                                MarkerOptions()
                                    .position(startAddress)
                                    .icon(BitmapDescriptorFactory.fromBitmap(personalMarkerEnd.makeIcon()))
                            )
                        }
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(offerMarker)
                                .icon(BitmapDescriptorFactory.fromBitmap(mIconGeneratorStart.makeIcon()))
                        )
                    } else {
                        if (startAddress != null) {
                            mMap!!.addMarker(
                                MarkerOptions()
                                    .position(startAddress)
                                    .icon(BitmapDescriptorFactory.fromBitmap(mIconGeneratorStart.makeIcon()))
                            )
                        }
                        mMap!!.addMarker(
                            MarkerOptions()
                                .position(offerMarker)
                                .icon(BitmapDescriptorFactory.fromBitmap(personalMarkerEnd.makeIcon()))
                        )
                    }

                    if (startAddress != null) {
                        bounds.include(startAddress)
                    }
                    bounds.include(offerMarker)
                    val latBound = bounds.build()
                    // As in the branch above, one point gets zoom 14 at the end point, and two
                    // points get the padded bounds.
                    if (startAddress == null) {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(offerMarker, 14f))
                    } else {
                        mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(latBound, 100))
                    }
                }

            }
            // If the map is ready, the callback is registered now; otherwise onMapReady picks it
            // up from pendingMapLoaded. Registering again replaces the earlier callback, and
            // markers already added are not removed.
            if (mMap != null) mMap!!.setOnMapLoadedCallback(onMapLoaded) else pendingMapLoaded = onMapLoaded
        } else {
            // On failure, orderType and finalPrice keep their earlier values, so submit stays
            // blocked if no reply has ever succeeded.
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 接单支付
     * @param pojo MvpBlankPojo
     */
    override fun bangwoOrderPay(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            // Result code 100 with an empty Intent reports success to the launching screen before
            // closing.
            setResult(100, Intent())
            finish()
        } else {
            Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 获取 抢单页面的 抢单详情
     */
    override fun helper_payment_detail_pay(date: JieBangShouDetlisDate) {
        if (date.isSuccess) {
            // Four extras are passed in order: order number, finalPrice, money_enough as a string,
            // and the current score. The activity then finishes, so going back from PayActivity
            // does not return here.
            ActivityLauncher.startActivityWithFourExtras(
                this@JieOrderActivity, PayActivity::class.java,
                intent.getStringExtra(ActivityLauncher.firstTagKey), finalPrice,
                date.data.money_enough.toString(), score
            )
            finish()
        } else {
            // On failure the server message is shown and the screen stays open, so the user can
            // tap submit again.
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

}
