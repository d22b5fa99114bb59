/*
 * Collects a general order form (order type, start and end address, phone, amount, start time, up
 * to two photos) and submits it as a multipart map through presenter.submitOrder. The presenter
 * reports back through xiaDan, which toasts the message and, on success, opens a dialog that leads
 * home or to the new order's detail screen. Form state lives in fields that other callbacks fill
 * before submit reads them: onActivityResult sets addresses, coordinates and picture paths,
 * showTypePopup sets orderType, and onTimeSelect sets timeType and startTime. initView wires every
 * handler and calls initDate last, so the time picker exists before its row can be clicked.
 */
package com.selvolio.pinpin.ui.activity.fadan.me_help

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.wildma.pictureselector.PictureSelector

import com.jakewharton.rxbinding3.view.clicks
import com.wildma.pictureselector.PictureBean
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.XiaOrderDate
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import app.common.util.ActivityLauncher
import app.common.util.CustomerServiceHelper
import com.selvolio.pinpin.utlis.TestPopupWindow
import com.selvolio.pinpin.utlis.hightlight.HighLight
import com.selvolio.pinpin.widget.TopBar

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_me_help.*

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.CommonUtils
import zentafen.utils.DateUtils
import zentafen.utils.LinkTouchMovementMethod
import zentafen.utils.MyDialog
import zentafen.utils.TouchableSpan
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_toast
import zentafen.utils.ext_tv_getString

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jaaksi.pickerview.picker.TimePicker
import org.jaaksi.pickerview.widget.PickerView

/**
 * Implements MeHelpView so the presenter can deliver the submit result to xiaDan, and
 * TimePicker.OnTimeSelectListener so the picker built in initDate reports the chosen time to
 * onTimeSelect.
 */
