/*
 * Collects an errand order with a category tab, a description, up to two photos, a start and an
 * end address, a price with a server-supplied minimum, a points toggle and either an immediate or
 * a scheduled time. initView wires every control and builds the time picker once. The picture
 * selector and address screen report back through onActivityResult under request codes 21, 200 and
 * 300. buildOrderParams then validates the collected state and turns it into a multipart map, or
 * returns null after a toast. Price edits are mirrored into the host activity, so the fragment
 * must be hosted by HelpMeActivity.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_wanneng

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
import com.google.android.material.tabs.TabLayout
import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MoneyAllDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import com.selvolio.pinpin.ui.activity.me.yaoqing.YaoQingActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_send_wan_neng.*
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
import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.PickerView

class SendWanNengFragment : BaseFragment<SendWanNengPresenter>(), SendWanNengView ,
    TimePicker.OnTimeSelectListener {

    /**
     * Created once in initView and reused on every time tap, so every later picker!! needs
     * initView to have run first.
     */
    private var picker: TimePicker? = null
    /**
     * All four coordinates stay 0.0 until an address result arrives, and buildOrderParams reads a
     * 0.0 end coordinate as no end address chosen.
     */
    private var startLatitude = 0.0
    private var startLongitude = 0.0
    private var endLatitude = 0.0
    private var endLongitude = 0.0
    /**
     * Default minimum until moneyAll replaces it; the hint, the focus-loss check, the Done check
     * and buildOrderParams all compare against it.
     */
    var minPrice = 8.0

    val dateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * Written only by onTimeSelect; it decides whether buildOrderParams sends startTime or the
     * current time.
     */
    var timeType = 1//1立即0计划
    var orderType = "5"
    /**
     * Sent only when timeType is 0, so a value left over from an earlier scheduled pick is ignored
     * after an immediate pick.
     */
    var startTime = ""
    /**
     * Toggled by mSwitch and sent as is_score.
     */
    var isScore = "1" //是否使用积分 0：不使用 1：使用
    private var startAddressDetails = ""
    /**
     * Follows the selected tab: "5" for the first tab, then "6", "7" and "8"; sent as
     * second_order_type.
     */
    var secondOrderType = "5"
    private var endAddressDetails = ""

    var start = true

    /**
     * Filled in tab order, and onTabSelected finds the category by matching a tab's text against
     * these entries.
     */
    private var tabTitles: MutableList<String> = ArrayList()

    var picturePath = ""
    var picturePath1 = ""
    /**
     * The two photo slots launch the selector with the same request code, so this value, set just
     * before launch, tells onActivityResult which slot to fill: 1 for the first slot, anything
     * else for the second.
     */
    var pictureTarget = 1

     @SuppressLint("CheckResult")
    override fun initView() {
        tabTitles.add(resources.getString(R.string.banjia))
        tabTitles.add(resources.getString(R.string.weixiu))
        tabTitles.add(resources.getString(R.string.qingjie))
        tabTitles.add(resources.getString(R.string.qita))
        // The presenter must exist before moneyAll is requested just below.
        mPresenter = SendWanNengPresenter().apply { setView(this@SendWanNengFragment) }


        // This hint shows the default minimum until the server's value arrives in moneyAll.
        mEtMoney.hint = Setting.loadString("symbol") + " " + minPrice + resources.getString(R.string.bubaohanshengpinfeiyong)
        mPresenter.moneyAll()
        mTvAsS.text = Setting.loadString("symbol_other")

        mEtContent.hint = resources.getString(R.string.wannengtisdhiaaa) + "我需要搬家，从City到北岸。"

        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_banjia).setText(tabTitles[0]), true)
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_paidui).setText(tabTitles[1]), false)
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_qingjie).setText(tabTitles[2]), false)
        tabLayout.addTab(tabLayout.newTab().setIcon(R.mipmap.ic_qita).setText(tabTitles[3]), false)
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Any text not matching the last three titles falls to else, which covers the
                // first tab.
                when (tab!!.text) {
                    tabTitles[3] -> {
                        secondOrderType = "8"
                        // Clearing the text lets the new category's sample hint show.
                        mEtContent.text=null
                        mEtContent.hint = resources.getString(R.string.wannengfadanmiaoshu)
                    }
                    tabTitles[2] -> {
                        secondOrderType = "7"
                        mEtContent.text = null
                        mEtContent.hint =
                            resources.getString(R.string.wannengtisdhiaaaaa) + "市中心公寓 三房两厅两卫 全面清洁 洗地毯 玻璃。"
                    }
                    tabTitles[1] -> {
                        secondOrderType = "6"
                        mEtContent.text=null
                        mEtContent.hint = resources.getString(R.string.wannengtisdhiaaaaa) + "有没有师傅会修厨房搅碎机，急求！谢谢！"
                    }
                    else -> {
                        secondOrderType = "5"
                        mEtContent.text=null
                        mEtContent.hint =
                            resources.getString(R.string.wannengtisdhiaaa) + "我需要搬家，从City到北岸。"
                    }
                }
            }
        })


        // throttleFirst drops repeat taps within 300 ms, so one tap opens one selector.
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureTarget = 2
            // Request code 21 is the one onActivityResult treats as a picture result.
            PictureSelector.create(this, 21).selectPicture(true)
        }

        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureTarget = 1
            PictureSelector.create(this, 21).selectPicture(true)
        }

        //地址
        mLLStartAddress.clicks().subscribe {
            mEtMoney.clearFocus()
            start = true
            // Start-address picks return under request code 200; the current start coordinates and
            // details are passed so the picker opens on them. Unlike the end address, taps here
            // are not throttled.
            val intent1 = Intent(baseActivity , SelectPhoneAddActivity::class.java)
            intent1.putExtra("lat", startLatitude)
            intent1.putExtra("lon", startLongitude)
            intent1.putExtra("type", "SendWaiMaiFragment")
            intent1.putExtra("start_address_detlis", startAddressDetails)
            startActivityForResult(intent1, 200)
        }
        mLLEndAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mEtMoney.clearFocus()
            start = false
            // End-address picks return under request code 300.
            val intent1 =  Intent(baseActivity , SelectPhoneAddActivity::class.java)
            intent1.putExtra("lat", endLatitude)
            intent1.putExtra("lon", endLongitude)
            intent1.putExtra("type", "SendWaiMaiFragment")
            intent1.putExtra("start_address_detlis", endAddressDetails)
            startActivityForResult(intent1, 300)
        }
        //积分
        mTvLingJiFen.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            mEtMoney.clearFocus()
            val intent = Intent(baseActivity, YaoQingActivity::class.java)
            startActivity(intent)
        }
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            mEtMoney.clearFocus()
            if (isChecked) {
                isScore = "1"
            } else {
                isScore = "0"
            }
        }
        // Mirrors every edit into the host's mTvMoney1. Text that is not a number, or is 0 or
        // below, shows the symbol followed by 0; for example "12.5" passes 12.5 to doubleToString.
        mEtMoney.textChangeEvents().subscribe { textChangeEvent ->
            if (textChangeEvent.text!!.isNotEmpty() &&  0 < (textChangeEvent.view.text.toString().toDoubleOrNull() ?: 0.0)) {
                (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " " + MyStringUtils.doubleToString(textChangeEvent.view.text.toString().toDouble())
            } else {
                (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " 0"
            }
        }

        // When focus leaves, a non-blank price that is not a number or is below minPrice is
        // cleared. For example, with minPrice 8, "5" or "abc" is cleared and "8" is kept. Blank
        // input is left alone.
        mEtMoney.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
               if (mEtMoney.ext_et_getString().isNotBlank()){
                   val amount = mEtMoney.ext_et_getString().toDoubleOrNull()
                   if (amount == null || minPrice > amount){
                       mEtMoney.setText("")
                       (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " 0"
                   }
               }
            }
        }

        // Runs the same check when the keyboard's Done action fires. Returning false leaves the
        // action unconsumed, so the default handling still runs.
        mEtMoney.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (mEtMoney.ext_et_getString().isNotBlank()){
                    val amount = mEtMoney.ext_et_getString().toDoubleOrNull()
                    if (amount == null || minPrice > amount){
                        mEtMoney.setText("")
                        (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " 0"
                    }
                }
            }
            false
        }



        // A single decoration that PickerStyler shares across every picker column.
        val divider = org.jaaksi.pickerview.widget.DefaultCenterDecoration(baseActivity)
        divider.setLineColor(Color.parseColor("#eeeeee")).setLineWidth(1f)
            .setMargin(Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f), Util.dip2px(baseActivity, 10f), Util.dip2px(baseActivity, -3f))
        val styler = PickerStyler(divider)

        // The date column gets custom labels through the formatter below. Picks are reported to
        // onTimeSelect(picker, date).
        picker = TimePicker.Builder(baseActivity, 96, this)
            .setInterceptor(styler)
            .setContainsEndDate(false)
            .setTimeMinuteOffset(30)
            .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
            .setFormatter(object : TimePicker.DefaultFormatter() {
                override fun format(picker: TimePicker, unit: Int, number: Int, timestamp: Long): CharSequence {
                    // 日期列显示今天、明天或月-日
                    if (unit == 32) {
                        // The day offset is measured from now: 0 shows today, 1 shows tomorrow,
                        // and any other offset shows month-day through dateFormat.
                        return when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(timestamp, System.currentTimeMillis())) {
                            0 -> resources.getString(R.string.jintian)
                            1 -> resources.getString(R.string.mingtian)
                            else -> dateFormat.format(timestamp)
                        }
                    }
                    return super.format(picker, unit, number, timestamp)
                }
            }).create()



        // The top bar wraps the picker's own root layout and is then attached to the same picker.
        val topBar = TopBar(picker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        picker!!.setTopBar(topBar)
        //设置window的属性
        picker!!.pickerDialog.setCanceledOnTouchOutside(true)

        //选择上门时间
        mSelectTime.clicks().subscribe {
            mEtMoney.clearFocus()
            // Reset to now on each opening, so an earlier pick is not shown as the starting
            // position.
            picker!!.setSelectedDate(System.currentTimeMillis())
            picker!!.show()
        }
    }

    /**
     * Only a successful response changes anything. The entry at index 4 of min_prices sets both
     * the displayed hint and the minPrice used by every later check.
     */
    override fun moneyAll(datas: MoneyAllDate) {
        if (datas.isSuccess){
            mEtMoney.hint = Setting.loadString("symbol") + " " + (datas.data.min_prices[4]).price+resources.getString(R.string.bubaohanshengpinfeiyong)
            minPrice = datas.data.min_prices[4].price.toDouble()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result carrying data under code 21 is treated as a picture. The path is taken
        // directly or resolved from the uri, depending on pictureBean.isCut.
        if (requestCode == 21 && data != null) {
            // The selector returns a PictureBean under "picture_result". The cast assumes that
            // extra is present whenever data is non-null.
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (pictureTarget == 1) {
                if (pictureBean.isCut) {
                    picturePath = pictureBean.path
                } else {
                    // A picture that was not cropped has its file path resolved from its uri.
                    picturePath = FileUtils.getPath(context, pictureBean.uri)
                }
                mIvTuPian.ext_glide_ImageView(context1!!,picturePath)
                // The second photo slot appears only after the first slot has a picture.
                mIvTuPian1.visibility = View.VISIBLE
            } else {
                if (pictureBean.isCut) {
                    picturePath1 = pictureBean.path
                } else {
                    picturePath1 = FileUtils.getPath(context, pictureBean.uri)
                }
                mIvTuPian1.ext_glide_ImageView(context1!!, picturePath1)
            }
        }
        // Only resultCode 100 counts as a chosen address; other results leave the previous address
        // in place. The label shows the details followed by the address, and the coordinates fall
        // back to 0.0 when absent.
        if (requestCode == 300 && resultCode == 100 && data != null) {
           endAddressDetails = data.getStringExtra("address_detlis")!!
            mTvEndAdd.text = endAddressDetails + " " + data.getStringExtra("address")
            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)
        }
        if (requestCode == 200 && resultCode == 100 && data != null) {
            startAddressDetails = data.getStringExtra("address_detlis")!!
            mTvStartAdd.text = startAddressDetails + " " + data.getStringExtra("address")
            startLatitude  = data.getDoubleExtra("latitude", 0.0)
            startLongitude  = data.getDoubleExtra("longitude", 0.0)
        }
    }

    /**
     * Applied to each picker column: four visible rows, the shared divider decoration and text
     * sizes 14 and 18.
     */
    class PickerStyler(private val decoration: org.jaaksi.pickerview.widget.DefaultCenterDecoration) : org.jaaksi.pickerview.picker.BasePicker.Interceptor {

        override fun intercept(picker: PickerView<Any>, params: LinearLayout.LayoutParams) {
            val unit = picker.tag as Int
            picker.visibleItemCount = 4
            picker.centerDecoration = decoration
            picker.setTextSize(14, 18)
        }
    }




    /**
     * Returns the multipart fields for the order, or null after a toast for the first failed
     * check, in this order: price, phone, content, end address. Clearing focus first runs the
     * focus-loss check, which may empty an invalid price before it is read.
     */
    fun buildOrderParams(): Map<String, RequestBody>? {

        mEtMoney.clearFocus()

        val price = mEtMoney.ext_et_getString()

        val content =   mEtContent.ext_et_getString()
        val enAdd =  mTvEndAdd.ext_tv_getString()
        val stAdd =  mTvStartAdd.ext_tv_getString()
        val phone =  mTvPhone.ext_et_getString()


        // A price that is not a number becomes -1.0 and so always fails. With minPrice 8, "7.5"
        // fails and "8" passes.
        if (price.isBlank() || (price.toDoubleOrNull() ?: -1.0) < minPrice) {//无效价格
            this.ext_toast(resources.getString(R.string.qingshuruxinkufei))
            return null
        }
        if(phone.isBlank()) {
            this.ext_toast(resources.getString(R.string.qingshurushoujihao))
            return null
        }

        if(content.isBlank()) {
            this.ext_toast(resources.getString(R.string.qingshuruneirong))
            return null
        }

        // The end address counts as missing while the label still shows its placeholder or either
        // end coordinate is 0.0.
        if (enAdd == resources.getString(R.string.qingxuanzedizhi) || endLatitude == 0.0 || endLongitude == 0.0) {
            this.ext_toast(resources.getString(R.string.qingxuanzedizhi))
            return null
        }
        val params = mutableMapOf<String, RequestBody>()
        params["type"] = RequestBody.create(MediaType.parse("multipart/form-data"), "1")
        params["order_type"] = RequestBody.create(MediaType.parse("multipart/form-data"), orderType)
        params["price"] = RequestBody.create(MediaType.parse("multipart/form-data"), price)
        params["is_score"] = RequestBody.create(MediaType.parse("multipart/form-data"), isScore)
        params["time_type"] = RequestBody.create(MediaType.parse("multipart/form-data"), timeType.toString())


        // The start address is optional; its fields are sent only when the label no longer shows
        // its placeholder.
        if (stAdd != resources.getString(R.string.qingshurunindedizhixuan)) {
            params["start_x"] = RequestBody.create(MediaType.parse("multipart/form-data"), startLongitude.toString())
            params["start_address"] = RequestBody.create(MediaType.parse("multipart/form-data"), stAdd)
            params["start_y"] = RequestBody.create(MediaType.parse("multipart/form-data"), startLatitude.toString())
        }


         if(picturePath .isNotBlank()&& picturePath.isNotBlank()) {
            // Embedding the filename in the key makes this part a file upload under image[]. Two
            // photos with the same file name produce the same key, so the second replaces the
            // first.
            params["image[]\"; filename=\"" + File(picturePath).name] =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
         }
        if(picturePath1 .isNotBlank()&& picturePath1.isNotBlank()) {
            params["image[]\"; filename=\"" + File(picturePath1).name] =
                RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
        }
        params["second_order_type"] = RequestBody.create(MediaType.parse("multipart/form-data"), secondOrderType)



        params ["end_x"] = RequestBody.create(MediaType.parse("multipart/form-data"), endLongitude.toString())
        params["end_address"] = RequestBody.create(MediaType.parse("multipart/form-data"), enAdd)
        params["end_y"] = RequestBody.create(MediaType.parse("multipart/form-data"), endLatitude.toString())
        params["mobile"] =  RequestBody.create(MediaType.parse("multipart/form-data"), phone)

        // A scheduled order sends the picked startTime; otherwise the current DateUtils.date is
        // formatted and sent.
        if (timeType == 0) {
            params["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"), startTime)
        } else {
            params["start_time"] = RequestBody.create(MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(DateUtils.date))
        }

        params["content"] =  RequestBody.create(MediaType.parse("multipart/form-data"), content)
        return params
    }

    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // A pick more than 10 minutes (600000 ms) after DateUtils.date is scheduled. For example,
        // a pick 5 minutes ahead is treated as immediate and leaves startTime unchanged.
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            timeType = 0
            mTvTime1.text = DateUtils.formatDateTimeMDHM(date)
            startTime = DateUtils.formatDateTime1(date)
        } else {
            timeType = 1
            mTvTime1.text = resources.getString(R.string.liji)
        }
    }

    override fun getCreateView() = R.layout.fragment_send_wan_neng

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
