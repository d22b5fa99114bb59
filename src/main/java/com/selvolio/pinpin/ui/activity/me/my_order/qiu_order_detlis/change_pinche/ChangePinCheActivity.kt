/*
 * Edits an existing ride-share request order that arrives in the intent extra "date". initView
 * fills the form from that order and wires up these inputs: a time picker for departure,
 * SelectPhoneAddActivity for start and end points, and PictureSelector for up to two photos. Once
 * both endpoints are known after a location pick, presenter.getRoute runs. Its reply reaches
 * getMoneyAll, which calls presenter.getPrice, and the resulting fare shows up in moneyAll. On
 * submit, getDate validates the form and turns the field state (coordinates, time_type,
 * start_time, photo paths) into multipart parts for presenter.changeOrder.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_pinche

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureSelector
import app.common.util.CustomerServiceHelper
import com.selvolio.pinpin.widget.TopBar

import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.RequestBody
import okhttp3.MediaType

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_ImageView_fang
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString

import org.jaaksi.pickerview.util.Util

import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.PickerView

class ChangePinCheActivity : BaseActivity<ChangePinChePresenter>(), ChangePinCheView, TimePicker.OnTimeSelectListener {

    /**
     * Departure mode: 0 means a scheduled trip at start_time, 1 means leave now. initView
     * overwrites it from the order, onTimeSelect changes it, and getDate reads it to decide which
     * start_time value to send.
     */
    var time_type = 1
    private var mTimePicker: TimePicker? = null
    /**
     * Holds the time in the form sent to the server. getDate only uses it when time_type is 0.
     */
    var start_time = ""
    /**
     * Coordinates stay 0.0 until parsed from the order or returned by the location picker. The
     * start pair stays 0.0 when the order's start_y is not numeric.
     */
    private var start_latitude = 0.0
    private var start_longitude = 0.0
    private var end_latitude = 0.0
    private var end_longitude = 0.0
    /**
     * Address details stay empty until a location pick returns. They are passed back to the picker
     * when it is reopened.
     */
    private var start_address_detlis = ""
    private var end_address_detlis = ""
    /**
     * Passed unchanged as the last argument of getPrice.
     */
    var isScore = "1"
    var start = true

    var min_price = 0.0

    /**
     * A blank path means no new photo in that slot, and only non-blank paths become image parts in
     * getDate. Images already on the order are only displayed, never stored here.
     */
    var picturePath = ""
    var picturePath1 = ""
    /**
     * Either 1 or 2. The photo view that was tapped sets it just before opening the shared picker
     * request 21.
     */
    var imageSlot = 1

    /**
     * Set once in initView. getDate reads its order_sn through !!.
     */
    var orderDetail : QiuMyOrderDelisDate.Data?=null

    @SuppressLint("SetTextI18n")
    override fun moneyAll(date: HelpMeMoneyDate) {
        // A failed price reply leaves the currently shown fare untouched.
        if(date.isSuccess){
            findViewById<TextView>(R.id.mTvMoney).text = date.data.price.toString()
            min_price = date.data.price
        }
    }

    //获取两地 距离和时长
    override fun getMoneyAll(date: GetMoneyDate) {
        // Only the first leg of the first route is priced. Its duration value and distance value
        // are sent in that order with the fixed "3". Any status other than "OK" is shown to the
        // user verbatim.
        if (date.status == "OK") {
            if(date.routes.isEmpty() || date.routes[0].legs.isEmpty()){
                ext_toast(getResources().getString(R.string.qingqiushujshibai))

            }else{
                presenter.getPrice(date.routes[0].legs[0].duration.value.toString(),date.routes[0].legs[0].distance.value.toString(),"3",isScore)
            }
        } else {
            ext_toast(date.status)
        }
    }
    /**
     * Used by the picker formatter for days after tomorrow, so March 5 shows as "03-05".
     */
    val mDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
     override fun initPresenter() {
         // The presenter must exist before any click handler or activity result reaches it.
         presenter = ChangePinChePresenter()
         presenter.setView(this)
    }
    override val contentResId: Int
        get() = R.layout.activity_change_pin_che

    @SuppressLint("CheckResult")
    override fun initView() {
        // Leaves without saving.
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe{
            finish()
        }
        findViewById<ImageView>(R.id.headWords).visibility =View.VISIBLE
        findViewById<ImageView>(R.id.headWords).setImageResource(R.mipmap.kefu_icon)
        // throttleFirst passes the first tap and drops the rest within 300 ms, so a double tap
        // opens one screen.
        findViewById<ImageView>(R.id.headWords).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            CustomerServiceHelper.openCustomerService(this@ChangePinCheActivity)
        }
        findViewById<TextView>(R.id.headTitle).text = getResources().getString(R.string.xiugaidingdan)
        findViewById<TextView>(R.id.mTvMoooo).text = Setting.loadString("symbol_other")

        // A single decoration instance is applied to every picker column by the interceptor below.
        val decoration = org.jaaksi.pickerview.widget.DefaultCenterDecoration(this)
        decoration.setLineColor(Color.parseColor("#eeeeee"))
                .setLineWidth(1f)
                .setMargin(  Util.dip2px(this, 10f),  Util.dip2px(this, -3f),  Util.dip2px(this, 10f),  Util.dip2px(this, -3f))
        // The selectable range comes from DateUtils.startDate and DateUtils.endDate. Either one
        // being null throws here.
        mTimePicker = TimePicker.Builder(this,96,this)
                .setInterceptor(object:org.jaaksi.pickerview.picker.BasePicker.Interceptor{
                    override fun intercept(view: PickerView<Any>?, params: LinearLayout.LayoutParams?) {
                        val type = view!!.tag as Int
                        view.setVisibleItemCount(4)
                        view.setCenterDecoration(decoration)
                        view.setTextSize(14, 18)
                    }
                }).setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!,DateUtils.endDate!!)
                .setFormatter(object : TimePicker.DefaultFormatter(){
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        return when (type) {
                            // the date column shows today / tomorrow / MM-dd
                            32 -> {
                                // The day offset is measured against the current time at the
                                // moment each row is formatted.
                                when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(value,System.currentTimeMillis())) {
                                    0 -> this@ChangePinCheActivity.resources.getString(R.string.jintian)
                                    1 -> this@ChangePinCheActivity.resources.getString(R.string.mingtian)
                                    else -> this@ChangePinCheActivity.mDateFormat.format(value)
                                }
                            }
                            else -> {
                                // Every column except the date column keeps the library's default
                                // text.
                                super.format(picker, type, position, value)
                            }
                        }
                    }

                }).create()

        // Gives the picker dialog a titled top bar with a thin divider. Touching outside dismisses
        // it.
        val topBar = TopBar(mTimePicker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        mTimePicker!!.setTopBar(topBar)
        mTimePicker!!.pickerDialog.setCanceledOnTouchOutside(true)

        findViewById<LinearLayout>(R.id.mSelectTime).clicks().subscribe{
            // Each opening resets the wheel to now rather than to the previously chosen time.
            mTimePicker!!.setSelectedDate(System.currentTimeMillis())
            mTimePicker!!.show()

        }
        // The cast throws if the extra is missing or of another type.
        orderDetail = (intent.getSerializableExtra("date")) as QiuMyOrderDelisDate.Data
        // Throws NumberFormatException if the order's time_type is not an integer.
        time_type = Integer.parseInt(orderDetail!!.time_type)
        findViewById<EditText>(R.id.mEtContent).setText(orderDetail!!.content)
        findViewById<TextView>(R.id.mTvTime1).text = orderDetail!!.start_time
        start_time = orderDetail!!.start_time
        findViewById<TextView>(R.id.mTvStartAdd).text = orderDetail!!.start_address
        findViewById<TextView>(R.id.mTvEndAdd).text = orderDetail!!.end_address
        // When the symbol occurs, the code drops as many leading characters as the symbol has,
        // plus the final character. With a one-character symbol S, "S25.0x" becomes "25.0".
        findViewById<TextView>(R.id.mTvMoney).text =
                if( orderDetail!!.price.indexOf(Setting.loadString("symbol"))==-1){ // -1:没找到，其他：找到了
                    orderDetail!!.price
                }else{
                    orderDetail!!.price.substring(Setting.loadString("symbol").length, (orderDetail!!.price.length-1))
                }
        findViewById<TextView>(R.id.mTvEndAdd).text = orderDetail!!.end_address
        findViewById<EditText>(R.id.mTvNumber).setText(orderDetail!!.number)
        // The end coordinates are parsed unconditionally and throw on non-numeric text. The start
        // pair is only parsed after the numeric check below.
        end_latitude = java.lang.Double.parseDouble(orderDetail!!.end_y)
        end_longitude = java.lang.Double.parseDouble(orderDetail!!.end_x)
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)) {
            start_latitude = java.lang.Double.parseDouble(orderDetail!!.start_y)
            start_longitude = java.lang.Double.parseDouble(orderDetail!!.start_x)
        }
        // The first image goes to mIvTuPian and the second to mIvTuPian1. Both views become
        // visible even when the order has only one image.
        if (orderDetail!!.image != null && !orderDetail!!.image.isEmpty()) {
            findViewById<ImageView>(R.id.mIvTuPian).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mIvTuPian1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mIvTuPian).ext_glide_ImageView_fang(this@ChangePinCheActivity, orderDetail!!.image[0] as String)
            if (orderDetail!!.image.size > 1) {
                findViewById<ImageView>(R.id.mIvTuPian1).ext_glide_ImageView_fang(this@ChangePinCheActivity, orderDetail!!.image[1] as String)
            }
        }
        findViewById<EditText>(R.id.mTvPhone).setText(orderDetail!!.mobile)
        findViewById<TextView>(R.id.mTvStartAdd).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Request codes 200 (start) and 300 (end) tell the two results apart in
            // onActivityResult. The current point and details are passed so the picker can open
            // there.
            SelectPhoneAddActivity.pick(this@ChangePinCheActivity, 200, start_latitude, start_longitude, start_address_detlis)
        }
        findViewById<TextView>(R.id.mTvEndAdd).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            SelectPhoneAddActivity.pick(this@ChangePinCheActivity, 300, end_latitude, end_longitude, end_address_detlis)
        }
        findViewById<Button>(R.id.mBtnXiaOrder).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The map is built from the views at tap time, so any price shown after re-routing is
            // what gets sent.
            val map: HashMap<String, RequestBody>? = getDate()
            // getDate() returns null once it has shown a validation message
            if (map != null) {
                presenter.changeOrder(map)
            }
        }
        // Both photo views share request code 21, so imageSlot is the only thing recording which
        // view was tapped.
        findViewById<ImageView>(R.id.mIvTuPian1).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            imageSlot = 2
            PictureSelector.create(this@ChangePinCheActivity, 21)
                    .selectPicture(true, 400, 400, 1, 1)

        }
        findViewById<ImageView>(R.id.mIvTuPian).clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            imageSlot = 1
            PictureSelector.create(this@ChangePinCheActivity, 21)
                    .selectPicture(true, 400, 400, 1, 1)
        }
    }

    @SuppressLint("SetTextI18n")
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // imageSlot, set when the picker was opened, decides which of the two photo slots this result
        // fills.
        if (requestCode == 21 && data != null) {
            //图片选择结果回调
            val picture = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (imageSlot == 1) {
                picturePath = if (picture.isCut)
                    picture.path
                else
                    FileUtils.getPath(getContext(), picture.uri)
                findViewById<ImageView>(R.id.mIvTuPian).ext_glide_ImageView(this@ChangePinCheActivity, if (picture.isCut)
                    picture.path
                else
                    FileUtils.getPath(getContext(), picture.uri))
                // If the other slot has no new photo, it gets the add icon. That replaces any
                // order image shown there, so the user can tap to add a second photo.
                if (picturePath1.isBlank()) {
                    findViewById<ImageView>(R.id.mIvTuPian1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.mIvTuPian1).setImageResource(R.mipmap.fabu_icon)
                }
            } else {
                picturePath1 = if (picture.isCut)
                    picture.path
                else
                    FileUtils.getPath(getContext(), picture.uri)
                findViewById<ImageView>(R.id.mIvTuPian1).ext_glide_ImageView(this@ChangePinCheActivity, if (picture.isCut)
                    picture.path
                else
                    FileUtils.getPath(getContext(), picture.uri))
                if (picturePath.isBlank()) {
                    findViewById<ImageView>(R.id.mIvTuPian).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.mIvTuPian).setImageResource(R.mipmap.fabu_icon)
                }
            }
        }

       // Handles the end-point pick (request 300, picker result 100). It stores the address
       // details and coordinates, then requests a route when both ends are usable.
       if (requestCode == 300 && resultCode == 100 && data != null) {
            end_address_detlis = data.getStringExtra("address_detlis")
            findViewById<TextView>(R.id.mTvEndAdd).text = end_address_detlis + " " + data.getStringExtra("address")
            end_latitude = data.getDoubleExtra("latitude", 0.0)
            end_longitude = data.getDoubleExtra("longitude", 0.0)
           // Because && binds tighter than ||, each side counts as usable when it has non-blank
           // details or any non-zero coordinate. The route arguments are "latitude,longitude"
           // strings, for example "1.5,103.8".
           if (data.getStringExtra("address_detlis") != null && !data.getStringExtra("address_detlis").isBlank() || end_latitude != 0.0 || end_longitude != 0.0) {
               if (start_address_detlis != null && !start_address_detlis.isBlank()|| start_latitude != 0.0 || start_longitude != 0.0) {
                   presenter.getRoute(start_latitude.toString()+","+start_longitude.toString(), end_latitude.toString()+","+end_longitude.toString())
               }
           }
        }



      // Mirrors the end-point branch for the start point (request 200). A route is requested only
      // if the end side is also usable.
      if (requestCode == 200 && resultCode == 100 && data != null) {
            start_address_detlis = data.getStringExtra("address_detlis")
            findViewById<TextView>(R.id.mTvStartAdd).text = start_address_detlis + " " + data.getStringExtra("address")
            start_latitude = data.getDoubleExtra("latitude", 0.0)
            start_longitude = data.getDoubleExtra("longitude", 0.0)
           if (data.getStringExtra("address_detlis") != null && !data.getStringExtra("address_detlis").isBlank() || start_latitude != 0.0 || start_longitude != 0.0) {
               if (end_address_detlis != null && !end_address_detlis.isBlank()|| end_latitude != 0.0 || end_longitude != 0.0) {
                   presenter.getRoute(start_latitude.toString()+","+start_longitude.toString(), end_latitude.toString()+","+end_longitude.toString())
               }
           }
        }

    }


    /**
     * Checks phone, passenger count, start, content and destination in that order. The first
     * failure shows a toast and returns null. A count of "0" or "-2" fails, but non-numeric text
     * such as "abc" passes, because toIntOrNull gives null and the fallback is 1.
     */
    fun getDate(): HashMap<String, RequestBody>? {

        val content = findViewById<EditText>(R.id.mEtContent).ext_et_getString()
        val mudidi = findViewById<TextView>(R.id.mTvEndAdd).ext_tv_getString()
        val chufadi = findViewById<TextView>(R.id.mTvStartAdd).ext_tv_getString()
        val number = findViewById<EditText>(R.id.mTvNumber).ext_et_getString()
        val phone = findViewById<EditText>(R.id.mTvPhone).ext_et_getString()

        if (phone.isBlank())
            ext_toast(getResources().getString(R.string.qingshurushoujihao))
        else if (number.isBlank() || (number.toIntOrNull() ?: 1) <= 0)
            ext_toast(getResources().getString(R.string.qingshuruchengcherenshu))
        else if (chufadi == getResources().getString(R.string.shurushifadi))
            ext_toast(getResources().getString(R.string.shurushifadi))
        else if (content.isBlank())
            ext_toast(getResources().getString(R.string.qingshuruneirong))
        else if (mudidi == getResources().getString(R.string.shurumudidi))
            ext_toast(getResources().getString(R.string.shurumudidi))
        else {
            // LinkedHashMap keeps the parts in insertion order.
            val map = LinkedHashMap<String, RequestBody>()
            val time_type = RequestBody.create(MediaType.parse("multipart/form-data"), "$time_type")
            map.put("time_type", time_type)
            if(!picturePath.isBlank()){
                val image1 = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
                // The key splices a filename clause after image[]. Both photos share that name, so
                // if the two files have the same name, the second put replaces the first.
                map.put("image[]\"; filename=\"" + File(picturePath).getName(), image1)
            }
            if(!picturePath1.isBlank()){
                val image1 = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
                map.put("image[]\"; filename=\"" + File(picturePath1).getName(), image1)
            }
            val order_sn = RequestBody.create(MediaType.parse("multipart/form-data"), orderDetail!!.order_sn)
            map.put("order_sn",order_sn)
            val number1 = RequestBody.create(MediaType.parse("multipart/form-data"), number)
            map.put("number",number1)
            val mobile = RequestBody.create(MediaType.parse("multipart/form-data"), phone)
            map.put("mobile",mobile)
            // Sends whatever fare text is displayed, which comes either from the prefilled order
            // or from the latest moneyAll.
            map.put("price", RequestBody.create(MediaType.parse("multipart/form-data"), findViewById<TextView>(R.id.mTvMoney).ext_tv_getString()))
            // start_x and end_x carry longitude, start_y and end_y latitude.
            map.put("start_x", RequestBody.create(MediaType.parse("multipart/form-data"), start_longitude.toString()))
            map.put("start_address", RequestBody.create(MediaType.parse("multipart/form-data"), chufadi))
            map.put("start_y", RequestBody.create(MediaType.parse("multipart/form-data"), start_latitude.toString()))
            map.put("end_x", RequestBody.create(MediaType.parse("multipart/form-data"), end_longitude.toString()))
            map.put("end_address", RequestBody.create(MediaType.parse("multipart/form-data"), mudidi))
            map.put("end_y", RequestBody.create(MediaType.parse("multipart/form-data"), end_latitude.toString()))
            // this.time_type is written out because the local RequestBody above shadows the field.
            // A scheduled trip sends the picked or original start_time. Otherwise the time is
            // formatted from DateUtils.date.
            if(this.time_type ==0){
                val start_time = RequestBody.create(MediaType.parse("multipart/form-data"), start_time)
                map.put("start_time",start_time)
            }else{
                val start_time = RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))
                map.put("start_time",start_time)
            }
            val content = RequestBody.create(MediaType.parse("multipart/form-data"), content)
            map.put("content",content)
            return map
        }
        return null
    }

    override fun changeOrder(pojo: MvpBlankPojo) {
        // The server message is shown either way. Only on success does the screen close, so a
        // failed edit can be retried with the form intact.
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        if(pojo.isSuccess){
            finish()
        }
    }

    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // A pick more than 10 minutes (600000 ms) past DateUtils.date counts as a scheduled
        // trip (time_type 0). Anything sooner, including a past time, falls back to departing now
        // (time_type 1). For example, 9 minutes ahead shows the "now" text.
        val intevarTime = (date!!.time - DateUtils.date)
        if(intevarTime > 10*60*1000){
            time_type = 0
            findViewById<TextView>(R.id.mTvTime1).text = DateUtils.formatDateTimeMDHM(date)
            // The display uses month-day-hour-minute text, while start_time keeps the
            // formatDateTime1 form that getDate sends.
            start_time = DateUtils.formatDateTime1(date)
        }else{
            // start_time keeps its old value here, but getDate ignores it while time_type is 1.
            time_type = 1
            findViewById<TextView>(R.id.mTvTime1).text = getResources().getString(R.string.liji)
        }
    }



}
