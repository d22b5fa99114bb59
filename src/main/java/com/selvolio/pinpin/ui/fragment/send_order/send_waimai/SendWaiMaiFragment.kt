/*
 * A form for a "buy for me" order that gathers a fee, phone, content, an optional goods value, up
 * to two pictures, a delivery time and a buy and delivery address. The address and picture pickers
 * are started from click handlers and answer through onActivityResult, which stores paths and
 * coordinates in fields. The time picker answers through onTimeSelect, which sets timeType and
 * startTime, and the presenter answers through moneyAll, which sets minPrice. buildRequestBodies
 * reads all of that shared state, checks it and packs it into named multipart parts. The host
 * activity must be HelpMeActivity, because the fee watchers cast to it.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_waimai

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.wildma.pictureselector.PictureSelector
import com.selvolio.pinpin.widget.TopBar
import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MoneyAllDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import kotlinx.android.synthetic.main.fragment_send_wai_mai.*
import okhttp3.RequestBody
import okhttp3.MediaType
import zentafen.app.Setting
import zentafen.base.BaseFragment
import zentafen.utils.DateUtils
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.PickerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as the presenter's view, whose moneyAll callback sets the fee floor, and as the time
 * picker's listener.
 */
class SendWaiMaiFragment : BaseFragment<SendWaiMaiPresenter>(), SendWaiMaiView ,
        TimePicker.OnTimeSelectListener {

    private var timePicker: TimePicker? = null

    //默认最低消费
    var minPrice = 0.0
    /**
     * Used only by the picker's day column, for days past tomorrow, e.g. a date in March shows as
     * "03-15".
     */
    val dateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * Starts as immediate delivery, and only onTimeSelect changes it; buildRequestBodies sends it
     * as time_type and uses it to choose the start_time value.
     */
    var timeType: Int = 1//1 立即送达 0 预约

    //订单类型
    var orderType = "1"

    //预约时间
    var startTime: String = ""

    //帮帮买类型 1 外卖代买 2 超市代购
    var shoppingType = "1"

    /**
     * Coordinates stay 0.0 until an address picker returns; a 0.0 end coordinate is how
     * buildRequestBodies detects that no delivery address was chosen.
     */
    private var startLatitude: Double = 0.0
    private var startLongitude: Double = 0.0
    private var endLatitude: Double = 0.0
    private var endLongitude: Double = 0.0
    /**
     * Passed back to the address picker under "start_address_detlis" for both the start and the
     * end address, so the picker reopens with the last details.
     */
    private var startAddressDetails = ""
    private var endAddressDetails = ""
    var start = true

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        // The presenter and its view link are set before loadMoneyAll, so that the moneyAll
        // callback has a view to reach.
        mPresenter = SendWaiMaiPresenter()
        mPresenter.view = this

        // Shows the initial floor of 0.0 until moneyAll replaces both the hint and minPrice.
        mEtMoney.hint =
                "${Setting.loadString("symbol")} ${minPrice}${resources?.getString(R.string.bubaohanshengpinfeiyong)}"

        mPresenter.loadMoneyAll()

        //设置单位
        mTvAsS.text = Setting.loadString("symbol_other")
        mTvAsS1.text = Setting.loadString("symbol_other")

        //开始地址
        mLLStartAddress.clicks().subscribe {
            // Dropping focus runs the focus listener below, which clears a fee under minPrice
            // before the user leaves the form.
            mEtMoney.clearFocus()
            start = true
            val intent = Intent(baseActivity, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", startLatitude)
            intent.putExtra("lon", startLongitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", startAddressDetails)
            // Request code 200 is matched in onActivityResult together with result code 100.
            startActivityForResult(intent, 200)
        }

        // throttleFirst drops repeat taps within 300 ms. pictureType records which image slot the
        // shared request code 21 result belongs to.
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureType=2
            PictureSelector.create(this, 21)
                    .selectPicture(true)
        }
        // Filling this first slot reveals mIvTuPian1, so the second picture can only be chosen
        // after the first.
        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureType=1
            PictureSelector.create(this, 21)
                    .selectPicture(true)

        }

        //收货地址
        mLLEndAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mEtMoney.clearFocus()
            start = false
            val intent = Intent(baseActivity, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", endLatitude)
            intent.putExtra("lon", endLongitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", endAddressDetails)
            // Request code 300 marks the delivery address result in onActivityResult.
            startActivityForResult(intent, 300)
        }

        // Supermarket buying (type "2") hides the buy address, and buildRequestBodies then neither
        // checks nor sends the start_* parts.
        rg_buy_style.setOnCheckedChangeListener { radioGroup, id ->
            mEtMoney.clearFocus()
            when (id) {
                R.id.rb_waimai -> {
                    shoppingType = "1"
                    mLLStartAddress.visibility = View.VISIBLE
                    mTvVvvvv.visibility = View.VISIBLE
                }
                R.id.rb_chaoshi -> {
                    shoppingType = "2"
                    mLLStartAddress.visibility = View.GONE
                    mTvVvvvv.visibility = View.GONE
                }
            }
        }

        //显示代购金额
        mEtMoney.textChangeEvents().subscribe {
            // Mirrors the fee into the host's total. For example "12.5" shows the symbol and
            // doubleToString(12.5), while an empty, non-numeric or non-positive text such as "-3"
            // shows 0.
            if (!it.text.isEmpty() && 0 < (it.view.text.toString().toDoubleOrNull() ?: 0.0)) {
                (activity as HelpMeActivity).mTvMoney1!!.text = "${Setting.loadString("symbol")} ${MyStringUtils.doubleToString(it.view.text.toString().toDouble())}"
            } else {
                (activity as HelpMeActivity).mTvMoney1!!.text = "${Setting.loadString("symbol")} 0"
            }
        }

        // On losing focus, a fee under the floor is wiped. With minPrice 5.0, "3" is cleared and
        // the total shows 0. Blank text is left alone, and non-numeric text counts as 0.0.
        mEtMoney.setOnFocusChangeListener { view, b ->
            if (!b) {
                if (mEtMoney.ext_et_getString().isNullOrBlank()) return@setOnFocusChangeListener
                if (minPrice > (mEtMoney.ext_et_getString().toDoubleOrNull() ?: 0.0)) {
                    mEtMoney.setText("")
                    (activity as HelpMeActivity).mTvMoney1!!.text = "${Setting.loadString("symbol")} 0"
                }
            }
        }


        // The same floor check runs on the Done key; returning false leaves the event unconsumed,
        // so the IME's default Done handling still runs.
        mEtMoney.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (mEtMoney.ext_et_getString().isNullOrBlank()) return@setOnEditorActionListener false
                if (minPrice > (mEtMoney.ext_et_getString().toDoubleOrNull() ?: 0.0)) {
                    mEtMoney.setText("")
                    (activity as HelpMeActivity).mTvMoney1!!.text = "${Setting.loadString("symbol")} 0"
                }
            }
            false
        }

        // A single decoration object is shared by every picker column through PickerViewStyler.
        val style = org.jaaksi.pickerview.widget.DefaultCenterDecoration(baseActivity)
        style.setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1.0f)
                .setMargin(Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f),
                        Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f))


        // The selectable range comes from DateUtils.startDate and endDate, which must be non-null
        // here. The end date is excluded and minutes are offered with an offset of 30.
        timePicker = TimePicker.Builder(baseActivity, 96, this).setInterceptor(PickerViewStyler(style))
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!,
                        DateUtils.endDate!!)
                .setFormatter(object : TimePicker.DefaultFormatter() {
                    override fun format(picker: TimePicker, unit: Int, value: Int, time: Long): CharSequence {
                        // For unit 32, the label depends on the day offset from now: 0 gives the
                        // "today" string, 1 gives "tomorrow" and any other offset is formatted
                        // with dateFormat.
                        if (unit == 32) {
                            //自定义今天和明天的显示文本
                            when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(time, System.currentTimeMillis())) {
                                0 -> {
                                    return resources.getString(R.string.jintian)
                                }
                                1 -> {
                                    return resources.getString(R.string.mingtian)
                                }
                                else -> {
                                    return dateFormat.format(Date(time))
                                }
                            }
                        }
                        return super.format(picker, unit, value, time)
                    }
                })
                .create()

        // Puts a TopBar with a title and a light divider on the picker's root layout as its
        // header.
        val hh = timePicker!!.rootLayout
        val headerVH = TopBar(hh)
        headerVH.titleView.text = resources.getString(R.string.xuanzeshijian)
        headerVH.setDividerHeight(1.0f).setDividerColor(Color.parseColor("#eeeeee"))
        timePicker!!.setTopBar(headerVH)

        // Lets a tap outside the dialog dismiss the picker without a selection, which leaves
        // timeType unchanged.
        timePicker!!.pickerDialog.setCanceledOnTouchOutside(true)

        //点击立即或者日历
        mSelectTime.clicks().subscribe {
            mEtMoney.clearFocus()
            // The selection is reset to the current time on every open, not to the last choice.
            timePicker!!.setSelectedDate(System.currentTimeMillis())
            timePicker!!.show()
        }
    }


    override fun moneyAll(t: MoneyAllDate) {
        // Only the first entry of min_prices is read; it becomes the floor used by the focus, Done
        // and submit checks.
        if (t.isSuccess!!) {
            mEtMoney.hint = "${Setting.loadString("symbol")}${t.data.min_prices[0].price}${resources.getString(R.string.bubaohanshengpinfeiyong)}"
            minPrice = t.data.min_prices[0].price.toDouble()

        }
    }

    /**
     * Set to 1 or 2 by the image tap handlers before the selector opens.
     */
    var pictureType=1
    var picturePath: String = ""

    var picturePath1: String = ""
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cropped result carries a direct path; otherwise the path is resolved from the uri.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (pictureType==1){
                pictureBean.run {
                    picturePath = if (isCut) path else FileUtils.getPath(getContext(), uri)
                }
                mIvTuPian.ext_glide_ImageView(context1!!, picturePath)
                mIvTuPian1.visibility=View.VISIBLE
            }else{
                pictureBean.run {
                    picturePath1 = if (isCut) path else FileUtils.getPath(getContext(), uri)
                }
                mIvTuPian1.ext_glide_ImageView(context1!!, picturePath1)
            }


        }
        // The address picker reports success with result code 100. The label joins the details
        // with the address, and missing coordinates fall back to 0.0.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            endAddressDetails = data.getStringExtra("address_detlis")
            mTvEndAdd.text = "$endAddressDetails ${data.getStringExtra("address")}"

            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)
        }
        if (requestCode == 200 && resultCode == 100 && data != null) {
            startAddressDetails = data.getStringExtra("address_detlis")
            mTvStartAdd.text = "$startAddressDetails ${data.getStringExtra("address")}"

            startLatitude = data.getDoubleExtra("latitude", 0.0)
            startLongitude = data.getDoubleExtra("longitude", 0.0)
        }
    }

    /**
     * Returns null after a toast at the first failed check, in this order: fee, phone, content,
     * delivery address, then buy address for type "1". Otherwise it returns the parts in insertion
     * order.
     */
    fun buildRequestBodies(): Map<String, RequestBody>? {
        // Runs the focus listener first, so a fee under the floor is already blank when checked
        // below.
        mEtMoney.clearFocus()
        val money = mEtMoney?.ext_et_getString()!!
        val content = mEtContent?.ext_et_getString()!!
        val endAddress = mTvEndAdd?.ext_tv_getString()!!
        val goodsMoney = mEtGoodMoney?.ext_et_getString()!!
        val phone = mTvPhone.ext_et_getString()!!
        // A non-numeric fee becomes -1.0, which fails whenever minPrice is 0 or more. With
        // minPrice 5.0, "4.5" fails and "5" passes.
        if (money.isBlank() || (money.toDoubleOrNull() ?: -1.0) < minPrice) {
            ext_toast(resources.getString(R.string.qingshuruxinkufei))
            return null
        }
        if (phone.isBlank()) {
            ext_toast(resources.getString(R.string.qingshurushoujihao))
            return null
        }
        if (content.isBlank()) {
            ext_toast(resources.getString(R.string.qingshuruneirong))
            return null
        }
        // Fails while the label still shows the placeholder string or either coordinate is exactly
        // 0.0.
        if (endAddress == resources.getString(R.string.shurushouhuodizhi) || endLatitude == 0.0 || endLongitude == 0.0) {
            ext_toast(resources.getString(R.string.qingshurudizhi))
            return null
        }
        val maps = LinkedHashMap<String, RequestBody>()
        var body = RequestBody.create(MediaType.parse("multipart/form-data"), orderType)
        maps["order_type"] = body
        body = RequestBody.create(MediaType.parse("multipart/form-data"), money)
        maps["price"] = body
        body = RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString())
        maps["time_type"] = body

        //帮帮买类型
        body = RequestBody.create(MediaType.parse("multipart/form-data"), shoppingType)
        maps["shopping_type"] = body

        if (picturePath.isNotBlank()){
            body = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
            // The key puts a filename attribute into the part's name, so both images go under the
            // field image[]. Two files with the same name give the same key, and the second
            // replaces the first.
            maps["image[]\"; filename=\"${File(picturePath).name}"] = body
        }
        if (picturePath1.isNotBlank()){
            body = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
            maps["image[]\"; filename=\"${File(picturePath1).name}"] = body
        }

        //外卖代买时需要购买地址
        if (shoppingType == "1") {
            val startAddress = mTvStartAdd?.ext_tv_getString()!!
            if (startAddress == resources.getString(R.string.goumaidizhi)) {
                ext_toast(resources.getString(R.string.qingxuanzedizhi))
                return null
            }

            // The x parts carry longitude and the y parts carry latitude.
            body = RequestBody.create(MediaType.parse("multipart/form-data"), startLongitude.toString())
            maps["start_x"] = body
            body = RequestBody.create(MediaType.parse("multipart/form-data"), startAddress)
            maps["start_address"] = body
            body = RequestBody.create(MediaType.parse("multipart/form-data"), startLatitude.toString())
            maps["start_y"] = body
        }
        body = RequestBody.create(MediaType.parse("multipart/form-data"), endLongitude.toString())
        maps["end_x"] = body
        body = RequestBody.create(MediaType.parse("multipart/form-data"), endAddress)
        maps["end_address"] = body
        body = RequestBody.create(MediaType.parse("multipart/form-data"), endLatitude.toString())
        maps["end_y"] = body

        body = RequestBody.create(MediaType.parse("multipart/form-data"), phone)
        maps["mobile"] = body
        //预估货值
        if (goodsMoney.isNotBlank() && (goodsMoney.toDoubleOrNull() ?: 0.0) > 0) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), goodsMoney)
            maps["goods_price"] = body
        }

        //预约时间
        if (timeType == 0) {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), startTime)
            maps["start_time"] = body
        } else {
            body = RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))
            maps["start_time"] = body
        }
        body = RequestBody.create(MediaType.parse("multipart/form-data"), content)
        maps["content"] = body
        return maps
    }


    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // 10 * 60 * 1000 is 600000 ms. A pick more than ten minutes after DateUtils.date becomes a
        // reservation, while a pick five minutes ahead stays immediate and keeps the previous
        // startTime.
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            timeType = 0
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            startTime = DateUtils.formatDateTime1(date)
        } else {
            timeType = 1
            mTvTime1.text = resources.getString(R.string.liji)
        }
    }


    /**
     * Called for each column the picker builds; it applies the shared decoration, four visible
     * rows and text sizes 14 and 18.
     */
    private class PickerViewStyler constructor(private val style: org.jaaksi.pickerview.widget.DefaultCenterDecoration) : BasePicker.Interceptor {

        override fun intercept(view: PickerView<Any>?, params: LinearLayout.LayoutParams) {
            val flag = view!!.tag as Int
            view.visibleItemCount = 4
            view.centerDecoration = style
            view.setTextSize(14, 18)
        }
    }

    /**
     * Supplies the layout whose synthetic view properties initView and the other methods use.
     */
    override fun getCreateView(): Int = R.layout.fragment_send_wai_mai


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
