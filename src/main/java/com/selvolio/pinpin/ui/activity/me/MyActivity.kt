/*
 * Shows the signed-in user's profile and sends each edit to the presenter. Throttled row clicks
 * open the picture selector, the name screen, a gender popup, a birthday wheel, or the country and
 * signature screens. Their results arrive through onActivityResult or through picker callbacks.
 * Each becomes one presenter.setInfo call carrying either a multipart avatar part or a single-key
 * map. A successful setInfo triggers getUserDetails, and user_info pushes the returned data into
 * the binding, so every edit ends in a full reload of the profile.
 */
package com.selvolio.pinpin.ui.activity.me

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jakewharton.rxbinding3.view.clicks

import com.google.android.material.button.MaterialButton
import com.wildma.pictureselector.PictureBean
import com.wildma.pictureselector.PictureSelector
import com.wildma.pictureselector.FileUtils as PictureFileUtils
import com.yalantis.ucrop.util.FileUtils
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.UserInfoDetlisDate
import com.selvolio.pinpin.databinding.ActivityMyBinding
import com.selvolio.pinpin.ui.activity.me.change_name.ChangeNameActivity
import com.selvolio.pinpin.ui.activity.shequ.guojia.XuanZeGuoJiaActivity
import com.selvolio.pinpin.ui.activity.shequ.qianming.QianMingActivity

import app.common.util.ActivityLauncher

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.DateUtils
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_sexToString

