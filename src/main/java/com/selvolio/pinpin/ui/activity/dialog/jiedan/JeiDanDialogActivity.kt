/*
 * Shows a fixed-width notification dialog built from a FirebaseDate passed in the launching
 * intent. It fills the title, the message and an optional image, and offers close, acknowledge and
 * view-order buttons. initPresenter attaches a JeiDanDialogPresenter to this view. initView reads
 * the extra, sizes the window, subscribes the button clicks and then fills the views. The
 * view-order button opens one of two order-detail screens depending on role and then finishes this
 * dialog.
 */
package com.selvolio.pinpin.ui.activity.dialog.jiedan

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import kotlinx.android.synthetic.main.activity_jei_dan_dialog.*
import zentafen.base.BaseActivity
import zentafen.utils.ext_glide_ImageView
import java.util.concurrent.TimeUnit

class JeiDanDialogActivity : BaseActivity<JeiDanDialogPresenter>(),JeiDanDialogView{
    override val contentResId: Int get() {
        return R.layout.activity_jei_dan_dialog
    }

    override fun initPresenter() {
        presenter = JeiDanDialogPresenter()
        presenter.view = this
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The intent must carry a FirebaseDate under the key "FirebaseDate"; the non-null cast
        // throws if the extra is missing or of another type.
        val firebaseData = intent.getSerializableExtra("FirebaseDate") as FirebaseDate

        //设置Dialog大小
        val dialogWindow = window
        // Width is the dp_300 dimension in pixels, truncated to Int, and height fills the screen.
        // The new size takes effect only once the modified attributes are assigned back to the
        // window.
        val lp = dialogWindow.attributes
        lp.width = resources.getDimension(R.dimen.dp_300).toInt() //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT //高度
        dialogWindow.attributes = lp

        //点击关闭
        mIvClose.clicks().subscribe { finish() }
        //点击知道啦
        mTvZhiDao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe { finish() }
        //点击查看订单
        mTvChackOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Only the string "1" opens the qiu order detail, with "aaa" set to false; any other
            // role, including null, opens the help order detail, with "mingxi" set to false. Both
            // pass order_sn and finish, so the dialog does not stay under the detail screen. The
            // 300 ms throttle drops repeat taps, so a double tap opens only one screen.
            if (firebaseData.role == "1"){
                val  intent = Intent(this@JeiDanDialogActivity,QiuOrderDetlisActivity::class.java)
                intent.putExtra("order_sn",firebaseData.order_sn)
                intent.putExtra("aaa",false)
                startActivity(intent)
                finish()
            }else{
                val intent = Intent(this@JeiDanDialogActivity,HelpOrderDetlisActivity::class.java)
                intent.putExtra("order_sn",firebaseData.order_sn)
                intent.putExtra("mingxi",false)
                startActivity(intent)
                finish()
            }
        }

        //如果有图片就加载
        val image = firebaseData.image
        // A null image leaves the icon as the layout defines it.
        if (image != null) {
            // If it is at least two characters long and starts with a
            // single quote, the first and last characters are dropped, e.g. "'a.png'" loads
            // "a.png".
            if (image.length > 1 && image[0].toString() == "'") {
                mIvIcon.ext_glide_ImageView(this,image.substring(1, image.length - 1))//加载图片
            } else {
                mIvIcon.ext_glide_ImageView(this,image)//加载图片
            }
        }

        //查看订单
        mTvChackOrder.text = resources.getString(R.string.chakandingdan)
        // The text, grey colour and outlined background set here replace whatever the layout
        // declares for this button.
        mTvChackOrder.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        mTvChackOrder.setBackgroundResource(R.drawable.btn_kongxin_hui)
        //知道啦
        mTvZhiDao.visibility = View.VISIBLE
        mTvZhiDao.text = resources.getString(R.string.zhenzhidaola)

        //赠送了几分
        mTvJiFenaaa.setText(firebaseData.content.message)
        //title(标题)
        mTvTitle.setText(firebaseData.title)
    }
}
