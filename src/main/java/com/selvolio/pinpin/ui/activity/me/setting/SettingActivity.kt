/*
 * Runs the settings screen: each row or button gets a click handler that opens another screen,
 * clears the cache, asks for an update check or logs out. Network work goes through
 * SettingPresenter, which reports back through the SettingView methods getInfo, setcheck and
 * setLogout. onResume reloads the user info every time the screen becomes visible, so the
 * verification label is refreshed after returning from any screen opened here. A successful logout
 * deletes the stored session keys, drops the socket client and then calls login().
 */
package com.selvolio.pinpin.ui.activity.me.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.common.lib.util.CacheUtils
import app.common.util.UiUtils
import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.CheckDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserInfoDate
import com.selvolio.pinpin.ui.activity.me.address.MyAddressActivity
import com.selvolio.pinpin.ui.activity.me.setting.change_pwd.ChangePwdActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.activity.me.xuanze.ChangeStateActivity
import com.selvolio.pinpin.utlis.SpanUtils

import model.UiConfig
import model.UpdateConfig
import update.UpdateAppUtils

import kotlinx.android.synthetic.main.activity_setting.*

import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.MyDialog

import java.util.concurrent.TimeUnit

class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {

    /**
     * Called with the loadInfo result. When isSuccess is false the label keeps whatever it showed
     * before.
     */
    override fun getInfo(date: UserInfoDate) {
        if (date.isSuccess) {
            mTvYanZheng.text = UiUtils.getAuditStatusText(date.data.is_identified)
            // Only is_identified 0 gets the main color. Any other value, for example 1, is shown
            // in grey.
            if (date.data.is_identified == 0){
                mTvYanZheng.setTextColor(ContextCompat.getColor(this, R.color.main))
            }else{
                mTvYanZheng.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            }
            // INVISIBLE hides mVVgo but keeps its space in the layout, unlike GONE.
            mVVgo.visibility = View.INVISIBLE
        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_setting
    }

    /**
     * setView links the presenter back to this activity, so its observers can call getInfo,
     * setcheck and setLogout here.
     */
    override fun initPresenter() {
        presenter = SettingPresenter()
        presenter!!.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        // The back button is the only handler without throttling.
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.setting_zhongxin)

        // throttleFirst passes the first click and drops any further click within the next 300 ms.
        // Taps at 0 and 200 ms open one screen, while a tap at 350 ms opens a second one.
        mRlChengaPwd.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {

            val intent = Intent(SettingActivity@ this, ChangePwdActivity::class.java)
            // This row and the next both open ChangePwdActivity. Only the "type" extra differs:
            // "3" here and "5" below.
            intent.putExtra("type", "3")
            startActivity(intent)
        }

        mRlChengaPhone.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            val intent = Intent(SettingActivity@ this, ChangePwdActivity::class.java)
            intent.putExtra("type", "5")
            startActivity(intent)
        }


        mRlClearHuanCun.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The dialog makes the two listed ids clickable, and the listener below tells them
            // apart by view id.
            val myDialog = MyDialog(
                this@SettingActivity,
                R.layout.dialog_qinglihuancun, arrayOf(
                    R.id.mTvCencel, R.id.mTvTrue
                )
            )
            myDialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(dialog: MyDialog, view: View) {
                    when (view.id) {
                        R.id.mTvTrue -> {
                            // The cache is cleared only on confirm. Cancel just closes the dialog.
                            CacheUtils.clearCache(this@SettingActivity)
                            myDialog.dismiss()
                        }
                        R.id.mTvCencel -> myDialog.dismiss()
                    }
                }
            })
            myDialog.show()

        }


        mRvYanZheng.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this@SettingActivity, RenZhengActivity::class.java))
        }
        mRlAddress.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this@SettingActivity, MyAddressActivity::class.java))
        }


        mRlUpdate.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The answer arrives later in setcheck(CheckDate).
            presenter!!.setcheck()
        }

        mBtTuiChu.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // The answer arrives later in setLogout(MvpBlankPojo).
            presenter!!.setLogout()
        }

        mRLangueAndState.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(this@SettingActivity, ChangeStateActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on first display and on every return, so the auditing state is fetched again
        // each time.
        presenter.loadInfo()
    }

    /**
     * Shows the update dialog only when the request succeeded and isupdate is true. A successful
     * "no update" answer and a failed request both just toast data.msg.
     */
    override fun setcheck(data: CheckDate) {
        if (data.isSuccess) {
            if (data.data.isupdate) {
                val utils = SpanUtils(this)
                // Each upgradetext entry is appended in index order. An empty list leaves only the
                // appendLine part in the content.
                for (index in 0 until data.data.upgradetext.size) {
                    utils.append(data.data.upgradetext[index])
                }
                val builder = utils.appendLine().setBold().create()
                var ability = false
                // Only enforce == 1 makes the update forced. Any other value, such as 0 or 2,
                // keeps it optional.
                if (data.data.enforce == 1) {
                    ability = true
                }

                UpdateAppUtils.getInstance()
                    .apkUrl(data.data.downloadurl)
                    .updateTitle(resources.getString(R.string.faxianxinbanben) + data.data.newversion)
                    .updateContent(builder)
                    .updateConfig(UpdateConfig(alwaysShowDownLoadDialog = true, force = ability))
                    .uiConfig(UiConfig(uiType = "CUSTOM", customLayoutId = R.layout.view_update_dialog_custom))
                    .setOnInitUiListener(UpdateDialogCallback())
                    .update()
            } else {
                val toast = Toast.makeText(this@SettingActivity, data.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        } else {
            val toast = Toast.makeText(this@SettingActivity, data.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun setLogout(data: MvpBlankPojo) {
        // If the server reports failure, nothing is cleared and the user stays logged in.
        if (data.isSuccess) {
            Setting.clear1("is_identified")
            Setting.clear1("token")
            Setting.clear1("username")
            Setting.clear1("area_code")
            Setting.clear1("avatar")
            Setting.clear1("mobile")
            Setting.clear1("email")
            Setting.clear1("email")
            Setting.clear1("weixin")
            Setting.clear1("toke")
            Setting.clear1("uid")
            Setting.clear1("latitude")
            Setting.clear1("longitude")
            Setting.clear1("isLogin")
            if (BaseApplication.socketClient != null) {
                // onClosess is called only on an open socket, but the shared reference is set to
                // null either way.
                if (BaseApplication.socketClient!!.isOpen) {
                    BaseApplication.socketClient!!.onClosess()
                }
                BaseApplication.socketClient = null
            }
            // Called last, so the keys and the socket are already gone when it runs.
            login()
        }
    }

}