import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MyActivity : BaseActivity<MyPresenter>(), MyView {


    /**
     * Set to 1 just before an avatar upload is handed to the presenter.
     */
    var avatarChanged = 0
    /**
     * Holds the cropped file path or the path resolved from the picked image's uri; the upload
     * reads it right after it is assigned.
     */
    var picturePath: String? = null
    var code: String? = null
    private var mPopupView: View? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Stays -1 until a radio button is picked in the gender popup, and confirming while it is -1
     * only shows a toast. It keeps its value across popups, so a later popup confirmed without
     * touching the radios sends the earlier choice.
     */
    var sex: Int = -1
    /**
     * Rebuilt on every SelectTime call; the custom layout's buttons reach the picker through this
     * field.
     */
    var pvTime: TimePickerView? = null
    /**
     * Assigned in initView; user_info and the country click dereference it with !!, so they rely
     * on initView having run.
     */
    var mBinding: ActivityMyBinding? = null

    override val contentResId: Int
        get() = R.layout.activity_my

    override fun initPresenter() {
        presenter = MyPresenter()
        // Links the presenter back to this activity so its results come in through the MyView
        // callbacks below.
        presenter.view = this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Creating the content through DataBindingUtil gives the binding object; the findViewById
        // lookups below search this same view tree.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_my)

        val fanhui1 = findViewById<LinearLayout>(R.id.fanhui1)
        fanhui1.clicks().subscribe {
            finish()
        }
        val headTitle = findViewById<TextView>(R.id.headTitle)
        headTitle.text = resources.getString(R.string.gerenxinxi)
        val mIvHeader = findViewById<ImageView>(R.id.mIvHeader)

        // throttleFirst lets through only the first click in each 300 ms window, so a double tap
        // opens the selector once.
        mIvHeader.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    onHeader()
                }
        val mTvUserName = findViewById<TextView>(R.id.mTvUserName)
        mTvUserName.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { startChangeName() }

        val mTvSex = findViewById<TextView>(R.id.mTvSex)
        mTvSex.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { selectSex() }

        val mSelectTime = findViewById<RelativeLayout>(R.id.mSelectTime)
        mSelectTime.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe { SelectTime() }

        val mRvGuoJia = findViewById<RelativeLayout>(R.id.mRvGuoJia)

        // Passes the current country name, or an empty string while no profile has been bound yet.
        mRvGuoJia.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The picker marks the current country and answers 100 with "state".
                    ActivityLauncher.startActivityForResultWithTag(this, this, XuanZeGuoJiaActivity::class.java, mBinding!!.item?.country?.country ?: "", 100)
                }
        val mRvYanZheng = findViewById<RelativeLayout>(R.id.mRvYanZheng)
        mRvYanZheng.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Request code 200 is matched in onActivityResult, which stores the returned
                    // "content" extra as the bio.
                    ActivityLauncher.startActivityForResult(this, this, QianMingActivity::class.java, 200)
                }
    }

    /**
     * 打开图片选择器
     */
    fun onHeader() {
        // Request code 21 is the one onActivityResult checks for the picked image.
        PictureSelector.create(this, 21)
                .selectPicture(true)
    }

    fun startChangeName() {
        // Started without a result; the new name shows because onResume reloads the profile on
        // return.
        startActivity(Intent(this, ChangeNameActivity::class.java))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch checks only that data is present, not resultCode.
        if (requestCode == 21 && data != null) {
            // If the extra is missing, the cast of null to PictureBean throws.
            val pictureBean = data.getParcelableExtra<Parcelable>("picture_result") as PictureBean
            // A cropped image already has a file path; otherwise the content uri is resolved to a
            // path.
            if (pictureBean.isCut) {
                picturePath = pictureBean.path
            } else {
                picturePath = FileUtils.getPath(this, pictureBean.uri)
            }

            // Throws if the uri could not be resolved to a path.
            val file = File(picturePath!!)
            val requestfile = RequestBody.create(MediaType.parse("image/jpg"), file)
            // Sends the file as form field "avatar" under its own file name, always labelled
            // image/jpg.
            val body = MultipartBody.Part.createFormData("avatar", file.name, requestfile)
            avatarChanged = 1
            presenter.setInfo(body)
        }

        // Both codes must be 100; the country string comes from the "state" extra and may be null
        // if absent.
        if (requestCode == 100 && resultCode == 100) {
            val map = mapOf("country" to data!!.getStringExtra("state"))
            presenter.setInfo(map)
        }

        if (requestCode == 200 && resultCode == 200) {
            val map = mapOf("bio" to data!!.getStringExtra("content"))
            presenter.setInfo(map)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, using the uid that user_info last saved.
        presenter.getUserDetails(Setting.loadString("uid"))
    }

    @SuppressLint("SetTextI18n")
    override fun getInfo(t: UserInfoDate) {
        if (t.isSuccess) {
            val mTvSex = findViewById<TextView>(R.id.mTvSex)
            // Only the gender text is updated from this response.
            mTvSex.ext_sexToString(t.data.gender)
        } else {
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun user_info(t: UserInfoDetlisDate) {
        if (t.isSuccess == true) {
            if ((t.isSuccess)) {
                // Saves the returned uid so the next getUserDetails call asks for the same user.
                Setting.saveString("uid", t.data.uid.toString())
                val mIvHeader = findViewById<ImageView>(R.id.mIvHeader)
                mIvHeader.ext_glide_yuan_ImageView(this, t.data.avatar)
                val mTvSex = findViewById<TextView>(R.id.mTvSex)
                mTvSex.ext_sexToString(t.data.gender)

                mBinding!!.setItem(t.data)
                // Applies the new item at once instead of waiting for the next frame.
                mBinding!!.executePendingBindings()
            } else {
                Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun setInfo(t: MvpBlankPojo) {
        if (t.isSuccess == true) {
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
            // Reloads the profile so the bound views show the new value, then clears the picture
            // selector's cached images after every successful update, not only after avatar
            // changes.
            presenter.getUserDetails(Setting.loadString("uid"))
            PictureFileUtils.deleteAllCacheImage(this)
        } else {
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    fun selectSex() {
        // Element 1 of the returned pair is used as the window height, so a 1920-pixel window
        // gives a full-width popup 960 pixels tall.
        val height = getWidthAndHeight(window)!![1]
        showPopup1(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, height!! / 2, R.style.BottomAnimation)
    }

    /**
     * 展示      弹出PopupWindow
     *
     * @param gravity        位置
     * @param width          宽
     * @param height         高
     * @param animationStyle 动画
     */
    @SuppressLint("InflateParams", "CheckResult")
    private fun showPopup1(gravity: Int, width: Int, height: Int, animationStyle: Int) {
        // A new view and popup are made on every call, replacing the previous references.
        mPopupView = LayoutInflater.from(this).inflate(R.layout.popup_select_sex, null)
        mPopupWindow = PopupWindow(mPopupView, width, height)

        val mRg = mPopupView!!.findViewById(R.id.mRg) as RadioGroup
        val mTvFinsh = mPopupView!!.findViewById(R.id.mTvFinsh) as ImageView
        val mTvToAddress = mPopupView!!.findViewById(R.id.mTvToAddress) as MaterialButton
        mTvToAddress.clicks()
                .subscribe {
                    if (sex == -1) {
                        Toast.makeText(this, resources.getString(R.string.qingxuanzexingbie), Toast.LENGTH_SHORT).show()
                    } else {
                        // Sends the choice as a string, for example "1" for the second radio
                        // button, and closes the popup only once it has been sent.
                        presenter.setInfo(mapOf("gender" to sex.toString()))
                        mPopupWindow!!.dismiss()
                    }
                }


        mTvFinsh.clicks()
                .subscribe {
                    mPopupWindow!!.dismiss()
                }

        // 选中的监听
        mRg.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Radio ids map to 0, 1 and 2 in the order they are listed.
                R.id.mRbNan -> {
                    sex = 0
                }
                R.id.mRbNv -> {
                    sex = 1
                }
                R.id.rg_group_call_mute -> {
                    sex = 2
                }
            }
        }
        // Touches outside the popup close it, and the dismiss listener then restores the
        // background.
        mPopupWindow!!.isOutsideTouchable = true
        // 获得焦点
        mPopupWindow!!.isFocusable = true
        // 设置透明背景
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(0))

        mPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // With clipping off the popup may extend past the screen edges.
        mPopupWindow!!.isClippingEnabled = false
        // 设置PopupWindow进出动画
        mPopupWindow!!.animationStyle = animationStyle
        mPopupWindow!!.showAtLocation(window.decorView, gravity, 0, 0)
        // Passes 0.5 while the popup is shown; the dismiss listener passes 1 back, however the
        // popup is closed.
        backgroundAlpha1(0.5f)

        mPopupWindow!!.setOnDismissListener {
            backgroundAlpha1(1f)
        }

    }

    fun SelectTime() {
        val selectedDate = Calendar.getInstance()
        // Calendar months count from zero, so month 1 is February: the wheel starts at 1 Feb 1992
        // and is limited to 1 Feb 1970 through 1 Feb 2018. Time-of-day fields keep the current
        // clock values.
        selectedDate.set(1992, 1, 1)
        val startDate = Calendar.getInstance()
        startDate.set(1970, 1, 1)
        val endDate = Calendar.getInstance()
        endDate.set(2018, 1, 1)

        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            presenter.setInfo(mapOf("birthday" to DateUtils.formatDate(date)))
        }).setLayoutRes(R.layout.pickerview_custom_time, CustomListener { v ->
            val mTvFinsh = v!!.findViewById(R.id.mTvFinsh) as ImageView// 取消
            val mTvToAddress = v.findViewById(R.id.mTvToAddress) as MaterialButton// 确定
            val rvTitle = v.findViewById(R.id.rv_title) as TextView
            rvTitle.text = resources.getString(R.string.shengtixuanze)
            // Cancel closes the picker without returnData, so no birthday is sent.
            mTvFinsh.clicks()
                    .subscribe {
                        pvTime!!.dismiss()
                    }
            mTvToAddress.clicks()
                    .subscribe {
                        // returnData fires the OnTimeSelectListener with the wheels' date, which
                        // sends the birthday through setInfo, and the picker is then closed.
                        pvTime!!.returnData()
                        pvTime!!.dismiss()
                    }

        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText(resources.getString(R.string.quxiao))
                .setSubmitText(resources.getString(R.string.queding))
                .setContentTextSize(16)
                .setTitleSize(20)
                .setTitleText(resources.getString(R.string.xuanzeshijian))
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setLineSpacingMultiplier(1.7f)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setLabel(resources.getString(R.string.nian), resources.getString(R.string.yuea),
                        resources.getString(R.string.ri), resources.getString(R.string.shihh),
                        resources.getString(R.string.fen), resources.getString(R.string.miao))
                .isCenterLabel(false)
                .isDialog(false)
                .build()

        // The picker is built anew and shown on each tap of the birthday row.
        pvTime!!.show()
    }
}
