/*
 * Supplies the base activity that app screens extend. It sets up the layout, system bar styling,
 * EventBus registration and presenters, then hands off to subclass hooks. onCreate registers with
 * EventBus, creates the shared BaseaPresenter and then calls initPresenter and initView in that
 * order. Background streams go through startAsync, which ties them to the activity lifecycle. Push
 * payloads of type FirebaseDate arrive over EventBus and are skipped when they repeat the last
 * one; the rest are routed by their type code to dialog activities or in-window popups, while the
 * navigation helpers read the "isLogin" and "isType" settings.
 */
package zentafen.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import app.common.util.UiUtils

import com.google.android.material.button.MaterialButton
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.BangShouYiDate
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.ui.activity.dialog.chenggong.WanChengDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.jiedan.JeiDanDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.mingxi.MingXiDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.quxiao.QuXiaoDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.tishi.TiShiActivity
import com.selvolio.pinpin.ui.activity.login.LoginActivity
import com.selvolio.pinpin.ui.activity.main.MainActivity
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.MainLeiFengActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.accout.MyAccoutActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import com.selvolio.pinpin.widget.RatingBar

import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.parcel.RawValue

import zentafen.app.ActivityManager
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.ui.CustomProgress
import zentafen.utils.CommonUtils
import zentafen.utils.MyDialog
import zentafen.utils.NetUtils
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_multipleText_TransToWhite

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * T ties presenter to a concrete BasePresenter subclass; implementing IBaseView lets presenters
 * call back here for progress, toasts, navigation and scheduled streams.
 */
abstract class BaseActivity<T : BasePresenter<*>> : RxAppCompatActivity(), IBaseView {
    /**
     * 调用[initPresenter]方法后非空
     */
    lateinit var presenter: T


    /**
     * Must be called with in initPresenter()
     */
    abstract fun initPresenter()


    /**
     * @return content layout res id
     */
    abstract val contentResId: Int

    /**
     * Runs once from onCreate, after both presenters exist and the keyboard is hidden, and just
     * before the Bundle overload of initView.
     */
    abstract fun initView()

