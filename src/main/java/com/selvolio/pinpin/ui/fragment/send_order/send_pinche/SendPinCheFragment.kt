/*
 * Builds a carpool order form inside a host HelpMeActivity: start and end addresses come back from
 * SelectPhoneAddActivity, up to two photos from PictureSelector, a departure time from a
 * TimePicker, plus passenger count, phone and an optional note typed by the user. Address results
 * and the points switch call requestRoute, which hands both coordinate pairs to the presenter once
 * each end is set. getMoneyAll keeps the first leg's distance and duration and forwards them to
 * the presenter, while moneyAll stores the returned price and shows it in the host's money view.
 * buildParams validates the form and packs all this shared state into multipart parts.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_pinche

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureSelector
import com.selvolio.pinpin.widget.TopBar

import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_send_pin_che.*

import okhttp3.RequestBody
import okhttp3.MediaType

import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.DateUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString

import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.Util

/**
 * @desc: 拼车订单
 */
class SendPinCheFragment : BaseFragment<SendPinChePresenter>(), SendPinCheView, TimePicker.OnTimeSelectListener {
    /**
     * Created once in initView and reused for every opening of the time dialog.
     */
    private var picker: TimePicker? = null
    /**
     * 0.0 means no address has been picked yet; buildParams rejects any coordinate still at 0.0.
     */
    private var startLatitude = 0.0
    private var startLongitude = 0.0
    private var endLatitude = 0.0
    private var endLongitude = 0.0
    /**
     * Set only by a successful moneyAll; re-shown when the fragment becomes visible again and sent
     * as the price part.
     */
    var price = 0.0
    /**
     * Duration and distance hold the first route leg's values as strings, empty until getMoneyAll
     * succeeds.
     */
    var duration = ""
    var distance = ""
    /**
     * Label format for days beyond tomorrow in the picker's type 32 column.
     */
    val dateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * 1 means leave now, 0 means a scheduled start; onTimeSelect switches it and buildParams picks
     * the start_time part from it.
     */
    var timeType = 1
    /**
     * Sent unchanged as the order_type part.
     */
    var orderType = "3"
    /**
     * Only sent when timeType is 0; otherwise buildParams computes the start time itself.
     */
    var startTime = ""
    private var startAddressDetails = ""
    private var endAddressDetails = ""
    /**
     * Empty path means no photo in that slot, so buildParams adds no image part for it.
     */
    var picturePath = ""
    var picturePath1 = ""
    /**
     * Both photo buttons share request code 21, so this value decides which path onActivityResult
     * fills.
     */
    var pictureType = 1  //照片index
    /**
     * "1" or "0" from the switch, passed on to the presenter and sent as is_score.
     */
    var isScore = "1"

    override fun getCreateView(): Int {
        return R.layout.fragment_send_pin_che
    }


