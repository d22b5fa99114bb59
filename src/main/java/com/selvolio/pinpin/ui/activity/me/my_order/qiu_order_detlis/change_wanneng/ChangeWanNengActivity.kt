/*
 * Lets the user edit an existing order and submit the changes as a map of multipart request
 * bodies. initView fills the form from the order in the launching intent's "date" extra, wires
 * throttled click streams to the address screens, picture selection, the time picker and
 * submission, and asks the presenter for price data that moneyAll turns into the money hint.
 * Address and picture results return through onActivityResult, which stores coordinates, text and
 * file paths in fields that buildRequestParams reads on submit. onTimeSelect sets timeType and
 * startTime, which choose the start_time value sent, and changeOrder reports the server reply.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_wanneng

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.Toast

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureSelector
import app.common.util.CustomerServiceHelper
import com.selvolio.pinpin.widget.TopBar

import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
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

import kotlinx.android.synthetic.main.activity_change_wan_neng.*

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

import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.picker.BasePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.PickerView

/**
 * 修改万能订单
 */
class ChangeWanNengActivity : BaseActivity<ChangeWanNengPresenter>(), ChangeWanNengView,
        TimePicker.OnTimeSelectListener {
    /**
     * Runs only on a successful reply: it replaces the hint set in initView with one built from
     * the entry at index 4 of min_prices and stores that price in minPrice, so the list must hold
     * at least five entries.
     */
    override fun moneyAll(date: MoneyAllDate) {
        if (date.isSuccess) {
            mEtMoney.hint = Setting.loadString("symbol") + " " +
                    date.data.min_prices[4].price + getResources().getString(R.string.bubaohanshengpinfeiyong)
            minPrice = date.data.min_prices[4].price.toDouble()
        }
    }

    /**
     * Start coordinates stay 0.0 until the loaded order has a numeric start_y or the start address
     * screen returns; they are passed to that screen and sent as start_y and start_x.
     */
    private var startLatitude = 0.0
    private var startLongitude = 0.0
    private var endLatitude = 0.0
    private var endLongitude = 0.0
    /**
     * Set from the intent in initView; buildRequestParams reads order_sn from it with !!, so
     * submission depends on initView having run first.
     */
    var orderDetail: QiuMyOrderDelisDate.Data? = null
    private var timePicker: TimePicker? = null

    /**
     * Formats picker day labels for any day whose offset from today is neither 0 nor 1, giving
     * month and day only.
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * Starts at 1, is replaced by the loaded order's time_type in initView and again by
     * onTimeSelect; buildRequestParams sends startTime only when it is 0.
     */
    var timeType: Int = 1
    var startTime = ""
    private var startAddress = ""
    override fun initPresenter() {
        presenter = ChangeWanNengPresenter()
        presenter.setView(this)
    }

    private var endAddress = ""
    var selectingStartAddress = true
    /**
     * Shown in the first money hint until moneyAll stores the price from the server.
     */
    var minPrice: Double = 8.0

    @SuppressLint("CheckResult")
    override fun initView() {

        fanhui1.clicks()
            .subscribe {
                finish()
            }
        // Placeholder hint shown while moneyAll3 is pending; a successful moneyAll reply
        // overwrites it.
        mEtMoney.hint = (Setting.loadString("symbol")+" "+minPrice)+getResources().getString(R.string.bubaohanshengpinfeiyong)
        presenter.moneyAll3()
        headWords.visibility = VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        // throttleFirst passes only the first click in each 300 ms window, so a quick double tap
        // opens customer service once.
        headWords.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                CustomerServiceHelper.openCustomerService(this)
            }
        headTitle.setText(getResources().getString(R.string.xiugaidingdan))
        mTvMoooo.text = Setting.loadString("symbol_other")
        //选择起点地址
        mLLStartAddress.clicks()
            .subscribe {
                // The start screen opens with the current start coordinates and text, and its
                // result comes back under request code 200.
                selectingStartAddress = true
                val intent = Intent(this, SelectPhoneAddActivity::class.java)
                intent.putExtra("lat", startLatitude)
                intent.putExtra("lon", startLongitude)
                intent.putExtra("type", "SendWaiMaiFragment")
                intent.putExtra("start_address_detlis", mTvStartAdd.ext_tv_getString())
                startActivityForResult(intent, 200)
            }
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Both picture slots use request code 21, so pictureIndex is what tells
                // onActivityResult to fill mIvTuPian1 (2) rather than mIvTuPian (1).
                pictureIndex = 2
                PictureSelector.create(this, 21).selectPicture(true, 400, 400, 1, 1)
            }
        //添加图片
        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                pictureIndex = 1
                PictureSelector.create(this, 21).selectPicture(true, 400, 400, 1, 1)
            }
        //选择终点地址
        mLLEndAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The end screen reuses the same address activity but returns under request code
                // 300, which keeps its result apart from the start address.
                selectingStartAddress = false
                val intent = Intent(this, SelectPhoneAddActivity::class.java)
                intent.putExtra("lat", endLatitude)
                intent.putExtra("lon", endLongitude)
                intent.putExtra("type", "SendWaiMaiFragment")
                intent.putExtra("start_address_detlis", mTvEndAdd.ext_tv_getString())
                startActivityForResult(intent, 300)
            }
        //配置选择时间的控件
        val decoration = org.jaaksi.pickerview.widget.DefaultCenterDecoration(this)
        decoration.setLineColor(Color.parseColor("#eeeeee"))
            .setLineWidth(1f)
            .setMargin(Util.dip2px(this, 10.toFloat()), Util.dip2px(this, (-3).toFloat()), Util.dip2px(this, 10.toFloat()), Util.dip2px(this, (-3).toFloat()))
        // Passing this as the listener makes a confirmed selection call onTimeSelect;
        // PickerViewStyler styles each column as it is created.
        val builder: TimePicker.Builder = TimePicker.Builder(this, 96, this)
            .setInterceptor(PickerViewStyler(decoration))
            .setContainsEndDate(false)
            .setTimeMinuteOffset(30)
        // DateUtils.startDate and endDate must already be set here, or the !! throws before the
        // picker exists.
        timePicker = builder.setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
            .setFormatter(object : TimePicker.DefaultFormatter() {
                //覆写该方法，修改 item 显示的文字
                override fun format(
                    picker: TimePicker,
                    type: Int,
                    position: Int,
                    value: Long
                ): CharSequence {
                    // For columns of type 32 the label depends on the day offset from now: 0 gives
                    // the jintian string, 1 the mingtian string, and any other offset falls to
                    // dateFormat; every other column type keeps the default text.
                    if (type == 32) {
                        //按与当前日期相差的天数显示
                        return when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(
                            value,
                            System.currentTimeMillis()
                        )) {
                            0 -> resources.getString(R.string.jintian) //今天
                            1 -> resources.getString(R.string.mingtian) //明天
                            else -> dateFormat.format(value) //其他
                        }
                    }
                    return super.format(picker, type, position, value)
                }
            }).create()
        //修改顶部栏的样式
        val layout: LinearLayout = timePicker!!.rootLayout
        // TopBar wraps the picker's root layout so its title and divider can be restyled before
        // setTopBar installs it.
        val topBar = TopBar(layout)
        topBar.titleView.setText(getResources().getString(R.string.xuanzeshijian))
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        timePicker!!.setTopBar(topBar)
        timePicker!!.pickerDialog.setCanceledOnTouchOutside(true)
        mSelectTime.clicks()
            .subscribe {
                // Each opening resets the selection to the current time instead of the last picked
                // value.
                timePicker!!.setSelectedDate(System.currentTimeMillis())
                timePicker!!.show()
            }
        // The launching intent must carry a QiuMyOrderDelisDate.Data under "date"; the cast to a
        // non-null type fails otherwise.
        orderDetail = intent.getSerializableExtra("date") as QiuMyOrderDelisDate.Data
        timeType = orderDetail!!.time_type.toInt()
        mEtContent.setText(orderDetail!!.content)
        mTvTime1.setText(orderDetail!!.start_time)
        startTime = orderDetail!!.start_time
        // Start text and coordinates load only when start_y parses as a number; otherwise the
        // start field keeps its layout text and both start coordinates stay 0.0.
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)) {
            mTvStartAdd.setText(orderDetail!!.start_address)
        }
        // A non-empty image list makes both slots visible; the first URL fills mIvTuPian and the
        // second is loaded only when the list has two or more.
        if (!orderDetail!!.image.isNullOrEmpty()) {
            mIvTuPian.visibility = VISIBLE
            mIvTuPian1.visibility = VISIBLE
            mIvTuPian.ext_glide_ImageView_fang(this, orderDetail!!.image[0] as String)
            if (orderDetail!!.image.size > 1) {
                mIvTuPian1.ext_glide_ImageView_fang(this, orderDetail!!.image[1] as String)
            }
        }
        mTvEndAdd.setText(orderDetail!!.end_address)
        // When the price contains the symbol, the text from the symbol's length to one before the
        // end is kept; with symbol "¥" and price "¥12.50" that is substring(1, 5), giving "12.5".
        if (orderDetail!!.price.indexOf(Setting.loadString("symbol")) != -1) {
            mEtMoney.setText(
                orderDetail!!.price.substring(
                    Setting.loadString("symbol").length, orderDetail!!.price.length - 1
                )
            )
        } else {
            mEtMoney.setText(orderDetail!!.price)
        }
        endLatitude = orderDetail!!.end_y.toDouble()
        endLongitude = orderDetail!!.end_x.toDouble()
        if (MyStringUtils.isDoubleOrFloat(orderDetail!!.start_y)) {
            startLatitude = orderDetail!!.start_y.toDouble()
            startLongitude = orderDetail!!.start_x.toDouble()
        }
        mTvPhone.setText(orderDetail!!.mobile)

        //提交订单
        mBtnXiaOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // A null result means a check failed and its toast was shown, so nothing is sent.
                val requestParams = buildRequestParams() ?: return@subscribe
                // The reply to this request arrives in changeOrder below.
                presenter.changeOrder(requestParams)
            }
    }

    /**
     * Applied to every picker column: four visible items, the shared centre decoration and text
     * sizes 14 and 18.
     */
    class PickerViewStyler(private val decoration: org.jaaksi.pickerview.widget.DefaultCenterDecoration) :
        BasePicker.Interceptor {
        override fun intercept(view: PickerView<Any>, params: LinearLayout.LayoutParams) {
            val type = view.getTag() as Int
            view.setVisibleItemCount(4)
            view.setCenterDecoration(decoration)
            view.setTextSize(14, 18)
        }
    }


    //1 不是 0是
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // A time more than 600,000 ms (10 minutes) after DateUtils.date counts as scheduled
        // (timeType 0). Anything sooner is treated as immediate (1).
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            timeType = 0
            // The label uses the month-day-hour-minute format, while startTime keeps the
            // formatDateTime1 form that is sent.
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            // startTime holds the loaded order's start_time until a time is picked here.
            startTime = DateUtils.formatDateTime1(date)
        } else {
            // startTime is left as it was, since buildRequestParams ignores it while timeType is
            // 1.
            timeType = 1
            mTvTime1.text = getResources().getString(R.string.liji)
        }
    }

    /**
     * The server message is shown in every case, but the screen closes only on success, so a
     * failed edit stays open for another try.
     */
    override fun changeOrder(pojo: MvpBlankPojo) {
        Toast
            .makeText(this, pojo.msg, Toast.LENGTH_SHORT)
            .show();
        if (pojo.isSuccess) {
            finish()
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_change_wan_neng

    var picturePath = ""
    var picturePath1 = ""
    /**
     * Both paths start empty and hold only pictures picked on this screen, not the images loaded
     * from the order.
     */
    var pictureIndex = 1//1左图片 2右图片
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picture results are handled whatever the result code, as long as data is present.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean

            when (pictureIndex) {
                1 -> {
                    // A cropped picture supplies its path directly; otherwise the uri is resolved
                    // to a file path through FileUtils.
                    picturePath = if (pictureBean.isCut) {
                        pictureBean.path
                    } else {
                        FileUtils.getPath(
                            context,
                            pictureBean.uri
                        )
                    }
                    mIvTuPian.ext_glide_ImageView(this, if (pictureBean.isCut) {
                        pictureBean.path
                    } else {
                        FileUtils.getPath(
                            context,
                            pictureBean.uri
                        )
                    })
                    // picturePath1 is blank unless a second picture was picked here, so even a
                    // slot showing a loaded order image is switched to the fabu_icon placeholder.
                    if (picturePath1.isBlank()) {
                        mIvTuPian1.visibility = VISIBLE
                        mIvTuPian1.setImageResource(R.mipmap.fabu_icon)

                    }
                }
                else -> {
                    picturePath1 = if (pictureBean.isCut) {
                        pictureBean.path
                    } else {
                        FileUtils.getPath(
                            context,
                            pictureBean.uri
                        )
                    }
                    mIvTuPian1.ext_glide_ImageView(this, if (pictureBean.isCut) {
                        pictureBean.path
                    } else {
                        FileUtils.getPath(
                            context,
                            pictureBean.uri
                        )
                    })
                    // Same rule mirrored: a blank picturePath makes the first slot show the
                    // fabu_icon placeholder.
                    if (picturePath.isBlank()) {
                        mIvTuPian.visibility = VISIBLE
                        mIvTuPian.setImageResource(R.mipmap.fabu_icon)
                    }
                }
            }
        }
        // Address results count only with result code 100; the shown text is the detail followed
        // by a space and the address, and missing coordinate extras fall back to 0.0.
        if (requestCode == 300 && resultCode == 100) {
            data?.let {
                endAddress = it.getStringExtra("address_detlis")
                mTvEndAdd.text =
                    endAddress + " " + it.getStringExtra("address").toString()
                endLatitude = it.getDoubleExtra("latitude", 0.0)
                endLongitude = it.getDoubleExtra("longitude", 0.0)
            }
        }
        if (requestCode == 200 && resultCode == 100) {
            data?.let {
                startAddress = it.getStringExtra("address_detlis")
                mTvStartAdd.text =
                    startAddress + " " + it.getStringExtra("address").toString()
                startLatitude = it.getDoubleExtra("latitude", 0.0)
                startLongitude = it.getDoubleExtra("longitude", 0.0)
            }
        }
    }

    /**
     * 构建请求参数
     */
    fun buildRequestParams(): HashMap<String, RequestBody>? {
        // Phone, content and end address are checked in that order; the first failure shows a
        // toast and returns null, which the submit handler treats as "send nothing".
        val content = mEtContent.ext_et_getString()
        val endAdd = mTvEndAdd.ext_tv_getString()
        val startAdd = mTvStartAdd.ext_tv_getString()
        val phone = mTvPhone.ext_et_getString()
        if (phone.isBlank()) {
            ext_toast(getResources().getString(R.string.qingshurushoujihao))
            return null
        }
        if (content.isBlank()) {
            ext_toast(getResources().getString(R.string.qingshuruneirong))
            return null
        }
        // The end address counts as unchosen when the shown text still equals the qingxuanzedizhi
        // placeholder string.
        if (endAdd == getResources().getString(R.string.qingxuanzedizhi)) {
            ext_toast(getResources().getString(R.string.qingxuanzedizhi))
            return null
        }

        // LinkedHashMap keeps insertion order, so the parts follow the order of the puts below.
        val map = LinkedHashMap<String, RequestBody>()
        //使用流的方式上传图片
        var requestFile: RequestBody
        // Only a picture picked on this screen is uploaded; the key places the file name after the
        // image[] name, so two pictures whose files share a name produce the same key and the
        // second put replaces the first.
        if (!(picturePath.isNullOrBlank())) {
            requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
            val img_name = "image[]\"; filename=\"" + File(picturePath).getName()
            map.put(img_name, requestFile)
        }
        //使用流的方式上传图片
        var requestFile1: RequestBody
        if (!(picturePath1.isNullOrBlank())) {
            requestFile1 =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
            val img_name1 = "image[]\"; filename=\"" + File(picturePath1).getName()
            map.put(img_name1, requestFile1)
        }
        // timeType is sent as text, "0" or "1".
        val time_type =
            RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString() + "")
        map.put("time_type", time_type)
        // Start fields are sent only when the start text differs from the qingshurunindedizhixuan
        // placeholder; otherwise start_x, start_y and start_address are all left out.
        if (!(startAdd==getResources().getString(R.string.qingshurunindedizhixuan))) {
            val start_x =
                RequestBody.create(MediaType.parse("multipart/form-data"), startLongitude.toString() + "")
            map.put("start_x", start_x)
            val start_address = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                startAdd
            )
            map.put("start_address", start_address)
            val start_y = RequestBody.create(MediaType.parse("multipart/form-data"), startLatitude.toString() + "")
            map.put("start_y", start_y)
        }
        val end_x = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            endLongitude.toString() + ""
        )
        map.put("end_x", end_x)
        val end_address = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            endAdd
        )
        map.put("end_address", end_address)
        val end_y = RequestBody.create(MediaType.parse("multipart/form-data"), endLatitude.toString() + "")
        map.put("end_y", end_y)
        // order_sn from the loaded order names which order the server updates.
        val order_sn = RequestBody.create(
            MediaType.parse("multipart/form-data"),orderDetail!!.order_sn
        )
        map.put("order_sn", order_sn)
        val mobile = RequestBody.create(
            MediaType.parse("multipart/form-data"),phone
        )
        map.put("mobile", mobile)

        // With timeType 0, startTime is either the time picked in onTimeSelect or, if none was
        // picked, the loaded order's start_time.
        if (timeType==0){
            val start_time = RequestBody.create(
                MediaType.parse("multipart/form-data"),startTime
            )
            map.put("start_time", start_time)
        }else{
            // Immediate orders send the current time from DateUtils.date instead of
            // startTime.
            val start_time = RequestBody.create(
                MediaType.parse("multipart/form-data"),DateUtils.parseDateTime1(DateUtils.date)
            )
            map.put("start_time", start_time)
        }
        val content1 = RequestBody.create(
            MediaType.parse("multipart/form-data"),content
        )
        map.put("content", content1)
        return map
    }
}
