/*
 * Holds the state of an errand order form in the host HelpMeActivity: pickup and drop-off points,
 * order category, timing, up to two photos and an optional goods price. Picking an address comes
 * back through onActivityResult, which calls refreshRoute. refreshRoute asks the presenter for a
 * route. getMoneyAll takes the first leg's distance and duration and asks for a price. moneyAll
 * then writes the fee into the activity's mTvMoney1 and keeps it as minPrice. The category tab and
 * the points switch change price inputs, so they run the same chain again. buildRequestParams
 * checks the inputs and turns the stored state into multipart parts, or returns null after a
 * toast.
 */
package com.selvolio.pinpin.ui.fragment.send_order.send_paotui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChangeEvents

import com.google.android.material.tabs.TabLayout
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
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

import okhttp3.MediaType
import okhttp3.RequestBody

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
import org.jaaksi.pickerview.util.DateUtil
import org.jaaksi.pickerview.util.Util
import org.jaaksi.pickerview.widget.DefaultCenterDecoration
import org.jaaksi.pickerview.widget.PickerView

import com.selvolio.pinpin.widget.TopBar

class SendPaoTuiFragment : BaseFragment<SendPaoTuiPresenter>(), SendPaoTuiView, TimePicker.OnTimeSelectListener {
    /**
     * Built once in initView and reused for every opening of the time dialog.
     */
    private var timePicker: TimePicker? = null
    /**
     * A value of 0.0 in both coordinates, with no detail text, counts as "no pickup chosen yet" in
     * refreshRoute.
     */
    private var startLatitude = 0.0
    private var startLongitude = 0.0
    /**
     * The drop-off coordinates are sent as end_x (longitude) and end_y (latitude).
     * buildRequestParams refuses to build while either one is exactly 0.0.
     */
    private var endLatitude = 0.0
    private var endLongitude = 0.0
    /**
     * The last delivery fee returned by moneyAll. The goods-price listeners add the typed goods
     * money to it, and it is sent as the price part.
     */
    var minPrice = 0.0
    /**
     * These hold the first leg's duration and distance from the last route reply, as strings. They
     * stay empty until a route has come back, and are then sent as miles_time and miles.
     */
    var duration = ""
    var distance = ""
    val mDateFormat = SimpleDateFormat("MM-dd", Locale.CHINA)
    /**
     * 1 means deliver immediately and 0 means at startTime. Only onTimeSelect changes it.
     */
    var timeType = 1
    /**
     * This is sent as order_type and is not reassigned here.
     */
    var orderType = "2"
    /**
     * It is only filled when a scheduled time is chosen. It may keep an old value after switching
     * back to immediate, but buildRequestParams ignores it when timeType is 1.
     */
    var startTime = ""
    private var startAddressDetails = ""
    private var endAddressDetails = ""
    /**
     * "1" shows the pickup row and makes the pickup address mandatory in buildRequestParams. "2"
     * hides the row and leaves the start fields out of the request.
     */
    var shoppingType = "1"//购物方式
    /**
     * It is "1" only while the fourth category tab is selected, and it is passed to requestPrice
     * so it changes the fee.
     */
    var hasBigThings = "0"//是否有大件货物
    /**
     * Values "1" to "4" follow the selected category tab. "1" matches the tab that starts
     * selected.
     */
    var secondOrderType = "1"
    var start = true
    /**
     * It mirrors mSwitch ("1" checked, "0" unchecked) and is passed to requestPrice, so toggling
     * it reprices.
     */
    var isScore = "1"
    /**
     * These are the four tab labels in tab order. onTabSelected finds the category by comparing
     * the tab text against these indexes.
     */
    private var dataList = mutableListOf<String>()
    /**
     * These are local file paths of the two chosen photos. A blank path means no photo, so no
     * image part is added.
     */
    var picturePath = ""
    var picturePath1 = ""
    /**
     * 1 sends the picture result to mIvTuPian and picturePath. Any other value sends it to
     * mIvTuPian1 and picturePath1.
     */
    var imageSlot = 1

