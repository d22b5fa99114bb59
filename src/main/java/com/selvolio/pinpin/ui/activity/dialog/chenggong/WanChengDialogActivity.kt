/*
 * Shows a completion dialog built from a FirebaseDate passed in the launching intent. It sizes the
 * window to a fixed width and fills in the message and an optional image from that data. The type
 * field picks the layout and the confirm button's behaviour. With "14" the close icon is hidden,
 * and with "15" the confirm button is relabelled, posts a completion event and opens an order
 * detail screen. The role field picks which detail screen opens: QiuOrderDetlisActivity for "1"
 * and HelpOrderDetlisActivity otherwise. Each button closes the dialog after acting, and taps are
 * throttled.
 */
package com.selvolio.pinpin.ui.activity.dialog.chenggong

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.event.WanChengBangEvent
import com.selvolio.pinpin.bean.event.WanChengQiuEvent
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity

import kotlinx.android.synthetic.main.activity_wan_cheng_dialog.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_ImageView

class WanChengDialogActivity : BaseActivity<WanChengDialogPresenter>(), WanChengDialogView {

    /**
     * Presenter callback: only a failed result gives feedback, as a toast with its message, and
     * success does nothing.
     */
    override fun getOrderDetlisStatus(t: MvpBlankPojo) {
        if(!t.isSuccess){
            Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override val contentResId: Int get() = R.layout.activity_wan_cheng_dialog

    override fun initPresenter() {
        presenter = WanChengDialogPresenter()
        presenter.setView(this)
    }
    @SuppressLint("CheckResult")
    override fun initView() {
        // The cast throws if the intent has no FirebaseDate under this key, so whoever launches
        // this dialog must put one there.
        val date =
            intent.getSerializableExtra("FirebaseDate") as FirebaseDate


        var attributes = window.attributes
        // Width is the dp_300 dimension converted to pixels, while height fills the screen.
        attributes.width = resources.getDimension(R.dimen.dp_300).toInt()
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = attributes

        mTvPhone.text = date.content.message
        mTvChackOrder.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        mTvChackOrder.text = resources.getString(R.string.chakandingdan)
        mTvZhiDao.text = resources.getString(R.string.zhenzhidaola)
        date.image?.let {
            // Image URLs wrapped in single quotes are loaded without the quotes
            if(it.length > 1 && it[0].toString()=="'"){
                // Drops the first and last characters. For example, 'a.png' (7 chars) loads
                // substring(1, 6) = a.png, and a lone quote (length 1) is loaded as is.
                mIvTTTTTT.ext_glide_ImageView(this,it.substring(1,it.length-1))
            }else{
                mIvTTTTTT.ext_glide_ImageView(this,it)
            }

        }

        // Both branches show the order button and mVVVVVVVV; they differ only in the close icon
        // and, for "15", the confirm label.
        if (date.type == "14") {
            mIvClose.visibility = View.GONE
            mTvChackOrder.visibility = View.VISIBLE
            mVVVVVVVV.visibility = View.VISIBLE
        } else {
            mIvClose.visibility = View.VISIBLE
            mTvChackOrder.visibility = View.VISIBLE
            mVVVVVVVV.visibility = View.VISIBLE
            if ("15" == date.type) {
                mTvZhiDao.text = resources.getString(R.string.querenwancheng)
            }
        }

        // throttleFirst passes the first tap and drops any others within 300 ms, so a double tap
        // cannot start two screens.
        mIvClose.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            finish()
        })


        // Only type "15" does anything before closing: it sets mingxi14, posts the event that
        // matches the role, and opens the detail screen with its flag extra set to true.
        mTvZhiDao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if ("15" == date.type) {
                if ("1" == date.role) {
                    mingxi14 = true
                    EventBus.getDefault().post(WanChengQiuEvent(true))
                    var intent = Intent(this@WanChengDialogActivity, QiuOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    intent.putExtra("aaa", true)
                    startActivity(intent)
                } else {
                    mingxi14 = true
                    EventBus.getDefault().post(WanChengBangEvent(true))
                    var intent = Intent(this@WanChengDialogActivity, HelpOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn", date.order_sn)
                    intent.putExtra("mingxi", true)
                    startActivity(intent)
                }
                finish()
            } else {
                finish()
            }
        })

        // Opens the same role-based detail screen as the confirm button, but with the flag extra
        // set to false and without posting an event or setting mingxi14.
        mTvChackOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
            if ("1" == date.role) {
                var intent = Intent(this@WanChengDialogActivity, QiuOrderDetlisActivity::class.java)
                intent.putExtra("order_sn", date.order_sn)
                intent.putExtra("aaa", false)
                startActivity(intent)

            } else {
                var intent = Intent(this@WanChengDialogActivity, HelpOrderDetlisActivity::class.java)
                intent.putExtra("order_sn", date.order_sn)
                intent.putExtra("mingxi", false)
                startActivity(intent)
            }
            finish()
        })
    }

}
