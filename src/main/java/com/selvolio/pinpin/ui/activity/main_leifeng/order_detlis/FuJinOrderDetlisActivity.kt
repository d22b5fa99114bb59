/*
 * Shows the details of one order, identified by the order_sn extra, on a Google map and in a
 * bottom sheet, and lets the user accept that order. initView builds the request parameters, asks
 * for the map asynchronously and calls presenter.getOrderDetail; the presenter answers through
 * getOrderListDetlis, and qiuOrderAccept handles the reply to acceptOrder. The detail response and
 * the map can arrive in either order, so a response that comes before onMapReady is parked in
 * pendingDetail and replayed from there. getOrderListDetlis fills image, image1, uid and
 * order_type, which the click handlers set up earlier in initView read later. The accept button
 * reads stored verification flags from Setting before it sends the request.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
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
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuFuJinDetlisDate
import com.selvolio.pinpin.ui.activity.check_image.CheckImageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_fu_jin_order_detlis.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_toast
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString

/**
 * Acts as the view for FuJinOrderDetlisPresenter and as the map-ready callback for the
 * SupportMapFragment whose id is map.
 */
class FuJinOrderDetlisActivity : BaseActivity<FuJinOrderDetlisPresenter>(), FuJinOrderDetlisView, OnMapReadyCallback {

    override val contentResId: Int
        get() = R.layout.activity_fu_jin_order_detlis

    /**
     * Stored longitude and latitude, read once here when the object is built and read again in
     * initView before they go into the request.
     */
    var cur_x: String = Setting.loadString("longitude")
    var cur_y: String = Setting.loadString("latitude")
    var order_sn: String = ""
    /**
     * Request parameters for getOrderDetail: order_sn, cur_x and cur_y.
     */
    var map: MutableMap<String, String> = mutableMapOf()
    /**
     * -1 until a detail response arrives; until then the header click does nothing.
     */
    var uid = -1
    /**
     * Image URLs from the response; an empty value makes the matching thumbnail click show a toast
     * and not open the viewer.
     */
    var image: String = ""
    var image1: String = ""
    /**
     * Defaults to 1 until the detail arrives; the accept button reads it to choose which
     * verification flag to check.
     */
    var order_type = 1

    var mMap: GoogleMap? = null
    /**
     * Holds a successful detail response that came while mMap was still null; onMapReady clears it
     * and hands it back to getOrderListDetlis.
     */
    private var pendingDetail: QiuFuJinDetlisDate? = null


    /**
     * The layout must hold a SupportMapFragment with id map, because the cast would throw
     * otherwise; getMapAsync later calls onMapReady on this activity.
     */
    private fun setUpMap() {
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

    }

