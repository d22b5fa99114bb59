/*
 * Collects the fields of an order (phone, start and end places, time, an optional note and up to
 * two images), fetches a price for the route and turns the form into multipart request parts.
 * Place picks come back through onActivityResult and call requestRoute. The presenter's route
 * reply reaches getMoneyAll, which asks for a price, and the price reply reaches moneyAll, which
 * shows it in the host activity. The coordinates, distance, duration, price, point flag and time
 * fields are shared state: the callbacks fill them and getDate reads them. getDate returns null
 * after a toast when a required field is missing, so callers must check for null before sending.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_daijia

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureSelector
import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.widget.TopBar
import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.DateUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.PickerView

/**
 * 代驾
 */
class SendDaiJiaFragment : BaseFragment<SendDaiJiaPresenter>(), SendDaiJiaView, TimePicker.OnTimeSelectListener {
    /**
     * Built in initView and null until then, so the time row's click handler relies on initView
     * having run.
     */
    private var mTimePicker: TimePicker? = null
    /**
     * A coordinate of 0.0 counts as "not chosen": requestRoute and getDate both test for it, and a
     * result without latitude or longitude falls back to 0.0.
     */
    private var start_latitude = 0.0

    private var start_longitude = 0.0

    private var end_latitude = 0.0

    private var end_longitude = 0.0

    /**
     * Last price from a successful moneyAll reply. getDate sends it as "price", and
     * onHiddenChanged shows it again.
     */
    var min_price = 0.0//最低价
    /**
     * Duration and distance come from the first leg of the first route as strings of its numeric
     * values. They are sent as "miles_time" and "miles".
     */
    var duration = "" //时长
    var distance = ""
    /**
     * Set to "1" or "0" by the switch. It is passed both to the price request and to the form, so
     * the price shown matches what is submitted.
     */
    var is_score = "1" //是否使用积分

    /**
     * Used only for day labels beyond tomorrow in the time picker, as two-digit month and day
     * separated by a dash.
     */
    val mDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * 1 means start now and 0 means a chosen later time. onTimeSelect sets it, and getDate uses it
     * to pick the start_time value.
     */
    var time_type = 1//时间类型
    var order_type = "4"//代驾
    /**
     * Written only when a later time is chosen, and read by getDate only while time_type is 0.
     */
    var start_time = ""
    var start = true
    /**
     * Local file paths for the first and second image. A blank path means that image is left out
     * of the form.
     */
    var picturePath = "";var picturePath1 = ""
    /**
     * Records which image view opened the picker, because both share request code 21 and the
     * result does not say which was tapped.
     */
    var imageSlot = 1
    /**
     * Detail text returned by the address picker. It is sent back to the picker when it reopens
     * and also counts as "chosen" in requestRoute.
     */
    private var start_address_detlis = ""
    private var end_address_detlis = ""
    /**
     * Uses only routes[0].legs[0]: its distance and duration values are stored as strings and
     * forwarded with order type "4" and the point flag to ask for a price. A non-"OK" status shows
     * the status text itself, while an OK reply with no routes or legs shows a generic failure
     * toast.
     */
    override fun getMoneyAll(t: GetMoneyDate) {
        if (t.status == "OK") {
            if (t.routes.isNotEmpty() && t.routes[0].legs.isNotEmpty()) {
                distance = t.routes[0].legs[0].distance.value.toString()
                duration = t.routes[0].legs[0].duration.value.toString()
                mPresenter.getMoney(
                    t.routes[0].legs[0].duration.value.toString(),
                    t.routes[0].legs[0].distance.value.toString(),
                    "4",
                    is_score
                )

            } else {
                ext_toast(
                    this,
                    resources.getString(R.string.qingqiushujshibai)
                )
            }
        } else {
            ext_toast(this, t.status)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The presenter must exist and be bound before any handler below can call requestRoute,
        // which uses it.
        mPresenter = SendDaiJiaPresenter()
        mPresenter.setView(this)

        requireView().findViewById<TextView>(R.id.mTvAsS).text = Setting.loadString("symbol_other")

        // Request code 200 marks the start place. The current coordinates and details go along so
        // the picker can open where the user left off.
        requireView().findViewById<LinearLayout>(R.id.mLLStartAddress).clicks().subscribe {
            start = true
            startActivityForResult(Intent(baseActivity, SelectPhoneAddActivity::class.java).apply {
                putExtra("lat", start_latitude)
                putExtra("lon", start_longitude)
                putExtra("type", "SendWaiMaiFragment")
                putExtra("start_address_detlis", start_address_detlis)
            }, 200)
        }
        // The slot is set before the picker opens so onActivityResult knows which view to fill.
        // throttleFirst drops taps within 300 ms of the first, which keeps the picker from opening
        // twice.
        requireView().findViewById<ImageView>(R.id.mIvTuPian1).clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            imageSlot = 2
            PictureSelector.create(this, 21).selectPicture(true)
        }
        requireView().findViewById<ImageView>(R.id.mIvTuPian).clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            imageSlot = 1
            PictureSelector.create(this, 21).selectPicture(true)
        }

