/*
 * Lets the user edit an existing errand order: the order passed in the launching intent under
 * "date" fills the form, where the addresses, time, fee, goods price, phone, content and up to two
 * photos can be changed. The submit button sends the form through the presenter. Address and photo
 * choices come back through onActivityResult, keyed by request code, and the time picker reports
 * through onTimeSelect. Both only update fields that getDate reads later. getDate checks the form
 * and builds the multipart part map, returning null to stop submission. The presenter callbacks
 * moneyAll and changeOrder update the minimum fee and close the screen on success.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_waimai

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureSelector
import app.common.util.CustomerServiceHelper

import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.widget.TopBar
import com.selvolio.pinpin.bean.MoneyAllDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_change_wai_mai.*

import okhttp3.MediaType
import okhttp3.RequestBody

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_ImageView_fang
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString

import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.PickerView

class ChangeWaiMaiActivity : BaseActivity<ChangeWaiMaiPresenter>(), ChangeWaiMaiView,
    TimePicker.OnTimeSelectListener {

    /**
     * Runs once for each column the time picker builds. It shows four visible rows, shares the one
     * center decoration passed in, and sets text sizes 14 and 18.
     */
    internal class PickerStyler(private val decoration: org.jaaksi.pickerview.widget.DefaultCenterDecoration) : BasePicker.Interceptor {
        override fun intercept(
            view: PickerView<Any>,
            params: LinearLayout.LayoutParams
        ) {
            val integer = view.tag as Int
            view.setVisibleItemCount(4)
            view.setCenterDecoration(decoration)
            view.setTextSize(14, 18)
        }
    }

    override fun initPresenter(){
        presenter = ChangeWaiMaiPresenter()
        presenter.setView(this)
    }

    /**
     * Built once in initView; the null-asserted uses below depend on initView having run first.
     */
    private var mTimePicker: TimePicker? = null
    /**
     * Start coordinates stay 0.0 unless the order's start_y parses as a number or an address is
     * picked with request code 200. They are only sent when shopping_type is "1".
     */
    private var start_latitude:Double= 0.0
    private var start_longitude:Double= 0.0
    private var end_latitude:Double= 0.0
    private var end_longitude:Double= 0.0
    /**
     * Lower bound for the fee in getDate. It is 0.0, so any non-negative number passes, until
     * moneyAll stores the server minimum.
     */
    var min_price = 0.0

    var orderDetail: QiuMyOrderDelisDate.Data? = null
    var timeType = 1 //0：预约时间 1：立即
    /**
     * Holds the order's own start time or the picker's formatted choice. getDate sends it only for
     * scheduled orders.
     */
    var start_time = ""
    val mDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    var shopping_type:String = "1" //购买类型
    private var start_address_detlis: String =""
    private var end_address_detlis: String =""
    var start = true

    /**
     * Local file paths of newly picked photos for slots 1 and 2. A blank path means no new file,
     * so that slot adds no image part. Images that came with the order are only displayed and are
     * never put here.
     */
    var picturePath:String = ""
    var picturePath1:String = ""

    var time_type = 1 //当前选择的图片位置（1 或 2）


    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {


        fanhui1.clicks().subscribe { finish() }


        // Shown before the server minimum arrives, using min_price 0.0. moneyAll replaces this
        // hint when it is called with a successful result.
        mEtMoney.hint = Setting.loadString("symbol")+" "+ min_price.toString()+resources.getString(
            R.string.bubaohanshengpinfeiyong
        )
        presenter.moneyAll2()

        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap opens
        // customer service once.
        headWords.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe { CustomerServiceHelper.openCustomerService(this@ChangeWaiMaiActivity) }

        headTitle.text = resources.getString(R.string.xiugaidingdan)

        mTvMoooo.text = Setting.loadString("symbol_other")
        mTvMoooo1.text = Setting.loadString("symbol_other")


        // Request code 200 marks a start address pick and 300 an end address pick.
        // onActivityResult uses these codes to tell the two results apart. The current coordinates
        // and text are passed so the selector can open at the existing location.
        mLLStartAddress.clicks().subscribe {
            start = true
            val intent = Intent(this@ChangeWaiMaiActivity, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", start_latitude)
            intent.putExtra("lon", start_longitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", mTvStartAdd.ext_tv_getString())
            startActivityForResult(intent, 200)

        }

        mLLEndAddress.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            start = false
            val intent = Intent(this@ChangeWaiMaiActivity, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", end_latitude)
            intent.putExtra("lon", end_longitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", mTvEndAdd.ext_tv_getString())
            startActivityForResult(intent, 300)
        }

        val styler = org.jaaksi.pickerview.widget.DefaultCenterDecoration(this)
        styler.setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1.0f)
            .setMargin(
                Util.dip2px(this, 10f),
                Util.dip2px(this, -3f),
                Util.dip2px(this, 10f),
                Util.dip2px(this, -3f)
            )
        // The picker's date range comes from DateUtils.startDate and endDate. Both are
        // null-asserted, so initView throws if either is unset.
        val builder = TimePicker.Builder(this, 96, this)
        mTimePicker =
            builder.setInterceptor(PickerStyler(styler)).setContainsEndDate(false).setTimeMinuteOffset(30).setRangDate(DateUtils.startDate!!, (DateUtils.endDate!!).toLong())
                .setFormatter(object : TimePicker.DefaultFormatter() {
                    // For columns of type 32, the value is shown by its day offset from now. For
                    // example, offset 0 gives the "today" string, 1 gives "tomorrow", and 3 gives
                    // a date like 05-14 in MM-dd form. Every other column uses the default text.
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        if (type == 32) {
                            val day =
                                org.jaaksi.pickerview.util.DateUtil.getDayOffset(
                                    value, System.currentTimeMillis()
                                )
                            return when (day) {
                                0 -> resources.getString(R.string.jintian)
                                1 -> resources.getString(R.string.mingtian)
                                else -> mDateFormat.format(value)
                            }
                        } else {
                            return super.format(picker, type, position, value)
                        }
                    }
                }).create()

        // Wraps the picker's root layout in a titled bar with a 1 px light divider.
        val topBar = TopBar(mTimePicker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        mTimePicker!!.setTopBar(topBar)
        // Lets a tap outside the dialog dismiss the picker without a selection, which leaves
        // timeType and start_time unchanged.
        mTimePicker!!.pickerDialog.setCanceledOnTouchOutside(true)


        mSelectTime.clicks().subscribe {
            // Each time the picker opens, it preselects the current time rather than the last
            // choice.
            mTimePicker!!.setSelectedDate(System.currentTimeMillis())
            mTimePicker!!.show()
        }

        // This cast fails if the intent has no "date" extra. Every later read of orderDetail
        // relies on it.
        orderDetail = intent.getSerializableExtra("date") as QiuMyOrderDelisDate.Data

        // This listener is registered before rb_one or rb_two is checked below. The initial check
        // therefore runs it too, which sets shopping_type and the start address row's visibility
        // again.
        rg_buy_style.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId){
                R.id.rb_one->{
                    shopping_type = "1"
                    mLLStartAddress.visibility = View.VISIBLE
                }
                R.id.rb_two->{
                    shopping_type = "2"
                    mLLStartAddress.visibility = View.GONE
                }
            }
        }

        // time_type records which slot the picker result belongs to. Both slots share request code
        // 21, so onActivityResult tells them apart only by this field.
        mIvTuPian1.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            time_type = 2
            PictureSelector.create(this, 21).selectPicture(true, 400, 400, 1, 1)
        }
        mIvTuPian.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            time_type = 1
            PictureSelector.create(this, 21).selectPicture(true, 400, 400, 1, 1)
        }


        // The order's time_type string must parse as an integer or this throws. Its value is kept
        // until the user picks a new time.
        timeType = orderDetail!!.time_type.toInt()
        mEtContent.setText(orderDetail!!.content)
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)){
            mTvStartAdd.text = orderDetail!!.start_address
        }
        mTvTime1.text = orderDetail!!.start_time
        start_time = orderDetail!!.start_time
        mTvEndAdd.text = orderDetail!!.end_address
        mTvEndAdd.visibility = View.VISIBLE
        // When the stored price contains the currency symbol, the field shows the text between the
        // symbol's length and the last character. Otherwise the raw value is shown.
        if (orderDetail!!.price.indexOf(Setting.loadString("symbol")) != -1) {
            mEtMoney.setText(
                orderDetail!!.price.substring(
                    Setting.loadString("symbol").length,
                    orderDetail!!.price.length-1
                )
            )
        }else{
            mEtMoney.setText(orderDetail!!.price)
        }
        if (orderDetail!!.goods_price.indexOf(Setting.loadString("symbol")) != -1) {
            mEtGoodMoney.setText(
                orderDetail!!.goods_price.substring(
                    Setting.loadString("symbol").length,
                    orderDetail!!.goods_price.length-1
                )
            )
        }else{
            mEtGoodMoney.setText(orderDetail!!.goods_price)
        }
        shopping_type = orderDetail!!.shopping_type
        mTvEndAdd.text = orderDetail!!.end_address
        // end_y maps to latitude and end_x to longitude. getDate sends them back under the same
        // keys.
        end_latitude = orderDetail!!.end_y.toDouble()
        end_longitude = orderDetail!!.end_x.toDouble()
        mTvPhone.setText(orderDetail!!.mobile)

        // If the order has any image, both slots become visible. The second slot is only loaded
        // when there are at least two images.
        if (orderDetail!!.image != null && orderDetail!!.image.isNotEmpty()){
            mIvTuPian.visibility = View.VISIBLE
            mIvTuPian1.visibility = View.VISIBLE
            mIvTuPian.ext_glide_ImageView_fang(this,orderDetail!!.image[0])
            if (orderDetail!!.image.size > 1){
                mIvTuPian1.ext_glide_ImageView_fang(this,orderDetail!!.image[1])
            }
        }


        if (orderDetail!!.shopping_type == "1"){
            mLLStartAddress.visibility = View.VISIBLE
            mTvStartAdd.text = orderDetail!!.start_address

            // Start coordinates are parsed only when start_y is numeric; otherwise they keep their
            // previous values.
            if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)){
                start_latitude = orderDetail!!.start_y.toDouble()
                start_longitude= orderDetail!!.start_x.toDouble()
            }
            rb_one.isChecked = true
            rb_two.isChecked = false
            mTvAAAAA.visibility = View.VISIBLE
        }else{
            rb_one.isChecked = false
            rb_two.isChecked = true
            mLLStartAddress.visibility = View.GONE
            mTvAAAAA.visibility = View.GONE
        }

        // getDate shows its own toast and returns null when the form fails a check. In that case
        // nothing is sent.
        mBtnXiaOrder.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            val map =
                getDate() ?: return@subscribe
            presenter.changeOrder(map)
        }

    }

    /**
     * Only the first entry of min_prices is used. It sets both the fee hint and the min_price
     * bound that getDate checks against.
     */
    override fun moneyAll(date: MoneyAllDate) {
        if (date.isSuccess){
            mEtMoney.hint = Setting.loadString("symbol")+date.data.min_prices[0].price+resources.getString(
                R.string.bubaohanshengpinfeiyong
            )
            min_price = date.data.min_prices[0].price.toDouble()
        }

    }




    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Photo results are accepted whenever data is non-null, without checking resultCode. A
        // cropped result supplies a path directly; otherwise the path is resolved from the URI.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (time_type == 1) {
                picturePath = if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                }
                mIvTuPian.ext_glide_ImageView(this, if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                })
                // After slot 1 gets a file, slot 2 is revealed with the add icon if it has no
                // picked file yet. This offers a second pick.
                if (picturePath1.isBlank()){
                    mIvTuPian1.visibility = View.VISIBLE
                    mIvTuPian1.setImageResource(R.mipmap.fabu_icon)
                }
            } else {
                picturePath1 = if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                }
                mIvTuPian1.ext_glide_ImageView(this, if (pictureBean.isCut) {
                    pictureBean.path
                } else {
                    FileUtils.getPath(context, pictureBean.uri)
                })
                if (picturePath.isBlank()){
                    mIvTuPian.visibility = View.VISIBLE
                    mIvTuPian.setImageResource(R.mipmap.fabu_icon)
                }
            }
        }
        // Address results count only with resultCode 100. The label combines the detail and the
        // address, for example "Room 3" + " " + "Main St". The coordinates fall back to 0.0 when
        // an extra is missing.
        if (requestCode == 300 && resultCode == 100) {
            if (data != null) {
                end_address_detlis = data.getStringExtra("address_detlis")!!
                mTvEndAdd.text = end_address_detlis +" " + data.getStringExtra("address")
                end_latitude = data.getDoubleExtra("latitude", 0.0)
                end_longitude = data.getDoubleExtra("longitude", 0.0)
            }
        }
        if (requestCode == 200 && resultCode == 100) {
            if (data != null) {
                start_address_detlis = data.getStringExtra("address_detlis")!!
                mTvStartAdd.text = start_address_detlis +" " + data.getStringExtra("address")
                start_latitude = data.getDoubleExtra("latitude", 0.0)
                start_longitude = data.getDoubleExtra("longitude", 0.0)
            }
        }
    }

    /**
     * 校验输入并组装提交参数，校验不通过时提示并返回 null
     */
    fun getDate(): HashMap<String, RequestBody>? {
        val content = mEtContent.ext_et_getString() //内容
        val end_address = mTvEndAdd.ext_tv_getString()//收货地址
        val price = mEtMoney.ext_et_getString() //费用
        val mobile = mTvPhone.ext_et_getString()//手机号
        val goods_price = mEtGoodMoney.ext_et_getString()//商品价格

        // Checks run in this order and stop at the first failure, each showing its own toast. The
        // fee must parse as a number at least min_price, which stays 0.0 until moneyAll stores the
        // server value. A non-numeric fee shows the same toast and returns null.
        if (price.isBlank() || price.toDoubleOrNull() == null || price.toDouble() < min_price){
            ext_toast(resources.getString(R.string.qingshuruxinkufei))
            return null
        }else if (mobile.isBlank()){
            ext_toast(resources.getString(R.string.qingshurushoujihao))
            return null
        }else if (end_address == resources.getString(R.string.shurushouhuodizhi)){
            ext_toast(resources.getString(R.string.shurushouhuodizhi))
            return null
        }else if (content.isBlank()){
            ext_toast(resources.getString(R.string.qingshuruneirong))
            return null
        }

        val map = LinkedHashMap<String, RequestBody>()

        // This local shadows the image-slot field time_type. The value sent is timeType: 0 for a
        // scheduled time, 1 for immediate.
        val time_type  = RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString())
        map["time_type"] = time_type

        // The goods price is sent only when it parses to a number above 0. For example, "0" or
        // "abc" leaves it out, and "12.5" is sent as typed.
        if (goods_price.isNotBlank() && (goods_price.toDoubleOrNull() ?: 0.0) >0){
            val shop = RequestBody.create(MediaType.parse("multipart/form-data"), goods_price)  //商品价格
            map["goods_price"] = shop
        }

        val priceBody  = RequestBody.create(MediaType.parse("multipart/form-data"), price)  //费用
        map["price"] = priceBody


        val content2 = RequestBody.create(MediaType.parse("multipart/form-data"), shopping_type) //购买类型
        map["shopping_type"] = content2

        if (picturePath.isNotBlank()){
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
            map["image[]\"; filename=\"" + File(picturePath).name] = requestBody
        }
        if (picturePath1.isNotBlank()){
            val requestBody = RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
            map["image[]\"; filename=\"" + File(picturePath1).name] = requestBody
        }


        // The purchase address check runs after earlier parts are already in the map. Returning
        // null discards them all.
        if (shopping_type == "1"){
            val  purchase_address = mTvStartAdd.ext_tv_getString() //你要买的东西在哪儿？
            if (purchase_address == resources.getString(R.string.goumaidizhi)) {
                ext_toast(resources.getString(R.string.qingxuanzedizhi))
                return null
            }

            val x  = RequestBody.create(MediaType.parse("multipart/form-data"), start_longitude.toString())  //起点经度
            map["start_x"] = x

            val y  = RequestBody.create(MediaType.parse("multipart/form-data"), purchase_address!!)  //起点地址
            map["start_address"] = y

            val y1  = RequestBody.create(MediaType.parse("multipart/form-data"), start_latitude.toString())  //起点纬度
            map["start_y"] = y1
        }

        val endX = RequestBody.create(MediaType.parse("multipart/form-data"), end_longitude.toString())  //终点经度
        map["end_x"] = endX

        val endY = RequestBody.create(MediaType.parse("multipart/form-data"), end_address!!)  //终点地址
        map["end_address"] = endY

        val endY1 = RequestBody.create(MediaType.parse("multipart/form-data"), end_latitude.toString())  //终点纬度
        map["end_y"] = endY1

        val order_sn = RequestBody.create(MediaType.parse("multipart/form-data"), orderDetail!!.order_sn)  //订单号
        map["order_sn"] = order_sn


        val helper_moblie = RequestBody.create(MediaType.parse("multipart/form-data"), mobile)  //手机号
        map["mobile"] = helper_moblie

        // Scheduled orders send the order's own start time, or the picker's once a time is picked.
        // Immediate orders send the current time, taken at submit.
        if (timeType == 0) {
            val timeRequestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), start_time)
            map["start_time"] = timeRequestBody
        } else {
            // For example, an immediate order submitted at 14:05 sends 14:05, not the original
            // order time.
            val timeRequestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))
            map["start_time"] = timeRequestBody
        }

        val content1 = RequestBody.create(MediaType.parse("multipart/form-data"), content)  //内容
        map["content"] = content1

        return map
    }

    /**
     * A pick more than 10 minutes (600,000 ms) after DateUtils.date counts as scheduled. For
     * example, 15 minutes ahead is 900,000 ms, so timeType becomes 0 and start_time is stored. A
     * pick 5 minutes ahead falls back to immediate and shows the "now" label, leaving start_time
     * as it was.
     */
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            timeType = 0
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            start_time = DateUtils.formatDateTime1(date)
        } else {
            timeType = 1
            mTvTime1.text = resources.getString(R.string.liji)
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_change_wai_mai

    /**
     * The server message is shown whether or not the call succeeded. The screen stays open on
     * failure so the form can be resubmitted.
     */
    override fun changeOrder(pojo: MvpBlankPojo) {
        Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
        if (pojo.isSuccess){
            finish()
        }
    }
}