    /**
     * On success, shows a dialog whose close button ends this screen, whose mTvXiuGaiZhiFu button
     * only dismisses it, and whose complete button opens HelpOrderDetlisActivity for the same
     * order_sn and then ends this screen. On failure it shows the server message, and the user
     * stays here and can try again.
     */
    override fun qiuOrderAccept(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            MyDialog(
                this,
                R.layout.dialog_ganxie_leifeng,
                arrayOf(R.id.mIvClose, R.id.mTvXiuGaiZhiFu, R.id.mTvComplete)
            )
                .apply {
                    val mTvXiuGaiZhiFu = customView.findViewById<TextView>(R.id.mTvXiuGaiZhiFu)
                    val mTvTitle = customView.findViewById<TextView>(R.id.mTvTitle)
                    val mTvJiFenaaa = customView.findViewById<TextView>(R.id.mTvJiFenaaa)

                    // Replaces the dialog layout's own texts, so the shared layout can be reused
                    // here.
                    mTvJiFenaaa.text = resources.getString(R.string.xiwangninzhunshianxuqiuwancheng)
                    mTvTitle.text = resources.getString(R.string.ganxieleifengtongzhijiedan)

                    setOnCenterItemClickListener { dialog, view ->

                        when (view.id) {
                            R.id.mIvClose -> {
                                dialog.dismiss()
                                finish()
                            }

                            R.id.mTvXiuGaiZhiFu -> {
                                dialog.dismiss()
                            }
                            R.id.mTvComplete -> {
                                dialog.dismiss()
                                val intent = Intent(
                                    this@FuJinOrderDetlisActivity,
                                    HelpOrderDetlisActivity::class.java
                                )
                                intent.putExtra("order_sn", order_sn)
                                // Passes mingxi as false to the next screen along with the order
                                // number.
                                intent.putExtra("mingxi", false)
                                startActivity(intent)
                                finish()
                            }
                        }

                    }
                }.show()

        } else {
            Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renders a detail response: thumbnails, map markers and camera, then the text fields. A
     * failed response shows its message and closes the screen. A successful one that arrives
     * before the map is ready is only stored, so nothing is drawn twice or against a null map.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getOrderListDetlis(date: QiuFuJinDetlisDate) {
        if (date.isSuccess) {
            if (mMap == null) {
                pendingDetail = date
                return
            }
            // Only the first two URLs are used. With three images, image and image1 get entries 0
            // and 1 and the third is ignored; with one image, the second thumbnail is hidden.
            if (!date.data.image.isNullOrEmpty()) {
                image = date.data.image[0]
                mIvtupian.visibility = View.VISIBLE
                mIvtupian.ext_glide_ImageView(this, date.data.image[0])

                if (date.data.image.size>1){
                    image1 = date.data.image[1]
                    mIvtupian1.visibility = View.VISIBLE
                    mIvtupian1.ext_glide_ImageView(this, date.data.image[1])
                }else{
                    mIvtupian1.visibility = View.GONE
                }

                // The same choice between collapse() and expand() is made in the layout listener in initView.
                // Both are keyed on whether an image exists.
                bottomSheetLayout.collapse()
            } else {
                mIvtupian1.visibility = View.GONE
                mIvtupian.visibility = View.GONE
                bottomSheetLayout.expand()
            }


            // Saved so the accept and header click handlers can read them later.
            order_type = date.data.order_type
            uid = date.data.uid

            mTvAddressTypeStart.ext_addressTypeToString(date.data.order_type)
            mTvAddressTypeEnd.ext_addressTypeEndToString(date.data.order_type)

            // Two marker icons are built. The destination icon swaps the layout's image for
            // R.mipmap.qiuzhuzhe_ditu, and the start icon uses the layout as inflated. Both have a
            // null background, so only the view content shows.
            val iconFactory = IconGenerator(this)
            val transparentMarkerIcon = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null).also { view ->
                view.findViewById<ImageView>(R.id.mIvMarker)
                    .setImageResource(R.mipmap.qiuzhuzhe_ditu)
            }
            iconFactory.setContentView(transparentMarkerIcon)
            iconFactory.setColor(ContextCompat.getColor(this, R.color.bmain))
            iconFactory.setBackground(null)

            // The y fields are read as latitude and the x fields as longitude.
            val latLng = LatLng(
                date.data.end_y.toDouble(),
                date.data.end_x.toDouble()
            )
            val iconFactory1 = IconGenerator(this)
            iconFactory1.setContentView(LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null))
            iconFactory1.setColor(ContextCompat.getColor(this, R.color.bmain))
            iconFactory1.setBackground(null)
            // The start point is optional. It is parsed only when start_y passes isDoubleOrFloat,
            // and otherwise no start marker is drawn and it is left out of the bounds below.
            val latLng1 = if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                LatLng(
                    date.data.start_y.toDouble(),
                    date.data.start_x.toDouble()
                )
            } else {
                null
            }

