/*
 * Registration screen that reads an email and two name fields, combines them with the phone, code,
 * phoneCode and pwd extras of the launching Intent, and passes all seven to the presenter's
 * register. On success register stores the session in Setting, starts the application reconnect,
 * posts a sticky HongBaoEvent carrying the reward, and then calls fetchFirebaseToken. That method
 * requests the Firebase instance token asynchronously and navigates home at once, so
 * presenter.googleToken may run after goHome. A failed result only shows the server message as a
 * toast.
 */
package com.selvolio.pinpin.ui.activity.login.register

import android.annotation.SuppressLint
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.LoginDate
import com.selvolio.pinpin.bean.event.HongBaoEvent
import kotlinx.android.synthetic.main.activity_register.*
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ext_et_getString
import zentafen.utils.ext_toast
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterView {
    override fun initPresenter() {
        presenter = RegisterPresenter()
        presenter!!.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        mIvBack.clicks().subscribe {
            finish()
        }
        mBtnNext.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // These local vals shadow the synthetic views with the same names, so inside this
            // block the names refer to the strings.
            val mEtEmil = ext_et_getString(mEtEmil)
            val mEtName1 = ext_et_getString(mEtName1)
            val mEtName2 = ext_et_getString(mEtName2)

            // Both name fields must be non-blank; the email is not checked and may be empty.
            if (mEtName1.isNotBlank() && mEtName2.isNotBlank()) {
            } else {
                val string = resources.getString(R.string.qingshuruxingming)
                val toast = Toast.makeText(this, string, Toast.LENGTH_SHORT)
                toast.show()
                // return@subscribe ends only this click's handling; the subscription keeps
                // receiving later clicks.
                return@subscribe
            }
            // The four extras are read at click time and are null if the launching screen omitted
            // them.
            presenter!!.register(
                intent.getStringExtra("phone"),
                intent.getStringExtra("code"),
                intent.getStringExtra("phoneCode"),
                intent.getStringExtra("pwd"),
                mEtEmil,
                mEtName1,
                mEtName2
            )
        }
    }

    override fun register(date: LoginDate) {
        if (date.isSuccess) {
            Setting.saveString("uid", date.data.user.id.toString())
            Setting.saveString("country", date.data.user.country.abbreviation)
            Setting.saveString("state", date.data.user.country.country)
            Setting.saveString("symbol", date.data.user.country.symbol)
            Setting.saveString("token", date.data.token)
            Setting.saveString("username", date.data.user.username)
            Setting.saveString("area_code", date.data.user.area_code)
            Setting.saveString("avatar", date.data.user.avatar)
            Setting.saveString("mobile", date.data.user.mobile)
            Setting.saveString("email", date.data.user.email)
            Setting.saveString("symbol_other", date.data.user.country.symbol_other)
            Setting.saveBoolean("isLogin", true)
            BaseApplication.mInstance!!.startReconnect()
            // The reward is posted only after the session values are saved and reconnect has
            // started; sticky, so the home screen opened next receives it.
            Setting.saveBoolean("dffefw", true)
            EventBus.getDefault().postSticky(HongBaoEvent(date.data.reward))
            fetchFirebaseToken()
        } else {
            ext_toast(date.msg)
        }
    }

    // Hands the Firebase instance token to the presenter once it is available; goes home right away
    fun fetchFirebaseToken(){
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                val token = task.result?.token
                var msg = token
                // runOnUiThread runs presenter.googleToken on the UI thread, at once if the
                // listener is already on it.
                runOnUiThread {
                    presenter!!.googleToken(msg!!)
                }
            })
        // Navigation does not wait for the token request to finish.
        goHome()
    }

    override val contentResId: Int get() {
        return R.layout.activity_register
    }

}