    @SuppressLint("CheckResult")
    override fun initView() {
        // The presenter must be attached before any click handler below can reach it.
        mPresenter = SendPinChePresenter()
        mPresenter.setView(this)
        // The 300 ms throttle drops repeated taps so only one picture picker opens.
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureType = 2
            PictureSelector.create(this@SendPinCheFragment, 21).selectPicture(true)
        }
        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureType = 1
            PictureSelector.create(this@SendPinCheFragment, 21).selectPicture(true)
        }
        // Start uses request code 200 and end uses 300; onActivityResult tells the two results
        // apart by these codes. The current coordinates and details go along so the address screen
        // can start from the last choice.
        mLLStartAddress.clicks().subscribe {
            startActivityForResult(Intent(baseActivity, SelectPhoneAddActivity::class.java).apply {
                putExtra("lat", startLatitude)
                putExtra("lon", startLongitude)
                putExtra("type", "SendWaiMaiFragment")
                putExtra("start_address_detlis", startAddressDetails)
            }, 200)
        }
        mLLEndAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivityForResult(Intent(baseActivity, SelectPhoneAddActivity::class.java).apply {
                putExtra("lat", endLatitude)
                putExtra("lon", endLongitude)
                putExtra("type", "SendWaiMaiFragment")
                putExtra("start_address_detlis", endAddressDetails)
            }, 300)
        }
        mTvLingJiFen.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mEtMoney.clearFocus()
            startActivity(Intent(baseActivity, YaoQingActivity::class.java))
        }


        // Toggling changes isScore and re-runs requestRoute, which does nothing until both ends
        // are set.
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mEtMoney.clearFocus()
            isScore = if (isChecked) "1" else "0"
            requestRoute()
        }

        //时间选择器初始化
        //分割线样式(y轴)
        val centerDecoration = org.jaaksi.pickerview.widget.DefaultCenterDecoration(baseActivity)
        centerDecoration.setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1f)
                .setMargin(Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f), Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f))

        // Passing this as the listener routes every confirmed pick to onTimeSelect; the selectable
        // range comes from DateUtils.startDate and endDate, both asserted non-null.
        picker = TimePicker.Builder(baseActivity, 96, this)
                .setInterceptor((BasePicker.Interceptor { view, params ->
                    val id = view.tag as Int
                    // Applied to each wheel: four visible rows, shared divider decoration, text
                    // sizes 14 and 18.
                    view.setVisibleItemCount(4)
                    view.setCenterDecoration(centerDecoration)
                    view.setTextSize(14, 18)
                }))
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
                .setFormatter((object : TimePicker.DefaultFormatter() {
                    // For the type 32 column the label depends on the day offset of value from
                    // now: 0 shows R.string.jintian, 1 shows R.string.mingtian, anything else is
                    // formatted as MM-dd. Every other column uses the default label.
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        when (type) {
                            32 -> {
                                return when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(value, System.currentTimeMillis())) {
                                    0 -> {
                                        resources.getString(R.string.jintian)
                                    }
                                    1 -> {
                                        resources.getString(R.string.mingtian)
                                    }
                                    else -> {
                                        dateFormat.format(value)
                                    }
                                }
                            }
                        }
                        return super.format(picker, type, position, value)
                    }
                }))
                .create()
        // Replaces the picker's title bar with a TopBar carrying a localized title and a 1px
        // divider.
        picker!!.apply {
            val titleLayout = rootLayout
            val topBar = TopBar(titleLayout)
            val titleView = topBar.titleView
            titleView.text = resources.getString(R.string.xuanzeshijian)
            topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
            setTopBar(topBar)
            pickerDialog.setCanceledOnTouchOutside(true)
        }


        mSelectTime.clicks().subscribe {
            // Each opening resets the wheels to the current time rather than the last pick.
            picker!!.setSelectedDate(System.currentTimeMillis())
            picker!!.show()
        }

    }

    @SuppressLint("SetTextI18n")
    override fun moneyAll(data: HelpMeMoneyDate) {
        // Failed responses leave price and the displayed amount untouched; the cast throws if the
        // host activity is not HelpMeActivity.
        if (data.isSuccess) {
            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + data.data.price
            price = data.data.price
        }
    }

    override fun getMoneyAll(data: GetMoneyDate) {
        // Only status "OK" is read, and then only the first leg of the first route; an empty route
        // list gives a failure toast, and any other status is shown as the toast text.
        if (data.status == "OK") {
            if (data.routes.isNotEmpty() && data.routes[0].legs.isNotEmpty()) {
                distance = data.routes[0].legs[0].distance.value.toString()
                duration = data.routes[0].legs[0].duration.value.toString()
                mPresenter.a(data.routes[0].legs[0].duration.value.toString(), data.routes[0].legs[0].distance.value.toString(), "3", isScore)
            } else {
                ext_toast(resources.getString(R.string.qingqiushujshibai))
            }
        } else {
            ext_toast(data.status)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photo results are handled whatever the result code, as long as data is present.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (pictureType == 1) {
                // When isCut is true, path is used as is; otherwise the path is
                // resolved from uri.
                picturePath = if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                }
                this.mIvTuPian.ext_glide_ImageView(context1!!, picturePath)
                // The second photo slot only appears after a first photo has been chosen.
                mIvTuPian1.visibility = View.VISIBLE
            } else {
                picturePath1 = if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                }
                this.mIvTuPian1.ext_glide_ImageView(context1!!, picturePath1)
            }
        }

        // Result code 100 marks a chosen address; missing latitude or longitude extras fall back
        // to 0.0, which buildParams later rejects. The label shows the details followed by the
        // address.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            endAddressDetails = data.getStringExtra("address_detlis")
            mTvEndAdd.text = endAddressDetails + " " + data.getStringExtra("address")
            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)
            requestRoute()
        }
        if (requestCode == 200 && resultCode == 100 && data != null) {
            startAddressDetails = data.getStringExtra("address_detlis")
            mTvStartAdd.text = startAddressDetails + " " + data.getStringExtra("address")
            startLatitude = data.getDoubleExtra("latitude", 0.0)
            startLongitude = data.getDoubleExtra("longitude", 0.0)
            requestRoute()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Writes the last stored price back into the host's money view whenever this fragment is
        // shown again.
        if (!hidden) {
            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + price
        }
    }

    /**
     * Returns null after showing a toast for the first failed check, in the order phone, passenger
     * count, start, end; otherwise returns the part map ready to upload.
     */
    fun buildParams(): MutableMap<String, RequestBody>? {
        val content = mEtContent.ext_et_getString()
        val endAddress = mTvEndAdd.ext_tv_getString()
        val startAddress = mTvStartAdd.ext_tv_getString()
        val number = mTvNumber.ext_et_getString()
        val phone = mTvPhone.ext_et_getString()


        if (phone.isBlank()) {
            ext_toast(resources.getString(R.string.qingshurushoujihao))
            return null
        }
        // non-numeric input is passed on unchanged
        if (number.isBlank() || (number.toIntOrNull() ?: 1) <= 0) {
            ext_toast(resources.getString(R.string.qingshuruchengcherenshu))
            return null
        }

        // The address text still equals the placeholder string, or either coordinate is exactly
        // 0.0, means no start was picked.
        if (startAddress == resources.getString(R.string.shurushifadi) || startLatitude == 0.0 || startLongitude == 0.0) {
            ext_toast(resources.getString(R.string.shurushifadi))
            return null
        }
        if (endAddress == resources.getString(R.string.shurumudidi) || endLatitude == 0.0 || endLongitude == 0.0) {
            ext_toast(resources.getString(R.string.shurumudidi))
            return null
        }


        // Every text value is wrapped as a multipart/form-data body; x parts carry longitude and y
        // parts carry latitude.
        val params = mutableMapOf<String, RequestBody>().apply {
            put("order_type", RequestBody.create(MediaType.parse("multipart/form-data"), orderType))
            put("miles_time", RequestBody.create(MediaType.parse("multipart/form-data"), duration))
            put("miles", RequestBody.create(MediaType.parse("multipart/form-data"), distance))
            put("price", RequestBody.create(MediaType.parse("multipart/form-data"), price.toString()))
            put("is_score", RequestBody.create(MediaType.parse("multipart/form-data"), isScore))
            put("time_type", RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString()))
            put("start_x", RequestBody.create(MediaType.parse("multipart/form-data"), startLongitude.toString()))
            put("start_address", RequestBody.create(MediaType.parse("multipart/form-data"), startAddress))
            put("start_y", RequestBody.create(MediaType.parse("multipart/form-data"), startLatitude.toString()))
            put("end_x", RequestBody.create(MediaType.parse("multipart/form-data"), endLongitude.toString()))
            put("end_address", RequestBody.create(MediaType.parse("multipart/form-data"), endAddress))
            put("end_y", RequestBody.create(MediaType.parse("multipart/form-data"), endLatitude.toString()))

            if (picturePath.isNotBlank()) {
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
                // The key carries the filename into the part header, so both photos go up under
                // the image[] field name.
                put("image[]\"; filename=\"${File(picturePath).name}", requestFile)
            }
            if (picturePath1.isNotBlank()) {
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
                put("image[]\"; filename=\"${File(picturePath1).name}", requestFile)
            }
            //拼车人数
            put("number", RequestBody.create(MediaType.parse("multipart/form-data"), number))
            put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), phone))


            // A scheduled order sends the picked time; an immediate one sends DateUtils.date
            // formatted by parseDateTime1.
            if (timeType == 0) {
                put("start_time", RequestBody.create(MediaType.parse("multipart/form-data"), startTime))
            } else {
                put("start_time", RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date)))
            }
            // A blank note is omitted entirely instead of being sent empty.
            if (!content.isBlank()) {
                put("content", RequestBody.create(MediaType.parse("multipart/form-data"), content))
            }
        }
        return params
    }


    fun requestRoute() {
        // Each end counts as set when it has details text or a nonzero coordinate; with only a
        // start chosen nothing is sent, and after picking the end the call goes out with "lat,lon"
        // strings for both ends.
        if ((endAddressDetails.isNotBlank() || endLatitude != 0.0 || endLongitude != 0.0) && (startAddressDetails.isNotBlank() || startLatitude != 0.0 || startLongitude != 0.0)) {
            mPresenter.a("$startLatitude,$startLongitude", "$endLatitude,$endLongitude")
        }
    }

    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // A pick more than 10 minutes (600000 ms) after DateUtils.date makes a scheduled
        // order (timeType 0) and stores startTime. Anything sooner counts as immediate (timeType
        // 1) and leaves startTime as it was.
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            // Scheduled: the label shows month, day, hour and minute, while startTime keeps the
            // formatDateTime1 form that buildParams sends.
            timeType = 0
            this.mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            startTime = DateUtils.formatDateTime1(date)
        } else {
            timeType = 1
            this.mTvTime1.text = resources.getString(R.string.liji)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
