/*
 * Lets the user edit an existing errand order and resubmit it. initView fills the form from the
 * order detail passed in the intent and wires the time picker, the address and image pickers and
 * the submit button. onActivityResult stores picked images and addresses. Once both route ends are
 * known it asks the presenter for a route; getMoneyAll passes that route's first leg to a price
 * request, and moneyAll writes the price back into the form. Submitting runs buildRequestParams
 * and hands the multipart map to the presenter, and changeOrder closes the screen only when the
 * server reports success.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_paotui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.Toast

import app.common.util.CustomerServiceHelper
import com.selvolio.pinpin.widget.TopBar

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.GetMoneyDate
import com.selvolio.pinpin.bean.HelpMeMoneyDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity

import kotlinx.android.synthetic.main.activity_change_pao_tui.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_ImageView_fang
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.DateUtil
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.DefaultCenterDecoration

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class ChangePaoTuiActivity : BaseActivity<ChangePaoTuiPresenter>(), ChangePaoTuiView, TimePicker.OnTimeSelectListener {
    private var timePicker: TimePicker? = null

    /**
     * Coordinates stay 0.0 until loaded from the order or picked; the route check in
     * onActivityResult treats 0.0 in both fields, with a blank detail, as "no address yet".
     */
    private var startLatitude = 0.0

    private var startLongitude = 0.0

    private var endLatitude = 0.0

    private var endLongitude = 0.0

    /**
     * Holds the last price returned by moneyAll.
     */
    var minPrice =0.0

    var orderDetail : QiuMyOrderDelisDate.Data? = null

    var isScore ="1"

    /**
     * Labels picker days beyond tomorrow; for example, a value two days after 5 March shows as
     * "03-07".
     */
    val dateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)

    /**
     * 时间0时间，1立即
     */
    var timeType = 1

    /**
     * Filled from the order or from onTimeSelect, and only sent when timeType is 0.
     */
    var startTime = ""

    var serviceType = "1"

    private var startAddressDetail = ""

    /**
     * Becomes "1" only when the loaded order's second_order_type is "4"; it is passed to the price
     * request.
     */
    var secondOrderType ="0"

    var shoppingType = "1"

    private var endAddressDetail = ""

    var start = true


    override fun initPresenter() {
        presenter = ChangePaoTuiPresenter()
        presenter.setView(this)
    }

    override val contentResId: Int get() {
        return R.layout.activity_change_pao_tui        }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        fanhui1.clicks().subscribe {
            finish()
        }

        headWords.visibility = View.VISIBLE

        headWords.setImageResource(R.mipmap.kefu_icon)

        // throttleFirst drops further taps within 300 ms of the first, so a double tap opens only
        // one screen or request; the other click handlers below use the same guard.
        headWords.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            CustomerServiceHelper.openCustomerService(this)
        }

        headTitle.text = resources.getString(R.string.xiugaidingdan)

        mTvMoooo.text = Setting.loadString("symbol_other")
        mTvMoooo1.text = Setting.loadString("symbol_other")

        val decoration = DefaultCenterDecoration(this)
        decoration.setLineColor(Color.parseColor("#eeeeee"))
                .setLineWidth(1f)
                .setMargin(
                        Util.dip2px(this, 10f),
                        Util.dip2px(this, -3f),
                        Util.dip2px(this, 10f),
                        Util.dip2px(this, -3f)
                )

        // The picker spans DateUtils.startDate to DateUtils.endDate, excludes the end date and
        // uses a minute offset of 30; both DateUtils dates must be non-null here or the !! throws.
        timePicker = TimePicker.Builder(this, 96, this)
                .setInterceptor { view, params ->
                    val index = view.tag as Int

                    view.visibleItemCount = 4
                    view.setCenterDecoration(decoration)
                    view.setTextSize(14, 18)
                }
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
                .setFormatter(object : TimePicker.DefaultFormatter() {
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        // Only the column type 32 gets custom labels, chosen by day distance from
                        // now: offset 0 and 1 use string resources, anything else uses dateFormat.
                        // Other columns use the default formatting.
                        if (type == 32) {
                            return when (DateUtil.getDayOffset(value, System.currentTimeMillis())) {
                                0 -> {
                                    resources.getString(R.string.jintian)
                                }

                                1 -> {
                                    resources.getString(R.string.mingtian)
                                }

                                else -> dateFormat.format(value)
                            }
                        }

                        return super.format(picker, type, position, value)
                    }
                })
                .create()

        val topBar = TopBar(timePicker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        timePicker!!.setTopBar(topBar)

        timePicker!!.pickerDialog.setCanceledOnTouchOutside(true)//点击外部消失

        // Each opening resets the selection to the current time, so an earlier pick is not
        // preselected.
        mSelectTime.clicks().subscribe {
            timePicker!!.setSelectedDate(System.currentTimeMillis())
            timePicker!!.show()
        }

        // The detail extra is required; if it is missing or of another type, the cast throws and
        // initView stops here.
        orderDetail =intent.getSerializableExtra("date") as QiuMyOrderDelisDate.Data

        // Choosing rb_two hides the start address row; buildRequestParams then leaves out every
        // start_* field.
        rg_buy_style.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rb_one -> {
                    serviceType = "1"
                    mLLStartAddress.visibility = View.VISIBLE
                }

                R.id.rb_two -> {
                    serviceType = "2"
                    mLLStartAddress.visibility = View.GONE

                }
            }
        }

        // time_type arrives as a string and must be numeric, or toInt throws.
        timeType=orderDetail!!.time_type.toInt()
        mEtContent.setText(orderDetail!!.content)
        mTvTime1.text =orderDetail!!.start_time
        startTime =orderDetail!!.start_time

        mTvStartAdd.visibility =View.VISIBLE
        mTvEndAdd.text = orderDetail!!.end_address
        endLatitude = orderDetail!!.end_y.toDouble()
        endLongitude = orderDetail!!.end_x.toDouble()

        isScore =orderDetail!!.is_score

        if (orderDetail!!.second_order_type.toString() == "4"){
            secondOrderType ="1"
        }
        mTvEndAdd.visibility =View.VISIBLE
        // When the price contains the stored symbol, the symbol's length is cut from the front and
        // one character from the end. Otherwise the text is shown unchanged. goods_price below
        // follows the same rule.
        if (orderDetail!!.price.indexOf(Setting.loadString("symbol"))!=-1){
            mTvMoney.text =orderDetail!!.price.substring(Setting.loadString("symbol").length,orderDetail!!.price.length-1)
        }else{
            mTvMoney.text =orderDetail!!.price
        }

        if (orderDetail!!.goods_price.indexOf(Setting.loadString("symbol"))!=-1){
            mEtGoodMoney.text =orderDetail!!.goods_price.substring(Setting.loadString("symbol").length,orderDetail!!.goods_price.length-1)
        }else{
            mEtGoodMoney.text =orderDetail!!.goods_price
        }
        mTvEndAdd.text = orderDetail!!.end_address

        // Start coordinates are only parsed here when start_y is numeric, so a non-numeric value
        // leaves them at 0.0.
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)) {
            startLatitude = orderDetail!!.start_y.toDouble()
            startLongitude = orderDetail!!.start_x.toDouble()
        }

        mTvPhone.setText(orderDetail!!.mobile)

        // Existing images are only displayed. picturePath and picturePath1 stay blank, so
        // buildRequestParams adds image parts only for images picked again.
        if (orderDetail!!.image != null && orderDetail!!.image!!.isNotEmpty()){
            mIvTuPian.visibility =View.VISIBLE
            mIvTuPian1.visibility =View.VISIBLE
            mIvTuPian.ext_glide_ImageView_fang(this, orderDetail!!.image!![0])
            if (orderDetail!!.image!!.size>1){
                mIvTuPian1.ext_glide_ImageView_fang(this, orderDetail!!.image!![1])
            }
        }

        // Setting rb_one or rb_two checked here can fire the group listener set above, which keeps
        // serviceType in step with the loaded shopping_type.
        if (orderDetail!!.shopping_type =="1"){
            mLLStartAddress.visibility =View.VISIBLE

            mTvStartAdd.text =orderDetail!!.start_address

            startLatitude =orderDetail!!.start_y.toDouble()
            startLongitude =orderDetail!!.start_x.toDouble()

            rb_one.isChecked = true
            rb_two.isChecked = false
            mTvAAAAA.visibility = View.VISIBLE
        }else{
            rb_one.isChecked = false
            rb_two.isChecked = true
            mLLStartAddress.visibility =View.GONE
            mTvAAAAA.visibility = View.GONE
        }

        // Request code 200 marks a start-address pick and 300 an end-address pick.
        // onActivityResult uses these codes to decide which fields to update. The current
        // coordinates and detail are passed so the picker can open where the user left off.
        mLLStartAddress.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            SelectPhoneAddActivity.pick(this, 200, startLatitude, startLongitude, startAddressDetail)
        }
        mTvEndAdd.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            SelectPhoneAddActivity.pick(this, 300, endLatitude, endLongitude, endAddressDetail)
        }

        mBtnXiaOrder.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            // null means validation failed and a toast was already shown
            buildRequestParams()?.let { presenter.submitOrder(it) }
        }

        // pictureIndex records which slot the next result from request 21 fills: 1 for mIvTuPian
        // and 2 for mIvTuPian1.
        mIvTuPian1.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            pictureIndex =2
            PictureSelector.create(this, 21)
                    .selectPicture(true, 400, 400, 1, 1)
        }

        mIvTuPian.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            pictureIndex =1
            PictureSelector.create(this, 21)
                    .selectPicture(true, 400, 400, 1, 1)
        }


    }


    /**
     * The server message is always shown. The screen only closes on success, so a failed edit
     * keeps the form for another try.
     */
    override fun changeOrder(pojo: MvpBlankPojo) {
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess){
            finish()
        }
    }

    /**
     * Image paths stay empty until a picture is picked; a blank path means no upload for that
     * slot.
     */
    var pictureIndex =1
    var picturePath =""
    var picturePath1 =""

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null result, such as a cancelled pick, leaves both slots as they were.
        if (requestCode == 21) {
            if (data == null) {
                return
            }

            val bean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean

            if (pictureIndex==1) {
                // A cropped image supplies its path directly, while an uncropped one needs its uri
                // resolved to a file path. The same choice is repeated for the preview.
                picturePath =if (bean.isCut) {
                    bean.path
                } else {
                    FileUtils.getPath(getContext(), bean.uri)
                }

                mIvTuPian.ext_glide_ImageView(this,if (bean.isCut) {
                    bean.path
                } else {
                    FileUtils.getPath(getContext(), bean.uri)
                } )

                // After the first slot is filled, an empty second slot is shown with a placeholder
                // icon, inviting a second pick. The else branch does the same for the first slot.
                if (picturePath1 .isBlank()){
                    mIvTuPian1.visibility =View.VISIBLE
                    mIvTuPian1.setImageResource(R.mipmap.fabu_icon)
                }

            }else{
                picturePath1 =if (bean.isCut) {
                    bean.path
                } else {
                    FileUtils.getPath(getContext(), bean.uri)
                }
                mIvTuPian1.ext_glide_ImageView(this, if (bean.isCut) {
                    bean.path
                } else {
                    FileUtils.getPath(getContext(), bean.uri)
                })
                if (picturePath .isBlank()){
                    mIvTuPian.visibility =View.VISIBLE
                    mIvTuPian.setImageResource(R.mipmap.fabu_icon)
                }
            }
        }

        // Address results count only with result code 100. The address_detlis extra must be
        // present, or the !! throws.
        if (requestCode == 300 && resultCode == 100) {
            if (data == null) {
                return
            }

            endAddressDetail = data.getStringExtra("address_detlis")!!
            mTvEndAdd.text = endAddressDetail + " " + data.getStringExtra("address")
            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)

            // A route is requested only when both ends are known, meaning each has a non-blank
            // detail or a non-zero coordinate. For example, if the start is still 0.0, 0.0 with a
            // blank detail, no request is made. Coordinates go out as "lat,lng" strings.
            if ((!data.getStringExtra("address_detlis").isNullOrBlank()
                            || endLatitude != 0.0
                            || endLongitude != 0.0)
                    && (startAddressDetail.isNotBlank()
                            || startLatitude != 0.0
                            || startLongitude != 0.0)) {
                presenter.requestRoute(
                        "${startLatitude},${startLongitude}", "${endLatitude},${endLongitude}")
            }

        }

        // Mirrors the end-address branch for the start address, with the same rule that both ends
        // must be known.
        if (requestCode == 200 && resultCode == 100) {
            if (data == null) {
                return
            }

            startAddressDetail = data.getStringExtra("address_detlis")!!
            mTvStartAdd.text = startAddressDetail + " " + data.getStringExtra("address")
            startLatitude = data.getDoubleExtra("latitude", 0.0)
            startLongitude = data.getDoubleExtra("longitude", 0.0)

            if ((!data.getStringExtra("address_detlis").isNullOrBlank()
                            || startLatitude != 0.0
                            || startLongitude != 0.0)
                    && (endAddressDetail.isNotBlank()
                            || endLatitude != 0.0
                            || endLongitude != 0.0)) {
                presenter.requestRoute(
                        "${startLatitude},${startLongitude}", "${endLatitude},${endLongitude}")

            }

        }
    }

    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // A time more than 600000 ms (10 minutes) after DateUtils.date counts as scheduled. For
        // example, a pick 15 minutes ahead sets timeType 0 and stores the formatted time, while a
        // pick 5 minutes ahead falls back to immediate and leaves startTime unchanged.
        if (date!!.time - DateUtils.date >10*60*1000){
            timeType = 0
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            startTime = DateUtils.formatDateTime1(date)
        }else{
            timeType =1
            mTvTime1.text =resources.getString(R.string.liji)
        }

    }

    /**
     * Checks phone, then content, then whether the end address still shows its prompt text. The
     * first failure shows a toast and returns null, so nothing is sent. Otherwise it returns an
     * ordered map of multipart bodies ready for submitOrder.
     */
    fun buildRequestParams(): HashMap<String, RequestBody>? {
        val content = mEtContent.ext_et_getString()
        val endAddress = mTvEndAdd.ext_tv_getString()
        val phone =mTvPhone.ext_et_getString()
        val price = mTvMoney.ext_tv_getString()

        if (phone.isBlank()) {
            ext_toast(
                    resources.getString(R.string.qingshurushoujihao)
            )
            return null
        }

        if (content.isBlank()) {
            ext_toast(
                    resources.getString(R.string.qingshuruneirong)
            )
            return null
        }

        // An end address equal to this prompt string means none was ever chosen.
        if (endAddress == resources.getString(R.string.shurushouhuodizhi)) {
            ext_toast(
                    resources.getString(R.string.shurushouhuodizhi)
            )
            return null
        }

        val params = LinkedHashMap<String, RequestBody>()

        params["time_type"] =RequestBody.create(MediaType.parse("multipart/form-data"),timeType.toString())

        params["order_sn"] =RequestBody.create(MediaType.parse("multipart/form-data"),orderDetail!!.order_sn)

        if (picturePath.isNotBlank()){
            // The key closes the part name and appends a filename clause, so each image part
            // carries its file name. Two images whose files share a name produce the same key, and
            // the second one replaces the first in the map.
            params["image[]\"; filename=\""+File(picturePath).name ] = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
        }

        if (picturePath1.isNotBlank()){
            params["image[]\"; filename=\""+File(picturePath1).name ] = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
        }

        params["mobile"] =RequestBody.create(MediaType.parse("multipart/form-data"),phone)

        // The price is sent as shown in the form, whether loaded from the order or set by
        // moneyAll.
        params["price"] =RequestBody.create(MediaType.parse("multipart/form-data"),price)

        // start_x and end_x carry longitude, start_y and end_y latitude; the start only for type 1.
        if (serviceType == "1") {
            params["start_x"] =RequestBody.create(MediaType.parse("multipart/form-data"),startLongitude.toString())
            params["start_address"] =RequestBody.create(MediaType.parse("multipart/form-data"),mTvStartAdd.ext_tv_getString())
            params["start_y"] =RequestBody.create(MediaType.parse("multipart/form-data"),startLatitude.toString())
        }
        params["end_x"] =RequestBody.create(MediaType.parse("multipart/form-data"),endLongitude.toString())
        params["end_address"] =RequestBody.create(MediaType.parse("multipart/form-data"),endAddress)
        params["end_y"] =RequestBody.create(MediaType.parse("multipart/form-data"),endLatitude.toString())

        // Immediate orders send DateUtils.date formatted by parseDateTime1 instead of the stored
        // startTime.
        if (timeType ==0) {
            params["start_time"] =RequestBody.create(MediaType.parse("multipart/form-data"), startTime)
        }else {
            params["start_time"] =RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))
        }

        params["content"] =RequestBody.create(MediaType.parse("multipart/form-data"),content)

        return params
    }

    @SuppressLint("SetTextI18n")
    override fun moneyAll(date: HelpMeMoneyDate) {
        if (date.isSuccess) {
            // Only a successful reply changes the shown price; otherwise the previous value stays.
            mTvMoney.text =date.data.price.toString()
            minPrice =date.data.price
        }
    }

    /**
     * Only status "OK" with at least one route and leg leads on. The first leg's duration and
     * distance values go to the price request, together with "2", secondOrderType and isScore. Any
     * other status is shown to the user as is.
     */
    override fun getMoneyAll(date: GetMoneyDate) {
        if (date!!.status =="OK"){
            if (date!!.routes.isNotEmpty() && date!!.routes[0]!!.legs.isNotEmpty() ){
                presenter.requestMoney(date!!.routes[0]!!.legs[0]!!.duration.value.toString(),
                        date!!.routes[0]!!.legs[0]!!.distance.value.toString(),
                        "2",secondOrderType,isScore)
            }else{
                ext_toast(resources.getString(R.string.qingqiushujshibai))
            }
        } else {
            ext_toast(date.status)
        }
    }
}
