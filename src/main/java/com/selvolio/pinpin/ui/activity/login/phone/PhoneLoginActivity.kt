/*
 * Collects a phone number with a selectable country prefix and sends the user on to the next login
 * step. The launching intent's "type" extra picks the mode. In mode "1" the number is checked
 * through the presenter, and checkPhone then routes to password login or to verification code. In
 * mode "2" it goes straight to verification code with type "4". The prefix is shared state, set
 * from the intent, from the country picker's result or left at its default, and it travels with
 * the number to every next screen.
 */
package com.selvolio.pinpin.ui.activity.login.phone

import android.annotation.SuppressLint
import android.content.Intent

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChangeEvents
import app.common.util.PhoneNumberValidator

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.login.pwdlogin.PwdLoginActivity
import com.selvolio.pinpin.ui.activity.login.select_state.SelectStateActivity
import com.selvolio.pinpin.ui.activity.login.verification_code.VerrificationCodeActivity

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_phone_login.*

import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_toast

class PhoneLoginActivity : BaseActivity<PhoneLoginPresenter>(), PhoneLoginView {
    override val contentResId: Int get() = R.layout.activity_phone_login
    /**
     * Dial prefix without a plus sign, and it must parse as an Int, because the Next click passes
     * it to the validator with toInt().
     */
    var mobilePrefix = "64"
    override fun checkPhone(t: MvpBlankPojo) {
        if (t.isSuccess){
            val intent = Intent(this,PwdLoginActivity::class.java)
            intent.putExtra("phone",mEtPhone.ext_et_getString())
            intent.putExtra("code",mobilePrefix)
            startActivity(intent)
        }else if(t.code == 404){
            val intent = Intent(this,VerrificationCodeActivity::class.java)
            intent.putExtra("type","2")
            intent.putExtra("phone",mEtPhone.ext_et_getString())
            intent.putExtra("code",mobilePrefix)
            startActivity(intent)
        }else{
            ext_toast(t.msg)
        }
    }

    override fun initPresenter() {
        presenter = PhoneLoginPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun initView() {
        // Is null when no type extra is given, and then neither branch runs, so Next validates the
        // number but opens nothing.
        val type = intent.getStringExtra("type")
        when (type) {
            "1" -> {
                mTvType.text = resources.getString(R.string.wonengyaoninshoujihaoma)
                val icon = intent.getStringExtra("icon")
                // The prefix from the "state" extra is applied only when an icon is also supplied,
                // and otherwise the default prefix stays.
                if (!icon.isNullOrBlank()) {
                    mSelect.ext_glide_ImageView(this, intent.getStringExtra("icon"))
                    mobilePrefix = intent.getStringExtra("state")
                    mTvQuNumber.text = "+${intent.getStringExtra("state")}"
                }
            }
            "2" -> {
                mTvType.text = resources.getString(R.string.shoujihaoguanlian)
            }
        }
        mIvBack.clicks().subscribe { finish() }
        // throttleFirst drops repeat taps within 200 ms so the picker opens once, and request code
        // 100 is matched in onActivityResult.
        mSelect.clicks().throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe {
            startActivityForResult(Intent(this, SelectStateActivity::class.java), 100)
        }
        // The Next text turns to the main color as soon as any character is typed and back to grey
        // when the field is emptied.
        mEtPhone.textChangeEvents().subscribe {
            if (it.text != null) {
                if (it.text!!.isNotEmpty()) {
                    mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.main))
                } else {
                    mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                }
            } else {
                mBtnNext.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
        }
        mBtnNext.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            val phone = mEtPhone.ext_et_getString()
            // With the default prefix "64" the number must pass the validator for country code 64,
            // and an empty field fails at the first check, so the validator is never called for
            // it.
            if (phone == "" || !PhoneNumberValidator.isValidNumberWithCountryCode(phone, mobilePrefix.toInt())) {
                ext_toast(this.resources.getString(R.string.qingshuruzhengquedeshoujihaoma))
            } else {
                when(type){
                    "1"->{
                        presenter.checkPhone(phone,mobilePrefix)
                    }
                    "2"->{
                        val intent = Intent(this, VerrificationCodeActivity::class.java)
                        intent.putExtra("type", "4")
                        intent.putExtra("phone", phone)
                        // type2 and token are copied unchanged from this activity's own intent so
                        // the verification screen receives them.
                        intent.putExtra("type2",this.intent.getStringExtra("type2"))
                        intent.putExtra("token",this.intent.getStringExtra("token"))
                        intent.putExtra("phone",phone)
                        intent.putExtra("code",mobilePrefix)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker must also finish with result code 100, and any other result leaves the flag
        // and the prefix unchanged.
        if (requestCode == 100 && resultCode == 100) {
            mSelect.ext_glide_ImageView(this, data!!.getStringExtra("country_icon"))
            mobilePrefix = data.getStringExtra("mobile_prefix")
            mTvQuNumber.text = "+${mobilePrefix}"
        }
    }
}
