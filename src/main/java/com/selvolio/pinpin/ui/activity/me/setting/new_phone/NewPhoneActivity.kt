/*
 * Sends a phone number and verification code to the presenter, along with a dialing prefix. The
 * prefix starts as "64". It is replaced when SelectStateActivity, started with request code 200,
 * returns result code 100 with country_icon and mobile_prefix extras. Submitting passes the phone,
 * prefix and code to presenter.changePhone. The presenter replies through changePhone, which
 * toasts the message and closes the screen on success.
 */
package com.selvolio.pinpin.ui.activity.me.setting.new_phone

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.login.select_state.SelectStateActivity
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_new_phone.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView

// 更换手机
class NewPhoneActivity : BaseActivity<NewPhonePresenter>(),
    NewPhoneView {

    // 手机区号
    var mobilePrefix = "64"

    /**
     * On failure the screen stays open so the input can be corrected. The message is toasted in
     * both cases.
     */
    override fun changePhone(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            finish()
        }
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
    }


    override fun initPresenter() {
        presenter = NewPhonePresenter().also { it.setView(this) }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        fanhui1.clicks().subscribe { finish() }
        headTitle.text = resources.getString(R.string.bangdingshouji)

        // Request code 200 is matched in onActivityResult. Throttling drops repeat taps within 200
        // ms so quick taps do not stack several pickers.
        mSelect.clicks().throttleFirst(200,TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(this, SelectStateActivity::class.java)
            startActivityForResult(intent, 200)
        }

        mBtnNext.clicks().throttleFirst(
            300,
            TimeUnit.MILLISECONDS
        ) //在一定时间内的重复操作不再执行,达到防止重复方法的点击
            .subscribe {
                val phone = mEtPhone.ext_et_getString()
                val code = mEtYanZhengMa.ext_et_getString()
                // The phone is checked before the code. The prefix needs no check because it
                // always holds a string, starting as 64.
                when {
                    phone.isBlank() -> Toast.makeText(this, resources.getString(R.string.qingshurushoujihao), Toast.LENGTH_SHORT).show()
                    code.isBlank() -> Toast.makeText(this, resources.getString(R.string.qingshuruyanzhengma), Toast.LENGTH_SHORT).show()
                    else -> {

                        presenter.changePhone(phone, mobilePrefix, code)
                    }
                }
            }

    }


    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 from the picker is handled. Any other result, such as backing out,
        // keeps the previous prefix, icon and label. With code 100 the intent and its
        // mobile_prefix extra must be present, because both are force-unwrapped.
        if (requestCode == 200 && resultCode == 100) {
            mSelect.ext_glide_ImageView(this,data!!.getStringExtra("country_icon"))
            // For example, a returned prefix of 44 sets mobilePrefix to 44, and the label to +44.
            mobilePrefix = data.getStringExtra("mobile_prefix")!!
            mTvQuNumber.text = "+${mobilePrefix}"

        }

    }

    override val contentResId: Int get() {
        return R.layout.activity_new_phone
    }

}
