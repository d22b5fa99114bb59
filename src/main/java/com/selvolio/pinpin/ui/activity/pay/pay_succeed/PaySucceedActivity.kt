/*
 * Builds the payment-success screen. It sets the title and wires a back button. It renders a rule
 * sentence in which a fixed range of characters is coloured and opens a help page when tapped. A
 * button sends the user to the order list with the order's detail screen on top. The presenter is
 * only created and attached here. Clicks are RxBinding observables whose subscriptions are not
 * kept, which is why CheckResult is suppressed.
 */
package com.selvolio.pinpin.ui.activity.pay.pay_succeed

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.help.HelpZhongXinActivity
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import zentafen.base.BaseActivity
import zentafen.utils.LinkTouchMovementMethod
import zentafen.utils.TouchableSpan

/**
 *  支付成功
 */
class PaySucceedActivity : BaseActivity<PaySucceedPresenter>(), PaySucceedView {

    /**
     * Creates the presenter and attaches this activity to it as its view.
     */
    override fun initPresenter() {
        presenter = PaySucceedPresenter()
        presenter.setView(this)
    }


    @SuppressLint("CheckResult")
    override fun initView() {
        findViewById<LinearLayout>(R.id.fanhui1).clicks().subscribe {
            finish()
        }

        // Title text comes from a string resource.
        findViewById<TextView>(R.id.headTitle).setText(resources.getString(R.string.zhifuchenggong))

        val pickUpAgreement: String = resources.getString(R.string.chakanquxiaoguize)
        // Tappable span with two main-colour values and gray passed to TouchableSpan; its onClick
        // opens the help screen.
        val passport: TouchableSpan = object : TouchableSpan(
            ContextCompat.getColor(this, R.color.main),
            ContextCompat.getColor(this, R.color.main),
            Color.GRAY
        ) {
            override fun onClick(widget: View) {
                val intent = Intent(this@PaySucceedActivity, HelpZhongXinActivity::class.java)
                // Passes a fixed url string and a localized title to HelpZhongXinActivity.
                intent.putExtra("url", "\\user.help.detail?id=5")
                intent.putExtra("title", resources.getString(R.string.quxiaoguize))
                startActivity(intent)
            }
        }
        val spannablePickUpAgreement = SpannableString(pickUpAgreement)
        // Colours characters 7 to 10 (the end index 11 is exclusive). The string resource must be
        // at least 11 characters long or setSpan throws.
        spannablePickUpAgreement.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.main)),
            7,
            11,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Uses the same 7 to 11 range, so the coloured text and the tappable text match.
        spannablePickUpAgreement.setSpan(
            passport,
            7,
            11,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.mTvChongZhiGuiZe).run {
            setText(spannablePickUpAgreement)
            // A movement method is needed for touches on the text to reach the span; without one
            // the span is never clicked.
            movementMethod = LinkTouchMovementMethod()
        }

        // Starts the order list with int extra 0, then starts the detail screen above it, so
        // pressing back from the detail screen returns to the list.
        findViewById<TextView>(R.id.mTvChongZhi).clicks().subscribe {
            ActivityLauncher.startActivityWithIntExtra(
                this@PaySucceedActivity,
                MyOrderActivity::class.java,
                0
            )

            val intent =
                Intent(this@PaySucceedActivity, QiuOrderDetlisActivity::class.java)
            // The order number is read from this activity's own launch intent under
            // ActivityLauncher.firstTagKey; it is null if absent.
            intent.putExtra("order_sn", getIntent().getStringExtra(ActivityLauncher.firstTagKey))
            getIntent().putExtra("aaa", false)
            startActivity(intent)
            // Closes the success screen so it is not left in the back stack.
            finish()
        }

    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    override val contentResId: Int get() {
        return R.layout.activity_pay_succeed
    }

}
