/*
 * Lets the user edit an existing order. The order arrives in the intent under "date" and fills the
 * form. The user can then change the start and end points through SelectPhoneAddActivity (request
 * codes 200 and 300), the start time through a TimePicker, and up to two photos through
 * PictureSelector (request 21). When both endpoints are known, onActivityResult asks the presenter
 * for a route. getMoneyAll turns the first leg of that route into a price request, and moneyAll
 * writes the price into the money field. The submit button builds a multipart map in getDate and
 * sends it with changeOrder, and showResult closes the screen on success.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_daijia

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import com.wildma.pictureselector.PictureSelector

import app.common.util.CustomerServiceHelper
import com.selvolio.pinpin.widget.TopBar

import com.jakewharton.rxbinding3.view.clicks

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
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_daijia.*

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

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jaaksi.pickerview.picker.TimePicker

class ChangeDaijiaActivity : BaseActivity<ChangeDaijiaPresenter>(), TimePicker.OnTimeSelectListener, ChangeDaijiaView {
    /**
     * Route callback. Only status "OK" with at least one route and one leg leads to getPrice,
     * which gets the first leg's duration and distance values as strings, the fixed "4" and the
     * order's isScore. Any other status text is shown as a toast as it stands.
     */
    override fun getMoneyAll(date: GetMoneyDate) {
        if (date.status == "OK") {
            if (date.routes.isNotEmpty() && date.routes[0].legs.isNotEmpty()) {
                presenter.getPrice(
                    date.routes[0].legs[0].duration.value.toString(),
                    date.routes[0].legs[0].distance.value.toString(),
                    "4",
                   isScore
                )
            } else {
                ext_toast(this, "${resources.getString(R.string.qingqiushujshibai)}")
            }
        } else {
            ext_toast(this, date.status)

        }
    }

    /**
     * Built in initView; the click handlers and the apply block dereference it with !!, so they
     * rely on initView having run first.
     */
    private var mTimePicker: TimePicker? = null
    /**
     * Formats the picker's date column for days beyond tomorrow, as month-day.
     */
    val mDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * Filled from the intent in initView; getDate reads order_sn from it with !!.
     */
    var orderDetail: QiuMyOrderDelisDate.Data? = null
    /**
     * 0 means a scheduled time held in start_time; 1 means immediate, and getDate then sends the
     * current DateUtils.date instead.
     */
    var time_type = 1
    /**
     * Sent only while time_type is 0.
     */
    var start_time = ""
    /**
     * Replaced by the order's is_score in initView and forwarded to getPrice.
     */
    var isScore = "1"


    override fun initPresenter() {
        presenter = ChangeDaijiaPresenter()
        presenter.setView(this)
    }

    /**
     * 0.0 in these coordinates counts as "not set" in the route checks in onActivityResult.
     */
    private var start_latitude = 0.0
    private var start_longitude = 0.0
    private var end_latitude = 0.0
    private var end_longitude = 0.0
    private var start_address_detlis = ""
    private var end_address_detlis = ""
    var start = true
    var picturePath = ""
    var picturePath1 = ""
    /**
     * 1 targets mIvTuPian and picturePath; any other value targets mIvTuPian1 and picturePath1.
     */
    var imageSlot = 1
    var min_price = 0.0
    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks()
            .subscribe { finish() }
        headTitle.text = resources.getString(R.string.xiugaidingdan)
        mTvMoooo.text = "${Setting.loadString("symbol_other")}"
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        headWords.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.openCustomerService(this)
            }
        val divider = org.jaaksi.pickerview.widget.DefaultCenterDecoration(this)
        divider
            .setLineColor(Color.parseColor("#eeeeee"))
            .setLineWidth(1f)
            .setMargin(Util.dip2px(this, 10f), Util.dip2px(this, -3f), Util.dip2px(this, 10f), Util.dip2px(this, -3f))
        // This activity is the listener, so picks arrive in onTimeSelect. The range comes from
        // DateUtils.startDate and endDate, which must be non-null here or the !! throws.
        mTimePicker = TimePicker.Builder(this, 96, this)
            .setInterceptor(
                PickerStyler(
                    divider
                )
            )
            .setContainsEndDate(false)
            .setTimeMinuteOffset(30)
            .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
            .setFormatter(object : TimePicker.DefaultFormatter() {
                override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                    // 日期列显示今天、明天或月-日
                    if (type == 32) {
                        return when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(value, System.currentTimeMillis())) {
                            0 -> resources.getString(R.string.jintian)
                            1 -> resources.getString(R.string.mingtian)
                            else -> mDateFormat.format(value)
                        }
                    }
                    // Columns other than the date column keep the library's default text.
                    return super.format(picker, type, position, value)
                }
            }).create()
        mTimePicker!!.apply {
            // Gives the picker dialog a titled top bar, and a touch outside the dialog cancels it.
            val topBar = TopBar(rootLayout)
            topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
            topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
            setTopBar(topBar)
            pickerDialog.setCanceledOnTouchOutside(true)
        }
        mSelectTime.clicks()
            .subscribe {
                // Each opening resets the wheels to now rather than to the last pick.
                mTimePicker!!.setSelectedDate(System.currentTimeMillis())
                mTimePicker!!.show()
            }
        // The caller must put a QiuMyOrderDelisDate.Data under "date"; if it is absent or of
        // another type, the cast throws.
        orderDetail = intent.getSerializableExtra("date") as QiuMyOrderDelisDate.Data
        time_type = orderDetail!!.time_type.toInt()
        start_time = orderDetail!!.start_time
        mEtContent.setText(orderDetail!!.content)

        mTvTime1.setText(orderDetail!!.start_time)
        mTvStartAdd.setText(orderDetail!!.start_address)
        mTvEndAdd.setText(orderDetail!!.end_address)
        // When the stored price contains the currency symbol, the code cuts the symbol's length
        // from the front and one character from the end. For example, symbol "S" and price "S30x"
        // give "30". The symbol is assumed to be a prefix, since only its presence is checked.
        if (orderDetail!!.price.indexOf(Setting.loadString("symbol")) != -1) {
            mTvMoney.setText(
                orderDetail!!.price.substring(
                    Setting.loadString("symbol").length,
                    orderDetail!!.price.length - 1
                )
            )
        } else {
            mTvMoney.setText(orderDetail!!.price)
        }

        mTvEndAdd.setText(orderDetail!!.end_address)

        isScore = orderDetail!!.is_score
        // The end coordinates are parsed without a check, so a non-numeric end_y or end_x throws
        // here. The start coordinates are parsed only when start_y is numeric; otherwise they stay
        // 0.0 and count as unset.
        end_latitude = orderDetail!!.end_y.toDouble()
        end_longitude = orderDetail!!.end_x.toDouble()
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)) {
            start_latitude = orderDetail!!.start_y.toDouble()
            start_longitude = orderDetail!!.start_x.toDouble()
        }

        // Both photo slots are shown whenever the order has images, but the second is loaded only
        // when there are at least two.
        if (!orderDetail!!.image.isNullOrEmpty()) {
            mIvTuPian.visibility = View.VISIBLE
            mIvTuPian1.visibility = View.VISIBLE
            ext_glide_ImageView_fang(mIvTuPian, this, orderDetail!!.image[0] as String)
            if (orderDetail!!.image.size > 1) {
                ext_glide_ImageView_fang(mIvTuPian1, this, orderDetail!!.image[1] as String)
            }
        }
        mTvPhone.setText(orderDetail!!.mobile)
        // Opens the address picker at the current point. Request 200 is for the start and 300 for
        // the end, and onActivityResult tells them apart by these codes.
        mTvStartAdd.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { SelectPhoneAddActivity.pick(this, 200, start_latitude, start_longitude, start_address_detlis) }
        mTvEndAdd.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe { SelectPhoneAddActivity.pick(this, 300, end_latitude, end_longitude, end_address_detlis) }
        mBtnXiaOrder.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // getDate shows its own toast and returns null on invalid input, so nothing is
                // sent in that case.
                val map = getDate()
                if (map != null) {
                    presenter.changeOrder(map)
                }
            }

        mIvTuPian1.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // imageSlot tells onActivityResult which of the two slots the picked image fills.
                imageSlot = 2
                // imageSlot is set before the picker opens because the result for request 21
                // carries no slot; both slots share that request code.
                PictureSelector.create(this, 21)//图片
                    .selectPicture(true, 400, 400, 1, 1)
            }


        mIvTuPian.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                imageSlot = 1
                PictureSelector.create(this, 21)//图片
                    .selectPicture(true, 400, 400, 1, 1)
            }
    }

    @SuppressLint("SetTextI18n")
    override fun moneyAll(date: HelpMeMoneyDate) {
        // On failure the money field keeps its previous value.
        if (date.isSuccess) {
            mTvMoney.text = "${date.data.price}"
            min_price = date.data.price.toDouble()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cropped pick gives its file path directly, and an uncropped one is resolved from its
        // URI. The resolved path is both stored for upload and loaded into the slot's view.
        if (requestCode == 21 && data != null) {
            (data.getParcelableExtra<Parcelable>("picture_result") as PictureBean).let {
                if (imageSlot ==1){
                    picturePath = if (it.isCut) {
                        it.path
                    } else {
                        FileUtils.getPath(context, it.uri)
                    }
                    ext_glide_ImageView(
                        mIvTuPian,
                        this,
                        if (it.isCut) {
                            it.path
                        } else {
                            FileUtils.getPath(context, it.uri)
                        }
                    )
                    // When the other slot has no local pick, it becomes an add button with the
                    // fabu_icon. This replaces an order image shown there, because picturePath1
                    // tracks only local picks.
                    if (picturePath1.isBlank()) {
                        mIvTuPian1.visibility = View.VISIBLE
                        mIvTuPian1.setImageResource(R.mipmap.fabu_icon)
                    }
                }else {
                    picturePath1 = if (it.isCut) {
                        it.path
                    } else {
                        FileUtils.getPath(context, it.uri)
                    }
                    ext_glide_ImageView(
                        mIvTuPian1,
                        this,
                        if (it.isCut) {
                            it.path
                        } else {
                            FileUtils.getPath(context, it.uri)
                        }
                    )
                    // Mirror of the first slot: an empty first slot turns into the add button.
                    if (picturePath.isBlank()) {
                        mIvTuPian.visibility = View.VISIBLE
                        mIvTuPian.setImageResource(R.mipmap.fabu_icon)
                    }
                }

            }
        }

        // resultCode 100 is how the address picker reports a chosen address; any other result
        // leaves the end point unchanged.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            end_address_detlis = data.getStringExtra("address_detlis")
            mTvEndAdd.setText(
                end_address_detlis
                        + " " + data.getStringExtra("address")
            )
            end_latitude = data.getDoubleExtra("latitude", 0.0)
            end_longitude = data.getDoubleExtra("longitude", 0.0)
            // A route is requested only when both ends count as set, by detail text or by a
            // non-zero coordinate. For example, a start with blank detail at 0.0,0.0 blocks the
            // request.
            if (!data.getStringExtra("address_detlis")
                    .isNullOrBlank() || end_latitude != 0.0 || end_longitude != 0.0
            ) {
                // 起点和终点都有时请求路线
                if (!start_address_detlis.isBlank() || start_latitude != 0.0 || start_longitude != 0.0) {
                    // Both points are sent as "latitude,longitude" strings.
                    presenter.getRoute(
                        "$start_latitude,$start_longitude", "$end_latitude" + "," + "$end_longitude"
                    )
                }
            }
        }
        // Same flow as request 300, but for the start point.
        if (requestCode == 200 && resultCode == 100 && data != null) {
            start_address_detlis = data.getStringExtra("address_detlis")
            mTvStartAdd.setText(
                start_address_detlis + " " + data.getStringExtra(
                    "address"
                )
            )
            start_latitude = data.getDoubleExtra("latitude", 0.0)
            start_longitude = data.getDoubleExtra("longitude", 0.0)
            if (!data.getStringExtra("address_detlis")
                    .isNullOrBlank() || start_latitude != 0.0 || start_longitude != 0.0
            ) {
                // 起点和终点都有时请求路线
                if (!end_address_detlis.isBlank() || end_latitude != 0.0 || end_longitude != 0.0) {
                    presenter.getRoute(
                        "$start_latitude,$start_longitude", "$end_latitude" + "," + "$end_longitude"
                    )
                }
            }
        }

    }

    /**
     * Checks the input and builds the multipart parts for changeOrder, or returns null after a
     * toast. The start and end fields still count as empty while their text equals the prompt
     * strings. The map is a LinkedHashMap, so parts keep insertion order.
     */
    fun getDate(): HashMap<String, RequestBody>? {
        val content = mEtContent.ext_et_getString()
        val endAdd = mTvEndAdd.ext_tv_getString()
        val startAdd = mTvStartAdd.ext_tv_getString()
        val phone = mTvPhone.ext_et_getString()
         if (phone.isBlank()) {
            ext_toast(this, "${resources.getString(R.string.qingshurushoujihao)}")
            return null
        }
        if (startAdd == resources.getString(R.string.shurushifadi)) {
            ext_toast(this, "${resources.getString(R.string.shurushifadi)}")
            return null
        }
        if (endAdd == resources.getString(R.string.shurumudidi)) {
            ext_toast(this, "${resources.getString(R.string.shurumudidi)}")
            return null
        }
        val map = linkedMapOf<String, RequestBody>()
        map["time_type"] =
            RequestBody.create(MediaType.parse("multipart/form-data"), time_type.toString())
        map["order_sn"] = RequestBody.create(MediaType.parse("multipart/form-data"),
            orderDetail!!.order_sn)
        if (!picturePath.isBlank()) {
            // The key embeds a filename into the part header, so the server sees an "image[]" file
            // part. Because both photos use the same prefix, two files with the same name share a
            // key, and the second overwrites the first.
            map["image[]${'"'}; filename=${'"'}" + File(picturePath).name] =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))

        }
        if (!picturePath1.isBlank()) {
            map["image[]${'"'}; filename=${'"'}" + File(picturePath1).name] =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))

        }
        // A scheduled order sends the picked time; an immediate one sends the current
        // DateUtils.date parsed by parseDateTime1.
        if (time_type == 0) {
            map["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"),start_time)
        } else {
            map["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"),DateUtils.parseDateTime1(DateUtils.date))
        }
        map["mobile"] = RequestBody.create(MediaType.parse("multipart/form-data"),phone)
        // The price is whatever the money field shows, taken either from the order or from the
        // latest moneyAll.
        map["price"] = RequestBody.create(MediaType.parse("multipart/form-data"),mTvMoney.ext_tv_getString())
        // start_x and end_x carry longitude, start_y and end_y latitude.
        map["start_x"] = RequestBody.create(MediaType.parse("multipart/form-data"),"$start_longitude")
        map["start_address"] = RequestBody.create(MediaType.parse("multipart/form-data"),startAdd)
        map["start_y"] = RequestBody.create(MediaType.parse("multipart/form-data"),"$start_latitude")
        map["end_x"] = RequestBody.create(MediaType.parse("multipart/form-data"),"$end_longitude")
        map["end_address"] = RequestBody.create(MediaType.parse("multipart/form-data"),endAdd)
        map["end_y"] = RequestBody.create(MediaType.parse("multipart/form-data"),"$end_latitude")
        map["content"] = RequestBody.create(MediaType.parse("multipart/form-data"),content)
        return map
    }

    /**
     * Picks more than 10 minutes (600000 ms) after DateUtils.date become scheduled. For example,
     * 15 minutes ahead sets time_type 0 and start_time. A pick 5 minutes ahead counts as
     * immediate, and start_time keeps its old value. A null date throws at the !!.
     */
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            time_type = 0

            mTvTime1.setText(DateUtils.formatDateTimeMDHM(date))

            start_time = DateUtils.formatDateTime1(date)
        } else {
            time_type = 1
            mTvTime1.setText(resources.getString(R.string.liji))
        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_change_daijia
    }

    /**
     * The server message is always shown; the screen closes only on success.
     */
    override fun showResult(pojo: MvpBlankPojo) {
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess) {
            finish()
        }
    }
}