class MeHelpActivity : BaseActivity<MeHelpPresenter>(), MeHelpView,
    TimePicker.OnTimeSelectListener {
    override val contentResId: Int get() {
        return R.layout.activity_me_help
    }

    /**
     * Destination coordinates. They stay 0.0 until a request 300 result arrives, and are sent only
     * when the end-address text differs from its placeholder string.
     */
    private var endLatitude = 0.0
    private var endLongitude = 0.0
    /**
     * Built by initDate at the end of initView. The time-row click dereferences it with !!, so it
     * must exist before that click.
     */
    private var mTimePicker: TimePicker? = null
    /**
     * Formatted by DateUtils.formatDateTime1 in onTimeSelect, and sent as start_time only while
     * timeType is 0.
     */
    var startTime = ""
    /**
     * Local file paths of the first and second photo. An empty value means no photo; each
     * non-blank path is attached as an image[] part on submit.
     */
    var picturePath = ""
    var picturePath1 = ""
    /**
     * Tells the shared request-21 result which slot to fill: 1 fills mIvTuPian and picturePath,
     * and any other value fills mIvTuPian1 and picturePath1. It is set just before the selector is
     * launched.
     */
    var pictureSlot = 1

    /**
     * Chooses the verification branch on submit (3 and 4 check is_identified) and which popup item
     * setTextColor highlights.
     */
    var orderType = "5" // 外卖1，跑腿2，顺风车3，代驾4，万能5
    /**
     * Filled from the request 200 result and always sent as start_x and start_y. The start-address
     * text check on submit is what rejects a form with no picked start.
     */
    private var startLatitude: Double = 0.0
    private var startLongitude: Double = 0.0
    /**
     * Detail text handed back to the address picker as start_address_detlis and placed before the
     * address in the displayed text.
     */
    private var startAddressDetlis = ""
    private var endAddressDetlis = ""

    /**
     * Starts at 1. onTimeSelect switches it, and submit uses it to choose between startTime and
     * the current time.
     */
    private var timeType = 1// 1立即， 0自定义时间

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.black_trans80)
            .statusBarDarkFont(true, 0f)
            .navigationBarDarkIcon(true)
            .init()
    }

    /**
     * Gives the presenter this activity as its view, so submit results come back to xiaDan.
     */
    override fun initPresenter() {
        presenter = MeHelpPresenter()
        presenter.setView(this)
    }

    /**
     * Every click stream here except the back button is throttled to its first event per 300 ms,
     * so a fast double tap cannot open two screens or submit twice.
     */
    @SuppressLint("CheckResult")
    override fun initView() {
        headTitle.text = resources.getString(R.string.fasongdingdan)
        fanhui.clicks().subscribe {
            finish()
        }
        headWords.visibility = View.VISIBLE
        headWords.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            CustomerServiceHelper.openCustomerService(this)
        }

        mTvMoooo.text = Setting.loadString("symbol_other")

        // Hides the soft keyboard before the type popup is measured and placed next to mTvType.
        mTvSelectType.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            CommonUtils.hideSoftInput(this@MeHelpActivity)
            showTypePopup()
        }

        // Both image views launch the selector with request code 21 and the same arguments. Only
        // pictureSlot tells onActivityResult which slot the result belongs to.
        mIvTuPian1.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureSlot = 2
            PictureSelector.create(this@MeHelpActivity, 21)
                .selectPicture(
                    true,
                    400, 400,
                    1, 1
                )
        }

        mIvTuPian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            pictureSlot = 1
            PictureSelector.create(this@MeHelpActivity, 21)
                .selectPicture(
                    true,
                    400, 400,
                    1, 1
                )
        }

        //引导页
        if (!Setting.loadBoolean("isFirstMeHelp")) {
            // Waits for the first layout pass so mvvName has its on-screen bounds before the
            // highlight reads them. The listener removes itself, so the guide appears once per
            // launch until the tip click saves isFirstMeHelp.
            mvvName.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mvvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    showHighlight()
                }
            })
        }

        // Validation runs in a fixed order and stops at the first failure: verification flags,
        // then phone, then start address, then amount. Only when all pass is the request map
        // built.
        mBtnXiaOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val money = mEtMoney.ext_et_getString()
            val endAddress = mTvSelectEndAdd.ext_tv_getString()
            val startAddress = mTvSelectStartAdd.ext_tv_getString()
            val content = mEtContent.ext_et_getString()
            val phone = mTvPhone.ext_et_getString()
            // When is_identified is not 1, types 3 and 4 stop here. Status 3 only shows a toast,
            // and any other status also opens ShenFenActivity with tag "1". Other types then need
            // is_idcard_auth equal to 1; again, 3 only toasts and anything else opens
            // RenZhengActivity. An is_identified of 1 skips both checks.
            if (Setting.loadInt("is_identified") != 1) { //顺风车、代驾需要驾驶证认证，其余类型需要身份认证
                if (orderType == "3" || orderType == "4") {
                    if (Setting.loadInt("is_identified") == 3) {
                        this@MeHelpActivity.ext_toast(getString(R.string.ninderenzhengzaishenhezhong))
                    } else {
                        this@MeHelpActivity.ext_toast(resources.getString(R.string.qingjinxingjiashizhengrenzheng))
                        ActivityLauncher.startActivityWithTag(
                            context as Activity,
                            ShenFenActivity::class.java,
                            "1"
                        )
                    }
                    return@subscribe
                }

                if (Setting.loadInt("is_idcard_auth") != 1) {
                    if (Setting.loadInt("is_idcard_auth") == 3) {
                        this@MeHelpActivity.ext_toast(getString(R.string.ninderenzhengzaishenhezhong))
                    } else {
                        this@MeHelpActivity.ext_toast(resources.getString(R.string.qingjinxingshenfenyanzheng))
                        ActivityLauncher.startActivity(
                            context as Activity,
                            RenZhengActivity::class.java
                        )
                    }
                    return@subscribe
                }
            }
            if (phone.isBlank()) {
                this@MeHelpActivity.ext_toast(resources.getString(R.string.qingshurushoujihao))
                return@subscribe
            }
            // The start TextView still showing its placeholder string means no start address was
            // picked, because the check compares the visible text itself.
            if (startAddress == resources.getString(R.string.qingshurunindeqishidizhi)) {
                this@MeHelpActivity.ext_toast(resources.getString(R.string.qingshurunindeqishidizhi))
                return@subscribe
            }

            // Rejects blank, unparsable or negative amounts. For example, "abc" falls back to -1.0
            // and fails, "-5" fails, and "0" passes.
            if (money.isBlank() || (money.toDoubleOrNull() ?: -1.0) < 0) {
                val toast: Toast =
                    Toast.makeText(this, resources.getString(R.string.qingshuruxinkufei), Toast.LENGTH_SHORT)
                toast.show()
                return@subscribe
            }

            // Each text field becomes a multipart/form-data RequestBody keyed by its form field
            // name, and presenter.submitOrder receives the whole map.
            val data = mutableMapOf<String, RequestBody>()
            data["order_type"] = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                orderType
            )
            data["type"] = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                "1"
            )

            data["expect_price"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), money)
            data["time_type"] =
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    timeType.toString()
                )
            // End fields are added only when an end address was picked, so an order without a
            // destination sends no end_x, end_address or end_y.
            if (endAddress != resources.getString(R.string.qingshurunindezhongdiandizhixuan)) {
                // For both start and end, x carries longitude and y carries latitude.
                data["end_x"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    endLongitude.toString()
                )
                data["end_address"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    endAddress
                )
                data["end_y"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    endLatitude.toString()
                )
            }

            // The key closes the field name's quote and appends a filename, so a
            // Content-Disposition header built from the key also names the file. Both photos use
            // image[], and they stay separate map entries only while their file names differ.
            if (picturePath.isNotBlank()) {
                data["image[]\"; filename=\"" + File(picturePath).name] =
                    RequestBody.create(MediaType.parse("image/jpg"), File(picturePath))
            }
            if (picturePath1.isNotBlank()) {
                data["image[]\"; filename=\"" + File(picturePath1).name] =
                    RequestBody.create(MediaType.parse("image/jpg"), File(picturePath1))
            }
            data["start_x"] = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                startLongitude.toString()
            )
            data["start_address"] = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                startAddress
            )
            data["start_y"] = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                startLatitude.toString()
            )
            data["mobile"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), phone)
            // A timeType of 0 sends the picked startTime. Otherwise the current DateUtils.date is
            // formatted with parseDateTime1 and sent as the start.
            if (timeType == 0) {
                data["start_time"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"), startTime
                )
            } else {
                data["start_time"] = RequestBody.create(
                    MediaType.parse("multipart/form-data"), DateUtils.parseDateTime1(
                        DateUtils.date
                    )
                )
            }
            data["content_helper"] =
                RequestBody.create(MediaType.parse("multipart/form-data"), content)
            // The outcome arrives later through xiaDan.
            presenter.submitOrder(data)
        }

        // Request 200 is the start address and 300 is the end. Each passes its current coordinates
        // and detail text as extras, and both send the same type extra.
        mTvSelectStartAdd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", startLatitude)
            intent.putExtra("lon", startLongitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", startAddressDetlis)
            startActivityForResult(intent, 200)
        }
        mTvSelectEndAdd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SelectPhoneAddActivity::class.java)
            intent.putExtra("lat", endLatitude)
            intent.putExtra("lon", endLongitude)
            intent.putExtra("type", "SendWaiMaiFragment")
            intent.putExtra("start_address_detlis", endAddressDetlis)
            startActivityForResult(intent, 300)
        }

        //时间选择器
        mRlSelectTime.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Resets the wheel to the current time every time before showing it.
            mTimePicker!!.setSelectedDate(System.currentTimeMillis())
            mTimePicker!!.show()
        }
        // Must run before the time row can be clicked, because that handler uses mTimePicker!!.
        initDate()
    }

    /**
     * Handles three request codes independently. Request 21 (picture) only needs data and ignores
     * resultCode. Requests 300 (end) and 200 (start) also need resultCode 100.
     */
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 21 && data != null) {
            // A cropped pick already carries a file path, while an uncropped one carries only a
            // uri that uCrop's FileUtils resolves to a path. The same path is stored in the field
            // and loaded into the image view.
            val bean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            if (pictureSlot == 1) {
                picturePath =
                    if (bean.isCut) {
                        bean.path
                    } else {
                        FileUtils.getPath(context, bean.uri)
                    }
                mIvTuPian.ext_glide_ImageView(
                    this@MeHelpActivity,
                    if (bean.isCut) {
                        bean.path
                    } else {
                        FileUtils.getPath(context, bean.uri)
                    }
                )
                // The second photo slot is revealed only after the first photo is set, which
                // limits the form to two photos.
                mIvTuPian1.visibility = View.VISIBLE
            } else {
                picturePath1 =
                    if (bean.isCut) {
                        bean.path
                    } else {
                        FileUtils.getPath(context, bean.uri)
                    }
                mIvTuPian1.ext_glide_ImageView(
                    this@MeHelpActivity,
                    if (bean.isCut) {
                        bean.path
                    } else {
                        FileUtils.getPath(context, bean.uri)
                    }
                )
            }
        }

        if (requestCode == 300 && resultCode == 100) {
            data?.let {
                // The detail text replaces the old value only when the extra is present, and
                // coordinates default to 0.0 when missing. The shown text is the detail, a space,
                // then the address extra.
                if (data.getStringExtra("address_detlis") != null) {
                    endAddressDetlis = data.getStringExtra("address_detlis").toString()
                }
                endLatitude = data.getDoubleExtra("latitude", 0.0)
                endLongitude = data.getDoubleExtra("longitude", 0.0)
                mTvSelectEndAdd.text =
                    "$endAddressDetlis ${data.getStringExtra("address")}"
            }
        }

        if (requestCode == 200 && resultCode == 100) {
            data?.let {
                // Same pattern for the start: the shown text is the detail, a space, then the
                // address extra.
                startAddressDetlis = data.getStringExtra("address_detlis")
                startLatitude = data.getDoubleExtra("latitude", 0.0)
                startLongitude = data.getDoubleExtra("longitude", 0.0)
                mTvSelectStartAdd.text =
                    "$startAddressDetlis ${data.getStringExtra("address")}"
            }
        }
    }

    /**
     * Dismisses the type popup if it is still showing, so its window is not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPopupWindow?.run {
            if (isShowing) {
                mPopupWindow!!.dismiss()
            }
        }
    }

    /**
     * The server message is always toasted. The success dialog appears only when isSuccess is
     * true, and it receives the order number, the first-order flag and the minute value.
     */
    override fun xiaDan(date: XiaOrderDate) {
        val toast: Toast = Toast.makeText(this, date.msg, Toast.LENGTH_SHORT)
        toast.show()
        if (date.isSuccess) {
            showDialog3(date.data.order_sn, date.data.is_first_order, date.data.minute)
        }
    }

    /**
     * Replaced by a new window on each showTypePopup call, and kept so onDestroy can dismiss it.
     */
    private var mPopupWindow: TestPopupWindow? = null

    @SuppressLint("CheckResult", "InflateParams")
    private fun showTypePopup() {
        // Every item handler sets orderType, updates mTvType, recolors the five items and closes
        // the popup. The first setTextColor call marks the currently selected type.
        mPopupWindow = TestPopupWindow(this, R.layout.popup_select_type, ViewGroup.LayoutParams.WRAP_CONTENT)
        val mTvWaiMai = mPopupWindow!!.contentView.findViewById<TextView>(R.id.mTvWaiMai)
        val mTvPaoTui = mPopupWindow!!.contentView.findViewById<TextView>(R.id.mTvPaoTui)
        val mTvPinChe = mPopupWindow!!.contentView.findViewById<TextView>(R.id.mTvPinChe)
        val mTvDaiJia = mPopupWindow!!.contentView.findViewById<TextView>(R.id.mTvDaiJia)
        val mTvWanNeng = mPopupWindow!!.contentView.findViewById<TextView>(R.id.mTvWanNeng)

        setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)

        mTvWaiMai.clicks().subscribe {
            orderType = "1"
            mTvType.text = resources.getString(R.string.waimai)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            mPopupWindow!!.dismiss()
        }
        mTvPaoTui.clicks().subscribe {
            orderType = "2"
            mTvType.text = resources.getString(R.string.paotui)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            mPopupWindow!!.dismiss()
        }
        mTvPinChe.clicks().subscribe {
            orderType = "3"
            mTvType.text = resources.getString(R.string.pinche)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            mPopupWindow!!.dismiss()
        }
        mTvDaiJia.clicks().subscribe {
            orderType = "4"
            mTvType.text = resources.getString(R.string.daijia)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            mPopupWindow!!.dismiss()
        }
        mTvWanNeng.clicks().subscribe {
            orderType = "5"
            mTvType.text = resources.getString(R.string.wangneng)
            setTextColor(mTvWaiMai, mTvPaoTui, mTvPinChe, mTvDaiJia, mTvWanNeng)
            mPopupWindow!!.dismiss()
        }

        // Measures the content before showing it so its height is known, then places it at
        // mTvType's screen x, vertically centred on mTvType. For example, with mTvType at y=800
        // and 40 px tall and a 300 px popup, y = 800 - (300-40)/2 = 670.
        mPopupWindow!!.contentView.measure(
            makeDropDownMeasureSpec(mPopupWindow!!.width),
            makeDropDownMeasureSpec(mPopupWindow!!.height)
        )
        val offset = IntArray(2)
        mTvType.getLocationOnScreen(offset)
        mPopupWindow!!.showAtLocation(
            mTvType, Gravity.NO_GRAVITY, offset[0],
            offset[1] - (mPopupWindow!!.contentView.measuredHeight - mTvType.height) / 2
        )
    }

    /**
     * Gives the item matching orderType the main color and the other four color_666666. An
     * orderType outside "1" to "5" leaves all colors unchanged.
     */
    fun setTextColor(
        mTvWaiMai: TextView,
        mTvPaoTui: TextView,
        mTvPinChe: TextView,
        mTvDaiJia: TextView,
        mTvWanNeng: TextView
    ) {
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
     * Places the tip just below the target's bottom edge, with its left edge at the target's right
     * minus width/1.2. For example, a target from x=100 to 340 (width 240) gives left = 340 - 200
     * = 140.
     */
    private object HighlightPositioner : HighLight.TipPositionCallback {
        override fun onPosition(
            leftPos: Float,
            rightPos: Float,
            rectF: RectF,
            position: HighLight.TipOffset
        ) {
            position.leftMargin =
                (rectF.right - (rectF.width() / 1.2)).toFloat()
            position.topMargin = rectF.bottom
        }
    }

    /**
     * Only a tip click saves isFirstMeHelp. Until then, initView schedules the guide again on
     * every launch.
     */
    private object FirstRunDismissListener : HighLight.OnTipClickListener {
        override fun onClick() {
            Setting.saveBoolean("isFirstMeHelp", true)
        }
    }

    /**
     * Builds a single-step guide that masks the screen and points at mvvName, using the
     * info_mainmehelp layout placed by HighlightPositioner.
     */
    private fun showHighlight() {
        val highLight = HighLight.HighLightBuilder(this)
            .intercept(true)
            .autoRemove(false)
            .enableNext(false)
            .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))
            .setOnTipClickListener(FirstRunDismissListener)
            .build()
        highLight.addHighLight(
            R.id.mvvName,
            R.layout.info_mainmehelp,
            HighlightPositioner
        )// 绑定提示目标 View 和对应的提示 view, 及其提示信息锚点坐标
        highLight.show()
    }

    /**
     * Builds the time picker once. The interceptor styles each column, the range comes from
     * DateUtils.startDate and DateUtils.endDate (both must be non-null), and a custom formatter
     * rewrites day labels.
     */
    fun initDate() {
        val decoration = org.jaaksi.pickerview.widget.DefaultCenterDecoration(this)
        decoration.setLineColor(
            Color.parseColor("#eeeeee")
        ).setLineWidth(1F).setMargin(
            org.jaaksi.pickerview.util.Util.dip2px(this, 10f), org.jaaksi.pickerview.util.Util.dip2px(this, -3f), org.jaaksi.pickerview.util.Util.dip2px(
                this,
                10f
            ), org.jaaksi.pickerview.util.Util.dip2px(this, -3f)
        )
        mTimePicker = TimePicker.Builder(this, 96, this)
            .setInterceptor(PickerItemConfigurator(decoration))
            .setContainsEndDate(false)
            .setTimeMinuteOffset(30)
            .setRangDate(DateUtils.startDate!!, DateUtils.endDate!!)
            .setFormatter(object : TimePicker.DefaultFormatter() {
                override fun format(
                    timePicker: TimePicker,
                    type: Int,
                    index: Int,
                    millis: Long
                ): CharSequence {
                    val value1: CharSequence
                    // 32: 天
                    if (type == 32) {
                        // getDayOffset compares the item's day with today. An offset of 0 shows
                        // the jintian string, 1 shows mingtian, and any other offset shows the
                        // formatMonthDay pattern.
                        value1 = when (org.jaaksi.pickerview.util.DateUtil.getDayOffset(
                            millis,
                            System.currentTimeMillis()
                        )) {  // 处理一下天 的显示
                            0 -> resources.getString(R.string.jintian)
                            1 -> resources.getString(R.string.mingtian)
                            else -> DateUtils.formatMonthDay.format(millis)
                        }
                    } else {
                        value1 = super.format(timePicker, type, index, millis)
                    }
                    return value1
                }

            })
            .create();
        // The top bar is built on the picker's root layout, then installed. Tapping outside the
        // dialog cancels it.
        val topBar = TopBar(mTimePicker!!.rootLayout)
        topBar.titleView.text = resources.getString(R.string.xuanzeshijian)
        topBar.setDividerHeight(1.0f).setDividerColor(Color.parseColor("#eeeeee"))
        mTimePicker!!.setTopBar(topBar)
        mTimePicker!!.pickerDialog.setCanceledOnTouchOutside(true)
    }

    /**
     * A time more than 10 minutes (600000 ms) after DateUtils.date counts as scheduled, which sets
     * timeType 0 and startTime. Anything closer is treated as immediate, and the old startTime is
     * then not sent. For example, 20 minutes ahead gives 1200000 > 600000, so the order is
     * scheduled; exactly 10 minutes stays immediate.
     */
    override fun onTimeSelect(picker: TimePicker?, date: Date?) {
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
     * Applied to every picker column: four visible items, the shared divider decoration from
     * initDate, and text sizes 14 and 18.
     */
    private class PickerItemConfigurator(private val decoration: org.jaaksi.pickerview.widget.DefaultCenterDecoration) :
        org.jaaksi.pickerview.picker.BasePicker.Interceptor {
        override fun intercept(view: PickerView<Any>, params: LinearLayout.LayoutParams) {
            val type = view.tag as Int
            view.setVisibleItemCount(4)
            view.setCenterDecoration(decoration)
            view.setTextSize(14, 18)
        }
    }

    /**
     * Turns a layout width or height value into a measure spec. WRAP_CONTENT becomes UNSPECIFIED
     * so the content picks its own size; any other value becomes EXACTLY, using the value's size
     * bits.
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        var mode: Int
        mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        val i = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
        return i
    }

    /**
     * Shows the first-order hint only when is_first_order is "1". The hint's span offsets 17 to 21
     * count from the start of the whole string, including "(" and minute, so a longer minute value
     * or a changed string resource moves which characters become the link.
     */
    fun showDialog3(order_sn: String, is_first_order: String, minute: String) {
        val dialog = MyDialog(
            this, R.layout.dialog_chonggong, arrayOf(
                R.id.tv_content, R.id.tv_context, R.id.tv_cancle
            )
        )
        val tv_content = dialog.customView.findViewById<TextView>(R.id.tv_content)
        tv_content.text = resources.getString(R.string.gongxininxiadanchenggong)
        val tv_context = dialog.customView.findViewById<TextView>(R.id.mTvTishi)
        if (is_first_order == "1") {
            tv_context.visibility = View.VISIBLE
        } else {
            tv_context.visibility = View.GONE
        }

        val s =
            "(" + minute + resources.getString(R.string.quxiaoguizeshuoming)
        val span = object : TouchableSpan(
            ContextCompat.getColor(
                this,
                R.color.main
            ), ContextCompat.getColor(this, R.color.main), Color.GRAY
        ) {
            // The clickable part opens HelpZhongXinActivity with a help page url and the
            // quxiaoguize string as its title.
            override fun onClick(widget: View) {
                val intent = Intent(this@MeHelpActivity, HelpZhongXinActivity::class.java)
                intent.putExtra("url", "\\user.help.detail?id=5")
                intent.putExtra("title", resources.getString(R.string.quxiaoguize))
                startActivity(intent)
            }
        }
        val spannable = SpannableString(s)
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(this, R.color.main)
            ), 17, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(span, 17, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_context.text = spannable
        tv_context.movementMethod = LinkTouchMovementMethod()

        // The tv_cancle button dismisses the dialog, calls backHome, opens MyOrderActivity with
        // extra 0, then opens the detail screen for order_sn. The tv_context button only dismisses
        // and calls backHome.
        val tvSecondary: TextView = dialog.customView.findViewById(R.id.tv_cancle)
        tvSecondary.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
        tvSecondary.text = resources.getString(R.string.chakandingdan)
        val tvPrimary: TextView = dialog.customView.findViewById(R.id.tv_context)
        tvPrimary.text = resources.getString(R.string.zhenzhidaola)

        dialog.setOnCenterItemClickListener { baseDialog, v ->
            when (v.id) {
                R.id.tv_cancle -> {
                    baseDialog.dismiss()
                    backHome()
                    ActivityLauncher.startActivityWithIntExtra(
                        this@MeHelpActivity,
                        MyOrderActivity::class.java,
                        0
                    )
                    val intent =
                        Intent(this, HelpOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", order_sn)
                    getIntent().putExtra("mingxi", false)
                    startActivity(intent)
                }
                R.id.tv_context -> {
                    baseDialog.dismiss()
                    backHome()
                }
                else -> {
                }
            }
        }
        dialog.show()
    }

    /**
     * Lets outside callers set or read timeType; values carry the same 1/0 meaning as the field.
     */
    fun setTimeType(timeType: Int) {
        this.timeType = timeType
    }

    fun getTimeType(): Int {
        return this.timeType
    }
}
