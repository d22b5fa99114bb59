/*
 * Shows a form for changing an existing order, prefilled from the order passed in the "date"
 * extra, and sends the edited values to the presenter as a multipart map. Several screens feed
 * values back into shared fields: the address picker (onActivityResult, request codes 200 and
 * 300), the picture selector (request code 21), the time picker (onTimeSelect) and the type popup
 * (showPopup4). The submit handler reads those fields when it builds the request. Only fields
 * whose state says they were set or changed are added to the request. showResult reports the
 * server message and closes the screen on success.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.change_order

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuMyOrderDelisDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.utlis.TestPopupWindow
import com.selvolio.pinpin.widget.TopBar

import kotlinx.android.synthetic.main.activity_change_order.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.MyStringUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_ImageView_fang
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString
import zentafen.utils.ext_tyoeToString

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.DateUtil
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.DefaultCenterDecoration
import org.jaaksi.pickerview.widget.PickerView

import org.jetbrains.anko.toast

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * @describe 修改订单
 */
class ChangeOrderActivity : BaseActivity<ChangeOrderPresenter>(), ChangeOrderView, TimePicker.OnTimeSelectListener {
    override val contentResId: Int
        get() = R.layout.activity_change_order
    /**
     * Not read anywhere in this class.
     */
    var pickerIndex = 0
    private var startLatitude = 0.0//开始纬度
    private var startLongitude = 0.0//开始经度
    private var endLatitude = 0.0//结束纬度
    private var endLongitude = 0.0//结束经度
    /**
     * Built at the end of initView. The time-row click handler dereferences it with !!, so it must
     * exist before that row can be tapped.
     */
    private var timePicker: TimePicker? = null
    /**
     * Created again on each showPopup4 call. onDestroy dismisses the latest instance.
     */
    private var popupWindow: TestPopupWindow? = null
    var orderDetail: QiuMyOrderDelisDate.Data? = null      //上个页面传过来的订单数据

    var timeType = 1            //时间类型（0预约时间 1立即）
    var orderType = "5"         //订单类型默认万能
    var startTime = ""          //开始时间
    private var startAddressDetails = ""//开始地址详细地址
    private var endAddressDetails = ""  //结束地址详细地址
    var picturePath = ""        //图片1
    var picturePath1 = ""       //图片2

    var page = 1//正在选择的图片（1图片1 2图片2）

    /**
     * Applies one shared look to every column of the time picker: four visible rows, the given
     * center decoration, and text sizes 14 and 18.
     */
    private class PickerStyleListener internal constructor(private val decoration: DefaultCenterDecoration) : BasePicker.Interceptor {
        override fun intercept(view: PickerView<Any>, params: LinearLayout.LayoutParams) {
            (view.tag as Int)
            view.setVisibleItemCount(4)
            view.setCenterDecoration(decoration)
            view.setTextSize(14, 18)
        }
    }