    /**
     * Order matters here: the layout must exist before initView looks up views, and presentera
     * must be set before any subclass code or popup uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //贴着导航键的下面内容
        if (Build.VERSION.SDK_INT >= 21) {
            // navigationBarColor exists only from API 21, so older devices keep the default
            // navigation bar colour.
            val window = window
            val color = ContextCompat.getColor(this, R.color.black)//需要填充到虚拟键的颜色
            window.navigationBarColor = color  //把此颜色填充到虚拟键值
        }
        // Inflated before ImmersionBar and initView so both work on the final view tree.
        setContentView(contentResId)

        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        // Needed for onGetFirebaseDate to receive posts; it is balanced by the unregister in
        // onDestroy, and a second register of the same instance would make EventBus throw.
        EventBus.getDefault().register(this)
        // presentera is created for every screen, whatever T is, and pointed back at this view;
        // showPopup's submit relies on it being non-null.
        presentera = BaseaPresenter()
        presentera!!.view = this
        initPresenter()

        UiUtils.hideKeyboard(this)
        initView()
        initView(savedInstanceState)
        // Paired with popActivity in finish(), so ActivityManager holds only activities that have
        // not finished.
        ActivityManager.getInstance().pushActivity(this)
    }

    /**
     * Open so subclasses can restyle the status bar; onCreate calls it only when
     * isImmersionBarEnabled() is true.
     */
    open fun initImmersionBar() {

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)     //状态栏颜色
            .statusBarDarkFont(true, 0F)   //状态栏字体是深色
            .navigationBarDarkIcon(true) //导航栏图标是深色
            .init()
    }
    open fun initView(savedInstanceState: Bundle?) {

    }


    /**
     * Returns true in every case, so the ImmersionBar steps in onCreate and onConfigurationChanged
     * always run.
     */
    private fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isImmersionBarEnabled()) {
            // Re-applies the bar settings after a configuration change, such as a rotation, that
            // this activity handles itself.
            ImmersionBar.with(this).init()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so while the "isLogin" flag is true, returning to any screen asks
        // the application to reconnect; mInstance!! throws if the application instance is null.
        if (Setting.loadBoolean("isLogin")) {
            BaseApplication.mInstance!!.startReconnect()
        }
    }


    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun close() {
        // overridePendingTransition must come right after finish() or startActivity to affect that
        // transition, which is why each navigation call is followed by it.
        finish()
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out)
    }

    override fun openPage(clazz: Class<*>) {
        // Goes through the Intent overload so every page opened this way gets the same left-slide
        // animation.
        openPage(Intent(this, clazz))
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun openPage(intent: Intent) {
        startActivity(intent)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun openPageForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    fun finishAndOpenPage(clazz: Class<*>) {
        // finish() also pops this activity from ActivityManager before the next page is started.
        finish()
        openPage(clazz)
    }

    override fun showProgress(strRes: Int) {
        // Resource id to string, then to a cancelable dialog via showProgress(true, message),
        // ending in showLoading.
        showProgress(getString(strRes))
    }

    override fun showProgress(message: String) {
        showProgress(true, message)
    }

    override fun showProgress(flag: Boolean, message: String) {
        showLoading(flag, message)
    }

    override fun hideProgress() {
        // The isShowing check skips dismiss when nothing is visible, and any exception thrown by
        // dismiss is swallowed.
        if (mProgressDialog?.isShowing == true) {
            try {
                mProgressDialog?.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * One dialog per activity, created on first use and reused afterwards.
     */
    private var mProgressDialog: CustomProgress? = null
    /**
     * Each call updates the cancelable flag and message, but show() runs only when the dialog is
     * hidden, so repeated calls change the text without stacking dialogs.
     */
    private fun showLoading(flag: Boolean, message: String) {
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgress(this, R.style.CustomDialog)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        mProgressDialog!!.setCancelable(flag)
        mProgressDialog!!.setMessage(message)
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }


    override fun setProgressCancelListener(onCancelListener: DialogInterface.OnCancelListener) {
        // Affects only a dialog that already exists; before the first showProgress the field is
        // null and the listener is dropped.
        mProgressDialog?.setOnCancelListener(onCancelListener)
    }

    override fun showToast(res: Int) {
        showToast(getString(res))
    }


    override fun showToast(msg: String) {

        // No toast is shown once the activity is finishing.
        if (!isFinishing) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Work runs on Schedulers.io() and results arrive on the main thread. bind() ends the stream at the
     * matching lifecycle event, which is the only thing that stops startIntervalAsync.
     */
    override fun <T> startAsync(observable: Observable<T>, observer: Observer<T>) {
        // unsubscribeOn also moves disposal work onto the io scheduler rather than the main
        // thread.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bind())
            .subscribe(observer)
    }

    override fun startDelayAsync(delay: Long, unit: TimeUnit, observer: Observer<Long>) {
        // timer emits a single 0L after the delay and then completes; with RxJava's default it
        // waits on the computation scheduler, and observeOn still delivers the value on the main
        // thread.
        val observable = Observable.timer(delay, unit)
        startAsync(observable, observer)

    }

    override fun startIntervalAsync(
        period: Long, unit: TimeUnit,
        observer: Observer<Long>
    ) {
        // interval first emits after one full period and counts up from 0: with period 1 and
        // SECONDS it emits 0 at 1 s, 1 at 2 s, and so on until bind() disposes it.
        val observable = Observable.interval(period, unit)
        startAsync(observable, observer)
    }

    /**
     * Starts the target and then finishes this screen, with no custom transition.
     */
    fun <T : Activity> goActivity(kClass: Class<T>) {
        val intent = Intent(this, kClass)
        startActivity(intent)
        finish()
    }

    /**
     * When the "isLogin" flag is false it opens the login page instead of the target, and this
     * screen stays open.
     */
    fun <T : Activity> goActivityNo(kClass: Class<T>) {
        if (isLogin()) {
            val intent = Intent(this, kClass)
            startActivity(intent)
        } else {
            login()
        }


    }
    /**
     * Returns this screen with its concrete type, for callers that need it as BaseActivity.
     */
    override fun getContext1(): BaseActivity<T> {
        return this
    }

    override fun getContext(): Activity? {
        return super.getContext()
    }

    /**
     * Every path that closes a screen goes through here, including close, goActivity, goHome and
     * backHome, which keeps ActivityManager in step.
     */
    override fun finish() {
        super.finish()
        ActivityManager.getInstance().popActivity(this)
    }

    override fun isNet1(): Boolean {
        // Returns true when there is no connection, after showing the unavailable toast; it
        // returns false silently when connected.
        return if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, resources.getString(R.string.dangqianwangluobukeyong), Toast.LENGTH_SHORT).show()
            true
        } else {

            false
        }
    }
    override fun isNet() {
        // Always shows one toast: the unavailable message when offline, otherwise the system error
        // message.
        if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, resources.getString(R.string.dangqianwangluobukeyong), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, resources.getString(R.string.system_error), Toast.LENGTH_SHORT).show()
        }
    }

    override fun clearUser() {
        // Removes each stored user key one by one, including "isLogin", so onResume stops
        // triggering reconnects; it then opens login but does not finish this screen.
        Setting.clear1("is_identified")
        Setting.clear1("token")
        Setting.clear1("username")
        Setting.clear1("area_code")
        Setting.clear1("avatar")
        Setting.clear1("mobile")
        Setting.clear1("email")
        Setting.clear1("weixin")
        Setting.clear1("toke")
        Setting.clear1("uid")
        Setting.clear1("latitude")
        Setting.clear1("longitude")
        Setting.clear1("isLogin")
        login()
    }

    override fun <T> bind(): LifecycleTransformer<T> {
        // RxLifecycle ends the stream at the event opposite to the one during which it was bound:
        // subscribed in onCreate means disposed in onDestroy, subscribed in onResume means
        // disposed in onPause.
        return this.bindToLifecycle()

    }
    //回调请求
    var presentera: BaseaPresenter? = null
    /**
     * Each popup helper keeps its own window and view, and every call overwrites them, so only the
     * latest popup of each kind is referenced.
     */
    var mPopupWindow99: PopupWindow? = null
    private var mPopupWindowa: PopupWindow? = null
    private var mPopupWindowShouYi: PopupWindow? = null
    private var mPopupViewShouYi: View? = null
    private var mPopupViewa: View? = null
    var mPopupView99: View? = null
    /**
     * Rating sent by the review popup; it starts at 3 and keeps the last star tapped, so a later
     * popup submitted without tapping reuses the previous value.
     */
    var number: Int = 3
    open var mingxi14: Boolean = false

    /**
     * Sets the transparency of the whole activity window; each popup passes 0.5 when shown and 1
     * when dismissed to dim the screen behind it.
     */
    fun backgroundAlpha1(bgAlpha: Float) {
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    @SuppressLint("CheckResult", "SetTextI18n", "InflateParams")
    private fun showPopup11(
        gravity: Int, width: Int, height: Int, animationStyle: Int,
        data: @RawValue FirebaseDate
    ) {
        // A new view and window are built on every call, replacing the previous ones in
        // mPopupViewa and mPopupWindowa.
        val view = LayoutInflater.from(this).inflate(R.layout.popup_shouyimingxi, null)
        val mTvAmount = view.findViewById<TextView>(R.id.mTvAmount)
        val mTvJiangLi = view.findViewById<TextView>(R.id.mTvJiangLi)
        val mTvAmount88 = view.findViewById<TextView>(R.id.mTvAmount88)
        val mTvFinsh = view.findViewById<ImageView>(R.id.mTvFinsh)
        val mTvTitle = view.findViewById<TextView>(R.id.mTvTitle)
        val button = view.findViewById<MaterialButton>(R.id.button)
        val mTvAmount8 = view.findViewById<TextView>(R.id.mTvAmount8)
        val mRvShangPinFei = view.findViewById<RelativeLayout>(R.id.mRvShangPinFei)
        // Concatenating with "" turns each value into text, whatever its type.
        mTvAmount.text = "" + data.content.price
        mTvJiangLi.text = "" + data.content.reward
        mTvAmount88.text = "" + data.content.total
        mTvTitle.text = data.title
        // The goods price row is shown only when goods_price contains non-whitespace text;
        // otherwise it is removed from layout with GONE.
        if (data.content.goods_price.isNotBlank()) {
            mTvAmount8.text = "" + data.content.goods_price
            mRvShangPinFei.visibility = View.VISIBLE
        } else {
            mRvShangPinFei.visibility = View.GONE
        }
        button.clicks().subscribe {
            // The handler reads mPopupWindowa when clicked, so it dismisses whichever popup the
            // field then holds, not necessarily the one this view belongs to.
            mPopupWindowa!!.dismiss()
        }
        mTvFinsh.clicks().subscribe {
            mPopupWindowa!!.dismiss()
        }

        mPopupViewa = view

        mPopupWindowa = PopupWindow(mPopupViewa, width, height)
        mPopupWindowa!!.isOutsideTouchable = true
        mPopupWindowa!!.isFocusable = true
        // A background drawable is set so that outside touches, enabled just above, can dismiss
        // the popup.
        mPopupWindowa!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindowa!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindowa!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindowa!!.isClippingEnabled = false
        mPopupWindowa!!.animationStyle = animationStyle
        // The popup is anchored to the decor view at the given gravity with no offset, so it lines
        // up with the screen edge that gravity names.
        mPopupWindowa!!.showAtLocation(window.decorView, gravity, 0, 0)//显示mPopupWindowa的位置在手机界面选择位置
        // Dimmed after showing; the dismiss listener below undoes it whether the popup closes by
        // button, close icon or outside touch.
        backgroundAlpha1(0.5f)
        mPopupWindowa!!.setOnDismissListener {
            backgroundAlpha1(1f)
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    open fun showPopup1(
        gravity: Int, width: Int, height: Int, animationStyle: Int,
        data: @RawValue BangShouYiDate.Data
    ) {
        // Works like showPopup11 with the same layout, but takes a BangShouYiDate.Data and has no
        // goods price row.
        mPopupViewShouYi =
            LayoutInflater.from(this).inflate(R.layout.popup_shouyimingxi, null)

        mPopupWindowShouYi = PopupWindow(mPopupViewShouYi, width, height)
        val mTvAmount = mPopupViewShouYi!!.findViewById<TextView>(R.id.mTvAmount)
        val mTvJiangLi = mPopupViewShouYi!!.findViewById<TextView>(R.id.mTvJiangLi)
        val mTvAmount88 = mPopupViewShouYi!!.findViewById<TextView>(R.id.mTvAmount88)
        val mTvFinsh = mPopupViewShouYi!!.findViewById<ImageView>(R.id.mTvFinsh)

        val button = mPopupViewShouYi!!.findViewById<MaterialButton>(R.id.button)
        mTvAmount.text = " ${data.price}"
        mTvJiangLi.text = " ${data.amount}"
        // The template above would print "null" for a missing amount, so that case is replaced
        // with fixed text.
        if (data.amount==null){
            mTvJiangLi.text = "$ 0.0"
        }
        mTvAmount88.text = " ${data.total}"

        button.clicks().subscribe {
            mPopupWindowShouYi!!.dismiss()
        }
        mTvFinsh.clicks().subscribe {
            mPopupWindowShouYi!!.dismiss()
        }
        mPopupWindowShouYi!!.isOutsideTouchable = true
        mPopupWindowShouYi!!.isFocusable = true
        mPopupWindowShouYi!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        mPopupWindowShouYi!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopupWindowShouYi!!.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindowShouYi!!.isClippingEnabled = false
        mPopupWindowShouYi!!.animationStyle = animationStyle
        mPopupWindowShouYi!!.showAtLocation(
            window.decorView,
            gravity,
            0,
            0
        )//显示mPopupWindowaaaa的位置在手机界面选择位置
        backgroundAlpha1(0.5f)
        mPopupWindowShouYi!!.setOnDismissListener {
            backgroundAlpha1(1f)
        }
    }

    /**
     * 拿到屏幕宽高
     */
    fun getWidthAndHeight(window: Window?): Array<Int?>? {
        // The result is [width, height] in pixels, taken from this activity's windowManager; the
        // window argument only decides whether null is returned.
        if (window == null) {
            return null
        }
        val realSizeArray = arrayOfNulls<Int>(2)
        val point = Point()
        // The real size already takes in the status and navigation bars.
        windowManager.defaultDisplay.getRealSize(point)

        realSizeArray[0] = point.x
        realSizeArray[1] = point.y
        return realSizeArray
    }

    /**
     * Same shape as getWidthAndHeight, but the size is read through the passed window's manager;
     * this is the version showDialog10 uses.
     */
    fun getWidthAndHeight1(window: Window?): Array<Int?>? {
        if (window == null) {
            return null
        }
        val realSizeArray = arrayOfNulls<Int>(2)
        val dm = DisplayMetrics()
        // getRealMetrics counts the system bars as well, so on API 19+ the height is the full
        // panel height.
        if (Build.VERSION.SDK_INT >= 19) {
            //19 及以上的API 要使用 getRealMetrics.
            (window.windowManager.defaultDisplay).getRealMetrics(dm)
        } else {
            //之前的版本使用 getMetrics
            (window.windowManager.defaultDisplay).getMetrics(dm)
        }
        realSizeArray[0] = dm.widthPixels
        realSizeArray[1] = dm.heightPixels
        return realSizeArray
    }

    /**
     * Last payload acted on by this activity, for screening repeats.
     */
    var lastPush: FirebaseDate? = null
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetFirebaseDate(data: FirebaseDate) {
        if (lastPush != null) {
            if (lastPush!!.toString() != data.toString()) {
                getActivityTask(data)
                lastPush = data
            }
        } else {
            getActivityTask(data)
            lastPush = data
        }
    }

    /**
     * Unregistering here stops pushes reaching a destroyed activity, and the keyboard is hidden by
     * two helpers.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        UiUtils.hideKeyboard(this)
        CommonUtils.hideSoftInput(this)
    }

    @SuppressLint("CheckResult", "SetTextI18n", "InflateParams")
    open fun showPopup(
        gravity: Int, width: Int, height: Int, animationStyle: Int,
        order_sn: String
    ) {
        // New view and window on every call; the star, text and submit views are looked up from
        // this fresh view.
        mPopupView99 = LayoutInflater.from(this).inflate(R.layout.popup_pingjia, null)
        mPopupWindow99 = PopupWindow(mPopupView99, width, height)
        val rb = mPopupView99!!.findViewById<RatingBar>(R.id.rb)
        val mEtContent = mPopupView99!!.findViewById<EditText>(R.id.mEtContent)
        val mTvEvaluate = mPopupView99!!.findViewById<TextView>(R.id.mTvEvaluate)
        val mTvFinsh = mPopupView99!!.findViewById<ImageView>(R.id.mTvFinsh)

        val button = mPopupView99!!.findViewById<MaterialButton>(R.id.mBtnCommit)
        rb.setmOnStarChangeListener(object : RatingBar.StarChangeListener {
            override fun OnStarChanged(
                ratingCount: Float,
                starIndex: Int
            ) {
                // Star indexes start at 0, so tapping the third star (index 2) stores 3.
                number = starIndex + 1
                // Indexes 0 to 4 each pick a label; any other index leaves the label as it was.
                when (starIndex) {
                    0 -> mTvEvaluate.text = resources.getString(R.string.yiban)
                    1 -> mTvEvaluate.text = resources.getString(R.string.manyi)
                    2 -> mTvEvaluate.text = resources.getString(R.string.hanmanyi)
                    3 -> mTvEvaluate.text = resources.getString(R.string.feichangmanyi)
                    4 -> mTvEvaluate.text = resources.getString(R.string.wuketiaoti)
                }
            }
        })

        button.clicks().subscribe {

            // The text is read at click time, so whatever the user typed last is sent.
            val content = mEtContent.ext_et_getString()

            // Sends the order number, the rating as text and the comment through the shared
            // presenter, then closes the popup at once without waiting for a reply.
            presentera!!.qiu_my_order_comment(
                order_sn,
                number.toString(), content
            )
            mPopupWindow99!!.dismiss()
        }
        mTvFinsh.clicks().subscribe {
            mPopupWindow99!!.dismiss()
        }
        mPopupWindow99!!.isOutsideTouchable = true

        mPopupWindow99!!.isFocusable = true

        mPopupWindow99!!.setBackgroundDrawable(ColorDrawable(0x00000000))

        mPopupWindow99!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        mPopupWindow99!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        mPopupWindow99!!.isClippingEnabled = false

        mPopupWindow99!!.animationStyle = animationStyle

        mPopupWindow99!!.showAtLocation(
            window.decorView,
            gravity,
            0,
            0
        )

        backgroundAlpha1(0.5f)

        mPopupWindow99!!.setOnDismissListener {
            backgroundAlpha1(1f)
        }
    }

    fun getActivityTask(data: FirebaseDate) {
        // Nothing is shown unless this activity is in the foreground, so when several registered
        // screens get the same push, the background ones do nothing.
        val b: Boolean =
            CommonUtils.isForeground(this)
        if (b) {
            // Type codes not listed below are ignored; for example type "10" opens the in-window
            // earnings popup, while "19" shows the new-order dialog.
            when (data.type) {
                "1", "2", "3", "4", "17" -> {
                    showDialog(data)
                }
                "5", "7", "8" -> {//取消订单
                    showDialog1(data)
                }
                "9" -> {
                    // Types "9" and "6" branch on role in opposite ways: "9" with role "1" opens
                    // the detail dialog, while "6" opens it for any role except "2".
                    if (data.role == "1") {
                        showDialog6(data)
                    } else {
                        showDialog1(data)
                    }
                }
                "6" -> {
                    if (data.role == "2") {
                        showDialog1(data)
                    } else {
                        showDialog6(data)
                    }
                }
                "14", "15" -> {
                    showDialog14(data)
                }
                "10" -> {
                    showDialog10(data)
                }
                "16" -> {
                    showDialog14(data)
                }
                "19" -> {//新订单通知
                    tingDan(data)
                }
                "29" -> {
                    showDialogtishi(data)
                }
                "30" -> {
                    showDialogtishi(data)
                }
                "11" -> {
                    showDialog6(data)
                }
            }
        }
    }

    fun foMain() {
        // Picks the main screen by the "isType" flag; unlike goHome, it neither finishes this
        // screen nor clears the others.
        if (Setting.loadBoolean("isType")) {
            startActivity(Intent(this, MainLeiFengActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    fun showDialog10(data: FirebaseDate) {
        val hinghtWidth = getWidthAndHeight1(window)
        // Width -1 equals MATCH_PARENT, and the height is half the real screen height: a panel
        // 2340 px tall gives a 1170 px popup.
        showPopup11(Gravity.BOTTOM, -1, hinghtWidth!![1]!! / 2, R.style.BottomAnimation, data)
    }

    fun showDialog14(data: FirebaseDate) {
        val intent = Intent(this, WanChengDialogActivity::class.java)
        // The dialog activities each read the payload from the "FirebaseDate" extra, and putExtra
        // accepting it means FirebaseDate is Parcelable or Serializable.
        intent.putExtra("FirebaseDate", data)
        startActivity(intent)
    }


    @SuppressLint("SetTextI18n")
    fun showDialog6(s: FirebaseDate) {
        val intent = Intent(this, MingXiDialogActivity::class.java)
        intent.putExtra("FirebaseDate", s)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    fun showDialog1(s: FirebaseDate) {
        val intent = Intent(this, QuXiaoDialogActivity::class.java)
        intent.putExtra("FirebaseDate", s)
        startActivity(intent)
    }

    fun showDialog(s: FirebaseDate) {
        val intent = Intent(this, JeiDanDialogActivity::class.java)
        intent.putExtra("FirebaseDate", s)
        startActivity(intent)
    }

    //新的订单通知
    open fun tingDan(s: FirebaseDate) {
        // MyDialog takes the layout and the ids whose clicks go to the listener set below; the
        // cancel button is hidden, so only confirm and the close icon can be tapped.
        val builder = MyDialog(
            this, R.layout.dialog_chonggong, arrayOf(
                R.id.mTvChaKan, R.id.mTvCancel, R.id.mTvQueDing
            )
        )
        val mTvTitle = builder.customView.findViewById<TextView>(R.id.mTvPhone)
        val mVInviatioCode = builder.customView.findViewById<View>(R.id.mVInviatioCode)

        val mImageView = builder.customView.findViewById<ImageView>(R.id.mImageView)

        val mTvChaKan3 = builder.customView.findViewById<ImageView>(R.id.mTvChaKan)

        val mTvCancel = builder.customView.findViewById<TextView>(R.id.mTvCancel)
        val mTvQueDing1 = builder.customView.findViewById<TextView>(R.id.mTvQueDing)
        mTvChaKan3.visibility = View.VISIBLE

        mTvTitle.text = s.title

        mImageView.setImageResource(R.mipmap.new_order)
        mVInviatioCode.visibility = View.GONE
        mTvCancel.visibility = View.GONE

        mTvQueDing1.text = resources.getString(R.string.chakandingdan)

        builder.setOnCenterItemClickListener(
            object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {

                    when (view.id) {
                        R.id.mTvQueDing -> {
                            dialog.dismiss()
                            // The dialog is dismissed before navigating; role "1" opens
                            // FuJinQiuOrderDetlisActivity and any other role
                            // FuJinOrderDetlisActivity, each with order_sn.
                            if (s.role == "1") {
                                val intent =
                                    Intent(this@BaseActivity, FuJinQiuOrderDetlisActivity::class.java)
                                intent.putExtra("order_sn", s.order_sn)
                                startActivity(intent)
                            } else {
                                val intent =
                                    Intent(this@BaseActivity, FuJinOrderDetlisActivity::class.java)
                                intent.putExtra("order_sn", s.order_sn)
                                startActivity(intent)
                            }
                        }
                        R.id.mTvCancel -> {
                            dialog.dismiss()
                        }
                        R.id.mTvChaKan -> {
                            dialog.dismiss()
                        }
                    }
                }
            }
        )
        builder.show()
    }

    fun setDialog(data: String, orderSn: String, role: String) {
        // Maps a type code to a detail screen; "18" and "21" to "28" are listed but do nothing,
        // and unlisted codes do nothing either.
        when (data) {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "14", "15", "16", "17", "29", "30" -> {
                setMyDetlisActivity(orderSn, role)
            }
            "19", "20" -> {
                setNoJieDetlisActivity(orderSn, role)
            }
            "18", "21", "22", "23", "24", "25", "26", "27", "28" -> {
            }
        }
    }

    fun setMyDetlisActivity(data: String, role: String) {
        if (role == "1") {
            // The Intent uses the application context only to name the target, but it is started
            // from this activity, so no new-task flag is needed.
            val intent =
                Intent(BaseApplication.instance, QiuOrderDetlisActivity::class.java)
            intent.putExtra("order_sn", data)
            intent.putExtra("mingxi", false)
            intent.putExtra("aaa", false)
            startActivity(intent)
        } else {
            val intent =
                Intent(BaseApplication.instance, HelpOrderDetlisActivity::class.java)
            intent.putExtra("order_sn", data)
            intent.putExtra("mingxi", false)
            intent.putExtra("aaa", false)

            startActivity(intent)
        }
    }

    fun setNoJieDetlisActivity(data: String, role: String) {
        if (role == "1") {
            val intent =
                Intent(
                    BaseApplication.instance,
                    FuJinQiuOrderDetlisActivity::class.java
                )
            intent.putExtra("order_sn", data)
            startActivity(intent)
        } else {
            val intent =
                Intent(BaseApplication.instance, FuJinOrderDetlisActivity::class.java)
            intent.putExtra("order_sn", data)
            startActivity(intent)
        }
    }
    fun showDialogtishi(s: FirebaseDate) {
        val intent = Intent(this, TiShiActivity::class.java)
        intent.putExtra("FirebaseDate", s)
        startActivity(intent)
    }
    fun isLogin(): Boolean {
        return Setting.loadBoolean("isLogin")
    }
    fun login(){//去登录
        openPage(LoginActivity::class.java)
    }
    fun goHome() {
        // Hides the keyboard and finishes this screen, starts the main screen picked by "isType",
        // then asks ActivityManager to close every other tracked activity except that class.
        if (Setting.loadBoolean("isType")) {
            CommonUtils.hideSoftInput(this)
            finish()
            openPage(MainLeiFengActivity::class.java)
            ActivityManager.getInstance()
                .finishAllActivityExceptOne(MainLeiFengActivity::class.java)

        } else {
            CommonUtils.hideSoftInput(this)
            finish()
            openPage(MainActivity::class.java)
            ActivityManager.getInstance()
                .finishAllActivityExceptOne(MainActivity::class.java)

        }
    }
    /**
     * Unlike goHome it starts nothing, so it relies on a main screen of the right class already
     * being in the stack.
     */
    fun backHome() {

            finish()
            if (Setting.loadBoolean("isType")) {
                ActivityManager.getInstance()
                    .finishAllActivityExceptOne(MainLeiFengActivity::class.java)

            } else {
                ActivityManager.getInstance()
                    .finishAllActivityExceptOne(MainActivity::class.java)

            }

    }
    /**
     * Empty hook that subclasses may override.
     */
    open fun orderDetlis(data: FirebaseDate) {

    }
    fun showDialog3333(code: String) {

        // The listener below receives clicks only from the two ids passed here.
        val builder = MyDialog(
            this, R.layout.dialog_hongbaotishi, arrayOf(
                R.id.mTvCancel, R.id.mTvQueDing
            )
        )
        val mTvTextView = builder.customView.findViewById<TextView>(R.id.mTvTextView)
        // The code text is displayed through the ext_multipleText_TransToWhite extension rather
        // than set directly.
        mTvTextView.ext_multipleText_TransToWhite(
            this,
            code
        )

        builder.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvCancel -> {
                        dialog.dismiss()
                    }
                    R.id.mTvQueDing -> {
                        dialog.dismiss()
                        val intent =
                            Intent(this@BaseActivity, MyAccoutActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        })
        // The "dffefw" setting is written as false on every call, before the dialog is shown.
        Setting.saveBoolean("dffefw", false)

        // Checked on a dialog built on this call, which is not yet showing, so show() runs every
        // time.
        if (!builder.isShowing) {
            builder.show()
        }
    }
}