        requireView().findViewById<TextView>(R.id.mTvLingJiFen).clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            requireView().findViewById<EditText>(R.id.mEtMoney).clearFocus()
            startActivity(
                Intent(baseActivity, YaoQingActivity::class.java)
            )
        }
        // Changing the point flag recalculates the route and then the price, so the shown price
        // follows the switch.
        requireView().findViewById<Switch>(R.id.mSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<EditText>(R.id.mEtMoney).clearFocus()
                is_score = if (isChecked) {
                    "1"
                } else {
                    "0"
                }
                requestRoute()
            }
        // Request code 300 marks the end place. The same "type" extra is sent as for the start
        // place, so only the request code tells the two results apart.
        requireView().findViewById<LinearLayout>(R.id.mLLEndAddress).clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            start = false
            startActivityForResult(Intent(baseActivity, SelectPhoneAddActivity::class.java).apply {
                putExtra("lat", end_latitude)
                putExtra("lon", end_longitude)
                putExtra("type", "SendWaiMaiFragment")
                putExtra("start_address_detlis", end_address_detlis)
            }, 300)
        }
        // One decoration object is shared by every picker column through PickerViewConfigurator,
        // so each column draws the same light grey center lines.
        val d = org.jaaksi.pickerview.widget.DefaultCenterDecoration(baseActivity!!).apply {
            setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1f).setMargin(
                Util.dip2px(
                    baseActivity, 10f
                ),
                Util.dip2px(
                    baseActivity, -3f
                ),
                Util.dip2px(
                    baseActivity, 10f
                ),
                Util.dip2px(
                    baseActivity, -3f
                )
            )
        }
        val timeSelectListener: TimePicker.OnTimeSelectListener = this
        val configurator =
            PickerViewConfigurator(d)
        // The end date is excluded from the selectable range and minutes are offset by 30.
        // DateUtils.startDate and endDate must be set before this point, or the non-null
        // assertions throw.
        mTimePicker =
            TimePicker.Builder(
                baseActivity!!,
                96,
                timeSelectListener
            )

                .setInterceptor(configurator)
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
                .setFormatter(object : TimePicker.DefaultFormatter() {
                    // Only the column whose type is 32 gets custom labels, built from the day
                    // offset between the value and now. For example, offset 0 gives the "today"
                    // string, 1 gives "tomorrow", and 3 gives month-day text from mDateFormat.
                    // Every other column uses the default formatter.
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        if (type == 32) {
                            val d = org.jaaksi.pickerview.util.DateUtil.getDayOffset(
                                value,
                                System.currentTimeMillis()
                            )
                            return when (d) {
                                0 -> {
                                    resources.getString(R.string.jintian)
                                }
                                1 -> {
                                    resources.getString(R.string.mingtian)
                                }
                                else -> {
                                    mDateFormat.format(value)
                                }
                            }
                        }
                        return super.format(picker, type, position, value)
                    }
                })
                .create()
        // Replaces the picker's top bar with one that has a title and a 1-unit light grey divider.
        val layout = mTimePicker!!.rootLayout
        val topBar =
            TopBar(layout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        mTimePicker!!.setTopBar(topBar)
        mTimePicker!!.pickerDialog
            .setCanceledOnTouchOutside(true)
        // Each opening resets the selection to the current time instead of keeping the last pick.
        requireView().findViewById<LinearLayout>(R.id.mSelectTime).clicks()
            .subscribe {
                mTimePicker!!.setSelectedDate(System.currentTimeMillis())
                mTimePicker!!.show()
            }

    }

    /**
     * Runs only on success, so a failed reply leaves both the shown price and min_price unchanged.
     * The cast means the fragment must be hosted by HelpMeActivity, or it throws
     * ClassCastException.
     */
    @SuppressLint("SetTextI18n")
    override fun moneyAll(t: HelpMeMoneyDate) {
        if (t.isSuccess) {
            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString(
                "symbol"
            ) + t.data.price
            min_price = t.data.price
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 21 is the picture picker. imageSlot records which image slot was tapped: 1 for the
        // first, any other value for the second.
        if (requestCode == 21 && data != null) {
            val pictureBean: PictureBean =
                data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (imageSlot== 1){
                // When isCut is true the bean's path is used directly. Otherwise a path is resolved
                // from its uri.
                if (pictureBean.isCut) {
                    picturePath = pictureBean.path
                } else {
                    picturePath = FileUtils.getPath(context, pictureBean.uri)
                }
                requireView().findViewById<ImageView>(R.id.mIvTuPian)
                    .ext_glide_ImageView(getContext1()!!, picturePath)
                // The second image view is revealed only after a first image is loaded, so the
                // second slot cannot be used first.
                requireView().findViewById<ImageView>(R.id.mIvTuPian1).visibility =
                    View.VISIBLE
            }else{
                if (pictureBean.isCut) {
                    picturePath1 = pictureBean.path
                } else {
                    picturePath1 = FileUtils.getPath(context, pictureBean.uri)
                }
                requireView().findViewById<ImageView>(R.id.mIvTuPian1)
                    .ext_glide_ImageView(getContext1()!!, picturePath1)
            }


        }
        // Only result code 100 with data is taken as a chosen place. Any other result leaves the
        // previous end place untouched.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            end_address_detlis = data.getStringExtra("address_detlis")
            requireView().findViewById<TextView>(R.id.mTvEndAdd).text = "${end_address_detlis}" +
                    " ${data.getStringExtra("address")}"

            end_latitude = data.getDoubleExtra("latitude", 0.0)

            end_longitude = data.getDoubleExtra("longitude", 0.0)
            requestRoute()
        }
        // Same handling for the start place. Each pick triggers requestRoute, which only sends a
        // request once both ends are set.
        if (requestCode == 200 && resultCode == 100 && data != null) {
            start_address_detlis = data.getStringExtra("address_detlis")
            requireView().findViewById<TextView>(R.id.mTvStartAdd).text = "${start_address_detlis}" +
                    " ${data.getStringExtra("address")}"


            start_latitude = data.getDoubleExtra("latitude", 0.0)

            start_longitude = data.getDoubleExtra("longitude", 0.0)
            requestRoute()
        }
    }

    /**
     * When the fragment is shown again, the host activity's price view is rewritten with this
     * fragment's last price.
     */
    @SuppressLint("SetTextI18n")
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            run {
                (activity as HelpMeActivity).mTvMoney1!!.text =
                    Setting.loadString(
                        "symbol"
                    ) + min_price
            }
        }
    }

    /**
     * Sends coordinates as "lat,lon" strings once each end has a detail text or a non-zero
     * coordinate. For example, with only the end chosen, the start test fails and nothing is sent.
     */
    fun requestRoute() {
        if ((end_address_detlis.isNotBlank() || end_latitude != 0.0 || end_longitude != 0.0)
            && (start_address_detlis.isNotBlank() || start_latitude != 0.0 || start_longitude != 0.0)
        ) {
            mPresenter.getRoute(
                "${start_latitude},${start_longitude}",
                "${end_latitude},${end_longitude}"
            )
        }
    }




    /**
     * Checks fields in a fixed order (phone, then start, then end) and toasts and returns null at
     * the first one missing. An address counts as missing while its text still equals the prompt
     * string or either coordinate is 0.0.
     */
    fun getDate(): Map<String, RequestBody>? {
        val content =
            requireView().findViewById<EditText>(R.id.mEtContent).ext_et_getString()
        val endAddress = requireView().findViewById<TextView>(R.id.mTvEndAdd).ext_tv_getString()

        val startAddress =
            requireView().findViewById<TextView>(R.id.mTvStartAdd).ext_tv_getString()
        val mTvPhone1 =
            requireView().findViewById<EditText>(R.id.mTvPhone).ext_et_getString()

        if (mTvPhone1.isBlank()) {
            ext_toast(
                this,
                resources.getString(R.string.qingshurushoujihao)
            )
            return null
        }
        if (startAddress != resources.getString(R.string.shurushifadi) &&
            start_latitude != 0.0 &&
            start_longitude != 0.0
        ) {


            if (endAddress != resources.getString(R.string.shurumudidi) &&
                end_latitude != 0.0 &&
                end_longitude != 0.0
            ) {
                // LinkedHashMap keeps the parts in insertion order. In the keys, x carries
                // longitude and y carries latitude.
                val pars = LinkedHashMap<String, RequestBody>()
                pars["order_type"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), order_type)
                pars["miles_time"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), duration)
                pars["miles"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), distance)
                pars["price"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), min_price.toString())
                pars["is_score"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), is_score)
                pars["time_type"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), time_type.toString())
                pars["start_x"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), start_longitude.toString())
                pars["start_address"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), startAddress)
                pars["start_y"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), start_latitude.toString())
                pars["end_x"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), end_longitude.toString())
                pars["end_address"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), endAddress)
                pars["end_y"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), end_latitude.toString())
                if (picturePath.isNotBlank()) {
                    val partFile = RequestBody.create(
                        MediaType.parse("image/jpg"),
                        File(this.picturePath)
                    )
                    // The key embeds a filename clause, so when it is placed inside a quoted part
                    // name the part also carries the file name. Two images with the same file name
                    // produce the same key, and the second replaces the first.
                    val key = "image[]\"; filename=\"" + File(this.picturePath).name
                    pars[key] = partFile
                }
                if (picturePath1.isNotBlank()) {
                    val partFile = RequestBody.create(
                        MediaType.parse("image/jpg"),
                        File(this.picturePath1)
                    )
                    val key = "image[]\"; filename=\"" + File(this.picturePath1).name
                    pars[key] = partFile
                }

                pars["type"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), "1")
                pars["mobile"] =
                    RequestBody.create(MediaType.parse("multipart/form-data"), mTvPhone1)
                // A chosen later time sends start_time. The immediate case sends the formatted
                // DateUtils.date instead.
                if (time_type == 0) {
                    pars["start_time"] =
                        RequestBody.create(MediaType.parse("multipart/form-data"), start_time)
                } else {
                    pars["start_time"] =
                        RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))

                }
                if (content.isNotBlank()) {
                    pars["content"] =
                        RequestBody.create(MediaType.parse("multipart/form-data"), content)
                }



                return pars
            }
            ext_toast(this, resources.getString(R.string.shurumudidi))
        } else {
            ext_toast(this, resources.getString(R.string.shurushifadi))
        }
        return null
    }


    /**
     * A time more than 600000 ms after DateUtils.date counts as scheduled. For example, 15 minutes
     * ahead is 900000, so time_type becomes 0. Exactly 10 minutes or less counts as immediate and
     * shows the "now" label. A null date throws at the assertion.
     */
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
            if ((date!!.time - DateUtils.date) > 600000) {
                time_type = 0
                requireView().findViewById<TextView>(R.id.mTvTime1).text =
                    DateUtils.formatDateTimeMDHM(date)
                start_time = DateUtils.formatDateTime1(date)
            } else {
                time_type = 1
                requireView().findViewById<TextView>(R.id.mTvTime1).text =
                    resources.getString(R.string.liji)
            }
    }
    /**
     * Applied to each picker column as it is built: four visible items, the shared center
     * decoration and text sizes 14 and 18.
     */
    internal class PickerViewConfigurator(private val centerDecoration: org.jaaksi.pickerview.widget.DefaultCenterDecoration) :
        BasePicker.Interceptor {
        override fun intercept(view: PickerView<Any>, params: LinearLayout.LayoutParams) {
            val type =
                view.tag as Int
            view.setVisibleItemCount(4)
            view.setCenterDecoration(centerDecoration)
            view.setTextSize(14, 18)
        }
    }
    /**
     * Layout inflated by BaseFragment for this form.
     */
    override fun getCreateView(): Int {
        return R.layout.fragment_send_dai_jia
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
