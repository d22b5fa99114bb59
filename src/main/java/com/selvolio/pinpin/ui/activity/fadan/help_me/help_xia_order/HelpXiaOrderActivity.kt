/*
 * Shows the cost breakdown of a help order and a map of its start and end points, then hands the
 * order on to the payment screen. Setup runs in a fixed chain: initView asks for the map,
 * onMapReady stores and configures it, initMapStyle styles it and passes the intent's order to
 * helper_payment_detaila, which fills the text views, records finalPrice and adds markers once the
 * map has loaded. helper_payment_detail does the same for a presenter-supplied JieBangOrderDate.
 * finalPrice, score and date are shared between the fill methods and the two paths that start
 * PayActivity.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me.help_xia_order

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.common.util.ActivityLauncher

import com.jakewharton.rxbinding3.view.clicks

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.JieBangOrderDate
import com.selvolio.pinpin.bean.JieBangShouDetlisDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.SendBangWoLinShiDate
import com.selvolio.pinpin.ui.activity.pay.PayActivity

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString

import org.jetbrains.anko.toast

import java.util.concurrent.TimeUnit

/**
 * 请求帮我,下单页面
 */
class HelpXiaOrderActivity : BaseActivity<HelpXiaOrderPresenter>(), HelpXiaOrderView, OnMapReadyCallback {
    /**
     * Order taken from the "date" intent extra in initView; when it is null, neither the map fill
     * nor the order button does anything.
     */
    var date : SendBangWoLinShiDate.Data ?=null //订单信息
    /**
     * Set in setupMapUi from onMapReady; the fill methods dereference it with !!, so they must run
     * only after the map is ready.
     */
    var mMap : GoogleMap?=null
    /**
     * Read from Setting once, when the activity instance is constructed.
     */
    var curX : String  = Setting.loadString("longitude")//坐标经度
    var curY : String = Setting.loadString("latitude")    //坐标纬度
    /**
     * Replaced in initView by the "score" extra and passed as the last extra to PayActivity from
     * both payment paths.
     */
    var score : String = "1"
    /**
     * 地图初始化
     */
    private fun initMapFragment() {
        // Looks up the map fragment declared in the layout; getMapAsync calls onMapReady on this
        // activity once the GoogleMap exists.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Fills the same views as helper_payment_detaila from a JieBangOrderDate, but takes the
     * service type from b.data.order_type instead of the "type" extra and has no goods-price row;
     * the marker icons still follow the intent's "type" extra.
     */
    override fun helper_payment_detail(b: JieBangOrderDate) {
        val mTvAddressTypeStart = findViewById<TextView>(R.id.mTvAddressTypeStart)//服务类型
        mTvAddressTypeStart.ext_addressTypeToString(b.data.order_type)//服务类型开始显示
        val mTvAddressTypeEnd = findViewById<TextView>(R.id.mTvAddressTypeEnd)//服务类型
        mTvAddressTypeEnd.ext_addressTypeEndToString(b.data.order_type)//服务类型结束显示
        val  mTvTime= findViewById<TextView>(R.id.mTvTime)//开始时间显示
        mTvTime.text = resources.getString(R.string.goumaishijian)+b.data.start_time
        val  mTvStartAdd= findViewById<TextView>(R.id.mTvStartAdd)//起始地址显示
        mTvStartAdd.text = b.data.start_address
        val  mTvEndAdd= findViewById<TextView>(R.id.mTvEndAdd)//结束地址显示
        mTvEndAdd.text = b.data.end_address
        val  mTvXinKuFei= findViewById<TextView>(R.id.mTvXinKuFei)//新的报价显示
        mTvXinKuFei.text = b.data.price.toString()
        // Only one discount line is filled: with is_first equal to 1 the first-order row is shown,
        // and any other value hides that row and writes the score discount instead.
        if (b.data.is_first==1){//判断是否使用了首单优惠
            val  mLaShouDan= findViewById<RelativeLayout>(R.id.mLaShouDan) //优惠显示区域
            mLaShouDan.visibility = View.VISIBLE
            val  mTvShouDan= findViewById<TextView>(R.id.mTvShouDan)       //首单优惠显示
            mTvShouDan.text ="-"+b.data.first_free
        }else{
            val  mLaShouDan= findViewById<RelativeLayout>(R.id.mLaShouDan) //优惠显示区域
            mLaShouDan.visibility = View.GONE
            val  mTvJiFenYouHui= findViewById<TextView>(R.id.mTvJiFenYouHui)//积分优惠显示
            mTvJiFenYouHui.text ="-"+b.data.score_free
        }
        val  mTvAllMoney= findViewById<TextView>(R.id.mTvAllMoney)//总金额显示
        mTvAllMoney.text = b.data.final_price//总金额显示
        val  mTvPingTai= findViewById<TextView>(R.id.mTvPingTai)//为你减免的金额显示
        mTvPingTai.text = resources.getString(R.string.yiyouhui)+b.data.total_free
        // Kept for the later launch of PayActivity in helper_payment_detail_pay.
        finalPrice = b.data.final_price
        // Markers and camera wait until the map has loaded; newLatLngBounds with padding needs the
        // map view to have been laid out, which it has by then.
        mMap!!.setOnMapLoadedCallback {
            var latLng: LatLng? = null
            // The start point is optional: it is only built when start_y parses as a number, and a
            // null latLng drops the start marker and changes the camera move below.
            if (MyStringUtils.isDoubleOrFloat(b.data.start_y)) {
                val dLatitude = java.lang.Double.parseDouble(b.data.start_y)
                val dLongitude = java.lang.Double.parseDouble(b.data.start_x)
                latLng = LatLng(dLatitude, dLongitude)
            }

            // Two icon generators from the same marker layout: flatMarker keeps the layout's own
            // image, flatMarker1 swaps in qiuzhuzhe_ditu; a null background leaves only the
            // inflated view in the icon.
            val flatMarker = com.google.maps.android.ui.IconGenerator(this)
            flatMarker.setContentView(LayoutInflater.from(this).inflate(com.selvolio.pinpin.R.layout.marker_itme_ddd, null))
            flatMarker.setColor(ContextCompat.getColor(this, com.selvolio.pinpin.R.color.bmain))
            flatMarker.setBackground(null)


            val flatMarker1 = com.google.maps.android.ui.IconGenerator(this@HelpXiaOrderActivity)
            val view1 = LayoutInflater.from(this@HelpXiaOrderActivity).inflate(com.selvolio.pinpin.R.layout.marker_itme_ddd, null, false)
            view1.findViewById<ImageView>(R.id.textMy).setImageResource(R.mipmap.qiuzhuzhe_ditu)
            flatMarker1.setContentView(view1)
            flatMarker1.setColor(ContextCompat.getColor(this@HelpXiaOrderActivity, com.selvolio.pinpin.R.color.bmain))
            flatMarker1.setBackground(null)

            // The end point gets no number check, and it is always placed and always included in
            // the bounds.
            val dLatitude5 = java.lang.Double.parseDouble(b.data.end_y)
            val dLongitude5 = java.lang.Double.parseDouble(b.data.end_x)
            val latLng5 = LatLng(dLatitude5, dLongitude5)
            val boundsBuilder = LatLngBounds.Builder()
            // A missing extra counts as 3. With type 3 or 4 the start gets the qiuzhuzhe_ditu icon
            // and the end the plain one; any other type, e.g. 1, takes the else branch and swaps
            // them.
            if (intent.getIntExtra("type",3)==4 || intent.getIntExtra("type",3)==3) {
                if (latLng != null) {
                    mMap!!.addMarker(MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(flatMarker1.makeIcon())))
                }
                mMap!!.addMarker(MarkerOptions().position(latLng5)
                    .icon(BitmapDescriptorFactory.fromBitmap(flatMarker.makeIcon())))
            }else{
                if (latLng != null) {
                    mMap!!.addMarker(MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(flatMarker.makeIcon())))
                }
                mMap!!.addMarker(MarkerOptions().position(latLng5)
                    .icon(BitmapDescriptorFactory.fromBitmap(flatMarker1.makeIcon())))
            }

            if (latLng != null) {
                boundsBuilder.include(latLng)
            }
            boundsBuilder.include(latLng5)

            // The builder holds at least latLng5, so build() always has a point to work from.
            val bounds = boundsBuilder.build()
            // With only the end point, the camera centres on it at zoom 14; with both, e.g. start
            // (10.0, 20.0) and end (10.1, 20.1), it fits that box with 100 px padding on each
            // side.
            if (latLng == null) {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng5,
                    14f))
            } else {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            }
        }

    }

    /**
     * Result of the presenter's payment request: on success it opens PayActivity with the
     * firstTagKey extra, finalPrice, money_enough as text and score, then closes this screen;
     * otherwise it only shows the server message.
     */
    override fun helper_payment_detail_pay(date: JieBangShouDetlisDate) {
        if (date.isSuccess) {
            val type = intent.getStringExtra(ActivityLauncher.firstTagKey)
            ActivityLauncher.startActivityWithFourExtras(this@HelpXiaOrderActivity,PayActivity::class.java,type,finalPrice,date.data.money_enough.toString(),score)
            finish()
        } else {
            toast(date.msg)
        }
    }

    /**
     * 帮我   下单
     */
    @SuppressLint("SetTextI18n")
    fun helper_payment_detaila(b: SendBangWoLinShiDate.Data) {
        // Unlike helper_payment_detail, the type text comes from the "type" extra, defaulting to
        // 3.
        val mTvAddressTypeStart = findViewById<TextView>(R.id.mTvAddressTypeStart)//服务类型
        mTvAddressTypeStart.ext_addressTypeToString(intent.getIntExtra("type",3))//服务类型开始显示
        val mTvAddressTypeEnd = findViewById<TextView>(R.id.mTvAddressTypeEnd)//服务类型
        mTvAddressTypeEnd.ext_addressTypeEndToString(intent.getIntExtra("type",3))//服务类型结束显示

        val  mTvTime= findViewById<TextView>(R.id.mTvTime)      //开始时间显示
        mTvTime.text = resources.getString(R.string.goumaishijian)+b.start_time
        val  mTvStartAdd= findViewById<TextView>(R.id.mTvStartAdd)      //起始地址显示
        mTvStartAdd.text = b.start_address
        val  mTvEndAdd= findViewById<TextView>(R.id.mTvEndAdd)   //结束地址显示
        mTvEndAdd.text = b.end_address
        val  mTvXinKuFei= findViewById<TextView>(R.id.mTvXinKuFei)  //新的报价显示

        mTvXinKuFei.text = b.price.toString()
        val is_first = b.is_first
        if (is_first == 1) {//判断是否使用了首单优惠
            val  mLaShouDan= findViewById<RelativeLayout>(R.id.mLaShouDan)     //优惠显示区域
            mLaShouDan.visibility = View.VISIBLE
            val  mTvShouDan= findViewById<TextView>(R.id.mTvShouDan)          //首单优惠显示
            mTvShouDan.text ="-"+b.first_free
        } else {
            val  mLaShouDan= findViewById<RelativeLayout>(R.id.mLaShouDan)    //优惠显示区域
            mLaShouDan.visibility = View.GONE
            val mTvJiFenYouHui = findViewById<TextView>(R.id.mTvJiFenYouHui)
            mTvJiFenYouHui.text ="-"+b.score_free
        }

        // The goods row appears only for a non-null, non-blank goods_price, prefixed with the
        // currency symbol saved in Setting; e.g. symbol "$" and goods_price "12.50" show "$12.50".
        if (b.goods_price!=null && b.goods_price!!.isNotBlank()){//判断是否有商品费用

            val  mLLGoods= findViewById<RelativeLayout>(R.id.mLLGoods) //商品 区域
            mLLGoods.visibility = View.VISIBLE
            val mTvGoodsMoney = findViewById<TextView>(R.id.mTvGoodsMoney)//商品 费用

            mTvGoodsMoney.text = Setting.loadString("symbol")+b.goods_price

        }else{
            val  mLLGoods= findViewById<RelativeLayout>(R.id.mLLGoods) //商品 区域
            mLLGoods.visibility = View.GONE

        }

        val  mTvAllMoney= findViewById<TextView>(R.id.mTvAllMoney)//总金额显示
        mTvAllMoney.text = b.final_price
        val  mTvPingTai= findViewById<TextView>(R.id.mTvPingTai)//为你减免的金额显示
        mTvPingTai.text = resources.getString(R.string.yiyouhui)+b.total_free
        // Overwrites the "0.0" default; the order button in initView sends this value on to
        // PayActivity.
        finalPrice = b.final_price
        // Same marker and camera steps as in helper_payment_detail, using this order's fields.
        mMap!!.setOnMapLoadedCallback {
            var latLng: LatLng? = null
            if (MyStringUtils.isDoubleOrFloat(b.start_y)) {
                val dLatitude = java.lang.Double.parseDouble(b.start_y)
                val dLongitude = java.lang.Double.parseDouble(b.start_x)
                latLng = LatLng(dLatitude, dLongitude)
            }
            val flatMarker = com.google.maps.android.ui.IconGenerator(this)
            flatMarker.setContentView(LayoutInflater.from(this).inflate(com.selvolio.pinpin.R.layout.marker_itme_ddd, null))
            flatMarker.setColor(ContextCompat.getColor(this, com.selvolio.pinpin.R.color.bmain))
            flatMarker.setBackground(null)


            val flatMarker1 = com.google.maps.android.ui.IconGenerator(this@HelpXiaOrderActivity)
            val view1 = LayoutInflater.from(this@HelpXiaOrderActivity).inflate(com.selvolio.pinpin.R.layout.marker_itme_ddd, null, false)
            view1.findViewById<ImageView>(R.id.textMy).setImageResource(R.mipmap.qiuzhuzhe_ditu)
            flatMarker1.setContentView(view1)
            flatMarker1.setColor(ContextCompat.getColor(this@HelpXiaOrderActivity, com.selvolio.pinpin.R.color.bmain))
            flatMarker1.setBackground(null)

            val dLatitude5 = java.lang.Double.parseDouble(b.end_y)
            val dLongitude5 = java.lang.Double.parseDouble(b.end_x)
            val latLng5 = LatLng(dLatitude5, dLongitude5)

            val boundsBuilder = LatLngBounds.Builder()

            if (intent.getIntExtra("type",3)==4 || intent.getIntExtra("type",3)==3) {
                if (latLng != null) {
                    mMap!!.addMarker(MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(flatMarker1.makeIcon())))
                }
                mMap!!.addMarker(MarkerOptions().position(latLng5)
                    .icon(BitmapDescriptorFactory.fromBitmap(flatMarker.makeIcon())))
            } else {
                if (latLng != null) {
                    mMap!!.addMarker(MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(flatMarker.makeIcon())))
                }
                mMap!!.addMarker(MarkerOptions().position(latLng5)
                    .icon(BitmapDescriptorFactory.fromBitmap(flatMarker1.makeIcon())))
            }

            if (latLng != null) {
                boundsBuilder.include(latLng)
            }
            boundsBuilder.include(latLng5)

            val bounds = boundsBuilder.build()
            if (latLng == null) {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng5,
                    14f))
            } else {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
            }
        }


    }

    /**
     *   创建p
     */
    override fun initPresenter() {
        // Creates the presenter and gives it this activity as its view, so its results arrive in
        // the overridden methods here.
        presenter = HelpXiaOrderPresenter()
        (presenter as HelpXiaOrderPresenter).setView(this)
    }
    /**
     *   布局
     */
    override val contentResId: Int
        get() = R.layout.activity_help_xia_order
    val dataMap: MutableMap<String, String> = mutableMapOf()
    val secondaryDataMap: MutableMap<String, String> = mutableMapOf()

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        // Map setup is started first; the order details are only drawn later, from onMapReady.
        initMapFragment()
        // The "score" extra replaces the default of "1".
        score = intent.getStringExtra("score")
        val  fanhui1= findViewById<LinearLayout>(R.id.fanhui1)      //返回

        // Each back-button click closes the screen.
        fanhui1.clicks().subscribe {
            finish()
        }
        val  mTvShouDan= findViewById<TextView>(R.id.mTvShouDan)    //首单优惠
        // Placeholder shown until a fill method writes the real first-order discount.
        mTvShouDan.text = "-"+ Setting.loadString("symbol")+"0.00"    //首单优惠

        // The nullable cast leaves date null when the extra is missing.
        date = intent.getSerializableExtra("date") as SendBangWoLinShiDate.Data?
        val text = findViewById<TextView>(R.id.headTitle)
        text.text = resources.getString(R.string.feiyongmingxi)

        val  mLLXiaDan= findViewById<LinearLayout>(R.id.mLLXiaDan)      //下单
        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // starts PayActivity once.
        mLLXiaDan.clicks().throttleFirst(300,TimeUnit.MILLISECONDS)
            .subscribe {
                // Nothing happens without an order number. The extras are order_sn, finalPrice,
                // money_enough as text and score; finalPrice is still "0.0" if onMapReady has not
                // yet run the fill.
                if (date!=null && date!!.order_sn!=null) {
                    ActivityLauncher.startActivityWithFourExtras(this,PayActivity::class.java,date!!.order_sn!!,
                        finalPrice,date?.money_enough.toString(),score)
                    finish()
                }
            }
    }

    /**
     * Shows the server message in every case and closes the screen only on success.
     */
    override fun bangwo_order_pay(pojo: MvpBlankPojo) {
        toast(pojo.msg)
        if(pojo.isSuccess){
            finish()
        }
    }

    /**
     * Total to pay, as text; written by both fill methods.
     */
    var finalPrice: String = "0.0"
    /**
     * 初始化地图样式并显示订单信息
     */
    fun initMapStyle() {
        // 自定义地图样式
        try{
            // setMapStyle returns false when the JSON cannot be parsed, while a missing raw
            // resource throws NotFoundException; either way only a log line is written and the
            // order is still shown.
            val success = mMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
            if (!success) {
                Log.e("", "Style parsing failed.")
            }
        } catch (e1: Resources.NotFoundException) {
            Log.e("", "Can't find style. Error: ", e1)
        }
        // Called here because the fill needs mMap, which onMapReady has just set.
        if (date!=null)
        helper_payment_detaila(date!!)
    }

    /**
     * 地图初始化完成
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // setupMapUi must come first: it assigns mMap, which initMapStyle and the fill methods
        // use.
        setupMapUi(googleMap)
        initMapStyle()
    }
    /**
     * 地图初始化样式
     */
    @SuppressLint("MissingPermission")
    private fun setupMapUi(googleMap: GoogleMap) {
        mMap = googleMap
        val aMap = mMap ?: return
        val settings = aMap.uiSettings
        // Rotation, tilt, zoom buttons, toolbar and the my-location layer and button are switched
        // off, leaving pan and pinch-zoom gestures.
        settings.isRotateGesturesEnabled = false
        settings.isTiltGesturesEnabled = false
        settings.isZoomControlsEnabled = false
        settings.isMapToolbarEnabled = false
        mMap!!.isMyLocationEnabled = false
        settings.isMyLocationButtonEnabled = false
    }

}
