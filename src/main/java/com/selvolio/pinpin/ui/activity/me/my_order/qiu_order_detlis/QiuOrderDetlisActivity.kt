/*
 * Shows one order's details over a Google map and offers the actions allowed by that order's
 * status. initView reads the order number, wires every click and starts loading the map; each
 * onResume asks the presenter for the details, and the reply reaches getOrderListDetlis, which
 * waits in pendingDetail until onMapReady has set googleMap. It then places markers, frames the
 * camera, fills the texts and picks the visible buttons from order_status, is_cancel and is_deal.
 * Button actions go to the presenter, and most replies reload the details through the shared
 * paramMap. Helper positions arrive as type "27" messages and move helperMarker only while
 * orderStatus is 3.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.common.util.ActivityLauncher
import app.common.util.CustomerServiceHelper

import com.jakewharton.rxbinding3.view.clicks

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
import com.qhutch.bottomsheetlayout.BottomSheetLayout
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.bean.QuChuLiDate
import com.selvolio.pinpin.bean.TuiKuanDate
import com.selvolio.pinpin.bean.event.WanChengQiuEvent
import com.selvolio.pinpin.bean.socket.WebSocketMessageBean
import com.selvolio.pinpin.ui.activity.check_image.CheckImageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.cancel.CancelOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_daijia.ChangeDaijiaActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_paotui.ChangePaoTuiActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_pinche.ChangePinCheActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_waimai.ChangeWaiMaiActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_wanneng.ChangeWanNengActivity
import com.selvolio.pinpin.ui.activity.pay.PayActivity
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity
import com.selvolio.pinpin.widget.RatingBar

import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_addressTypeEndToString
import zentafen.utils.ext_addressTypeToString
import zentafen.utils.ext_glide_ImageViewaa
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast
import zentafen.utils.ext_transGsonObj_toString
import zentafen.utils.ext_tv_getString
import zentafen.utils.ext_tyoeToString
import zentafen.utils.ext_typeTimeToString

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.java_websocket.enums.ReadyState

import java.util.concurrent.TimeUnit

/**
 * Serves as the presenter's view, so every override below is a reply to a presenter request. It is
 * also the map callback, so onMapReady runs once the async map started in initMapFragment is
 * ready.
 */
