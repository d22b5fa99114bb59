/*
 * Runs the main map screen: a Google map that shows pins for nearby orders, a draggable scroll
 * layout holding an ad banner and four order-category pages, a side drawer with the user's
 * profile, and filter and order-list popups. The presenter loads data and answers through the
 * MainLeiFengView callbacks below, which fill the shared lists and views. LocationHelper callbacks
 * write the "latitude" and "longitude" settings, report the position to the presenter and move the
 * camera; they can also request a nearby-order recommendation and start a reverse geocode that may
 * offer a country switch. Map code dereferences mMap with !!, so it has to run after onMapReady
 * has assigned it. Saved first-run flags decide whether the highlight guides are shown.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.firebase.iid.FirebaseInstanceId
import com.google.maps.android.ui.IconGenerator
import com.jakewharton.rxbinding3.view.clicks
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.BangOrderAdapter
import com.selvolio.pinpin.adapter.BangTuiOrderAdapter
import com.selvolio.pinpin.bean.BangOrderList
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.GuangGaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QianDaoDate
import com.selvolio.pinpin.bean.QiuMapListDate
import com.selvolio.pinpin.bean.StateDate
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.bean.event.HongBaoEvent
import com.selvolio.pinpin.bean.event.MainLeiEvent
import com.selvolio.pinpin.scrolllayout.ScrollLayout
import com.selvolio.pinpin.ui.activity.base_web.BaseWebActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.ShenFenActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.fragment.bang_order.BangOrderFragment
import app.common.util.ActivityLauncher
import app.common.util.CLocationCallBack
import app.common.util.LocationHelper
import com.selvolio.pinpin.utlis.SpanUtils
import com.selvolio.pinpin.utlis.TestPopupWindow
import com.selvolio.pinpin.utlis.hightlight.HighLight
import com.selvolio.pinpin.widget.bezier.BezierSeekBar
import com.selvolio.pinpin.widget.bezier.BezierSeekBar1
import com.selvolio.pinpin.widget.bezier.OnSelectedListener
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_main_lei_feng.*
import listener.OnInitUiListener
import model.UiConfig
import model.UpdateConfig
import zentafen.app.ActivityManager
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.DateUtils
import zentafen.utils.DisplayUtil
import zentafen.utils.MyDialog
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_yuan_ImageView
import zentafen.utils.ext_levelToInt
import zentafen.utils.ext_toast
import zentafen.utils.ext_typeToString
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import update.UpdateAppUtils

open class MainLeiFengActivity : BaseActivity<MainLeiFengPresenter>(), MainLeiFengView, OnMapReadyCallback, CLocationCallBack {


    /**
     * Set to the position passed to the pager adapter's getItem on each call. The filter submit
     * reads mViewPager.currentItem instead of this field.
     */
    var page = 0

    override val contentResId: Int
        get() = R.layout.activity_main_lei_feng

    /**
     * Stays null until googleMapSettings assigns it inside onMapReady. Marker, camera and click
     * code uses mMap!!, so it must run after that point.
     */
    var mMap: GoogleMap? = null

    /**
     * Looked up in initView. onBackPressed and onDestroy dereference it with !!.
     */
    open var mDrLayout: DrawerLayout? = null
    /**
     * Created lazily the first time showDialogTui runs and reused after that. qiu_order_accept
     * dismisses it if it is still showing.
     */
    var nearbyOrderDialog: MyDialog? = null
    /**
     * Holds the most recent dialog from showDialog333, which onDoSomethingRunnable dismisses 1.5 s
     * later.
     */
    var mainEvent: MyDialog? = null


    /**
     * Shared by the filter popup and the order-list popup. Each show replaces the reference, and
     * the submit handler reads the field at click time.
     */
    private var popupWindow: TestPopupWindow? = null

    /**
     * Lower end of the range picked on BezierSeekBar1 in the filter popup. It is sent to
     * BangOrderFragment.setDete together with selectDi.
     */
    var selected = 0
    /**
     * Selected category chip in the filter popup: 1 is mTvDi, 2 is mTvGao, 3 is mTvjin, 4 is
     * mTvYuan, and 0 means none.
     */
    var selectedMax = 0
    /**
     * Upper end of the BezierSeekBar1 range, 50 until the user changes it.
     */
    var selectDi = 50
    /**
     * Rebuilt on every showPopup call for the orders at a tapped marker.
     */
    var mAllOrderAdapter: BangOrderAdapter? = null


    /***再按一次退出程序**/
    private var lastBackTime: Long = 0

    /**
     * Builds the presenter and binds this activity as its view. Presenter results come back
     * through the override methods below.
     */
    override fun initPresenter() {
        presenter = MainLeiFengPresenter()
        presenter.setView(this)
    }

    /**
     * Stateless listeners shared by every dialog and guide that this activity builds.
     */
    companion object {

        /**
         * Used by the sign-in reward dialog in qianDao. Any registered view dismisses the dialog.
         */
        private val CenterItemDismissListener = MyDialog.OnCenterItemClickListener { window, view ->
            window.dismiss()
        }

        /**
         * Used by the nearby-order dialog in showDialogTui. Its only registered view is mIvClose,
         * which dismisses the dialog.
         */
        private val CenterItemDismissListenerAlt = MyDialog.OnCenterItemClickListener { window, view ->
            window.dismiss()
        }

        /**
         * Negative button of the location-denied dialog in getDeviceLocation.
         */
        private val DismissDialogListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }


        /**
         * Tip click of the guide built by addHighView. Saving "isFirstMainLei" makes
         * onGetMainLeiEvent skip the guide chain from then on.
         */
        private val MainLeiFengGuideListener = object : HighLight.OnTipClickListener {
            override fun onClick() {
                Setting.saveBoolean("isFirstMainLei", true)
            }
        }

        /**
         * Tip click of the drawer guide built by addHighView8. Saving "isFirstGeren" stops
         * mSimpleDrawerListener from showing it again.
         */
        private val PersonalGuideDismissListener = object : HighLight.OnTipClickListener {
            override fun onClick() {
                Setting.saveBoolean("isFirstGeren", true)
            }
        }

        /**
         * Tip click of the guide built by addHighView12. Saving "isFirstLeiFengAi" stops
         * onScrollProgressChanged from showing it again.
         */
        private val LeiFengAiDismissListener = object : HighLight.OnTipClickListener {
            override fun onClick() {
                Setting.saveBoolean("isFirstLeiFengAi", true)
            }
        }

        /**
         * Places the tip to the right of the highlighted rect with a 40-unit gap, aligned to its
         * top. For example, a rect whose right edge is at 300 gives leftMargin 340.
         */
        private val RightBottomLocator = HighLight.TipPositionCallback { rightMargin, bottomMargin, rectF, marginInfo ->
            marginInfo.leftMargin = rectF.right + 40
            marginInfo.topMargin = rectF.top
        }

        /**
         * Same placement as RightBottomLocator but with a 60-unit gap, used by addHighView12.
         */
        private val RightBottomLocatorSecond = HighLight.TipPositionCallback { rightMargin, bottomMargin, rectF, marginInfo ->
            marginInfo.leftMargin = rectF.right + 60
            marginInfo.topMargin = rectF.top
        }

        /**
         * Same placement with a 20-unit gap, used by the drawer guide in addHighView8.
         */
        private val RightBottomLocatorAlt = HighLight.TipPositionCallback { rightMargin, bottomMargin, rectF, marginInfo ->
            marginInfo.leftMargin = rectF.right + 20
            marginInfo.topMargin = rectF.top
        }

        /**
         * Puts the tip's left edge at the rect's right edge and its top at the rect's bottom, used
         * by addHighView7.
         */
        private val BelowTargetLocator = HighLight.TipPositionCallback { rightMargin, bottomMargin, rectF, marginInfo ->
            marginInfo.leftMargin = rectF.right
            marginInfo.topMargin = rectF.bottom + 0.0f
        }

    }


    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {

        // LocationHelper is only created when Play services is available. Otherwise locationHelper
        // stays null, and getDeviceLocation and onPause skip it through their null checks.
        if (onCheckGooglePlayServices()) {
            locationHelper = LocationHelper(this, this)
        }


        // Fetches the Firebase instance ID. On success the token is passed to the presenter on the
        // UI thread; a failed task is ignored without any message.
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        return@addOnCompleteListener
                    }

                    // Get new Instance ID token
                    val token = task.result?.token
                    runOnUiThread {
                        presenter.uploadGoogleToken(token!!)
                    }
                }


        // Requests the map asynchronously. onMapReady runs later and assigns mMap.
        setUpMap()
        Setting.saveBoolean("isType", true)
        // The close icon scrolls the sheet to its exit position and clears the header background.
        mIvClose.clicks().subscribe {
            mScrollLayout.scrollToExit()
            mLLAAA.background.mutate().alpha = 0
        }




        mDrLayout = findViewById(R.id.mDrLayout)


        // All these start fully transparent. onScrollProgressChanged later sets them to 255 minus
        // the scroll alpha. mutate() stops the alpha change from reaching other views that use the
        // same drawable resource.
        mScrollLayout.background.mutate().alpha = 0
        mIvClose.drawable.mutate().alpha = 0
        mIvShaiXuan.drawable.mutate().alpha = 0
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener)
        mLLAAA.background.mutate().alpha = 0
        // initDate fills titles, the fragments, the banner and the pager adapter before the
        // presenter is handed the activity.
        initDate()
        presenter.initMagicIndicator(this)

        // Shows a count of 0 until the first getOrderListMap result arrives.
        mTvFuJinDingDan.ext_typeToString(resources.getString(R.string.fujinyoudingdan), "0")

        presenter.bindClickEvents(this)



        // The filter icon opens a freshly built filter popup each time it is tapped.
        mIvShaiXuan.clicks().subscribe {

            this@MainLeiFengActivity.showFilterPopup()

        }


        // Removed again in onDestroy.
        mDrLayout!!.addDrawerListener(mSimpleDrawerListener)


    }


    /**
     * Holds 1 when the user has already signed in. It is set from getInfo and after a successful
     * qianDao, and it picks the style of the sign-in label.
     */
    var signed_in: Int = 0


    /**
     * Parallel to mString: index i holds the tab title for fragment i. initDate adds four entries
     * to each list.
     */
    var titles: MutableList<String> = ArrayList()

    /****** 广告数据列表**/
    var guanggao: MutableList<GuangGaoDate.Data.X> = mutableListOf()


    /**
     * The four BangOrderFragment pages, built with arguments 1 to 4 in the same order as titles.
     * The filter submit casts entries to BangOrderFragment.
     */
    var mString: MutableList<Fragment> = ArrayList()


    var markers: MutableList<Marker> = ArrayList()

    /**
     * Orders for the current map view. Entry i belongs to markers[i].
     */
    var mList: MutableList<QiuMapListDate.Data.X> = mutableListOf()
    /**
     * Orders at the tapped marker, handed to showPopup.
     */
    var mList1: MutableList<BangOrderList.Data.X> = mutableListOf()


    /**
     * Filled by getStateList. setAddress searches its toString text for country codes.
     */
    var stateList: MutableList<StateDate.Data> = mutableListOf()


    /***
     * 轮播图
     * */
    override fun geGuangGao(date: GuangGaoDate) {
        // Items are appended without clearing first. The banner gets the whole guanggao list, so
        // banner position i still matches guanggao[i] for the click delegate.
        if (date.isSuccess) {

            guanggao.addAll(date.data.list)
            val imageUrls: MutableList<String> = mutableListOf()
            val testList: MutableList<String> = mutableListOf()
            for (it in guanggao) {
                imageUrls.add(it.img)
                // One empty tip per image keeps the tips list the same length as the image list.
                testList.add("")
            }

            mContentBanner.setData(imageUrls, testList)
        }

    }


    /**
     * app个人信息
     */

    @SuppressLint("SetTextI18n")
    override fun getInfo(date: UserInfoDate) {
        if (date.isSuccess) {
            // Saves the user's id, profile flags and currency symbols to Setting so that other
            // code can read them without a reload.
            Setting.saveString("uid", date.data.id)
            mIvHeader.ext_glide_yuan_ImageView(this@MainLeiFengActivity, date.data.avatar)
            mTvUserName.text = date.data.username
            mIvDengJi.ext_glide_ImageView(this@MainLeiFengActivity, ext_levelToInt(date.data.level))
            Setting.saveString("symbol_other", date.data.country.symbol_other)

            mTvDengJi.ext_levelToInt(date.data.level)

            Setting.saveString("symbol", date.data.country.symbol)

            // Case-sensitive substring search for the user's country name in the text saved under
            // "asdasd" by getStateList. On a match the country switch label is shown with that
            // name; otherwise it is hidden but keeps its space.
            val indexOf = Setting.loadString("asdasd").indexOf(date.data.country.country, 0, false)

            if (indexOf != -1) {
                mIvQieHuanGuo.visibility = View.VISIBLE
                mIvQieHuanGuo.text = date.data.country.country
            } else {
                mIvQieHuanGuo.visibility = View.INVISIBLE

            }



            mTvYuE.text = date.data.country.symbol + " " + date.data.money_helper
            signed_in = date.data.signed_in
            if (signed_in == 1) {
                mTvQianDao.text = resources.getString(R.string.yiqiandao)
                mTvQianDao.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                mTvQianDao.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.yiqiandao), null, null, null)
            } else {
                mTvQianDao.text = resources.getString(R.string.qiandao)
                mTvQianDao.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvQianDao.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.qiandao_cion), null, null, null)

            }


            // The message badge is hidden when the count is 0 or less.
            if (date.data.msgnum > 0) {
                mTvMsg.text = date.data.msgnum.toString()
                mTvMsg.visibility = View.VISIBLE
            } else {
                mTvMsg.text = "0"
                mTvMsg.visibility = View.GONE
            }


            // These two flags decide whether an order can be accepted in showDialogTui's item
            // click.
            Setting.saveInt("is_idcard_auth", date.data.is_idcard_auth)
            Setting.saveInt("is_identified", date.data.is_identified)

            mTvJiFen.text = date.data.score.toString()

        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun getOrderListMap(date: QiuMapListDate) {
        // Old markers are removed from the map before the list is refilled. mList and markers
        // stay index-aligned, one marker per entry.
        if (date.isSuccess) {
            mList.clear()
            for (i in 0 until markers.size) {
                markers[i].remove()
            }
            markers.clear()
            mList.addAll(date.data.list)
            // One ImageView icon is built per response. makeIcon renders it again for each marker,
            // so every pin uses the same image.
            val view = ImageView(this)
            view.layoutParams = ViewGroup.LayoutParams(resources.getDimension(R.dimen.dp_35).toInt(), resources.getDimension(R.dimen.dp_35).toInt())
            val padding = resources.getDimension(R.dimen.custom_profile_padding).toInt()
            view.setPadding(padding, padding, padding, padding)
            view.setImageResource(R.mipmap.qiuzhuzhe_ditu)

            // Create an icon generator with the ImageView we just inflated into
            val iconFactory = IconGenerator(this)

            iconFactory.setContentView(view)
            iconFactory.setColor(ContextCompat.getColor(this, R.color.bmain))
            iconFactory.setBackground(null)
            for (i in 0 until mList.size) {

                val markerOptions = MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
                        .position(LatLng(mList[i].lat.toDouble(), mList[i].lon.toDouble()))
                        .anchor(iconFactory.anchorU, iconFactory.anchorV)
                markerOptions.visible(true)
                // mMap is non-null here, because this result is requested from the camera-idle
                // listener, which onMapReady registers after mMap is assigned.
                markers.add(mMap!!.addMarker(markerOptions))
            }
            // Shows the total count from the server, which can differ from the number of markers
            // drawn.
            mTvFuJinDingDan.ext_typeToString(resources.getString(R.string.fujinyoudingdan), date.data.total.toString())
        } else {
            mTvFuJinDingDan.ext_typeToString(resources.getString(R.string.fujinyoudingdan), "0")
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A successful response with an empty list does nothing and shows no message. A non-empty list
     * replaces mList1 and opens the order popup.
     */
    override fun getOrderListMapDot(date: BangOrderList) {
        if (date.isSuccess) {
            if (date.data.list.isNotEmpty()) {
                mList1.clear()
                mList1.addAll(date.data.list)
                showPopup(mList1)
            }
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getStateList(date: StateDate) {
        if (date.isSuccess) {
            // The list's toString text is what getInfo and setAddress search for country names and
            // codes.
            Setting.saveString("asdasd", date.data.toString())
            stateList.addAll(date.data)
            // Runs setAddress again with the saved coordinates. Now that "asdasd" is filled,
            // setAddress goes on to the country checks instead of loading the list again.
            setAddress(Setting.loadString("latitude").toDouble(), Setting.loadString("longitude").toDouble())
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Result of the nearby-order recommendation request from onLatLngResult. Only a non-empty list
     * is handled.
     */
    override fun getOrderList(list: BangOrderList) {
        if (list.isSuccess) {
            if (list.data.list.isNotEmpty()) {

                // Stores DateUtils.toDate under "leifengdate". onLatLngResult compares it with
                // DateUtils.date and asks again only after the stored value is lower.
                val date = DateUtils.toDate
                if (date != null) {
                    Setting.saveLong("leifengdate", date)
                }
                showDialogTui(list.data.list)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun qianDao(date: QianDaoDate) {
        if (date.isSuccess) {
            // Reloads the profile from the server. The label is also switched to the signed-in
            // style right away, without waiting for that reload.
            presenter.loadUserInfo()
            // The reward dialog and the label change only happen when the response carries a
            // score.
            date.data.score?.let {
                val dataArray = arrayOf(R.id.mIvClose, R.id.mTvJiFenaaa)
                val myDialog = MyDialog(this, R.layout.dialog_qiandao, dataArray)

                (myDialog.customView.findViewById<View>(R.id.mTvJiFenaaa) as TextView).ext_typeToString(resources.getString(R.string.gongxihuodejifen), date.data.score!!)

                signed_in = 1
                mTvQianDao.text = resources.getString(R.string.yiqiandao)
                mTvQianDao.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                mTvQianDao.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.yiqiandao), null, null, null)

                myDialog.setOnCenterItemClickListener(CenterItemDismissListener)
                myDialog.show()
            }

        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }


    override fun setcheck(date: CheckDate) {
        // Does nothing unless the check succeeds and reports an update. Each upgrade line becomes
        // one line of the dialog text, with a blank bold line added at the end. enforce == 1 makes
        // the update forced.
        if (date.isSuccess && date.data.isupdate) {
            val spanUtils = SpanUtils(this)
            for (i in 0 until date.data.upgradetext.size) {
                spanUtils.appendLine(date.data.upgradetext[i])
            }
            val content = spanUtils.appendLine().setBold().create()
            val isForce = date.data.enforce == 1
            UpdateAppUtils.getInstance()
                    .apkUrl(date.data.downloadurl)
                    .updateTitle(resources.getString(R.string.faxianxinbanben) + date.data.newversion)
                    .updateContent(content)
                    .updateConfig(UpdateConfig(alwaysShowDownLoadDialog = true, force = isForce))
                    .uiConfig(UiConfig(uiType = "CUSTOM", customLayoutId = R.layout.view_update_dialog_custom))
                    .setOnInitUiListener(object : OnInitUiListener {
                        // The custom update layout is used as it is, with no extra view setup.
                        override fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
                        }
                    })
                    .update()
        }
    }


    fun initDate() {
        titles.add(resources.getString(R.string.paotui))
        titles.add(resources.getString(R.string.pinche))
        titles.add(resources.getString(R.string.daijia))
        titles.add(resources.getString(R.string.wanneng))


        // Arguments 1 to 4 match the order of the four titles above.
        mString.add(BangOrderFragment(1))
        mString.add(BangOrderFragment(2))
        mString.add(BangOrderFragment(3))
        mString.add(BangOrderFragment(4))



        // Each banner image is loaded with Glide and scaled to fill its view. The same placeholder
        // is shown while loading, on error and for a null URL.
        mContentBanner.setAdapter(object : BGABanner.Adapter<ImageView, String> {
            override fun fillBannerItem(banner: BGABanner?, view: ImageView?, s: String?, i: Int) {
                view?.let {
                    view.scaleType = ImageView.ScaleType.FIT_XY
                    val options = RequestOptions()
                            .placeholder(R.mipmap.banner_zhan)
                            .error(R.mipmap.banner_zhan)
                            .fallback(R.mipmap.banner_zhan)
                    Glide.with(this@MainLeiFengActivity)
                            .load(s)
                            .apply(options).into(view)

                }
            }
        })


        // A tap opens BaseWebActivity with the ad's URL. Ads with a null or empty URL ignore the
        // tap.
        mContentBanner.setDelegate { banner, itemView, model, position ->

            if (guanggao[position].url == null || guanggao[position].url.isEmpty()) {
                return@setDelegate
            }
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtra("url", guanggao[position].url)
            intent.putExtra("title", resources.getString(R.string.huodong))

            startActivity(intent)
        }


        // The page count comes from titles, so titles and mString have to stay the same length.
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                page = position

                return mString[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

        }
        // Requests the banner ads, which arrive in geGuangGao.
        presenter.loadAdvert()

    }


    /**
     * Resets all four category chips to the unselected style: main-colour text on the outline
     * background. It runs when a chip is toggled off.
     */
    private fun setBG(mTvYuan: TextView, mTvjin: TextView, mTvDi: TextView, mTvGao: TextView) {
        mTvYuan.setTextColor(ContextCompat.getColor(this, R.color.main))
        mTvYuan.setBackgroundResource(R.drawable.btn_kongxin_false)
        mTvjin.setTextColor(ContextCompat.getColor(this, R.color.main))
        mTvjin.setBackgroundResource(R.drawable.btn_kongxin_false)
        mTvDi.setTextColor(ContextCompat.getColor(this, R.color.main))
        mTvDi.setBackgroundResource(R.drawable.btn_kongxin_false)
        mTvGao.setTextColor(ContextCompat.getColor(this, R.color.main))
        mTvGao.setBackgroundResource(R.drawable.btn_kongxin_false)

    }


    @SuppressLint("CheckResult", "InflateParams")
    private fun showFilterPopup() {
        // A new popup is built every time, so the chip styles start unselected even when
        // selectedMax still holds an earlier choice.
        popupWindow = TestPopupWindow(this, R.layout.popup_select_shaixuan, ViewGroup.LayoutParams.MATCH_PARENT)


        // Starts at the last stored valueSelected. Moving the bar updates that field, which keeps
        // the value for the next opening and for the submit.
        val bsBar_tet = popupWindow!!.contentView.findViewById<BezierSeekBar>(R.id.bsBar_tet)
        bsBar_tet.setValueSelected(valueSelected)
        bsBar_tet.setSelectedListener(object : OnSelectedListener {
            override fun onSelected(value: Int) {
                valueSelected = value
            }

            override fun onRangeSelected(min: Int, max: Int) {
            }
        })

        // Its range callback stores min in selected and max in selectDi.
        val bsBar_test11 = popupWindow!!.contentView.findViewById<BezierSeekBar1>(R.id.bsBar_test11)
        bsBar_test11.setValueSelected(selected)

        bsBar_test11.setValueSelected(selected)
        bsBar_test11.setSelectedListener(object : OnSelectedListener {
            override fun onRangeSelected(min: Int, max: Int) {
                selected = min
                selectDi = max
            }

            override fun onSelected(value: Int) {
            }
        })


        /*******************************分类*********************************/

        val mTvDi = popupWindow!!.contentView.findViewById(R.id.mTvDi) as TextView
        val mTvGao = popupWindow!!.contentView.findViewById(R.id.mTvGao) as TextView
        val mTvjin = popupWindow!!.contentView.findViewById(R.id.mTvjin) as TextView
        val mTvYuan = popupWindow!!.contentView.findViewById(R.id.mTvYuan) as TextView


        val mBtnSumit = popupWindow!!.contentView.findViewById(R.id.mBtnSumit) as MaterialButton



        // Each chip toggles. Tapping an unselected chip selects it (white text on bg_main) and
        // resets the other three; tapping it again sets selectedMax to 0 and resets all four. For
        // example, tapping mTvjin gives 3 and tapping it again gives 0. throttleFirst drops taps
        // that come within 200 ms of an accepted one.
        mTvjin.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {

            if (selectedMax != 3) {
                selectedMax = 3
                mTvDi.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvDi.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvGao.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvGao.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvjin.setTextColor(ContextCompat.getColor(this, R.color.white))
                mTvjin.setBackgroundResource(R.drawable.bg_main)
                mTvYuan.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvYuan.setBackgroundResource(R.drawable.btn_kongxin_false)
            } else {
                selectedMax = 0
                setBG(mTvYuan, mTvjin, mTvDi, mTvGao)
            }


        }


        mTvYuan.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {

            if (selectedMax != 4) {
                selectedMax = 4
                mTvDi.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvDi.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvGao.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvGao.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvjin.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvjin.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvYuan.setTextColor(ContextCompat.getColor(this, R.color.white))
                mTvYuan.setBackgroundResource(R.drawable.bg_main)
            } else {
                selectedMax = 0
                setBG(mTvYuan, mTvjin, mTvDi, mTvGao)
            }

        }


        mTvDi.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {

            if (selectedMax != 1) {
                selectedMax = 1
                mTvYuan.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvYuan.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvjin.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvjin.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvDi.setTextColor(ContextCompat.getColor(this, R.color.white))
                mTvDi.setBackgroundResource(R.drawable.bg_main)
                mTvGao.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvGao.setBackgroundResource(R.drawable.btn_kongxin_false)
            } else {
                selectedMax = 0
                setBG(mTvYuan, mTvjin, mTvDi, mTvGao)
            }

        }


        mTvGao.clicks().throttleFirst(200, TimeUnit.MILLISECONDS).subscribe {

            if (selectedMax != 2) {
                selectedMax = 2
                mTvYuan.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvYuan.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvjin.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvjin.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvDi.setTextColor(ContextCompat.getColor(this, R.color.main))
                mTvDi.setBackgroundResource(R.drawable.btn_kongxin_false)
                mTvGao.setTextColor(ContextCompat.getColor(this, R.color.white))
                mTvGao.setBackgroundResource(R.drawable.bg_main)
            } else {
                selectedMax = 0
                setBG(mTvYuan, mTvjin, mTvDi, mTvGao)
            }
        }


        // Closes the popup and applies all four filter values to the fragment of the page on
        // screen, found through mViewPager.currentItem.
        mBtnSumit.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            popupWindow!!.dismiss()

            val get: Fragment = mString[mViewPager.currentItem]


            (get as BangOrderFragment).setDete(valueSelected, selected, selectDi, selectedMax)


        }


        // Measures the content with the popup's own width and height before it is shown.
        popupWindow!!.contentView.measure(makeDropDownMeasureSpec(popupWindow!!.width), makeDropDownMeasureSpec(popupWindow!!.height))


        // Drops the popup below the view aaaaa. backgroundAlpha1 is called with 0.3 while it is
        // shown and with 1.0 when it is dismissed.
        popupWindow!!.showAsDropDown(aaaaa)
        backgroundAlpha1(0.3f)
        popupWindow!!.setOnDismissListener { backgroundAlpha1(1.0f) }
    }

    /**
     * An open drawer is closed first. Otherwise every activity tracked by ActivityManager is
     * finished.
     */
    override fun onBackPressed() {
        if (mDrLayout!!.isDrawerOpen(GravityCompat.START)) {
            mDrLayout!!.closeDrawer(GravityCompat.START)
        } else {
            ActivityManager.getInstance().finishAllActivity()
        }
    }


    /**
     * When the drawer opens, its view is made clickable so touches on it are consumed instead of
     * reaching the map below.
     */
    private val mSimpleDrawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            drawerView.isClickable = true
            // Until "isFirstGeren" is saved, each opening waits for mvvName's next layout pass and
            // then shows the profile guide. The listener removes itself so that it fires only once
            // per opening.
            if (!Setting.loadBoolean("isFirstGeren")) {

                mvvName.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mvvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        addHighView8()
                    }
                })
            }
        }
    }


    /**
     * WRAP_CONTENT becomes an UNSPECIFIED spec; any other value becomes EXACTLY with the size bits
     * of the value. For example, a width of 900 px gives EXACTLY 900.
     */
    private fun makeDropDownMeasureSpec(length: Int): Int {
        val specMode = if (length == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(length), specMode)
    }


    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // googleMapSettings has to run first because it assigns mMap, which the listeners below
        // dereference.
        googleMapSettings(googleMap)
        setMarkerClick()
        getDeviceLocation()


        // When the camera starts moving, the centre pin image is lifted by 25 px, but only if it
        // is resting at 0.
        mMap!!.setOnCameraMoveStartedListener {
            if (markerImage.translationY == 0f) {
                markerImage.animate().translationY(-25f).setInterpolator(OvershootInterpolator()).setDuration(250).start()
            }
        }

        // When the camera settles, the pin drops back and orders around the camera centre are
        // requested. For example, a centre of (22.5, 114.0) at zoom 14 sends scale_level "14.0",
        // cur_x "114.0" and cur_y "22.5". The response arrives in getOrderListMap.
        mMap!!.setOnCameraIdleListener {
            markerImage.animate().translationY(0f).setInterpolator(OvershootInterpolator()).setDuration(250).start()

            val target = mMap!!.cameraPosition.target
            val lat = target.latitude
            val lng = target.longitude

            val latStr = lat.toString()
            val lngStr = lng.toString()

            val currentZoom = mMap!!.cameraPosition.zoom

            if (!lngStr.isBlank()) {
                val params = mapOf(
                        "scale_level" to currentZoom.toString(),
                        "cur_x" to lngStr,
                        "cur_y" to latStr
                )

                presenter.loadOrderListMap(params)


            }


        }


    }


    /**
     * A marker tap requests the first 50 orders at the marker's position, using the saved device
     * position as cur_x and cur_y. Returning true consumes the tap, so the map's default marker
     * behaviour does not run.
     */
    fun setMarkerClick() {
        mMap!!.setOnMarkerClickListener { marker ->
            val params = mapOf(
                    "cur_x" to Setting.loadString("longitude"),
                    "cur_y" to Setting.loadString("latitude"),
                    "lon" to marker.position.longitude.toString(),
                    "lat" to marker.position.latitude.toString(),
                    "page" to "1",
                    "per_page" to "50"
            )
            presenter.loadOrderListMapDot(params)
            true
        }
    }


    @SuppressLint("MissingPermission")
    private fun googleMapSettings(googleMap: GoogleMap) {
        // The map is stored here, and everything below configures it.
        mMap = googleMap
        if (mMap == null) {
            return
        }
        try {
            // A style that fails to parse, or a missing raw resource, is only logged; the map
            // keeps its default style.
            if (!mMap!!.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))) {
                Log.e("", "Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("", "Can't find style. Error: ", e)
        }
        // Rotation, tilt, the zoom buttons and the map toolbar are turned off, as are the map's
        // own location dot and location button.
        val mMapUiSettings = mMap!!.uiSettings
        mMapUiSettings.isRotateGesturesEnabled = false
        mMapUiSettings.isTiltGesturesEnabled = false
        mMapUiSettings.isZoomControlsEnabled = false
        mMapUiSettings.isMapToolbarEnabled = false
        mMap!!.isMyLocationEnabled = false
        mMapUiSettings.isMyLocationButtonEnabled = false
    }


    /**
     * Shows event.code in a dialog with the mmmmmmmm row hidden, then schedules the dismissal 1500
     * ms later. Each call replaces mainEvent, so the delayed runnable dismisses the newest dialog.
     */
    private fun showDialog333(event: MainLeiEvent) {
        val dataArray = arrayOf(R.id.mIvClose, R.id.tv_dialog_enter, R.id.tv_dialog_cancle)


        mainEvent = MyDialog(this@MainLeiFengActivity, R.layout.dialog_chonggong, dataArray)


        val mTvContent = mainEvent!!.customView.findViewById(R.id.Dialog_Hint) as TextView

        val mmmmmmmm = mainEvent!!.customView.findViewById(R.id.mmmmmmmm) as LinearLayout

        val mIvImg = mainEvent!!.customView.findViewById(R.id.mIvImg) as ImageView

        mTvContent.text = event.code

        mmmmmmmm.visibility = View.GONE
        mIvImg.setImageResource(R.mipmap.dirlog_icon)


        mainEvent!!.show()
        mHandler.postDelayed(onDoSomethingRunnable, 1500)


    }


    /**
     * A Handler built without arguments posts to the looper of the thread that creates the
     * activity.
     */
    val mHandler = Handler()

    /**
     * Dismisses whatever dialog mainEvent holds at the moment it runs.
     */
    val onDoSomethingRunnable = object : Runnable {
        override fun run() {

            if (mainEvent != null) {
                mainEvent!!.dismiss()
            }

        }
    }

    /**
     * Value of BezierSeekBar in the filter popup, 100 until changed. It is passed as the first
     * argument of setDete.
     */
    var valueSelected = 100

    private fun showDialogTui(list: List<BangOrderList.Data.X>) {

        // Item positions from the adapter index into this copy of the list.
        var li: MutableList<BangOrderList.Data.X> = mutableListOf()

        li.addAll(list)

        val integers = arrayOf(R.id.mIvClose)

        // The dialog is reused once created, but a new adapter and click listener are attached on
        // every call.
        if (nearbyOrderDialog == null) {

            nearbyOrderDialog = MyDialog(this, R.layout.dialog_fujin_tui, integers)

        }
        val mRvvv = nearbyOrderDialog!!.customView.findViewById(R.id.mRvvv) as RecyclerView

        val dialogAdapter = BangTuiOrderAdapter(nearbyOrderDialog!!.context, 2)
        mRvvv.layoutManager = LinearLayoutManager(nearbyOrderDialog!!.context)


        dialogAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                // Users with is_identified == 1 skip both checks. Otherwise, order types 3 and 4
                // first need is_identified; a value of 3 only shows the in-review toast, and any
                // other value opens ShenFenActivity with tag "1". After that, every order type
                // needs is_idcard_auth == 1, handled the same way with RenZhengActivity.
                if (Setting.loadInt("is_identified") != 1) {
                    if (li[position].order_type == 3 || li[position].order_type == 4) {
                        if (Setting.loadInt("is_identified") == 3) {
                            ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                        } else {
                            ext_toast(resources.getString(R.string.qingjinxingjiashizhengrenzheng))
                            ActivityLauncher.startActivityWithTag(context as Activity, ShenFenActivity::class.java, "1")
                        }
                        return
                    }
                    if (Setting.loadInt("is_idcard_auth") != 1) {
                        if (Setting.loadInt("is_idcard_auth") == 3) {
                            ext_toast(resources.getString(R.string.ninderenzhengzaishenhezhong))
                        } else {
                            ext_toast(resources.getString(R.string.qingjinxingshenfenyanzheng))
                            ActivityLauncher.startActivity(context as Activity, RenZhengActivity::class.java)
                        }

                        return
                    }
                }
                // For example, is_identified 0, is_idcard_auth 1 and order_type 1 get through to
                // this point. The accept result arrives in qiu_order_accept along with the
                // order_sn.
                val params1 = mapOf(
                        "order_sn" to li[position].order_sn
                )


                presenter.acceptOrder(params1, li[position].order_sn)
            }
        })


        mRvvv.adapter = dialogAdapter
        dialogAdapter.setData(li)
        nearbyOrderDialog!!.setOnCenterItemClickListener(CenterItemDismissListenerAlt)
        nearbyOrderDialog!!.show()


    }


    @SuppressLint("CheckResult")
    private fun showPopup(list: MutableList<BangOrderList.Data.X>) {
        // The list popup is 330 dp wide and fills the height.
        popupWindow = TestPopupWindow(this, R.layout.popup_listfujin_order, DisplayUtil.dip2px(context, 330f), ViewGroup.LayoutParams.MATCH_PARENT)


        val linearLayout: RecyclerView = popupWindow!!.contentView!!.findViewById(R.id.mRecyclerView)

        mAllOrderAdapter = BangOrderAdapter(this)

        linearLayout.layoutManager = LinearLayoutManager(this)
        linearLayout.adapter = mAllOrderAdapter


        mAllOrderAdapter!!.setData(list)
        mAllOrderAdapter!!.notifyDataSetChanged()


        // 需要设置一下此参数，点击外边可消失
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        // INPUT_METHOD_NEEDED together with ADJUST_RESIZE lets a soft keyboard open above the
        // popup and resize it.
        popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED


        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isClippingEnabled = false

        // Shown at the bottom of the window with clipping off. The background is set to alpha 0.5
        // until the popup is dismissed.
        popupWindow!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        backgroundAlpha1(0.5f)
        popupWindow!!.setOnDismissListener { backgroundAlpha1(1.0f) }
    }


    /**
     * Non-null only when Play services was available during initView.
     */
    private var locationHelper: LocationHelper? = null


    /**
     * Returns true on SUCCESS. Otherwise it asks Play services to make itself available, shows the
     * resolution dialog (request code 200) when the error can be resolved by the user, and returns
     * false. onResume calls it again but ignores the result and does not create locationHelper.
     */
    private fun onCheckGooglePlayServices(): Boolean {


        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (status == ConnectionResult.SUCCESS) {
            return true
        } else {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(context)
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                GoogleApiAvailability.getInstance().getErrorDialog(context, status, 200).show()
            }
            return false
        }
    }


    private fun setUpMap() {
        // The layout must contain a SupportMapFragment with id map, or this cast throws.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)


    }


    /** Centres the map on the last saved position (the mIvMyLocation button). */
    fun toMyLocation() {
        // Zooms to level 14. While mMap is null the call does nothing.
        mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(Setting.loadString("latitude").toDouble(), Setting.loadString("longitude").toDouble()), 14f))
    }

    /********************权限判断*****************************************************************/
    fun getDeviceLocation() {

        // With the location permission group granted, it reads the last known location and then
        // starts device location updates. The results arrive in onLocationChange and
        // onLatLngResult.
        if (AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
            if (locationHelper != null) {
                locationHelper!!.fetchLastLocation()
                locationHelper!!.getDeviceLocation()
            }
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.LOCATION)
                    .onGranted {
                        if (locationHelper != null) {
                            locationHelper!!.fetchLastLocation()
                            locationHelper!!.getDeviceLocation()
                        }
                    }
                    .onDenied {
                        // A denial shows a dialog that cannot be cancelled. Its positive button
                        // calls getDeviceLocation again, which repeats the request.
                        AlertDialog.Builder(this@MainLeiFengActivity)
                                .setPositiveButton(R.string.chongxinshenqing,
                                        object : DialogInterface.OnClickListener {
                                            override fun onClick(dialog: DialogInterface, which: Int) {
                                                getDeviceLocation()
                                            }
                                        })
                                .setNegativeButton(R.string.button_deny, DismissDialogListener)
                                .setCancelable(false)
                                .setMessage(R.string.permission_location_denied)
                                .show()
                    }.start()
        }
    }

    /**
     * A null location is ignored. Otherwise the position is saved and reported to the presenter.
     * isStopUpdate is not read.
     */
    override fun onLocationChange(location: Location?, isStopUpdate: Boolean) {


        if (location != null) {

            Setting.saveString("latitude", location.latitude.toString())
            Setting.saveString("longitude", location.longitude.toString())
            presenter.sendLocation(location.longitude.toString(), location.latitude.toString())
        }

    }


    override fun onLatLngResult(latLng: LatLng?) {
        if (latLng != null) {
            // setAddress takes the coordinates as parameters, so calling it before they are saved
            // does not change its input.
            setAddress(latLng.latitude, latLng.longitude)
            Setting.saveString("latitude", latLng.latitude.toString())
            Setting.saveString("longitude", latLng.longitude.toString())


            mMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14f))

            presenter.sendLocation(latLng.longitude.toString(), latLng.latitude.toString())


            // A stored value of -1 is taken to mean that no recommendation date was saved, so the
            // request is made. Otherwise the request is made only once the stored value is below
            // DateUtils.date.
            val long = Setting.loadLong("leifengdate")

            // Asks for 2 orders on page 1 near this position, with type 2 and price_order 1. The
            // result arrives in getOrderList.
            val params = mapOf(

                    "per_page" to "2",
                    "cur_x" to latLng.longitude.toString(),
                    "cur_y" to latLng.latitude.toString(),
                    "type" to "2",
                    "page" to "1",
                    "price_order" to "1"
            )
            if (long == -1L) {
                presenter.loadOrderList(params)
            } else {
                if (long < DateUtils.date) {
                    presenter.loadOrderList(params)
                }
            }
        } else {
            ext_toast(resources.getString(R.string.dingweishibai))
        }
    }


    var lastLocationTag = true
    /**
     * A new dialog replaces this on every showDialogCountry2 call.
     */
    var showDialogCountry: MyDialog? = null

    /**
     * Shows the detected country name in orange small text inside the translated message. Cancel
     * dismisses the dialog; confirm only calls presenter.setState, whose result arrives in
     * setState.
     */
    private fun showDialogCountry2(name: String, countryCode: String) {

        val baseDialogParams = arrayOf(R.id.tv_dialog_enter, R.id.tv_dialog_cancle)

        if (showDialogCountry == null) {

            showDialogCountry = MyDialog(this, R.layout.dialog_changestate, baseDialogParams)


        } else {
            showDialogCountry = null
            showDialogCountry = MyDialog(this, R.layout.dialog_changestate, baseDialogParams)
        }


        val mTvContent = showDialogCountry!!.customView.findViewById<TextView>(R.id.Dialog_Hint)
        val mTvLeft = showDialogCountry!!.customView.findViewById<TextView>(R.id.tv_dialog_cancle)

        val mTvRight = showDialogCountry!!.customView.findViewById<TextView>(R.id.tv_dialog_enter)


        mTvContent.text = Html.fromHtml(String.format(resources.getString(R.string.xitongdingweininzai), "<font color='" + "#EF8B24" + "'><small>" + name + "</small></font>"))

        showDialogCountry!!.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(window: MyDialog, view: View) {
                if (view == mTvLeft) {
                    showDialogCountry!!.dismiss()
                } else if (view == mTvRight) {
                    presenter.setState(countryCode)
                }
            }

        })

        if (!showDialogCountry!!.isShowing) {
            showDialogCountry!!.show()
        }

    }


    private fun setAddress(latitude: Double, longitude: Double) {
        // Without a Geocoder backend there are no country checks at all.
        if (!Geocoder.isPresent()) {
            return
        }
        val geocoder = Geocoder(this, Locale.getDefault())


        // getFromLocation blocks, so it runs on a plain thread. A failure there is logged and ends
        // the thread. Results are handled on the UI thread, and nothing happens if the activity is
        // finishing.
        Thread {
        val addresses = try {
            geocoder.getFromLocation(latitude, longitude, 1)
        } catch (e: Exception) {
            Log.e("dddddddd", e.message)
            return@Thread
        }
        runOnUiThread {
        if (isFinishing) {
            return@runOnUiThread
        }
        try {

            val savedStateList = Setting.loadString("asdasd")

            // Without a saved state list, the list is loaded first; getStateList then calls
            // setAddress again.
            if (savedStateList.isNullOrEmpty()) {
                presenter.loadStateList()
                return@runOnUiThread
            }

            // The prompt is offered at most once while BaseApplication.countryPromptOffered stays
            // true.
            if (BaseApplication.countryPromptOffered) {
                return@runOnUiThread
            }


            // When no country code is saved yet, the detected code is stored and no prompt is
            // shown.
            if (Setting.loadString("countryCode").isNullOrEmpty()) {
                Setting.saveString("countryCode", addresses!![0].countryCode)
                return@runOnUiThread
            }


            // Nothing happens while the detected code matches the saved one.
            if (Setting.loadString("countryCode") == addresses!![0].countryCode) {
                return@runOnUiThread
            }
            BaseApplication.countryPromptOffered = true


            // For example, with saved countryCode "CN", detected code "MY", saved country "CN",
            // and "MY" appearing in the state-list text, the dialog offers "MY". If the detected
            // code is missing from that text, the dialog is shown only when the saved country is
            // also missing from it.
            if (Setting.loadString("country") != addresses!![0].countryCode) {

                val stateListText = stateList.toString()


                val indexOf = stateListText.indexOf(addresses!![0].countryCode, 0, false)

                if (indexOf != -1) {
                    showDialogCountry2(addresses!![0].countryName, addresses!![0].countryCode)

                } else {
                    val indexOf = stateList.toString().indexOf(Setting.loadString("country"), 0, false)
                    if (indexOf == -1) {

                        showDialogCountry2(addresses!![0].countryName, addresses!![0].countryCode)
                    }

                }
            }
        } catch (e: Exception) {
            Log.e("dddddddd", e.message)
        }
        }
        }.start()
    }


    /**
     * On success it closes the recommendation dialog if that is showing and shows a thank-you
     * dialog. Its cancel button opens the order details with order_sn and mingxi set to false; the
     * close and enter buttons only dismiss it.
     */
    override fun qiu_order_accept(t: MvpBlankPojo, order_sn: String) {
        if (t.isSuccess) {
            if (nearbyOrderDialog != null) {
                if (nearbyOrderDialog!!.isShowing) {
                    nearbyOrderDialog!!.dismiss()
                }
            }
            val dataArray = arrayOf(R.id.mIvClose, R.id.tv_dialog_enter, R.id.tv_dialog_cancle)
            val myDialog = MyDialog(this, R.layout.dialog_ganxie_leifeng, dataArray)
            val mTvRight = myDialog.customView.findViewById<TextView>(R.id.tv_dialog_enter)
            val mTvTitle = myDialog.customView.findViewById<TextView>(R.id.mTvTitle)
            val mTvJiFenaaa = myDialog.customView.findViewById<TextView>(R.id.mTvJiFenaaa)
            mTvJiFenaaa.text = resources.getString(R.string.xiwangninzhunshianxuqiuwancheng)
            mTvTitle.text = resources.getString(R.string.ganxieleifengtongzhijiedan)
            myDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(window: MyDialog, view: View) {
                    when (view.id) {
                        R.id.mIvClose -> window.dismiss()
                        R.id.tv_dialog_cancle -> {
                            window.dismiss()
                            val intent = Intent(this@MainLeiFengActivity, HelpOrderDetlisActivity::class.java)
                            intent.putExtra("order_sn", order_sn)
                            intent.putExtra("mingxi", false)
                            startActivity(intent)
                        }
                        R.id.tv_dialog_enter -> window.dismiss()
                    }
                }
            })
            myDialog.show()
        } else {
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The server message is always shown. On success the new country is saved and the resume loads
     * run again; then the socket client is closed and, for a logged-in user, a reconnect is
     * started.
     */
    override fun setState(t: MvpBlankPojo, country: String) {
        Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        if (t.isSuccess) {
            Setting.saveString("country", country)
            onResume()
            BaseApplication.socketClient!!.onClosess()
            if (Setting.loadBoolean("isLogin")) {
                BaseApplication.mInstance!!.startReconnect()
            }
        }
    }


    /**
     * Sticky delivery means an event posted before this activity registered still arrives.
     * Removing it at once stops it from being delivered again. The dialog is shown only when
     * "dffefw" is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetHongBaoEvent(data: HongBaoEvent) {
        EventBus.getDefault().removeStickyEvent(data)
        if (Setting.loadBoolean("dffefw")) {
            showDialog3333(data.code)
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetMainLeiEvent(data: MainLeiEvent) {
        // Until "isFirstMainLei" is saved, the guide chain starts after mvvName's next layout:
        // addHighView7, then tip_click_listener, then addHighView. After that, each event shows
        // the short auto-closing dialog instead.
        if (!Setting.loadBoolean("isFirstMainLei")) {

            mvvName.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mvvName.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    addHighView7()

                }
            })


        } else {
            showDialog333(data)
        }
    }


    /**
     * Every resume runs the version check, the Play services check, a profile reload for a
     * logged-in user, and a new location request.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadCheckStatus()

        this.onCheckGooglePlayServices()


        if (isLogin()) {
            presenter.loadUserInfo()
        }



        getDeviceLocation()


    }


    override fun onPause() {
        super.onPause()
        // Location updates stop while the activity is paused; getDeviceLocation restarts them in
        // onResume.
        locationHelper?.stopLocationUpdates()

    }


    override fun onDestroy() {
        super.onDestroy()
        mDrLayout!!.removeDrawerListener(mSimpleDrawerListener)
    }

    /**
     * Collects the "type", "order_sn" and "role" extras as strings, and logs every key. setDialog
     * runs only when type and order_sn are both non-blank; role stays empty when it is absent.
     */
    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                var type = ""
                var orderSn = ""
                var role = ""
                for (key in extras.keySet()) {
                    val value = if (intent.extras != null) intent.extras!!.get(key) else null
                    Log.d("JASHFJESDHKJOWE", "Key: $key Value: $value")
                    if (key == "type") {
                        type = value.toString()
                    }

                    if (key == "order_sn") {
                        orderSn = value.toString()
                    }

                    if (key == "role") {
                        role = value.toString()
                    }
                }

                if (!type.isBlank() && !orderSn.isBlank()) {
                    setDialog(type, orderSn, role)

                }


            }
        }


    }

    /**
     * The exit confirmation applies only with at most one back-stack entry and no
     * "HxDetailFragment". For example, presses at 0 ms and 800 ms finish all activities, while
     * presses at 0 ms and 1500 ms only show the toast again and reset the time.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val t = supportFragmentManager.backStackEntryCount
            val paySuccess = supportFragmentManager.findFragmentByTag("HxDetailFragment")
            if (t <= 1 && paySuccess == null) {
                if (System.currentTimeMillis() - lastBackTime < 1000) {
                    ActivityManager.getInstance().finishAllActivity()
                    return true
                }
                lastBackTime = System.currentTimeMillis()
                ext_toast(resources.getString(R.string.zaianyicituichu))
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    private val mOnScrollChangedListener = object : ScrollLayout.OnScrollChangedListener {

        override fun onScrollFinished(currentStatus: ScrollLayout.Status) {
            // Dragging is turned off once the sheet is CLOSED and allowed in every other state.
            mScrollLayout.setDraggable(currentStatus != ScrollLayout.Status.CLOSED)
            mScrollLayout.refreshState()
        }

        override fun onChildScroll(exitOffset: Int) {

        }

        override fun onScrollProgressChanged(percent: Float) {
            if (percent < 0)
                return
            // The alpha is percent × 255, clamped to 0..255, and the views get 255 minus it. For
            // example, 0.4 gives 102, so the views get 153. Negative percentages are ignored.
            var alpha = percent * 0xff
            if (alpha > 255)
                alpha = 255.0f

            if (alpha < 0)
                alpha = 0f
            //设置透明度

            mScrollLayout.background.mutate().alpha = (255 - alpha.toInt())
            mLLAAA.background.mutate().alpha = (255 - alpha.toInt())

            mIvClose.drawable.mutate().alpha = (255 - alpha.toInt())
            mIvShaiXuan.drawable.mutate().alpha = (255 - alpha.toInt())




            // At alpha 0 the guide is shown whenever "isFirstLeiFengAi" is not yet saved, so it
            // can come back each time the progress reaches 0 until its tip is clicked.
            if (alpha.toInt() == 0 && !Setting.loadBoolean("isFirstLeiFengAi")) {

                addHighView12()
            }
        }
    }


    /**
     * The guide mask blocks touches underneath and stays until handled, with no next step. The tip
     * sits below mIvTingDan, and clicking it goes to tip_click_listener, which continues the
     * chain.
     */
    private fun addHighView7() {
        val highLight = HighLight.HighLightBuilder(this)
                .intercept(true)//截穿透点击事件
                .autoRemove(false)
                .enableNext(false)
                .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))//设置蒙板颜色
                .setOnTipClickListener(tip_click_listener)//设置点击监听
                .build()
        highLight.addHighLight(R.id.mIvTingDan, R.layout.info_yindao66, BelowTargetLocator)
        highLight.show()
    }

    /**
     * Drawer guide on mvvName using the 20-unit locator. Its click saves "isFirstGeren".
     */
    private fun addHighView8() {

        val highLight = HighLight.HighLightBuilder(this)
                .intercept(true)//截穿透点击事件
                .autoRemove(false)
                .enableNext(false)
                .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))//设置蒙板颜色
                .setOnTipClickListener(PersonalGuideDismissListener)//设置点击监听
                .build()
        highLight.addHighLight(R.id.mvvName, R.layout.info_maingeren, RightBottomLocatorAlt)
        highLight.show()


    }


    /**
     * Guide on mvvName using the 60-unit locator. Its click saves "isFirstLeiFengAi".
     */
    private fun addHighView12() {

        val highLight = HighLight.HighLightBuilder(this)
                .intercept(true)//截穿透点击事件
                .autoRemove(false)
                .enableNext(false)
                .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))//设置蒙板颜色
                .setOnTipClickListener(LeiFengAiDismissListener)//设置点击监听
                .build()
        highLight.addHighLight(R.id.mvvName, R.layout.info_mainaixinlei, RightBottomLocatorSecond)
        highLight.show()


    }

    /**
     * Last step of the main guide chain, on mvvName with the 40-unit locator. Its click saves
     * "isFirstMainLei".
     */
    private fun addHighView() {

        val highLight = HighLight.HighLightBuilder(this)
                .intercept(true)//截穿透点击事件
                .autoRemove(false)
                .enableNext(false)
                .maskColor(ContextCompat.getColor(this, R.color.tran_black_70))//设置蒙板颜色
                .setOnTipClickListener(MainLeiFengGuideListener)//设置点击监听
                .build()

        highLight.addHighLight(R.id.mvvName, R.layout.info_mainleifeng, RightBottomLocator)
        highLight.show()
    }

    /**
     * Saves no flag itself. It waits for markerImage's next layout pass and then shows
     * addHighView.
     */
    private val tip_click_listener = object : HighLight.OnTipClickListener {
        override fun onClick() {
            markerImage!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    markerImage!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    addHighView()
                }
            })

        }
    }


}