    /**
     * Creates the presenter and attaches this view, so that changeOrder results come back through
     * showResult.
     */
    override fun initPresenter() {
        presenter = ChangeOrderPresenter()
        presenter.setView(this)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        headTitle.text = resources.getString(R.string.xiugaidingdan)
        mTvMoooo.text = Setting.loadString("symbol_other")
        // Requires the "date" extra to hold a QiuMyOrderDelisDate.Data. The !! uses below also
        // require order_type, time_type, start_x, start_y and price to be present.
        orderDetail = intent.getSerializableExtra("date") as QiuMyOrderDelisDate.Data
        /** 内容*/
        mEtContent.setText(orderDetail?.content_helper)

        /** 类型*/
        mTvType.ext_tyoeToString(orderDetail?.order_type!!)
        // Keeps the raw type code so that setTextColor and the request can use it even if the user
        // never opens the type popup.
        orderType = orderDetail?.order_type.toString()

        /** 时间*/
        timeType = orderDetail?.time_type!!.toInt()
        // Shows the stored start time, but startTime stays empty. Unless a time is picked again,
        // no time_type or start_time is sent.
        mTvTime1.text = orderDetail?.start_time

        /** 开始地址*/
        mTvSelectStartAdd.text = orderDetail?.start_address


        /** 照片*/
        if (!orderDetail?.image.isNullOrEmpty()) {
            // Both image slots become visible once any image exists. The second slot stays visible
            // as a tap target even when the list has only one entry. picturePath fields stay empty
            // here, so only pictures picked later are uploaded.
            mIvTuPian.visibility = View.VISIBLE
            mIvTuPian1.visibility = View.VISIBLE
            mIvTuPian.ext_glide_ImageView_fang(this, orderDetail?.image!![0])
            if (orderDetail?.image!!.size > 1) {
                mIvTuPian1.ext_glide_ImageView_fang(this, orderDetail?.image!![1])
            }
        }
        /** 开始经纬度*/
        startLatitude = orderDetail?.start_y!!.toDouble()
        startLongitude = orderDetail?.start_x!!.toDouble()

        /** 结束地址*/
        if (MyStringUtils.isDoubleOrFloat(orderDetail?.end_y)) {
            mTvSelectEndAdd.text = orderDetail?.end_address
            if (MyStringUtils.isDoubleOrFloat(orderDetail?.end_y)) {
                endLatitude = orderDetail?.end_y!!.toDouble()
                endLongitude = orderDetail?.end_x!!.toDouble()
            }
        }
        /** 手机*/
        mTvPhone.setText(orderDetail?.helper_moblie)

        /** 金额*/
        val price = orderDetail?.price
        // When the stored price contains the currency symbol, the text from just after the symbol
        // up to one character before the end is shown. For example, with a 1-character symbol and
        // a 6-character price, substring(1, 5) is shown.
        if (price!!.indexOf(Setting.loadString("symbol")) != -1) {
            mEtMoney.setText(price.substring(Setting.loadString("symbol").length, orderDetail?.price!!.length - 1))
        } else {
            mEtMoney.setText(orderDetail?.price)
        }


        /**
         * 添加照片
         */
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Records which slot the picked picture belongs to. onActivityResult reads
                    // page to decide which path and image view to update.
                    page=2
                    PictureSelector
                            .create(this, 21)
                            .selectPicture(true, 400, 400, 1, 1)
                }
        /**
         *添加照片
         * */
        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    page=1
                    PictureSelector
                            .create(this, 21)
                            .selectPicture(true, 400, 400, 1, 1)
                }
        /**
         * 完成
         */
        mBtnXiaOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    val endAddress = mTvSelectEndAdd.ext_tv_getString()
                    val startAddress = mTvSelectStartAdd.ext_tv_getString()
                    val mContent = mEtContent.ext_et_getString()
                    val mPhone = mTvPhone.ext_et_getString()
                    val mMoney = mEtMoney.ext_et_getString()

                    // The checks run in this order: phone, start address, content, money. Only the
                    // first failing check shows its message.
                    if (mPhone.isBlank()) {
                        ext_toast(resources.getString(R.string.qingshurushoujihao))
                        return@subscribe
                    }
                    // The start-address view still shows its hint text until an address is chosen,
                    // so a match with that string means nothing was picked.
                    if (startAddress == resources.getString(R.string.qingshurunindeqishidizhi)) {
                        ext_toast(resources.getString(R.string.qingshurunindeqishidizhi))
                        return@subscribe
                    }
                    if (mContent.isBlank()) {
                        ext_toast(resources.getString(R.string.qingshuruneirong))
                        return@subscribe
                    }

                    // Zero is accepted. Only blank, non-numeric or negative amounts are refused.
                    if (mMoney.isBlank() || mMoney.toDoubleOrNull() == null || mMoney.toDouble() < 0) {
                        toast(resources.getString(R.string.qingshuruxinkufei))
                        return@subscribe
                    }
                    /** 请求参数*/
                    val map = mutableMapOf<String, RequestBody>()
                    // order_sn, expect_price and order_type are always sent. The remaining parts
                    // depend on state gathered from the form and from the picker callbacks.
                    map["order_sn"] = RequestBody.create(MediaType.parse("multipart/form-data"), orderDetail?.order_sn!!)//订单号
                    map["expect_price"] = RequestBody.create(MediaType.parse("multipart/form-data"), mMoney)//期望价格
                    map["order_type"] = RequestBody.create(MediaType.parse("multipart/form-data"), orderType)//订单类型
                    // The end fields are sent only when both conditions hold: a non-zero end
                    // longitude, and text that differs from the end hint. A result without a
                    // longitude extra leaves 0.0 and drops all three end fields.
                    if (endLongitude != 0.0 && endAddress != resources.getString(R.string.qingshurunindezhongdiandizhixuan)) {
                        map["end_x"] = RequestBody.create(MediaType.parse("multipart/form-data"), endLongitude.toString())//X
                        map["end_address"] = RequestBody.create(MediaType.parse("multipart/form-data"), endAddress)//结束地址
                        map["end_y"] = RequestBody.create(MediaType.parse("multipart/form-data"), endLatitude.toString())//结束Y
                    }
                    // A start longitude of exactly 0.0 drops all three start fields, including the
                    // address text.
                    if (startLongitude != 0.0) {
                        map["start_x"] = RequestBody.create(MediaType.parse("multipart/form-data"), startLongitude.toString())//开始X
                        map["start_address"] = RequestBody.create(MediaType.parse("multipart/form-data"), startAddress)//开始地址
                        map["start_y"] = RequestBody.create(MediaType.parse("multipart/form-data"), startLatitude.toString())//开始Y
                    }

                    // startTime is filled only by onTimeSelect for a time more than ten minutes
                    // ahead. Once it is set, a later "immediately" choice still sends time_type 1
                    // along with the current time instead of startTime.
                    if (!startTime.isBlank()) {
                        map["time_type"] = RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString())//时间类型
                        if (timeType == 0) {
                            map["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"), startTime)//预约时间
                        } else {
                            map["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))//当前时间
                        }
                    }

                    if (picturePath.isNotBlank()) {
                        val imgFile = File(picturePath)
                        // create RequestBody instance from file
                        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile)
                        // The key places a filename clause after the field name image[]. If both
                        // pictures have the same file name, the second entry replaces the first in
                        // the map.
                        map["image[]\"; filename=\"" + imgFile.name] = requestBody
                    }
                    if (picturePath1.isNotBlank()) {
                        val imgFile = File(picturePath1)
                        // create RequestBody instance from file
                        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile)
                        map["image[]\"; filename=\"" + imgFile.name] = requestBody
                    }
                    map["mobile"] = RequestBody.create(MediaType.parse("multipart/form-data"), mPhone)//手机号
                    map["content_helper"] = RequestBody.create(MediaType.parse("multipart/form-data"), mContent)//内容
                    // The presenter sends the map, and its response reaches showResult.
                    presenter.changeOrder(map)
                }
        /**
         * 选择时间
         */
        mRlSelectTime.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Each opening resets the selection to the current time rather than the last
                    // picked value.
                    timePicker!!.setSelectedDate(System.currentTimeMillis())
                    timePicker!!.show()
                }
        /**
         * 起始地址
         */
        mTvSelectStartAdd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Passes the current start coordinates and text to the address picker. Request
                    // code 200 routes the result back to the start fields in onActivityResult.
                    val intent = Intent(this, SelectPhoneAddActivity::class.java)
                    intent.putExtra("lat", startLatitude)
                    intent.putExtra("lon", startLongitude)
                    intent.putExtra("type", "SendWaiMaiFragment")
                    intent.putExtra("start_address_detlis", mTvSelectStartAdd.ext_tv_getString())
                    startActivityForResult(intent, 200)
                }

        /**
         * 结束地址
         */
        mTvSelectEndAdd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Same as the start picker but with the end values. Request code 300 routes
                    // the result to the end fields.
                    val intent = Intent(this, SelectPhoneAddActivity::class.java)
                    intent.putExtra("lat", endLatitude)
                    intent.putExtra("lon", endLongitude)
                    intent.putExtra("type", "SendWaiMaiFragment")
                    intent.putExtra("start_address_detlis", mTvSelectEndAdd.ext_tv_getString())
                    startActivityForResult(intent, 300)
                }

        /**
         * 切换类型
         */
        mTvSelectType.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    showPopup4()
                }
        val decoration = DefaultCenterDecoration(this)
        // The line margins are converted from dp. The negative vertical margins of -3 dp are
        // passed through as they are.
        decoration.setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1f).setMargin(Util.dip2px(this, 10f), Util.dip2px(this, -3f), Util.dip2px(this, 10f), Util.dip2px(this, -3f))

        this.timePicker = TimePicker.Builder(this, 96, this@ChangeOrderActivity)
                .setInterceptor(PickerStyleListener(decoration))
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!).setFormatter(object : TimePicker.DefaultFormatter() {
                    // For the column type value 32, a day offset of 0 from now shows the "today"
                    // label, 1 shows "tomorrow", and any other offset shows the month and day. All
                    // other columns use the default formatting.
                    override fun format(timePicker: TimePicker, type: Int, index: Int, value: Long): CharSequence {
                        if (type == 32) {
                            var cs: String = when (DateUtil.getDayOffset(value, System.currentTimeMillis())) {
                                0 -> resources.getString(R.string.jintian)
                                1 -> resources.getString(R.string.mingtian)
                                else -> DateUtils.formatMonthDay.format(value)
                            }
                            return cs
                        }
                        return super.format(timePicker, type, index, value)
                    }
                })
                .create()

        // Replaces the picker's top bar with one that has a title and a 1-pixel divider. Touching
        // outside the dialog closes it.
        val rootLayout = timePicker!!.rootLayout
        val topBar = TopBar(rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        timePicker!!.setTopBar(topBar)
        timePicker!!.pickerDialog.setCanceledOnTouchOutside(true)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //返回选择的图片
        if (requestCode == 21 && data != null) {
            // Requires the "picture_result" extra to be a PictureBean. A cropped picture uses its
            // path; otherwise the path is resolved from its uri.
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (page==1){
                picturePath = if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri)
                mIvTuPian.ext_glide_ImageView(this, if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri))
                // When only this slot is filled, the other slot is shown with the placeholder icon
                // so that a second picture can be added.
                if (picturePath1.isBlank()){
                    mIvTuPian1.visibility=View.VISIBLE
                    mIvTuPian1.setImageResource(R.mipmap.fabu_icon)
                }
            }else{
                picturePath1 = if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri)
                mIvTuPian1.ext_glide_ImageView(this, if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri))
                if (picturePath.isBlank()){
                    mIvTuPian.visibility=View.VISIBLE
                    mIvTuPian.setImageResource(R.mipmap.fabu_icon)
                }
            }

        }
        // Only result code 100 from the address picker is accepted. Any other result leaves the
        // end fields unchanged.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            endAddressDetails = data.getStringExtra("address_detlis")
            mTvSelectEndAdd.text = "$endAddressDetails ${data.getStringExtra("address")}"
            // A missing coordinate extra becomes 0.0, and the submit handler reads that value as
            // "no coordinates".
            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)
        }
        // Mirrors the end-address branch for request code 200. The displayed text is the detail
        // string followed by the address.
        if (requestCode == 200 && resultCode == 100 && data != null) {
            startAddressDetails = data.getStringExtra("address_detlis")
            mTvSelectStartAdd.text = "$startAddressDetails ${data.getStringExtra("address")}"
            startLatitude = data.getDoubleExtra("latitude", 0.0)
            startLongitude = data.getDoubleExtra("longitude", 0.0)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        //避免窗口未消失导致的异常
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }

        }
    }

    /**
     * Turns a popup size into a measure spec. WRAP_CONTENT becomes UNSPECIFIED so the content
     * picks its own size, and any other value becomes EXACTLY that size. For example, 300 becomes
     * EXACTLY 300.
     */
    private fun makeDropDownMeasureSpec(
            measureSpec: Int): Int {
        val mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }

        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * 日期回调
     */
    @SuppressLint("SetTextI18n")
    override fun onTimeSelect(timePicker1: TimePicker?, date: Date?) {
        // The threshold is 10 × 60 × 1000 = 600000 ms after DateUtils.date. A pick 15 minutes
        // ahead (900000 ms) becomes a scheduled time. A pick 5 minutes ahead counts as
        // "immediately" and leaves startTime unchanged.
        if (date?.time!! - DateUtils.date > 10 * 60 * 1000) {//10分钟后
            timeType = 0                            //时间类型
            // The displayed format and the sent format differ. Only startTime is placed in the
            // request.
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)      //页面上显示的
            startTime = DateUtils.formatDateTime1(date)            //要传出去的

        } else {//立即
            timeType = 1
            mTvTime1.text = resources.getString(R.string.liji)
        }
    }


    /**
     * 选择类型
     */
    @SuppressLint("CheckResult", "InflateParams")
    private fun showPopup4() {
        // Builds a new popup on each call and highlights the current orderType before showing it.
        popupWindow = TestPopupWindow(this, R.layout.popup_select_type, ViewGroup.LayoutParams.WRAP_CONTENT)

        val contentView = popupWindow!!.contentView
        val mTvWaiMai = contentView.findViewById<TextView>(R.id.mTvWaiMai)
        val mTvPaoTui = contentView.findViewById<TextView>(R.id.mTvPaoTui)
        val mTvPinChe = contentView.findViewById<TextView>(R.id.mTvPinChe)
        val mTvDaiJia = contentView.findViewById<TextView>(R.id.mTvDaiJia)
        val mTvWanNeng = contentView.findViewById<TextView>(R.id.mTvWanNeng)

        setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)

        /** 外卖*/
        mTvWaiMai.clicks().subscribe {
            // Each option stores its type code from "1" to "5", updates the label and the
            // highlight, then closes the popup.
            orderType = "1"
            mTvType.text = resources.getString(R.string.waimai)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            popupWindow!!.dismiss()
        }
        /** 跑腿*/
        mTvPaoTui.clicks().subscribe {
            orderType = "2"
            mTvType.text = resources.getString(R.string.paotui)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            popupWindow!!.dismiss()
        }
        /** 拼车*/
        mTvPinChe.clicks().subscribe {
            orderType = "3"
            mTvType.text = resources.getString(R.string.pinche)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            popupWindow!!.dismiss()
        }
        /** 代驾*/
        mTvDaiJia.clicks().subscribe {
            orderType = "4"
            mTvType.text = resources.getString(R.string.daijia)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            popupWindow!!.dismiss()
        }
        /** 万能*/
        mTvWanNeng.clicks().subscribe {
            orderType = "5"
            mTvType.text = resources.getString(R.string.wangneng)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            popupWindow!!.dismiss()
        }

        //需要先测量PopupWindow还未弹出时的宽高
        popupWindow!!.contentView.measure(makeDropDownMeasureSpec(popupWindow!!.width),
                makeDropDownMeasureSpec(popupWindow!!.height))
        // Moves the popup up by half of the combined heights to center it on the anchor. For
        // example, content 200 and anchor 40 give y = -120, so the popup's center falls on the
        // anchor's center.
        val y = -(popupWindow?.contentView?.measuredHeight!! + mTvType.height) / 2
        PopupWindowCompat.showAsDropDown(popupWindow!!, mTvType, 0, y, Gravity.END)

    }

    /**
     * Gives the option matching orderType the main color and the other four the grey color. A code
     * outside "1" to "5" leaves every color unchanged.
     */
    fun setTextColor(mTvWaiMai: TextView, mTvPaoTui: TextView, mTvPinChe: TextView, mTvDaiJia: TextView, mTvWanNeng: TextView) {
        when (orderType) {
            "1" -> {
                mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
            "2" -> {
                mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
            "3" -> {
                mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
            "4" -> {
                mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
            }
            "5" -> {
                mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.main))
            }
        }
    }

    /**
     * The server message is always shown. On failure the screen stays open with the form as it
     * was, so the user can resubmit.
     */
    override fun showResult(pojo: MvpBlankPojo) {
        toast(pojo.msg)
        if (pojo.isSuccess) {
            finish()
        }
    }

}