class QiuOrderDetlisActivity : BaseActivity<QiuOrderDetlisPresenter>(), QiuOrderDetlisView,
    OnMapReadyCallback {

    /**
     * Copied from the last successful detail load. Until then it stays 0, which matches no branch
     * of the when in the mBtnXiuGai handler, so no edit screen opens.
     */
    var orderType = 0
    /**
     * Copied from deal_type of the last detail. qiu_my_order_dealorder uses it to pick the
     * follow-up dialog: 1 opens the accept/reject dialog, 2 opens the amount breakdown, and any
     * other value shows nothing.
     */
    var dealType = 0
    /**
     * Last loaded order_status. It gates the avatar click, which does nothing in status 1, and the
     * helper-position handlers, which act only in status 3. It is also passed to
     * CancelOrderActivity.
     */
    var orderStatus = 0
    /**
     * Read again from the "aaa" intent extra on every onResume. While it is true, each resume also
     * calls finishOrder.
     */
    var needRefresh = false
    /**
     * Payload of the last successful detail load, assigned only at the very end of
     * getOrderListDetlis. The pay and edit handlers read it, and the edit handler refuses to
     * continue while it is null.
     */
    var orderData: QiuMyOrderDelisDate.Data? = null
    /**
     * View and window of the refund-detail popup. showRefundDetailPopup replaces both each time it
     * runs.
     */
    private var popupView: View? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Coordinates keep their values across reloads: a field is overwritten only when the new
     * response has a parsable value, so an older point can survive a later load. All four feed the
     * camera framing, which skips the ones that are null.
     */
    var endLatLng: LatLng? = null
    var helperLatLng: LatLng? = null
    var userLatLng: LatLng? = null
    var startLatLng: LatLng? = null
    /**
     * Created at most once each, because every add is guarded by a null check on the marker. Later
     * loads therefore do not stack extra end or helper markers. helperMarker is then moved in
     * place by the type "27" handlers.
     */
    var helperMarker: Marker? = null
    var endMarker: Marker? = null
    /**
     * Stays null until configureMap runs from onMapReady. getOrderListDetlis dereferences it with
     * !!, which is why a successful response that arrives earlier is parked in pendingDetail.
     */
    var googleMap: GoogleMap? = null
    /**
     * A successful detail response that arrived before the map was ready. onMapReady replays it
     * once and clears it.
     */
    private var pendingDetail: QiuMyOrderDelisDate? = null

    /**
     * Read once from Setting when the activity is constructed and not refreshed later. The values
     * are copied into paramMap as cur_x and cur_y.
     */
    var longitude: String = Setting.loadString("longitude")
    var latitude: String = Setting.loadString("latitude")

    /**
     * Order number from the "order_sn" extra, set in initView. Every presenter call, socket
     * message, rating popup and launched screen that deals with this order uses it.
     */
    var orderSn: String = ""
    /**
     * cancel_id from the last detail load, or -1 before one. cancelOrder and submitCancelFeedback
     * receive it as a string, so before a load they would get "-1".
     */
    var cancelId: Int = -1
    /**
     * The request map reused by every loadOrderDetlis call. It starts with the stored position as
     * cur_x and cur_y, and initView adds order_sn before the first load in onResume.
     */
    var paramMap: MutableMap<String, String> = mutableMapOf(
        "cur_x" to longitude,
        "cur_y" to latitude
    )
    /**
     * Set only when helper_moblie is not blank and the status is not 2. The phone dialog shows
     * this number and uses it for both the tel: and the smsto: intent.
     */
    var helperPhone: String = ""
    /**
     * show_id from the last load. The avatar click opens RestsUserActivity for this id, and -1
     * blocks the click until a load has happened.
     */
    var showId: Int = -1
    var extraFlag: String = "0"
    /**
     * URLs of the first and second order images. A blank value makes the matching click show a
     * toast instead of opening CheckImageActivity. image1Url also decides the collapsed height in
     * the layout listener in initView.
     */
    var image1Url: String = ""
    var image2Url: String = ""

    /**
     * Looks up the SupportMapFragment in R.id.map and registers this activity for the asynchronous
     * map. onMapReady therefore fires later, and detail rendering waits for it.
     */
    private fun initMapFragment() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Renders a detail reply. A success that arrives before the map exists is stored and returns
     * early; a failure is not deferred, so it shows its message and closes the screen at once.
     * Otherwise it sets the images and bottom sheet, computes up to four points and adds markers,
     * frames the camera, and fills the texts and buttons from status and type. The order fields
     * and orderData are stored last.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getOrderListDetlis(date: QiuMyOrderDelisDate) {
        if (date.isSuccess && googleMap == null) {
            pendingDetail = date
            return
        }
        if (date.isSuccess) {
            //设置图片
            if (date.data.image.isNullOrEmpty()){
                findViewById<ImageView>(R.id.mIvtupian1).visibility = View.GONE
                findViewById<ImageView>(R.id.mIvtupian).visibility = View.GONE
                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).expand()
            }else{
                image1Url = date.data.image[0]
                findViewById<ImageView>(R.id.mIvtupian).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mIvtupian).ext_glide_ImageViewaa(
                    this,
                    date.data.image[0]
                )
                // The second image view is shown only when the list has two or more entries. Any
                // entries past the second are ignored.
                if (date.data.image.size > 1) {
                    image2Url = date.data.image[1]
                    findViewById<ImageView>(R.id.mIvtupian1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.mIvtupian1).ext_glide_ImageViewaa(
                        this,
                        date.data.image[1]
                    )
                } else {
                    findViewById<ImageView>(R.id.mIvtupian1).visibility = View.GONE
                }

                findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).collapse()
            }
            showId = date.data.show_id
            //设置地址
            findViewById<TextView>(R.id.mTvAddressTypeStart).ext_addressTypeToString(date.data.order_type)
            findViewById<TextView>(R.id.mTvAddressTypeEnd).ext_addressTypeEndToString(date.data.order_type)

            // Three generators share the marker_itme_ddd layout. iconFactory keeps the layout's
            // own image and marks startLatLng. targets uses qiuzhuzhe_ditu for endLatLng, and
            // users uses leifeng for both userLatLng and helperLatLng. setBackground(null) removes
            // the generator's default bubble so only the inflated view is drawn.
            val iconFactory = IconGenerator(this)
            var inflate = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            iconFactory.setContentView(inflate)
            //内容颜色
            iconFactory.setColor(ContextCompat.getColor(this, R.color.bmain))
            //背景
            iconFactory.setBackground(null)
            //目的地
            val targets = IconGenerator(this)
            var target = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            target.findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.qiuzhuzhe_ditu)
            targets.setContentView(target)
            //内容颜色
            targets.setColor(ContextCompat.getColor(this, R.color.bmain))
            //背景
            targets.setBackground(null)
            //雷锋
            val users = IconGenerator(this)
            var user = LayoutInflater.from(this).inflate(R.layout.marker_itme_ddd, null)
            user.findViewById<ImageView>(R.id.imageView).setImageResource(R.mipmap.leifeng)
            users.setContentView(user)
            //内容颜色
            users.setColor(ContextCompat.getColor(this, R.color.bmain))
            //背景
            users.setBackground(null)
            //添加标记
            if (date.data.order_status == 1) {
                if (date.data.order_type == 4 || date.data.order_type == 3) {
                    // Each LatLng is built from the _y string as latitude and the _x string as
                    // longitude. It is built only when the string checked with
                    // MyStringUtils.isDoubleOrFloat passes.
                    if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                        startLatLng = LatLng(
                            date.data.end_y.toDouble(),
                            date.data.end_x.toDouble()
                        )
                    }
                    if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                        endLatLng = LatLng(
                            date.data.start_y.toDouble(),
                            date.data.start_x.toDouble()
                        )
                    }
                    if (endLatLng != null && endMarker == null) {
                        endMarker = googleMap!!.addMarker(
                            MarkerOptions()
                                .position(endLatLng!!)
                                .icon(BitmapDescriptorFactory.fromBitmap(targets.makeIcon()))
                        )
                    }
                } else {
                    if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                        endLatLng = LatLng(
                            date.data.end_y.toDouble(),
                            date.data.end_x.toDouble()
                        )
                    }
                    if (endLatLng != null && endMarker == null) {
                        endMarker = googleMap!!.addMarker(
                            MarkerOptions()
                                .position(endLatLng!!)
                                .icon(BitmapDescriptorFactory.fromBitmap(targets.makeIcon()))
                        )
                    }
                    if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                        startLatLng = LatLng(
                            date.data.start_y.toDouble(),
                            date.data.start_x.toDouble()
                        )
                    }

                }
            } else {
                // When uid equals show_id and the status is not 1, the start point becomes
                // userLatLng with the leifeng icon, except in status 3. The end point becomes
                // startLatLng, and no endLatLng is computed here.
                if (date.data.uid == date.data.show_id) {
                    if (date.data.order_status != 3) {
                        if (MyStringUtils.isDoubleOrFloat(date.data.start_x)) {
                            userLatLng = LatLng(
                                date.data.start_y.toDouble(),
                                date.data.start_x.toDouble()
                            )
                        }
                        // This user marker is not stored in a field, so later code cannot move or
                        // remove it.
                        if (userLatLng != null) {
                            googleMap!!.addMarker(
                                MarkerOptions()
                                    .position(userLatLng!!)
                                    .icon(BitmapDescriptorFactory.fromBitmap(users.makeIcon()))
                            )
                        }
                    }
                    if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                        startLatLng = LatLng(
                            date.data.end_y.toDouble(),
                            date.data.end_x.toDouble()
                        )
                    }
                } else {
                    if (date.data.order_status == 1) {
                        if (date.data.order_type == 4 || date.data.order_type == 3) {
                            if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                                startLatLng = LatLng(
                                    date.data.end_y.toDouble(),
                                    date.data.end_x.toDouble()
                                )
                            }
                            if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                                endLatLng = LatLng(
                                    date.data.start_y.toDouble(),
                                    date.data.start_x.toDouble()
                                )
                            }
                            if (endLatLng != null && endMarker == null) {
                                endMarker = googleMap!!.addMarker(
                                    MarkerOptions()
                                        .position(endLatLng!!)
                                        .icon(BitmapDescriptorFactory.fromBitmap(targets.makeIcon()))
                                )
                            }
                        } else {
                            if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                                endLatLng = LatLng(
                                    date.data.end_y.toDouble(),
                                    date.data.end_x.toDouble()
                                )
                            }
                            if (endLatLng != null && endMarker == null) {
                                endMarker = googleMap!!.addMarker(
                                    MarkerOptions()
                                        .position(endLatLng!!)
                                        .icon(BitmapDescriptorFactory.fromBitmap(targets.makeIcon()))
                                )
                            }
                            if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                                startLatLng = LatLng(
                                    date.data.start_y.toDouble(),
                                    date.data.start_x.toDouble()
                                )
                            }
                        }
                    } else {
                        // For any other viewer outside status 1, the end address is the target
                        // marker and the start address is startLatLng, the same as the non-swapped
                        // status 1 case.
                        if (MyStringUtils.isDoubleOrFloat(date.data.end_y)) {
                            endLatLng = LatLng(
                                date.data.end_y.toDouble(),
                                date.data.end_x.toDouble()
                            )
                        }
                        if (endLatLng != null && endMarker == null) {
                            endMarker = googleMap!!.addMarker(
                                MarkerOptions()
                                    .position(endLatLng!!)
                                    .icon(BitmapDescriptorFactory.fromBitmap(targets.makeIcon()))
                            )
                        }
                        if (MyStringUtils.isDoubleOrFloat(date.data.start_y)) {
                            startLatLng = LatLng(
                                date.data.start_y.toDouble(),
                                date.data.start_x.toDouble()
                            )
                        }
                    }
                }
            }

            //助手位置
            if (date.data.order_status == 3) {
                if (MyStringUtils.isDoubleOrFloat(date.data.helper_lat)) {
                    helperLatLng = LatLng(
                        date.data.helper_lat.toDouble(),
                        date.data.helper_lon.toDouble()
                    )
                }
            }
            // The helper marker uses the same leifeng icon as the user marker. It is created once
            // and is afterwards moved only by the type "27" location handlers.
            if (helperLatLng != null && helperMarker == null) {
                helperMarker = googleMap!!.addMarker(
                    MarkerOptions()
                        .position(helperLatLng!!)
                        .icon(BitmapDescriptorFactory.fromBitmap(users.makeIcon()))
                )
            }
            // The start marker is added on every render and is not stored in a field.
            if (startLatLng != null) {
                googleMap!!.addMarker(
                    MarkerOptions()
                        .position(startLatLng!!)
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                )
            }
            //移动摄像头
            if (date.data.order_status == 3) {
                if (date.data.helper_distance != null && date.data.helper_distance!!.contains("km")) {
                    if (date.data.helper_distance!!.split("km")[0].toDouble() > 200) {
                        if (date.data.uid != date.data.show_id) {
                            if (endLatLng != null) {
                                googleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        endLatLng,
                                        15.0f
                                    )
                                )
                            } else {
                                googleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        startLatLng,
                                        15.0f
                                    )
                                )
                            }
                        } else {
                            if (userLatLng != null) {
                                googleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        userLatLng,
                                        15.0f
                                    )
                                )
                            } else {
                                googleMap!!.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        startLatLng,
                                        15.0f
                                    )
                                )
                            }
                        }
                    } else {
                        // For the bounds fit below, the target area is the full screen width by
                        // half the screen height in pixels, with 100 px padding on each side.
                        val width = this.resources.displayMetrics.widthPixels
                        val height = this.resources.displayMetrics.heightPixels / 2
                        // The first four branches handle the cases where only one point is set and
                        // zoom to 14 on it. The first branch checks only start, end and user, so
                        // it zooms to helperLatLng. Any other mix builds bounds over the points
                        // that are not null.
                        if (startLatLng == null && endLatLng == null && userLatLng == null) {
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    helperLatLng,
                                    14.0f
                                )
                            )
                        } else if (startLatLng == null && helperLatLng == null && userLatLng == null) {
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    endLatLng,
                                    14.0f
                                )
                            )
                        } else if (endLatLng == null && helperLatLng == null && userLatLng == null) {
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    startLatLng,
                                    14.0f
                                )
                            )
                        } else if (endLatLng == null && helperLatLng == null && startLatLng == null) {
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    userLatLng,
                                    14.0f
                                )
                            )
                        } else {
                            val builder: LatLngBounds.Builder = LatLngBounds.builder()
                            startLatLng?.let { builder.include(it) }
                            endLatLng?.let { builder.include(it) }
                            userLatLng?.let { builder.include(it) }
                            helperLatLng?.let { builder.include(it) }
                            val latLngBounds = builder.build()
                            googleMap!!.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    latLngBounds,
                                    width,
                                    height,
                                    100
                                )
                            )
                        }
                    }
                } else {
                    if (startLatLng == null && endLatLng == null && userLatLng == null) {
                        googleMap!!.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                helperLatLng,
                                14.0f
                            )
                        )
                    } else if (startLatLng == null && helperLatLng == null && userLatLng == null) {
                        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng, 14.0f))
                    } else if (endLatLng == null && helperLatLng == null && userLatLng == null) {
                        googleMap!!.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                startLatLng,
                                14.0f
                            )
                        )
                    } else if (endLatLng == null && helperLatLng == null && startLatLng == null) {
                        googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 14.0f))
                    } else {
                        val builder: LatLngBounds.Builder = LatLngBounds.builder()
                        startLatLng?.let { builder.include(it) }
                        endLatLng?.let { builder.include(it) }
                        userLatLng?.let { builder.include(it) }
                        helperLatLng?.let { builder.include(it) }
                        val latLngBounds = builder.build()
                        val height = this.resources.displayMetrics.heightPixels / 5
                        val width = this.resources.displayMetrics.widthPixels
                        googleMap!!.moveCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                latLngBounds,
                                width,
                                height,
                                100
                            )
                        )
                    }
                }
            } else {
                val width = this.resources.displayMetrics.widthPixels
                val height = this.resources.displayMetrics.heightPixels / 2
                if (startLatLng == null && endLatLng == null && userLatLng == null) {
                    googleMap!!.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            helperLatLng,
                            14.0f
                        )
                    )
                } else if (startLatLng == null && helperLatLng == null && userLatLng == null) {
                    googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(endLatLng, 14.0f))
                } else if (endLatLng == null && helperLatLng == null && userLatLng == null) {
                    googleMap!!.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            startLatLng,
                            14.0f
                        )
                    )
                } else if (endLatLng == null && helperLatLng == null && startLatLng == null) {
                    googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 14.0f))
                } else {
                    val builder: LatLngBounds.Builder = LatLngBounds.builder()
                    startLatLng?.let { builder.include(it) }
                    endLatLng?.let { builder.include(it) }
                    userLatLng?.let { builder.include(it) }
                    helperLatLng?.let { builder.include(it) }
                    val latLngBounds = builder.build()
                    googleMap!!.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            latLngBounds,
                            width,
                            height,
                            100
                        )
                    )
                }
            }
            // After framing, the camera scrolls by a quarter of the screen height, which moves the
            // framed points up the screen. Example: on a 2000 px tall display the scroll is 500
            // px.
            googleMap!!.moveCamera(
                CameraUpdateFactory.scrollBy(
                    0f,
                    (this.resources.displayMetrics.heightPixels / 4).toFloat()
                )
            )
            //设置标题
            findViewById<TextView>(R.id.mTvType2).ext_tyoeToString(date.data.order_type)
            //设置时间
            findViewById<TextView>(R.id.mTvTime).ext_typeTimeToString(
                date.data.order_type,
                date.data.start_time
            )
            //距离
            if (date.data.helper_distance != null) {
                findViewById<TextView>(R.id.mTvJuLi).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mTvJuLi).text = date.data.helper_distance
            } else {
                findViewById<TextView>(R.id.mTvJuLi).visibility = View.GONE
            }

            findViewById<ImageView>(R.id.mIvHeader).ext_glide_yuan_ImageView(
                this,
                date.data.avatar
            )
            findViewById<TextView>(R.id.mTvName).text = date.data.username
            findViewById<TextView>(R.id.mTvShi).text = date.data.start_address
            findViewById<TextView>(R.id.mTvShou).text = date.data.end_address
            findViewById<TextView>(R.id.mTvXinKuFei).text =
                resources.getString(R.string.xinkufeia) + " " + date.data.price
            // The phone link shows only for a helper number that is not blank, outside status 2.
            // The status switch below hides it again for status 1.
            if (date.data.helper_moblie == null || date.data.helper_moblie.isNullOrBlank()) {
                findViewById<TextView>(R.id.mTvPhone).visibility = View.GONE
            } else {
                if (date.data.order_status != 2) {
                    findViewById<TextView>(R.id.mTvPhone).visibility = View.VISIBLE
                    helperPhone = date.data.helper_moblie
                } else {
                    findViewById<TextView>(R.id.mTvPhone).visibility = View.GONE
                }

            }
            // Every action control is hidden first, so each reload shows only the set chosen for
            // the current status and no button is left over from a previous status.
            hideActionButtons()
            // Status 1 shows cancel and edit, and hides the phone link again. Status 2 shows pay,
            // cancel and the mTvStuds label. Status 3 shows the mTvStuds label and the cancel and
            // mBtnWanCheng buttons. In statuses 2 and 3, is_cancel and is_deal can replace those
            // buttons with mBtnQuChuLi or mBtnCheQuXiao. Statuses 4 to 8 show only mBtnyiyi plus
            // either the rating link or the refund-detail link. Unlisted values leave everything
            // hidden.
            when (date.data.order_status) {
                1 -> {
                    findViewById<TextView>(R.id.mTvPhone).visibility = View.GONE
                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.VISIBLE
                    findViewById<Button>(R.id.mBtnQuXiao).setBackgroundResource(R.drawable.btn_kongxin_hui10)
                    findViewById<Button>(R.id.mBtnXiuGai).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.VISIBLE
                    findViewById<Button>(R.id.mBtnQuFuKuan).visibility = View.VISIBLE
                    findViewById<Button>(R.id.mBtnQuXiao).setBackgroundResource(R.drawable.btn_order_selector10)
                    findViewById<Button>(R.id.mBtnQuXiao).setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    findViewById<TextView>(R.id.mTvStuds).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvStuds).text =
                        resources.getString(R.string.dingdanweizhifu)

                    // Status 2 cases: with is_deal 1, mBtnQuChuLi replaces cancel whatever
                    // is_cancel is. With is_cancel 1 and is_deal 0, mBtnCheQuXiao replaces it.
                    // is_cancel 0 with is_deal 0 keeps cancel.
                    when (date.data.is_cancel) {
                        0 -> {
                            when (date.data.is_deal) {
                                1 -> {
                                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.GONE
                                    findViewById<Button>(R.id.mBtnQuChuLi).visibility = View.VISIBLE
                                }
                            }
                        }
                        1 -> {
                            when (date.data.is_deal) {
                                0 -> {
                                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.GONE
                                    findViewById<Button>(R.id.mBtnCheQuXiao).visibility = View.VISIBLE
                                }
                                1 -> {
                                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.GONE
                                    findViewById<Button>(R.id.mBtnQuChuLi).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
                3 -> {
                    // Sends a socket message with scene "2", type "3" and is_receive "1" for this
                    // order. It goes out on every reload that sees status 3, and onDestroy sends
                    // the same message with is_receive "2".
                    sendSocketMessage("2", "3", date.data.order_sn, "1")
                    findViewById<TextView>(R.id.mTvStuds).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvStuds).text =
                        resources.getString(R.string.dingdanjinxingzhong)
                    // Status 3 cases: is_cancel 0 with is_deal 0 shows cancel plus mBtnWanCheng,
                    // is_cancel 1 with is_deal 0 shows mBtnCheQuXiao, and is_deal 1 shows
                    // mBtnQuChuLi for either is_cancel value.
                    when (date.data.is_cancel) {
                        0 -> {
                            when (date.data.is_deal) {
                                0 -> {
                                    findViewById<Button>(R.id.mBtnQuXiao).visibility = View.VISIBLE
                                    findViewById<Button>(R.id.mBtnWanCheng).visibility = View.VISIBLE
                                }
                                1 -> {
                                    findViewById<Button>(R.id.mBtnQuChuLi).visibility = View.VISIBLE
                                }
                            }
                        }
                        1 -> {
                            when (date.data.is_deal) {
                                0 -> {
                                    findViewById<Button>(R.id.mBtnCheQuXiao).visibility = View.VISIBLE
                                }
                                1 -> {
                                    findViewById<Button>(R.id.mBtnQuChuLi).visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
                4 -> {
                    findViewById<Button>(R.id.mBtnyiyi).text =
                        resources.getString(R.string.yiwancheng)
                    findViewById<Button>(R.id.mBtnyiyi).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvPingJia).visibility = View.VISIBLE
                }
                5 -> {
                    findViewById<Button>(R.id.mBtnyiyi).text =
                        resources.getString(R.string.yiquxiao)
                    findViewById<Button>(R.id.mBtnyiyi).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvTuiKuanMingXi).visibility = View.VISIBLE
                }
                6 -> {
                    findViewById<Button>(R.id.mBtnyiyi).text =
                        resources.getString(R.string.yishixiao)
                    findViewById<Button>(R.id.mBtnyiyi).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvTuiKuanMingXi).visibility = View.VISIBLE
                }
                7 -> {
                    findViewById<Button>(R.id.mBtnyiyi).text =
                        resources.getString(R.string.yiquxiao)
                    findViewById<Button>(R.id.mBtnyiyi).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvTuiKuanMingXi).visibility = View.VISIBLE
                }
                // Status 8 sets the rating link's text to R.string.yipingjia. The rating click
                // handler and getOrderDetlisStatus compare against this exact text to skip the
                // rating popup.
                8 -> {
                    findViewById<Button>(R.id.mBtnyiyi).text =
                        resources.getString(R.string.yiwancheng)
                    findViewById<Button>(R.id.mBtnyiyi).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvPingJia).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvPingJia).text =
                        resources.getString(R.string.yipingjia)
                }
            }
            // The extra line shows the goods price for types 1 and 2 and the passenger number for
            // type 3, and it is hidden for types 4 and 5.
            when (date.data.order_type) {
                2 -> {
                    findViewById<TextView>(R.id.mTvShangPinFei).text =
                        resources.getString(R.string.shangpinjiage) + " " + date.data.goods_price
                }
                1 -> {
                    findViewById<TextView>(R.id.mTvShangPinFei).text =
                        resources.getString(R.string.shangpinjiage) + " " + (date.data.goods_price)
                }
                3 -> {
                    findViewById<TextView>(R.id.mTvShangPinFei).text =
                        resources.getString(R.string.chengkerenshu) + " " + date.data.number
                }
                4 -> {
                    findViewById<TextView>(R.id.mTvShangPinFei).visibility = View.GONE
                }
                5 -> {
                    findViewById<TextView>(R.id.mTvShangPinFei).visibility = View.GONE
                }
            }
            // These fields are copied only after the UI is built. Button handlers that fire during
            // a render therefore still see the previous values.
            orderType = date.data.order_type
            orderStatus = date.data.order_status
            cancelId = date.data.cancel_id
            dealType = date.data.deal_type
            // Types 3 and 4 prefix the content with R.string.beizhuz and all other types with
            // R.string.xuqiu. A null content is replaced by R.string.wu.
            if (date.data.content == null) {
                if (date.data.order_type == 3 || date.data.order_type == 4) {
                    findViewById<TextView>(R.id.mTvContent).text = resources.getString(R.string.beizhuz) + resources.getString(R.string.wu)
                } else {
                    findViewById<TextView>(R.id.mTvContent).text = resources.getString(R.string.xuqiu) + resources.getString(R.string.wu)
                }
            } else {
                if (date.data.order_type == 3 || date.data.order_type == 4) {
                    findViewById<TextView>(R.id.mTvContent).text = resources.getString(R.string.beizhuz) + date.data.content
                } else {
                    findViewById<TextView>(R.id.mTvContent).text = resources.getString(R.string.xuqiu) + date.data.content
                }

            }
            orderData = date.data
        } else {
            // A failed load shows the server message and closes the screen. This also happens when
            // the failure arrives before the map is ready.
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * On success, opens the refund popup at the bottom with width -1 (the match-parent value) and
     * half of the height returned by getWidthAndHeight. On failure it only shows the message.
     */
    override fun getOrderTuiKuanDetlis(date: TuiKuanDate) {
        if (date.isSuccess) {
            val widthAndHeight = getWidthAndHeight(window)
            showRefundDetailPopup(
                Gravity.BOTTOM,
                -1,
                widthAndHeight!![1]!! / 2,
                R.style.BottomAnimation,
                date.data
            )
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates the presenter and attaches this view. The presenter is used by every click handler
     * and by onResume, so this has to run before those.
     */
    override fun initPresenter() {
        presenter = QiuOrderDetlisPresenter()
        presenter.setView(this)
    }

    /**
     * Binds the screen once. It reads order_sn into orderSn and paramMap, starts the map load and
     * wires each control. Most handlers use throttleFirst(300 ms), so taps within 300 ms after an
     * accepted tap are dropped. Most handlers hand work to the presenter or launch another
     * activity, and their outcome shows up through the view callbacks further down.
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        // order_sn must be in paramMap before onResume's first loadOrderDetlis, because that
        // request is keyed by it.
        orderSn = intent.getStringExtra("order_sn")
        paramMap["order_sn"] = orderSn
        findViewById<LinearLayout>(R.id.fanhui1).clicks()
            .subscribe {
                finish()
            }
        findViewById<TextView>(R.id.headTitle).text =
            resources.getString(R.string.dingdanxiangqing)
        initMapFragment()
        findViewById<ImageView>(R.id.headWords).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.headWords).setImageResource(R.mipmap.kefu_icon)
        findViewById<ImageView>(R.id.headWords).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.openCustomerService(this)
            }
        findViewById<ImageView>(R.id.mIvHeader).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // The avatar opens RestsUserActivity with show_id as the tag, but only after a
                // load (showId is not -1) and not while the order is in status 1.
                if (showId != -1 && orderStatus != 1)
                    ActivityLauncher.startActivityWithTag(
                        this,
                        RestsUserActivity::class.java,
                        showId.toString()
                    )
            }
        findViewById<Button>(R.id.mBtnQuFuKuan).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Pay first guards against a blank order number. It then passes final_price,
                // money_enough as a string and is_score from orderData to PayActivity and closes
                // this screen. The pay button is shown only by a completed status 2 render, which
                // has already set orderData.
                if (orderSn.isNullOrBlank()) {
                    this.ext_toast(resources.getString(R.string.shujuhuoqushibai))
                    return@subscribe
                }
                ActivityLauncher.startActivityWithFourExtras(this, PayActivity::class.java, orderSn,
                    orderData!!.final_price, orderData!!.money_enough.toString(), orderData!!.is_score)
                finish()
            }
        findViewById<TextView>(R.id.mTvPhone).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only the three ids listed here are passed to MyDialog, and the listener switches
                // on the clicked view's id. dialog_message opens the dialer with tel: and the
                // number, so nothing is dialed automatically. cancel_connect opens a messaging app
                // with smsto:. Both read the number back from the dialog's own TextView.
                val mutableListOf =
                    mutableListOf(R.id.tv_phone, R.id.dialog_message, R.id.cancel_connect)
                val myDialog = MyDialog(
                    this,
                    R.layout.dialog_call_phone,
                    mutableListOf.toTypedArray()
                )
                val mPhoneTV = myDialog.customView.findViewById<TextView>(R.id.tv_phone)
                mPhoneTV.text = helperPhone
                myDialog.customView.findViewById<TextView>(R.id.cancel_connect).text = resources.getString(R.string.duanxin)
                myDialog.customView.findViewById<TextView>(R.id.dialog_message).text = resources.getString(R.string.boda)
                myDialog.setOnCenterItemClickListener(object :
                    MyDialog.OnCenterItemClickListener {
                    override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                        when (view.id) {
                            R.id.dialog_message -> {
                                dialog.dismiss()
                                val intent = Intent(Intent.ACTION_DIAL)
                                val data = Uri.parse("tel:" + mPhoneTV.ext_tv_getString())
                                intent.data = data
                                startActivity(intent)
                            }
                            R.id.cancel_connect -> {
                                dialog.dismiss()
                                val intent = Intent(Intent.ACTION_SENDTO)
                                val data =
                                    Uri.parse("smsto:" + mPhoneTV.ext_tv_getString())
                                intent.data = data
                                this@QiuOrderDetlisActivity.startActivity(intent)
                            }
                            else -> {
                            }
                        }
                    }
                })
                myDialog.show()
            }
        findViewById<TextView>(R.id.mTvPingJia).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Once the rating link reads R.string.yipingjia (set for status 8), taps are
                // ignored. Otherwise the rating popup opens at half the window height.
                if (findViewById<TextView>(R.id.mTvPingJia).ext_tv_getString() == resources.getString(
                        R.string.yipingjia
                    )
                ) {
                    return@subscribe
                }
                val widthAndHeight = getWidthAndHeight(window)
                showPopup(Gravity.BOTTOM, -1, widthAndHeight!![1]!! / 2, R.style.BottomAnimation, orderSn)
            }
        findViewById<Button>(R.id.mBtnCheQuXiao).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Sends cancelId, which is -1 as a string before any detail load. The button is
                // visible only after a status 2 or 3 render has set cancelId.
                presenter.cancelOrder(cancelId.toString())
            }
        findViewById<TextView>(R.id.mTvStuds).clicks()
            .subscribe {

            }
        findViewById<Button>(R.id.mBtnQuChuLi).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Asks the presenter to deal with the order. qiu_my_order_dealorder uses dealType
                // from the last load to choose which dialog to show.
                presenter.dealOrder(orderSn)
            }
        findViewById<ImageView>(R.id.mIvtupian).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Tapping an image with a blank URL shows a toast. Otherwise CheckImageActivity
                // opens with the URL as its tag. The second image follows the same rule with
                // image2Url.
                if (image1Url.isNullOrBlank()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                ActivityLauncher.startActivityWithTag(
                    this, CheckImageActivity::class.java, image1Url
                )
            }
        findViewById<ImageView>(R.id.mIvtupian1).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (image2Url.isNullOrBlank()) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                ActivityLauncher.startActivityWithTag(
                    this, CheckImageActivity::class.java, image2Url
                )
            }
        // Runs once: the listener removes itself first, because layout passes repeat and every
        // pass would otherwise reset the sheet. The collapsed height is derived from mLvDetlis.
        // Without a first image it is the height minus 20 px and the sheet expands. With one it is
        // the height minus 75 dp and the sheet collapses. Example: 900 px tall at density 3 gives
        // 900 − 225 = 675 px.
        findViewById<LinearLayout>(R.id.mLvDetlis).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<LinearLayout>(R.id.mLvDetlis).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    if (image1Url.isNullOrBlank()) {
                        val collapsedHeight =
                            findViewById<LinearLayout>(R.id.mLvDetlis).height - 20
                        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setCollapsedHeight(
                            collapsedHeight
                        )
                        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).expand()
                    } else {
                        val collapsedHeight =
                            findViewById<LinearLayout>(R.id.mLvDetlis).height - DisplayUtil.dip2px(
                                this@QiuOrderDetlisActivity,
                                75f
                            )
                        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).setCollapsedHeight(
                            collapsedHeight
                        )
                        findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).collapse()
                    }
                }
            })
        // Edit opens one screen per orderType from 1 to 5 and passes orderData as the "date"
        // extra. Other type values do nothing. A null orderData only shows a toast.
        findViewById<Button>(R.id.mBtnXiuGai).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (orderData == null) {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.shujuhuoqushibai),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@subscribe
                }
                when (orderType) {
                    1 -> {
                        val intent = Intent(this, ChangeWaiMaiActivity::class.java)
                        intent.putExtra("date", orderData)
                        startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(this, ChangePaoTuiActivity::class.java)
                        intent.putExtra("date", orderData)
                        startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(this, ChangePinCheActivity::class.java)
                        intent.putExtra("date", orderData)
                        startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(this, ChangeDaijiaActivity::class.java)
                        intent.putExtra("date", orderData)
                        startActivity(intent)
                    }
                    5 -> {
                        val intent = Intent(this, ChangeWanNengActivity::class.java)
                        intent.putExtra("date", orderData)
                        startActivity(intent)
                    }
                }
            }
        findViewById<Button>(R.id.mBtnQuXiao).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Passes orderSn and orderStatus to CancelOrderActivity. onResume reloads the
                // details when this screen returns.
                ActivityLauncher.startActivityWithTagAndInt(
                    this, CancelOrderActivity::class.java, orderSn, orderStatus
                )
            }
        findViewById<TextView>(R.id.mTvTuiKuanMingXi).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                // Requests the refund breakdown. The reply goes to getOrderTuiKuanDetlis, which
                // opens the refund popup.
                presenter.loadRefundDetlis(orderSn)
            }
        findViewById<Button>(R.id.mBtnWanCheng).clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter.finishOrder(orderSn)
            }
    }

    /**
     * Sends the same scene and type as the status 3 render, with is_receive "2", for the current
     * order number. It goes out even when the order was never in status 3.
     */
    override fun onDestroy() {
        super.onDestroy()
        sendSocketMessage("2", "3", orderSn, "2")
    }

    /**
     * Sticky EventBus delivery on the main thread, so an event posted before this subscriber
     * registers is still received. Only a true code triggers finishOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetHongBaoEvent(data: WanChengQiuEvent) {
        if (data.code) {
            presenter.finishOrder(orderSn)
        }
    }

    /**
     * Type "27" carries the helper's live location. It moves the existing helperMarker and updates
     * the distance label only while orderStatus is 3. The safe call makes the move a no-op if no
     * helper marker was created, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetTingDanEvent(data: FirebaseDate) {
        when (data.type) {
            "27" -> {
                if(orderStatus ==3){
                    helperMarker?.position =
                        LatLng(data.location.latitude.toDouble(), data.location.longitude.toDouble())
                    if (data.location.distance != null) {
                        findViewById<TextView>(R.id.mTvJuLi).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvJuLi).text = data.location.distance
                    } else {
                        findViewById<TextView>(R.id.mTvJuLi).visibility = View.GONE
                    }
                }

            }
        }
    }

    /**
     * Stores and configures the map and applies its style. It then replays a detail reply that
     * arrived early. pendingDetail is cleared before the replay, and googleMap is now set, so the
     * replay renders instead of deferring again.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        configureMap(googleMap)
        applyMapStyle()
        pendingDetail?.let {
            pendingDetail = null
            getOrderListDetlis(it)
        }
    }

    /**
     * Reloads the details on every resume, including the return from the cancel, edit and pay
     * screens. When the "aaa" extra or mingxi14 is true, finishOrder runs as well, and it repeats
     * on each resume while the extra stays in the intent.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadOrderDetlis(paramMap)
        needRefresh = intent.getBooleanExtra("aaa", false)
        if (needRefresh || this.mingxi14) {
            presenter.finishOrder(orderSn)
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_qiu_order_detlis

    /**
     * Presenter-delivered form of the same type "27" location update as onGetTingDanEvent, with
     * identical handling.
     */
    override fun orderDetlis(data: FirebaseDate) {
        when (data.type) {
            "27" -> {
                if (orderStatus == 3){
                    helperMarker?.position =
                        LatLng(
                            data.location.latitude.toDouble(),
                            data.location.longitude.toDouble()
                        )
                    if (data.location.distance != null) {
                        findViewById<TextView>(R.id.mTvJuLi).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvJuLi).text = data.location.distance
                    } else {
                        findViewById<TextView>(R.id.mTvJuLi).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A failed deal only shows the server message. On success, dealType 1 opens the accept/reject
     * dialog and dealType 2 opens the amount breakdown built from the reply.
     */
    override fun qiu_my_order_dealorder(date: QuChuLiDate) {
        if (date.isSuccess) {
            when (dealType) {
                1 -> {
                    showRefundConfirmDialog()
                }
                2 -> {
                    showDialog1(date.data)
                }
            }
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a cancellation breakdown: order amount, deducted amount with its rate, and real
     * amount. The goods-price row is hidden when goods_price is blank. Example: rate "10" produces
     * the deduct label followed by "(10%)". Only dialog_message and cancel_connect are passed to
     * MyDialog here, so only those two views reach the listener.
     */
    @SuppressLint("SetTextI18n")
    fun showDialog1(data: QuChuLiDate.Data) {
        val mutableListOf = mutableListOf(R.id.dialog_message, R.id.cancel_connect)
        val dialogMingxi = MyDialog(this, R.layout.dialog_mingxi, mutableListOf.toTypedArray())
        dialogMingxi.customView.findViewById<TextView>(R.id.tv_phone).text =
            resources.getString(R.string.duifangyijujuenindeqingqiu)

        val mRLGoodsPrice = dialogMingxi.customView.findViewById<RelativeLayout>(R.id.mRLGoodsPrice)
        val mTvGoodsPrice = dialogMingxi.customView.findViewById<TextView>(R.id.mTvGoodsPrice)
        if (data.goods_price.isNullOrBlank()) {
            mRLGoodsPrice.visibility = View.GONE
        } else {
            mRLGoodsPrice.visibility = View.VISIBLE
            mTvGoodsPrice.text = data.goods_price
        }
        dialogMingxi.customView.findViewById<TextView>(R.id.mTvAmountM).text =
            " " + data.order_amount
        dialogMingxi.customView.findViewById<TextView>(R.id.mTvKouChuJinE).text =
            resources.getString(R.string.kouchujine) + "(" + data.rate + "%)"
        dialogMingxi.customView.findViewById<TextView>(R.id.mTvKouChuJinEShow).text =
            " " + data.deduct_amount
        dialogMingxi.customView.findViewById<TextView>(R.id.mTvZhiCHuM).text =
            " " + data.real_amount
        dialogMingxi.customView.findViewById<TextView>(R.id.cancel_connect).text =
            resources.getString(R.string.bule)
        dialogMingxi.customView.findViewById<TextView>(R.id.dialog_message).text =
            resources.getString(R.string.jxuquxiao)
        dialogMingxi.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                when (view.id) {
                    // cancel_connect resubmits the cancellation with the stored cancelId.
                    // dialog_message confirms it with the reply's cancel_id and the order number.
                    R.id.cancel_connect -> {
                        dialog.dismiss()
                        presenter.cancelOrder(cancelId.toString())
                    }
                    R.id.dialog_message -> {
                        dialog.dismiss()
                        presenter.confirmCancelOrder(
                            data.cancel_id.toString(),
                            orderSn
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        dialogMingxi.show()
    }

    /**
     * Requests a detail reload, then builds the rating popup. A star tap maps position 0 to 4 onto
     * a score of 1 to 5 (the third star, position 2, gives 3) and sets a matching label. Commit
     * sends the order number, the score and the text. mTvFinsh dismisses the popup, and
     * qiu_my_order_comment dismisses it after a successful submit. The window behind is dimmed to
     * 0.5 while the popup is shown.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun showPopup(
        gravity: Int, width: Int, height: Int, animationStyle: Int,
        orderSn: String
    ) {
        presenter.loadOrderDetlis(paramMap)
        mPopupView99 = LayoutInflater.from(this).inflate(R.layout.popup_pingjia, null)
        mPopupWindow99 = PopupWindow(mPopupView99, width, height)
        val mPingjiaRB = mPopupView99!!.findViewById<RatingBar>(R.id.rb)
        val mPingjiaETNAME = mPopupView99!!.findViewById<EditText>(R.id.mEtContent)
        val mTvEvaluate = mPopupView99!!.findViewById<TextView>(R.id.mTvEvaluate)
        val mTvFinsh = mPopupView99!!.findViewById<ImageView>(R.id.mTvFinsh)
        val mBtnCommit = mPopupView99!!.findViewById<MaterialButton>(R.id.mBtnCommit)
        mPingjiaRB.setmOnStarChangeListener(object : RatingBar.StarChangeListener {
            override fun OnStarChanged(rating: Float, position: Int) {
                // number keeps its previous value if commit is pressed before any star is tapped.
                number = position + 1
                when (position) {
                    0 -> {
                        mTvEvaluate.text = resources.getString(R.string.yiban)
                    }
                    1 -> {
                        mTvEvaluate.text = resources.getString(R.string.manyi)
                    }
                    2 -> {
                        mTvEvaluate.text = resources.getString(R.string.hanmanyi)
                    }
                    3 -> {
                        mTvEvaluate.text = resources.getString(R.string.feichangmanyi)
                    }
                    4 -> {
                        mTvEvaluate.text = resources.getString(R.string.wuketiaoti)
                    }
                }
            }
        })
        mBtnCommit.clicks()
            .subscribe {
                val content = mPingjiaETNAME.ext_et_getString()
                presenter.qiu_my_order_comment(
                    orderSn,
                    number.toString(),
                    content
                )
            }
        mTvFinsh.clicks()
            .subscribe {
                mPopupWindow99!!.dismiss()
            }
        mPopupWindow99!!.isOutsideTouchable = true
        mPopupWindow99!!.isFocusable = true
        // A background drawable, here fully transparent, is set together with isOutsideTouchable
        // and isFocusable, so touches outside close the popup and the EditText can take focus.
        mPopupWindow99!!.setBackgroundDrawable(ColorDrawable(0))
        // The keyboard is allowed over the popup and the popup resizes for it, which keeps the
        // comment field and the commit button reachable while typing.
        mPopupWindow99!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow99!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow99!!.animationStyle = animationStyle
        mPopupWindow99!!.showAtLocation(
            window.decorView,
            gravity,
            0,
            0
        )
        backgroundAlpha1(0.5f)
        // Dismissing in any way, whether by outside touch, mTvFinsh or a successful submit,
        // restores full window alpha.
        mPopupWindow99!!.setOnDismissListener {
            backgroundAlpha1(1.0f)
        }
    }

    /**
     * Hides every status-dependent control. getOrderListDetlis calls it before choosing which
     * controls to show, so none stays visible from an earlier status.
     */
    fun hideActionButtons() {
        findViewById<Button>(R.id.mBtnQuFuKuan).visibility = View.GONE
        findViewById<TextView>(R.id.mTvStuds).visibility = View.GONE
        findViewById<Button>(R.id.mBtnXiuGai).visibility = View.GONE
        findViewById<Button>(R.id.mBtnQuXiao).visibility = View.GONE
        findViewById<Button>(R.id.mBtnyiyi).visibility = View.GONE
        findViewById<TextView>(R.id.mTvPingJia).visibility = View.GONE
        findViewById<Button>(R.id.mBtnWanCheng).visibility = View.GONE
        findViewById<Button>(R.id.mBtnQuChuLi).visibility = View.GONE
        findViewById<TextView>(R.id.mTvTuiKuanMingXi).visibility = View.GONE
        findViewById<Button>(R.id.mBtnCheQuXiao).visibility = View.GONE
    }

    /**
     * Accept/reject dialog for dealType 1. Both choices send cancelId with a code: cancel_connect
     * sends "2" and dialog_message sends "3". The reply is not shown in this activity.
     */
    fun showRefundConfirmDialog() {
        val a = mutableListOf(R.id.dialog_message, R.id.cancel_connect)
        val myDialog = MyDialog(this, R.layout.dialog_call_phone, a.toTypedArray())
        myDialog.customView.findViewById<TextView>(R.id.shuli).visibility = View.VISIBLE
        myDialog.customView.findViewById<TextView>(R.id.shuli).text =
            resources.getString(R.string.rujujueduifangjingkouchuxiangyingdejiangli)

        myDialog.customView.findViewById<TextView>(R.id.tv_phone).text =
            resources.getString(R.string.ninyouyigedingdanshenqingquxiao)
        val mTV1Cancel = myDialog.customView.findViewById<TextView>(R.id.cancel_connect)
        mTV1Cancel.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        mTV1Cancel.text = resources.getString(R.string.jujue)
        val mTV2OK = myDialog.customView.findViewById<TextView>(R.id.dialog_message)
        mTV2OK.text = resources.getString(R.string.tongyi)
        myDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.cancel_connect -> {
                        dialog.dismiss()
                        presenter.submitCancelFeedback(
                            cancelId.toString(),
                            "2"
                        )
                    }
                    R.id.dialog_message -> {
                        dialog.dismiss()
                        presenter.submitCancelFeedback(
                            cancelId.toString(),
                            "3"
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        myDialog.show()
    }

    /**
     * Loads the raw R.raw.style_json and applies it to the map. A style that fails to parse
     * returns false and only logs, and a missing raw resource throws NotFoundException, which is
     * caught and logged. googleMap must already be set, which is why onMapReady calls configureMap
     * first.
     */
    @SuppressLint("InflateParams")
    fun applyMapStyle() {
        try {
            val success = googleMap!!.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json)
            )
            if (!success) {
                Log.e("", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("", "Can't find style. Error: ", e)
        }
    }

    /**
     * On success the details reload so the buttons follow the new status. The server message is
     * shown either way.
     */
    override fun getOrderDetlisCancellation(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            presenter.loadOrderDetlis(paramMap)
        }
        Toast.makeText(
            this,
            pojo.msg,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * A successful comment closes the rating popup and reloads, so a status 8 render can switch
     * the link to R.string.yipingjia. The message is shown in both cases.
     */
    override fun qiu_my_order_comment(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            mPopupWindow99!!.dismiss()
            presenter.loadOrderDetlis(paramMap)
        }
        Toast.makeText(
            this,
            pojo.msg,
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Keeps the map in googleMap and turns off rotation, tilt, zoom controls, the map toolbar, the
     * my-location layer and its button. The camera is therefore moved only by code and by pan and
     * zoom gestures.
     */
    @SuppressLint("MissingPermission")
    private fun configureMap(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        googleMap?.let {
            val settings = it.uiSettings
            settings.isRotateGesturesEnabled = false
            settings.isTiltGesturesEnabled = false
            settings.isZoomControlsEnabled = false
            settings.isMapToolbarEnabled = false
            this.googleMap!!.isMyLocationEnabled = false
            settings.isMyLocationButtonEnabled = false
        }
    }

    /**
     * On success the details reload and an info dialog with three clickable views appears. Every
     * view only dismisses it. On failure only the message is shown.
     */
    override fun cancel_order_cancelconfirm(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            presenter.loadOrderDetlis(paramMap)
            val mutableListOf = mutableListOf(R.id.tv_phone, R.id.dialog_message, R.id.cancel_connect)
            val myDialog = MyDialog(this, R.layout.dialog_call_phone, mutableListOf.toTypedArray())
            myDialog.customView.findViewById<TextView>(R.id.shuli).visibility = View.VISIBLE
            myDialog.customView.findViewById<TextView>(R.id.shuli).text =
                resources.getString(R.string.feiyongjiangzaiyidaosangegongzuorituihui)

            myDialog.customView.findViewById<TextView>(R.id.tv_phone).text =
                resources.getString(R.string.nindedingdanyiquxiao)
            val mTV1Cancel = myDialog.customView.findViewById<TextView>(R.id.cancel_connect)
            mTV1Cancel.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            mTV1Cancel.text = resources.getString(R.string.chakandingdan)
            val mTV2OK = myDialog.customView.findViewById<TextView>(R.id.dialog_message)
            mTV2OK.text = resources.getString(R.string.zhenzhidaola)
            myDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                    dialog.dismiss()
                }
            })
            myDialog.show()
        } else {
            Toast.makeText(
                this,
                pojo.msg,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * On success the rating popup opens unless the link already reads R.string.yipingjia, and the
     * details reload. showPopup reloads too, so a success can trigger two loads.
     */
    override fun getOrderDetlisStatus(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            if (findViewById<TextView>(R.id.mTvPingJia).ext_tv_getString() != resources.getString(R.string.yipingjia)) {
                val widthAndHeight = getWidthAndHeight(window)
                showPopup(Gravity.BOTTOM, -1, widthAndHeight!![1]!! / 2, R.style.BottomAnimation, orderSn)
            }
            presenter.loadOrderDetlis(paramMap)
        } else {
            Toast.makeText(
                this,
                pojo.msg,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }
    /**
     * Fills the refund popup from the reply's amounts as text. A null deduct_amount would print as
     * "null" through the template, so it is replaced by the stored symbol followed by " 0.0". The
     * goods row shows only for a goods_price that is not blank. Confirm, an outside touch or back
     * closes it, and full window alpha is restored on dismiss.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    fun showRefundDetailPopup(gravity: Int, width: Int, height: Int, animationStyle: Int, data: TuiKuanDate.Data) {
        this.popupView = LayoutInflater.from(this).inflate(R.layout.popup_tuikuanmingxi, null)
        this.popupWindow = PopupWindow(this.popupView, width, height)
        popupView!!.let {
            it.findViewById<TextView>(R.id.mTvTitle).text = it.resources.getString(R.string.tuikuanmingxi)
            it.findViewById<TextView>(R.id.mTvOrderPrice).text = "${data.order_amount}"
            it.findViewById<TextView>(R.id.mTvJiangLi).text = "${data.deduct_amount}"
            if(data.deduct_amount == null){
                it.findViewById<TextView>(R.id.mTvJiangLi).text  = Setting.loadString("symbol") + " 0.0"
            }
            it.findViewById<TextView>(R.id.mTvPrice).text = "${data.real_amount}"
            it.findViewById<TextView>(R.id.mTvType1).text = data.tip
            if (data.goods_price.isNullOrBlank()) {
                it.findViewById<RelativeLayout>(R.id.mRLGoodsPrice).visibility = View.GONE
            } else {
                it.findViewById<RelativeLayout>(R.id.mRLGoodsPrice).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.mTvGoodsPrice).text = data.goods_price
            }
            it.findViewById<MaterialButton>(R.id.mBtnConfirm).clicks()
                    .subscribe {
                        this.popupWindow!!.dismiss()
                    }
        }

        this.popupWindow!!.isOutsideTouchable = true
        this.popupWindow!!.isFocusable = true
        this.popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        this.popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        this.popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        this.popupWindow!!.animationStyle = animationStyle

        this.popupWindow!!.showAtLocation(
                this.window.decorView,
                gravity,
                0,
                0
        )
        backgroundAlpha1(0.5f)
        this.popupWindow!!.setOnDismissListener {
            backgroundAlpha1(1.0f)
        }
    }

    /**
     * Builds a message from scene, type, order number and is_receive, adds the stored token and
     * sends it as JSON only while the shared socket client exists and is open. Otherwise it asks
     * the application to reconnect and this message is dropped, not queued.
     */
    private fun sendSocketMessage(scene: String, type: String, orderSn: String, is_receive: String) {
        val webSocketMessage = WebSocketMessageBean()
        webSocketMessage.setType(type)
        webSocketMessage.setScene(scene)
        webSocketMessage.setOrder_sn(orderSn)
        webSocketMessage.setIs_receive(is_receive)
        // logged before the token is set so the token never reaches the log
        Log.i("SocketClient", webSocketMessage.ext_transGsonObj_toString())
        webSocketMessage.setToken(Setting.loadString("token"))
        // A missing client or a closed one both lead to startReconnect. The !! on mInstance
        // assumes the application object has been stored by then.
        if (BaseApplication.socketClient != null) {
            val socketClient = BaseApplication.socketClient
            if (socketClient!!.isOpen) {
                if (socketClient.readyState == ReadyState.OPEN) {
                    socketClient.send(webSocketMessage.ext_transGsonObj_toString())
                }
            } else {
                BaseApplication.mInstance!!.startReconnect()
            }
        } else {
            BaseApplication.mInstance!!.startReconnect()
        }
    }
}