    override fun getCreateView(): Int {
        return R.layout.fragment_send_pao_tui
    }

    /**
     * Route callback from the presenter. It uses only the first leg of the first route and then
     * chains straight into the price request.
     */
    override fun getMoneyAll(date: GetMoneyDate) {
        if (date.status == "OK") {
            if (date.routes.isNotEmpty() && date.routes[0].legs.isNotEmpty()) {
                this.distance = date.routes[0].legs[0].distance.value.toString()
                this.duration = date.routes[0].legs[0].duration.value.toString()
                // The arguments go in the order duration, distance, the literal "2", hasBigThings,
                // isScore. For a leg of 1200 s and 5400 m, it sends "1200", "5400", "2", "0", "1".
                this.mPresenter.requestPrice(
                    date.routes[0].legs[0].duration.value.toString(),
                    date.routes[0].legs[0].distance.value.toString(), "2", hasBigThings, isScore
                )
            } else {
                ext_toast(resources.getString(R.string.qingqiushujshibai))
            }
        } else {
            // When the status is not "OK", the raw status text is shown as the toast.
            ext_toast(date.status)
        }
    }


    /**
     * Wires every control of the form and builds the time picker.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        // The presenter must exist before any listener below fires, because several of them call
        // refreshRoute, which uses mPresenter.
        this.mPresenter = SendPaoTuiPresenter()
        this.mPresenter.setView(this)
        requireView().findViewById<TextView>(R.id.mTvAsS).text = Setting.loadString("symbol_other")
        requireView().findViewById<TextView>(R.id.mTvAsS1).text = Setting.loadString("symbol_other")
        requireView().findViewById<EditText>(R.id.mEtContent)
            .hint = resources.getString(R.string.paotuitishiaa) + "麻烦帮我去超市买一箱可乐，两盒饼干，谢谢！"
        dataList.add(resources.getString(R.string.chaoshang))
        dataList.add(resources.getString(R.string.canting))
        dataList.add(resources.getString(R.string.wupin))
        dataList.add(resources.getString(R.string.dajianhuowu))
        // Both address rows open the same picker activity with their current point and detail
        // text. Request code 200 marks the pickup result and 300 the drop-off result in
        // onActivityResult.
        val startAddress = requireView().findViewById<LinearLayout>(R.id.mLLStartAddress)
        startAddress.clicks()
            .subscribe {
                start = true
                val intent = Intent(baseActivity, SelectPhoneAddActivity::class.java)
                intent.putExtra("lat", startLatitude)
                intent.putExtra("lon", startLongitude)
                intent.putExtra("type", "SendWaiMaiFragment")
                intent.putExtra("start_address_detlis", startAddressDetails)
                startActivityForResult(intent, 200)
            }
        val endAddress = requireView().findViewById<LinearLayout>(R.id.mLLEndAddress)
        endAddress.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                start = false
                val intent = Intent(baseActivity, SelectPhoneAddActivity::class.java)
                intent.putExtra("lat", endLatitude)
                intent.putExtra("lon", endLongitude)
                intent.putExtra("type", "SendWaiMaiFragment")
                intent.putExtra("start_address_detlis", endAddressDetails)
                startActivityForResult(intent, 300)
            }
        val picture1 = requireView().findViewById<ImageView>(R.id.mIvTuPian1)
        picture1.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // imageSlot picks which image slot gets the result. Both slots share request code 21, so
                // this must be set before the selector opens.
                imageSlot = 2
                PictureSelector
                    .create(this, 21)
                    .selectPicture(true)
            }
        // The first photo slot. Its result, when it arrives, makes the second slot visible.
        val picture = requireView().findViewById<ImageView>(R.id.mIvTuPian)
        picture.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                imageSlot = 1
                PictureSelector
                    .create(this, 21)
                    .selectPicture(true)
            }
        val mTvLingJiFen = requireView().findViewById<TextView>(R.id.mTvLingJiFen)
        mTvLingJiFen.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                requireView().findViewById<EditText>(R.id.mEtMoney).clearFocus()
                val intent = Intent(baseActivity, YaoQingActivity::class.java)
                startActivity(intent)
            }
        // Live total: the goods money plus minPrice. Empty, unparsable or non-positive input shows
        // minPrice alone. For example, with minPrice 12.5, typing "20" shows 32.5, formatted by
        // MyStringUtils.doubleToString, while typing "abc" shows 12.5.
        val mEtGoodMoney = requireView().findViewById<EditText>(R.id.mEtGoodMoney)
        mEtGoodMoney
            .textChangeEvents()
            .subscribe {
                if (it.text!!.isNotEmpty() && 0 < (it.view.text.toString().toDoubleOrNull() ?: 0.0)) {
                    (activity as HelpMeActivity).mTvMoney1!!.text =
                        "${Setting.loadString("symbol")} ${MyStringUtils.doubleToString(it.view.text.toString().toDouble() + minPrice)}"
                } else {
                    (activity as HelpMeActivity).mTvMoney1!!.text = "${Setting.loadString("symbol")} $minPrice"
                }
            }
        // When the field loses focus with non-blank text, the total is rewritten. Unparsable text
        // counts as 0, and unlike the text listener the Double is printed as is, with no
        // doubleToString formatting and no check that it is positive.
        requireView().findViewById<EditText>(R.id.mEtGoodMoney).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus)
                    if (!requireView().findViewById<EditText>(R.id.mEtGoodMoney)
                            .ext_et_getString().isNullOrBlank()
                    ) {
                        if (!requireView().findViewById<EditText>(R.id.mEtGoodMoney)
                                .ext_et_getString().isNullOrBlank()
                        ) {
                            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " ${((requireView().findViewById<EditText>(
                                R.id.mEtGoodMoney
                            ).ext_et_getString().toDoubleOrNull() ?: 0.0) + minPrice)}"
                        } else {
                            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " $minPrice"
                        }
                    }
            }
        // The Done key does the same recompute as losing focus.
        requireView().findViewById<EditText>(R.id.mEtGoodMoney).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!requireView().findViewById<EditText>(R.id.mEtGoodMoney)
                        .ext_et_getString().isNullOrBlank()
                ) {
                    (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " ${((requireView().findViewById<EditText>(
                        R.id.mEtGoodMoney
                    ).ext_et_getString().toDoubleOrNull() ?: 0.0) + minPrice)}"

                } else {
                    (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " $minPrice"
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // for Done still runs.
                return@setOnEditorActionListener false
            }
            false
        }
        // The points flag is a price input, so toggling it asks for a new route and price.
        requireView().findViewById<Switch>(R.id.mSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            requireView().findViewById<EditText>(R.id.mEtMoney).clearFocus()
            isScore = if (isChecked) "1" else "0"
            refreshRoute()
        }
        // Only the pickup row's visibility and shoppingType change here. refreshRoute still waits
        // for a pickup point before pricing.
        requireView().findViewById<RadioGroup>(R.id.rg_buy_style)
            .setOnCheckedChangeListener { radioGroup, checkedId ->
                when (checkedId) {
                    R.id.mRadioButton1 -> {
                        shoppingType = "1"
                        requireView().findViewById<View>(R.id.mTvVvvvv).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.mLLStartAddress).visibility = View.VISIBLE
                    }
                    R.id.mRadioButton2 -> {
                        shoppingType = "2"
                        requireView().findViewById<View>(R.id.mTvVvvvv).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.mLLStartAddress).visibility = View.GONE
                    }
                }
            }
        // Shared by every picker column through PickerStyler. It draws a 1 px light line with 10
        // dp side margins and -3 dp vertical margins.
        val corveDecoration = DefaultCenterDecoration(baseActivity)
        corveDecoration
            .setLineColor(Color.parseColor("#eeeeee"))
            .setLineWidth(1f)
            .setMargin(
                Util.dip2px(baseActivity, 10f),
                Util.dip2px(baseActivity, -3f),
                Util.dip2px(baseActivity, 10f),
                Util.dip2px(baseActivity, -3f)
            )
        // The selectable range comes from DateUtils.startDate and endDate, which are asserted
        // non-null here. The end date itself is excluded, and minutes are offset by 30.
        timePicker =
            TimePicker
                .Builder(baseActivity, 96, this)
                .setInterceptor(PickerStyler(corveDecoration))
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
                .setFormatter(object : TimePicker.DefaultFormatter() {
                    // For the column whose type is 32, each value gets a label: offset 0 from the
                    // current time shows the today string, 1 the tomorrow string, and anything
                    // further shows month-day through mDateFormat. Other columns use the default
                    // text.
                    override fun format(picker: TimePicker, type: Int, position: Int, value: Long): CharSequence {
                        return if (type == 32) {
                            when (DateUtil.getDayOffset(value, System.currentTimeMillis())) {
                                0 ->
                                    resources.getString(R.string.jintian)
                                1 ->
                                    resources.getString(R.string.mingtian)
                                else ->
                                    mDateFormat.format(value)
                            }
                        } else super.format(picker, type, position, value)
                    }
                })
                .create()
        // It replaces the picker's top bar with a titled one. The dialog can also be dismissed by
        // touching outside it.
        val topBar = TopBar(timePicker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1f).setDividerColor(Color.parseColor("#eeeeee"))
        timePicker!!.setTopBar(topBar)
        timePicker!!.pickerDialog.setCanceledOnTouchOutside(true)
        val selectTime = requireView().findViewById<LinearLayout>(R.id.mSelectTime)
        selectTime.clicks()
            .subscribe {
                // Each opening first moves the selection back to now, so an earlier choice is not
                // preselected.
                timePicker!!.setSelectedDate(System.currentTimeMillis())
                timePicker!!.show()
            }
        // The four category tabs are added in dataList order, and the first one is selected. The
        // listener is attached afterwards, so this first selection does not fire onTabSelected;
        // the field defaults already match that tab.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setIcon(R.mipmap.ic_chaoshi).setText(dataList[0]),
                true
            )
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setIcon(R.mipmap.ic_canting).setText(dataList[1]),
                false
            )
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setIcon(R.mipmap.ic_wupin).setText(dataList[2]),
                false
            )
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addTab(requireView().findViewById<TabLayout>(R.id.tabLayout).newTab().setIcon(R.mipmap.ic_dajianhuowu).setText(dataList[3]),
                false
            )
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // Every branch clears the description, sets the category fields, reprices and
                // swaps the hint. The checks run from the last label to the first, so if two
                // labels are equal the later index wins.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Only the fourth tab sets hasBigThings to "1". That changes the fee, which is
                    // why refreshRoute follows.
                    if (tab!!.text == dataList[3]) {
                        secondOrderType = "4"
                        hasBigThings = "1"
                        requireView().findViewById<EditText>(R.id.mEtContent).setText("")
                        refreshRoute()
                        requireView().findViewById<EditText>(R.id.mEtContent).hint =
                            resources.getString(R.string.paotuitishiaaaa) + "有两个行李箱需要送到机场，非常感谢！"
                    } else if (tab.text == dataList[2]) {
                        secondOrderType = "3"
                        hasBigThings = "0"
                        requireView().findViewById<EditText>(R.id.mEtContent).setText("")
                        refreshRoute()
                        requireView().findViewById<EditText>(R.id.mEtContent).hint =
                            resources.getString(R.string.paotuitishiaaaa) + "车子没油抛锚了，谁能帮我送桶油，万分感谢！"
                    } else if (tab.text == dataList[1]) {
                        secondOrderType = "2"
                        hasBigThings = "0"
                        requireView().findViewById<EditText>(R.id.mEtContent).setText("")
                        refreshRoute()
                        requireView().findViewById<EditText>(R.id.mEtContent).hint =
                            resources.getString(R.string.paotuitishiaaaa) + "麻烦帮我去XX餐厅取一份烤鸭，谢谢！"
                    } else {
                        secondOrderType = "1"
                        hasBigThings = "0"
                        requireView().findViewById<EditText>(R.id.mEtContent).setText("")
                        refreshRoute()
                        requireView().findViewById<EditText>(R.id.mEtContent).hint =
                            resources.getString(R.string.paotuitishiaa) + "麻烦帮我去超市买一箱可乐，两盒饼干，谢谢！"
                    }
                }
            })
    }

    /**
     * Price callback. The displayed total uses the new price directly, and minPrice is updated
     * afterwards for the goods-price listeners to use.
     */
    @SuppressLint("SetTextI18n")
    override fun moneyAll(date: HelpMeMoneyDate) {
        if (date.isSuccess) {
            if (requireView().findViewById<EditText>(R.id.mEtGoodMoney)
                    .ext_et_getString().isNullOrBlank()
            ) {
                (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + " " + date.data.price
            } else {
                (activity as HelpMeActivity).mTvMoney1!!.text =
                    Setting.loadString("symbol") + " ${(date.data.price + (requireView().findViewById<EditText>(R.id.mEtGoodMoney)
                        .ext_et_getString().toDoubleOrNull() ?: 0.0))}"
            }
            // A failed reply leaves minPrice and the displayed total unchanged.
            minPrice = date.data.price
        }
    }

    /**
     * Handles the three result sources started from initView: request code 21 for photos, 200 for
     * pickup and 300 for drop-off.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Photo results are accepted whenever data is present, whatever the result code. Address
        // results also need resultCode 100.
        if (requestCode == 21 && data != null) {
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            // A cropped result already has a file path. An uncropped one is resolved from its
            // content uri through FileUtils.getPath.
            if (imageSlot == 1) {
                picturePath =
                    if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri)
                requireView().findViewById<ImageView>(R.id.mIvTuPian).ext_glide_ImageView(context1!!, picturePath)
                // The second slot only appears once the first photo has been chosen.
                requireView().findViewById<ImageView>(R.id.mIvTuPian1).visibility = View.VISIBLE
            } else {
                picturePath1 =
                    if (pictureBean.isCut) pictureBean.path else FileUtils.getPath(context, pictureBean.uri)
                requireView().findViewById<ImageView>(R.id.mIvTuPian1).ext_glide_ImageView(context1!!, picturePath1)
            }
        }
        // The label shows the detail text followed by the address, separated by a space. Missing
        // coordinates default to 0.0, which refreshRoute and buildRequestParams then treat as
        // unset.
        if (requestCode == 300 && resultCode == 100 && data != null) {
            endAddressDetails = data.getStringExtra("address_detlis")
            requireView().findViewById<TextView>(R.id.mTvEndAdd).text =
                endAddressDetails + " " + data.getStringExtra("address")
            endLatitude = data.getDoubleExtra("latitude", 0.0)
            endLongitude = data.getDoubleExtra("longitude", 0.0)
            refreshRoute()
        }
        if (requestCode == 200 && resultCode == 100 && data != null) {
            startAddressDetails = data.getStringExtra("address_detlis")
            requireView().findViewById<TextView>(R.id.mTvStartAdd).text =
                startAddressDetails + " " + data.getStringExtra("address")
            startLatitude = data.getDoubleExtra("latitude", 0.0)
            startLongitude = data.getDoubleExtra("longitude", 0.0)
            refreshRoute()
        }
    }

    /**
     * When the fragment is shown again, the total is reset to the symbol directly followed by
     * minPrice, with no space and no goods money added.
     */
    @SuppressLint("SetTextI18n")
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as HelpMeActivity).mTvMoney1!!.text = Setting.loadString("symbol") + minPrice
        }
    }

    /**
     * A route is only requested when both ends are known. An end counts as known if it has detail
     * text or either coordinate is non-zero. Coordinates are sent as "latitude,longitude", for
     * example "22.5,114.1".
     */
    fun refreshRoute() {
        if (endAddressDetails.isNullOrBlank() && endLatitude == 0.0 && endLongitude == 0.0) {
        } else {
            if (startAddressDetails.isNullOrBlank() && startLatitude == 0.0 && startLongitude == 0.0) {
            } else {
                this.mPresenter.requestRoute(
                    "$startLatitude,$startLongitude", "$endLatitude,$endLongitude"
                )
            }
        }
    }

    /**
     * Choices more than 10 minutes after DateUtils.date become scheduled orders. Anything closer
     * is treated as immediate.
     */
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
        // Ten minutes is 600000 ms. A choice 15 minutes ahead is 900000 ms, which is larger, so
        // timeType becomes 0. A choice 5 minutes ahead is 300000 ms, so the order stays immediate.
        if (date!!.time - DateUtils.date > 10 * 60 * 1000) {
            timeType = 0
            requireView().findViewById<TextView>(R.id.mTvTime1).text = DateUtils.formatDateTimeMDHM(date)
            startTime = DateUtils.formatDateTime1(date)
        } else {
            timeType = 1
            requireView().findViewById<TextView>(R.id.mTvTime1).text = resources.getString(R.string.liji)
        }
    }


    /**
     * Returns null after a toast when the drop-off, phone, description or (for shoppingType "1")
     * pickup is missing. Otherwise it returns text parts keyed by form field name, plus up to two
     * image parts.
     */
    fun buildRequestParams(): Map<String, RequestBody>? {
        val startGoodPrice = requireView().findViewById<EditText>(R.id.mEtGoodMoney).ext_et_getString()
        val startContent = requireView().findViewById<EditText>(R.id.mEtContent).ext_et_getString()
        val endText = requireView().findViewById<TextView>(R.id.mTvEndAdd).ext_tv_getString()
        val endPhone = requireView().findViewById<EditText>(R.id.mTvPhone).ext_et_getString()
        // The drop-off is rejected if the label still shows its placeholder string, is blank, or
        // either coordinate is exactly 0.0.
        if (endText == resources.getString(R.string.shurushouhuodizhi) || endText.isNullOrBlank() || endLatitude == 0.0 || endLongitude == 0.0
        ) {
            this.ext_toast(resources.getString(R.string.qingshurudizhi))
            return null
        }
        if (endPhone.isBlank()) {
            this.ext_toast(resources.getString(R.string.qingshurushoujihao))
            return null
        }
        if (startContent.isBlank()) {
            this.ext_toast(resources.getString(R.string.qingshuruneirong))
            return null
        }
        // Every text value is wrapped as its own multipart/form-data body so the map can be sent
        // as form parts.
        val param = mutableMapOf<String, RequestBody>()
        val orderTypeParam = RequestBody.create(MediaType.parse("multipart/form-data"), orderType)
        param["order_type"] = orderTypeParam
        val durationParam = RequestBody.create(MediaType.parse("multipart/form-data"), duration)
        param["miles_time"] = durationParam//时长
        val distanceParam = RequestBody.create(MediaType.parse("multipart/form-data"), distance)
        param["miles"] = distanceParam//距离
        val hasBigThingsParam = RequestBody.create(MediaType.parse("multipart/form-data"), hasBigThings)
        param["has_big_things"] = hasBigThingsParam//是否有大件货物
        // The price part carries only the delivery fee. The goods money is sent separately as
        // goods_price.
        val priceParam = RequestBody.create(MediaType.parse("multipart/form-data"), minPrice.toString())
        param["price"] = priceParam//价格
        val secondOrderTypeParam = RequestBody.create(MediaType.parse("multipart/form-data"), secondOrderType)
        param["second_order_type"] = secondOrderTypeParam//下单类型
        val isScoreParam = RequestBody.create(MediaType.parse("multipart/form-data"), isScore)
        param["is_score"] = isScoreParam//是否使用灵积分
        val timeTypeParam = RequestBody.create(MediaType.parse("multipart/form-data"), "$timeType")
        param["time_type"] = timeTypeParam//是否马上送出
        val shoppingTypeParam = RequestBody.create(MediaType.parse("multipart/form-data"), shoppingType)
        param["shopping_type"] = shoppingTypeParam//购物方式
        if (!picturePath.isNullOrBlank()) {
            val file3 = File(picturePath)
            val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file3)
            // The key closes the part name and appends a filename attribute, so the header written
            // from it carries the file's name. Both photos share the name image[]. If both files
            // have the same name, the second entry replaces the first in the map.
            param["image[]\"; filename=\"" + File(picturePath).name] = requestFile
        }
        if (!picturePath1.isNullOrBlank()) {
            val file3 = File(picturePath1)
            val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file3)
            param["image[]\"; filename=\"" + File(picturePath1).name] = requestFile
        }
        // This pickup check runs after the image parts are added, but a failure still discards the
        // whole map by returning null.
        if (shoppingType == "1") {
            val startText = requireView().findViewById<TextView>(R.id.mTvStartAdd).ext_tv_getString()
            if (startText == resources.getString(R.string.qingshuruquhuodizhi) || startText.isNullOrBlank()
            ) {
                this.ext_toast(resources.getString(R.string.qingxuanzedizhi))
                return null
            }
            // The pickup is sent like the drop-off: x is longitude, y is latitude, and the address
            // is the label text.
            val startXParam = RequestBody.create(MediaType.parse("multipart/form-data"), "${startLongitude}")
            param["start_x"] = startXParam
            val startAddressParam = RequestBody.create(MediaType.parse("multipart/form-data"), startText)
            param["start_address"] = startAddressParam
            val startYParam = RequestBody.create(MediaType.parse("multipart/form-data"), "$startLatitude")
            param["start_y"] = startYParam
        }
        val xParam = RequestBody.create(MediaType.parse("multipart/form-data"), "$endLongitude")
        param["end_x"] = xParam
        val endAddressParam = RequestBody.create(MediaType.parse("multipart/form-data"), endText)
        param["end_address"] = endAddressParam
        val yParam = RequestBody.create(MediaType.parse("multipart/form-data"), "$endLatitude")
        param["end_y"] = yParam
        val endPhoneParam = RequestBody.create(MediaType.parse("multipart/form-data"), endPhone)
        param["mobile"] = endPhoneParam
        // goods_price is only sent when it parses to a value above zero. For example "0" or "abc"
        // sends no goods price.
        if (!startGoodPrice.isBlank() && (startGoodPrice.toDoubleOrNull() ?: 0.0) > 0) {
            val goodsPRiceParam = RequestBody.create(MediaType.parse("multipart/form-data"), startGoodPrice)
            param["goods_price"] = goodsPRiceParam//商品价格
        }
        // A scheduled order sends the stored startTime. An immediate one sends DateUtils.date
        // formatted through parseDateTime1.
        if (timeType == 0) {
            val endTimeParam = RequestBody.create(MediaType.parse("multipart/form-data"), "$startTime")
            param["start_time"] = endTimeParam//收获时间
        } else {
            val endTimeParam =
                RequestBody.create(MediaType.parse("multipart/form-data"), "${DateUtils.parseDateTime1(DateUtils.date)}")
            param["start_time"] = endTimeParam//收获时间
        }
        val contentParam = RequestBody.create(MediaType.parse("multipart/form-data"), startContent)
        param["content"] = contentParam//描述
        return param
    }

    /**
     * The time picker calls this for each of its columns, so every column gets the same look.
     */
    class PickerStyler constructor(private val decoration: DefaultCenterDecoration) : BasePicker.Interceptor {
        override fun intercept(view: PickerView<Any?>, params: LinearLayout.LayoutParams?) {
            // every column's tag is expected to hold an Int
            view.tag as Int
            // Each column shows four rows, draws the shared center decoration, and uses text sizes
            // 14 and 18.
            view.setVisibleItemCount(4)
            view.setCenterDecoration(decoration)
            view.setTextSize(14, 18)
        }
    }
}