            latLng1?.let {
                // mMap is set only in onMapReady; a response that arrives earlier is held and
                // applied from onMapReady.
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(it)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory1.makeIcon()))
                )
            }
            mMap!!.apply {
                addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                )

                // Picks the camera from the distance text. For "350km" the part before "km" is
                // 350, which is over 200, so the camera zooms to level 15 on the destination
                // alone. For "12.5km" both points are fitted into the full width and half the
                // screen height. Text without "km" takes the last branch.
                if (date.data.distance.contains("km")) {
                    if (date.data.distance.split("km")[0].toDouble() > 200) {
                        moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLng,
                                15f
                            )
                        )
                    } else {

                        // Width, height and padding are passed explicitly, so the bounds update
                        // does not depend on the map view having been laid out. On a 1080 px wide
                        // screen the padding is 162 px.
                        val width = resources.displayMetrics.widthPixels
                        val height = resources.displayMetrics.heightPixels /2
                        val padding = (width * 0.15).toInt() // offset from edges of the map 15% of screen
                        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
                        if (latLng1 != null) {
                            builder.include(latLng1)
                        }
                        builder.include(latLng)

                        val bounds: LatLngBounds = builder.build()
                        moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding))
                    }
                } else {


                    // The same fitting as above, but into a fifth of the screen height with a
                    // fixed 50 px padding.
                    val builder: LatLngBounds.Builder = LatLngBounds.Builder()
                    if (latLng1 != null) {
                        builder.include(latLng1)
                    }
                    builder.include(latLng)

                    val bounds: LatLngBounds = builder.build()
                    val height = resources.displayMetrics.heightPixels / 5
                    moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, resources.displayMetrics.widthPixels, height, 50))
                }
            }

            // Runs after whichever camera move was chosen. A positive y scroll moves the camera
            // down, so the framed points appear higher on screen; on a 2000 px tall screen they
            // move by 500 px.
            val height = resources.displayMetrics.heightPixels / 4
            mMap!!.moveCamera(
                CameraUpdateFactory.scrollBy(
                    0f,
                    height.toFloat()
                )
            )



            // The extension functions pick the label texts from order_type, and the time uses
            // start_time.
            mTvType2.ext_tyoeToString(date.data.order_type)
            mTvTime.ext_typeTimeToString(date.data.order_type, date.data.start_time)

            mTvJuLi.text = date.data.distance
            mIvHeader.ext_glide_yuan_ImageView(this, date.data.avatar)
            mTvName.text = date.data.username
            mTvShi.text = date.data.start_address
            mTvShou.text = date.data.end_address
            mTvXinKuFei.text = "${resources.getString(R.string.xinkufeia)} ${date.data.price}"

            // Types 1 and 2 show the goods price, type 3 shows the number field, and types 4 and 5
            // hide the line. Any other type leaves the view as the layout defines it.
            when (date.data.order_type) {
                1 -> {
                    mTvShangPinFei.text = "${resources.getString(R.string.shangpinjiage)} ${date.data.goods_price}"
                }
                2 -> {
                    mTvShangPinFei.text = "${resources.getString(R.string.shangpinjiage)} ${date.data.goods_price}"

                }
                3 -> {
                    mTvShangPinFei.text = "${resources.getString(R.string.chengkerenshu)} ${date.data.number}"

                }
                4 -> {
                    mTvShangPinFei.visibility = View.GONE
                }
                5 -> {
                    mTvShangPinFei.visibility = View.GONE

                }
                else ->{}
            }

            // Types 3 and 4 take the beizhuz prefix and every other type takes xuqiu; blank or
            // null content is shown as the wu string after the prefix.
            if (date.data.content.isNullOrBlank()) {
                if (date.data.order_type == 3 || date.data.order_type == 4) {
                    mTvContent.text = "${resources.getString(R.string.beizhuz)}${resources.getString(R.string.wu)}"
                } else {
                    mTvContent.text = "${resources.getString(R.string.xuqiu)}${resources.getString(R.string.wu)}"
                }
            } else {
                if (date.data.order_type == 3 || date.data.order_type == 4) {
                    mTvContent.text = "${resources.getString(R.string.beizhuz)}${date.data.content}"
                } else {
                    mTvContent.text = "${resources.getString(R.string.xuqiu)}${date.data.content}"
                }

            }

        } else {
            // Closes the screen when the detail cannot be loaded, so nothing is shown half filled.
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * The presenter is created and linked to this view before initView uses it.
     */
    override fun initPresenter() {
        presenter = FuJinOrderDetlisPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        // The launching intent must carry order_sn, which is stored in a non-null String.
        order_sn = intent.getStringExtra("order_sn")

        //设置参数
        map["order_sn"] = order_sn
        // Read again here so the request carries the values stored at launch time.
        cur_x = Setting.loadString("longitude")
        cur_y = Setting.loadString("latitude")
        map["cur_x"] = cur_x
        map["cur_y"] = cur_y

        // throttleFirst passes the first tap in each 300 ms window and drops the rest, which keeps
        // a double tap from opening two screens.
        mIvHeader.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (uid != -1) {
                    ActivityLauncher.startActivityWithTag(this, RestsUserActivity::class.java, uid.toString())
                }
            }

        // The header's right-hand image is turned into a customer service button on this screen.
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        headWords.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.openCustomerService(this)
            }
        // Unlike the other buttons, the back button has no throttle.
        fanhui1.clicks()
            .subscribe {
                finish()
            }

        headTitle.text = resources.getString(R.string.dingdanxiangqing)

        // The map request goes out before the detail request. Either callback may finish first,
        // and pendingDetail covers the case where the detail wins.
        setUpMap()

        presenter.getOrderDetail(map)

        // Opens the first image full screen, passing its URL as the tag.
        mIvtupian.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (image.isBlank()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                ActivityLauncher.startActivityWithTag(this, CheckImageActivity::class.java, image)
            }

        // Does the same for the second image.
        mIvtupian1.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (image1.isBlank()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                ActivityLauncher.startActivityWithTag(this, CheckImageActivity::class.java, image1)
            }



        // the collapsed height of the bottom sheet depends on whether pictures are shown
        mLvDetlis.getViewTreeObserver()
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // The listener is removed first so its body runs only once, at the first layout.
                // Without images the collapsed height is the list height minus 20 px. With images
                // it is the list height minus 75 dp: for a 900 px list at density 3, that is 900 −
                // 225 = 675 px.
                override fun onGlobalLayout() {
                    mLvDetlis.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this)

                    // This checks image as it stands at the first layout; getOrderListDetlis calls
                    // collapse()/expand() again once data arrives.
                    if (image.isBlank()) {
                        bottomSheetLayout.setCollapsedHeight(mLvDetlis.height - 20)
                        bottomSheetLayout.expand()
                    } else {
                        bottomSheetLayout.setCollapsedHeight(mLvDetlis.height - DisplayUtil.dip2px(this@FuJinOrderDetlisActivity, 75f))
                        bottomSheetLayout.collapse()
                    }

                }
            })


        // A blank order_sn stops the request with a toast.
        mBtnJieOrder.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (order_sn.isBlank()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }

                // An is_identified value of 1 skips every check. For types 3 and 4, any other
                // value blocks the request: 3 only shows a toast, and other values also open
                // ShenFenActivity with tag "1". For other types, the request goes on only when
                // is_idcard_auth is 1; a value of 3 shows a toast, and other values open
                // RenZhengActivity. For example, is_identified 0 with type 1 and is_idcard_auth 1
                // goes on to accept.
                if (Setting.loadInt("is_identified") != 1) {
                    if (order_type == 3 || order_type == 4) {
                        if (Setting.loadInt("is_identified") == 3) {
                            ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                        } else {
                            ext_toast(resources.getString(R.string.qingjinxingjiashizhengrenzheng))
                            ActivityLauncher.startActivityWithTag(
                                getContext() as Activity, ShenFenActivity::class.java, "1"
                            )
                        }
                        return@subscribe
                    } else {
                        if (Setting.loadInt("is_idcard_auth") != 1) {
                            if (Setting.loadInt("is_idcard_auth") == 3) {
                                ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                            } else {
                                ext_toast(resources.getString(R.string.qingjinxingshenfenyanzheng))
                                ActivityLauncher.startActivity(
                                    getContext() as Activity, RenZhengActivity::class.java
                                )
                            }

                            return@subscribe
                        }
                    }
                }

                // This local map hides the field; the accept request sends only order_sn.
                val map: Map<String, String> = mapOf("order_sn" to order_sn)
                presenter.acceptOrder(map)

            }


    }

    /**
     * Applies the style from R.raw.style_json to the map. It is called only from onMapReady, after
     * mMap has been set, which makes the non-null assertion hold. A failure is only logged, and
     * the map keeps its default look.
     */
    @SuppressLint("InflateParams")
    fun startDemo() {
        try {
            val success =
                mMap!!.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                        this,
                        R.raw.style_json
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
     * The order matters: googleMapSettings sets mMap, then the style is applied, then any parked
     * detail is rendered. pendingDetail is cleared before the replay, so it is rendered once.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        googleMapSettings(googleMap)
        startDemo()
        pendingDetail?.let {
            pendingDetail = null
            getOrderListDetlis(it)
        }
    }

    @SuppressLint("MissingPermission")
    private fun googleMapSettings(googleMap: GoogleMap) {
        // Setting mMap here is what lets later detail responses draw right away and stop being
        // parked.
        mMap = googleMap
        val uiSettings = googleMap.uiSettings

        // Turns off rotation, tilt, zoom buttons, the map toolbar and the my-location layer and
        // button, which leaves pan and pinch zoom as the ways to move the map.
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isMapToolbarEnabled = false
        mMap!!.isMyLocationEnabled = false
        uiSettings.isMyLocationButtonEnabled = false
    }






}
