/*
 * Shows a notification dialog built from the FirebaseDate passed in the "FirebaseDate" intent
 * extra, displaying its title, its message and an optional image. The window is resized to a fixed
 * width and full height. It has three click streams, each throttled to 300 ms. The close icon and
 * one text button simply finish the activity. The other button opens an order-detail screen chosen
 * by the date's role and then finishes. The presenter is created and given this view, but it does
 * no work here.
 */
package com.selvolio.pinpin.ui.activity.dialog.tishi

import android.annotation.SuppressLint
import android.content.Intent
import android.view.WindowManager
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import kotlinx.android.synthetic.main.activity_ti_shi.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_ImageView
import java.util.concurrent.TimeUnit

class TiShiActivity : BaseActivity<TiShiPresenter>(),TiShiView {

    @SuppressLint("CheckResult")
    override fun initView() {
        // If the extra is missing, the cast of null to a non-null type throws. If it has another
        // type, the cast throws ClassCastException.
        val date : FirebaseDate= intent.getSerializableExtra("FirebaseDate") as FirebaseDate

        val window = window
        val lp = window.attributes
        // Only the width is fixed, at 300 dp, while the height fills the screen.
        lp.width = resources.getDimension(R.dimen.dp_300).toInt()
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp

        // throttleFirst passes the first click and drops any further clicks within the next 300
        // ms. A quick double tap therefore acts only once.
        mTvChackOrder.clicks()
            .throttleFirst( 300, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }

        mTvZhiDao.clicks()
            .throttleFirst( 300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Only role "1" opens QiuOrderDetlisActivity with "aaa" false. Every other role,
                // including null, opens HelpOrderDetlisActivity with "mingxi" false.
                if(date.role=="1"){
                    startActivity(Intent(this,QiuOrderDetlisActivity::class.java).apply {
                        putExtra("order_sn",date.order_sn)
                        putExtra("aaa",false)
                    })
                    finish()
                }else{
                    startActivity(Intent(this,HelpOrderDetlisActivity::class.java).apply {
                        putExtra("order_sn",date.order_sn)
                        putExtra("mingxi",false)
                    })
                    finish()
                }
            }

        mIvClose.clicks().throttleFirst( 300, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()
            }
        mTvJiFenaaa.text=date.content.message

        mTvTitle.text=date.title
        // When image is null, no image is loaded into the icon.
        date.image?.let {
            // For a quoted value, the first and last characters are stripped, so "'a.png'" becomes
            // "a.png".
            if(it.length > 1 && it[0].toString()=="'"){
                mIvIcon.ext_glide_ImageView(this,it.substring(1,it.length-1))
            }else{
                // A single-character value, or one not starting with a quote, is loaded unchanged.
                mIvIcon.ext_glide_ImageView(this,date.image)
            }
        }
    }

    override fun initPresenter() {
        presenter = TiShiPresenter()
        presenter.setView(this)
    }

    override val contentResId: Int get() {
        return R.layout.activity_ti_shi
    }
}
