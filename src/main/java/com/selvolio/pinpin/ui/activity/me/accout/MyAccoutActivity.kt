/*
 * Wallet screen that shows the current user's account data and links to the detail, withdraw,
 * top-up and bank-card screens. `onResume` asks the presenter for user info each time the screen
 * returns to the front. The presenter answers through `getInfo`, which binds the data, saves the
 * uid and keeps the money value that the withdraw button passes on. Clicks are throttled so that
 * quick repeated taps open only one screen.
 */
package com.selvolio.pinpin.ui.activity.me.accout

import android.annotation.SuppressLint
import android.content.Intent
import androidx.databinding.DataBindingUtil
import app.common.util.ActivityLauncher
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.databinding.ActivityMyAccoutBinding
import com.selvolio.pinpin.ui.activity.me.accout.accout_detlis.AccoutDetlisActivity
import com.selvolio.pinpin.ui.activity.me.accout.bank_card.BankCardListActivity
import com.selvolio.pinpin.ui.activity.me.accout.chongzhi.ChongZhiActivity
import com.selvolio.pinpin.ui.activity.me.accout.tixian.TiXianActivity
import com.selvolio.pinpin.bean.UserInfoDate
import kotlinx.android.synthetic.main.activity_my_accout.*
import zentafen.app.Setting
import zentafen.base.BaseActivity
import java.util.concurrent.TimeUnit

class MyAccoutActivity : BaseActivity<MyAccoutPresenter>(), MyAccoutView {
    var binding: ActivityMyAccoutBinding? = null
    /**
     * Starts as "0.0" and changes only when a response succeeds, so a tap on withdraw before any
     * response passes "0.0".
     */
    var money = "0.0"

    @SuppressLint("SetTextI18n")
    override fun getInfo(date: UserInfoDate) {
        // A failed response changes nothing: the binding, the saved uid and `money` all keep their
        // previous values.
        if (date.isSuccess) {
            Setting.saveString("uid", date.data.id)
            money = date.data.money_helper
            // Uses `!!`, so `initView` must have created the binding before any response arrives.
            binding!!.setItem(date.data)
        }
    }

    override val contentResId: Int
        get() = R.layout.activity_my_accout

    override fun initPresenter() {
        presenter = MyAccoutPresenter()
        presenter.setView(this)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        binding = DataBindingUtil.setContentView<ActivityMyAccoutBinding>(this, R.layout.activity_my_accout)
        fanhui1.clicks().subscribe { finish() }
        headTitle.setText(resources.getString(R.string.wodeqianbao))
        binding!!.setIsType(Setting.loadBoolean("isType"))
        // `throttleFirst` acts on the first tap and ignores any further taps within the next 300
        // ms.
        mRlAccoutDetlis.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this, AccoutDetlisActivity::class.java))
        }
        mTvTiXian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Passes the most recently loaded `money` string as the tag for the withdraw screen.
            ActivityLauncher.startActivityWithTag(this, TiXianActivity::class.java, money)
        }
        mTvChongZhi.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this, ChongZhiActivity::class.java))
        }
        mRvYinHangKa.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Opens the bank-card list with -1 as its int extra.
            ActivityLauncher.startActivityWithIntExtra(this, BankCardListActivity::class.java, -1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Calls the presenter again on each resume, so the wallet data is reloaded after the user
        // comes back from a child screen.
        presenter.getInfo3()
    }
}
