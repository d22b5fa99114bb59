/*
 * Runs the order-listening screen: a switch turns listening on or off, and a dropdown popup picks
 * which order type to listen for. Both controls end in sendTingDan, which packs the current
 * orderType and receive flag with the stored location and token into a WebSocketMessageBean. It
 * sends that bean as JSON over the application's shared socket client, or asks the application to
 * reconnect. The switch state is kept in Setting under "isTingDan". orderType is shared state: the
 * popup writes it, and both the popup highlight and the switch listener read it.
 */
package com.selvolio.pinpin.ui.activity.ting

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.socket.WebSocketMessageBean
import com.selvolio.pinpin.utlis.TestPopupWindow

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ting_dan.*

import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_transGsonObj_toString

import org.java_websocket.enums.ReadyState

/**
 * @description 听单
 */
class TingDanActivity : BaseActivity<TingDanPresenter>(), TingDanView {

    /**
     * Filter code passed as order_type; starts at "6" (all). Only the popup's click handlers
     * change it, so toggling the switch resends whatever type was last picked.
     */
    var orderType = "6"
    /**
     * Replaced by a new instance on each showPopup5 call; the earlier instance is not dismissed
     * there.
     */
    private var popupWindow : TestPopupWindow? = null

    @SuppressLint("CheckResult", "InflateParams")
    private fun showPopup5() {
        val layerId = R.layout.popup_select_type_ting
        // WRAP_CONTENT makes makeDropDownMeasureSpec measure both dimensions as UNSPECIFIED.
        val popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow = TestPopupWindow(this@TingDanActivity, layerId, popupWidth, popupHeight)

        // The !! throws if TestPopupWindow leaves contentView null.
        val mTvAll = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvAll)
        val mTvWaiMai = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvWaiMai)
        val mTvPaoTui = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvPaoTui)
        val mTvPinChe = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvPinChe)
        val mTvDaiJia = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvDaiJia)
        val mTvWanNeng = popupWindow!!.contentView!!.findViewById<TextView>(R.id.mTvWanNeng)
        // Resetting all six labels first leaves only the matching one highlighted; an orderType
        // outside "1".."6" leaves none highlighted.
        setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
        when(orderType){
            "6" -> { mTvAll.setTextColor(ContextCompat.getColor(this, R.color.main)) }
            "1" -> { mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.main)) }
            "2" -> { mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.main)) }
            "3" -> { mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.main)) }
            "4" -> { mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.main)) }
            "5" -> { mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.main)) }
        }
        // orderType is assigned before sendTingDan because it is passed as order_type; is_receive
        // follows what mSwitch shows.
        mTvAll.clicks().subscribe{
            orderType = "6"
            shaiXuan.text = resources.getString(R.string.quanbu)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvAll.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        mTvWaiMai.clicks().subscribe {
            orderType = "1"
            shaiXuan.text = resources.getString(R.string.waimai)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        mTvPaoTui.clicks().subscribe {
            orderType = "2"
            shaiXuan.text = resources.getString(R.string.paotui)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        mTvPinChe.clicks().subscribe {
            orderType = "3"
            shaiXuan.text = resources.getString(R.string.pinche)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        mTvDaiJia.clicks().subscribe {
            orderType = "4"
            shaiXuan.text = resources.getString(R.string.daijia)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        mTvWanNeng.clicks().subscribe {
            orderType = "5"
            shaiXuan.text = resources.getString(R.string.wangneng)
            setTextColor(mTvAll,mTvWaiMai,mTvPaoTui,mTvPinChe,mTvDaiJia,mTvWanNeng)
            mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.main))
            sendTingDan("1","3",orderType,if (mSwitch.isChecked) "1" else "2")
            popupWindow!!.dismiss()
        }
        // 设置好参数之后再show
        popupWindow!!.contentView.measure(
                makeDropDownMeasureSpec(popupWindow!!.width),
                makeDropDownMeasureSpec(popupWindow!!.height));
        // The popup is anchored below shaiXuan, the header button that opened it, and is shown
        // only after every handler is wired.
        popupWindow!!.showAsDropDown(shaiXuan);

    }


    /**
     * Layout inflated by BaseActivity; the synthetic view references used below come from it.
     */
    override val contentResId: Int get() = R.layout.activity_ting_dan

    override fun initPresenter() {
        // The presenter is created before setView attaches this activity, so setView always gets a
        // non-null presenter.
        presenter = TingDanPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The back arrow closes the screen without sending anything over the socket.
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.tingdan)
        shaiXuan.visibility = View.VISIBLE
        // throttleFirst passes the first click in each 300 ms window and drops the rest, so a
        // quick double tap does not build two popups.
        shaiXuan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            showPopup5()
        }

        // The saved state is restored before the listener is attached, so restoring it does not
        // send a message.
        mSwitch.isChecked = Setting.loadBoolean("isTingDan")

        // Each user toggle is saved first and then sent with the current orderType, e.g. switching
        // off with "2" selected sends order_type "2", is_receive "2".
        mSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Setting.saveBoolean("isTingDan",isChecked)
            if (isChecked){//打开听单
                sendTingDan("1","3",orderType,"1")
            }else{//关闭听单
                sendTingDan("1","3",orderType,"2")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /** Make Drop down measure spec
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode: Int
        // WRAP_CONTENT takes UNSPECIFIED, and any other value, MATCH_PARENT included, takes
        // EXACTLY; e.g. a width of 300 gives an EXACTLY spec of size 300.
        mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * Resets all six labels to white; each caller then paints the selected label in the main
     * color.
     */
    fun setTextColor(mTvAll:TextView,mTvWaiMai:TextView,mTvPaoTui:TextView,
                     mTvPinChe:TextView,mTvDaiJia:TextView,mTvWanNeng:TextView){
        mTvAll.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTvWaiMai.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTvPaoTui.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTvPinChe.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTvDaiJia.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTvWanNeng.setTextColor(ContextCompat.getColor(this, R.color.white))
    }



    /**
     * @description 听单   order_type： 订单类型 1：外卖 2：跑腿 3：拼车 4：代驾 5：万能 6：全部  is_receive ：是否为接单 2：不接单 1：接单
     * socket 未连接时重新连接
     */
    private fun sendTingDan(scene: String,type:String,status:String,is_receive:String){
        // Latitude, longitude and token are read from Setting at send time, so each message
        // carries the latest stored values. Every call in this class passes "1" as scene and "3"
        // as type.
        val bean = WebSocketMessageBean()
        bean.type = type
        bean.scene = scene
        bean.order_type = status
        bean.is_receive = is_receive
        bean.latitude = Setting.loadString("latitude")
        bean.longitude = Setting.loadString("longitude")
        bean.token = Setting.loadString("token")
        Log.i("SocketClient",bean.ext_transGsonObj_toString())
        // The message is sent only if the client exists and is open with readyState OPEN. A null
        // or closed client starts a reconnect instead, and this bean is dropped rather than kept
        // for later.
        if (BaseApplication.socketClient != null){
            if (BaseApplication.socketClient!!.isOpen){
                if (BaseApplication.socketClient!!.isOpen){
                    if (BaseApplication.socketClient!!.readyState == ReadyState.OPEN){
                        BaseApplication.socketClient!!.send(bean.ext_transGsonObj_toString())
                    }
                }
            }else{
                // The !! throws if BaseApplication.mInstance is null.
                BaseApplication.mInstance!!.startReconnect()
            }
        }else{
            BaseApplication.mInstance!!.startReconnect()
        }
    }




}
