/*
 * Shows an invite-rewards screen. When the view is set up it asks the presenter for the invite
 * data, and the presenter's yaoQing callback fills the rules list and stores the share link,
 * title, text and QR image address in fields. The three share buttons read those fields. While the
 * value a button needs is blank, it shows a toast and requests the data again instead of sharing.
 * A WeiXinShareEvent makes the presenter report the share.
 */
package com.selvolio.pinpin.ui.activity.me.yaoqing

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import app.common.util.CustomerServiceHelper
import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.YaoQingGuiZeAdapter
import com.selvolio.pinpin.bean.YaoQingDate
import com.selvolio.pinpin.bean.event.WeiXinShareEvent

import kotlinx.android.synthetic.main.activity_yao_qing.*

import zentafen.base.BaseActivity
import zentafen.utils.MyDialog
import zentafen.utils.ext_glide_ImageView

import org.greenrobot.eventbus.Subscribe

import java.util.concurrent.TimeUnit

class YaoQingActivity : BaseActivity<YaoQingPresenter>(), YaoQingView {

    /**
     * Created in initView, and yaoQing dereferences it with !!, so it must exist before a result
     * is delivered.
     */
    var mAllOrderAdapter: YaoQingGuiZeAdapter? = null
    /**
     * Cleared and refilled on each successful load, so repeated loads, such as the retries from
     * the share buttons, do not duplicate rules.
     */
    var mList : MutableList<String> = mutableListOf()
    /**
     * Empty until the first successful load; a blank value blocks both WeChat share buttons.
     */
    var shareUrl="" //分享参数

    var urlicon="" //图片

    /**
     * QR image address for the face-to-face dialog; a blank value blocks that dialog.
     */
    var qrcode="" //面对面

    var title="" //标题

    var content="" //内容

    override fun initPresenter() {
        presenter = YaoQingPresenter()
        presenter.setView(this)
    }


    @SuppressLint("CheckResult")
    override fun initView() {
        //返回
        fanhui1.clicks().subscribe {
            finish()
        }
        headTitle.text = resources.getString(R.string.yaoqingyoujiang)
        presenter.yaoQing()
        mAllOrderAdapter = YaoQingGuiZeAdapter(this)

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.adapter = mAllOrderAdapter


        //微信好友
        mLLWeiXin.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe{
            if(shareUrl.isBlank()){
                //链接为空
                val str = resources.getString(R.string.fenxianglianjieyouwu)
                Toast.makeText(this,str,Toast.LENGTH_SHORT).apply { show() }
                // Asks for the data again so a later tap can succeed; this tap still ends here
                // without sharing.
                presenter.yaoQing()
                return@subscribe
            }
            // Apart from the final argument (0 here, 1 in the Moments handler), both WeChat
            // handlers are identical.
            CustomerServiceHelper.shareWeb(this,shareUrl,title,content,0)
        }
        //朋友圈
        mLLPengYouQuan.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe{
            if(shareUrl.isBlank()){
                //链接为空
                val str = resources.getString(R.string.fenxianglianjieyouwu)
                Toast.makeText(this,str,Toast.LENGTH_SHORT).apply { show() }
                presenter.yaoQing()
                return@subscribe
            }
            CustomerServiceHelper.shareWeb(this,shareUrl,title,content,1)
        }
        //面对面
        mLLMianDuiMian.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe{
            // Face to face checks qrcode rather than shareUrl, because this dialog only shows the QR
            // image.
            if(qrcode.isBlank()){
                //链接为空
                val str = resources.getString(R.string.fenxianglianjieyouwu)
                Toast.makeText(this,str,Toast.LENGTH_SHORT).apply { show() }
                presenter.yaoQing()
                return@subscribe
            }
            // A new dialog is built on every accepted tap, registering clicks for the close button
            // and the QR image.
            val myDialog = MyDialog(
                this,
                R.layout.dialog_yaoqing,
                arrayOf(R.id.mIvQuXiao, R.id.mIvYaoQingMa)
            )
            val mIvYaoQingMa = myDialog.customView.findViewById<ImageView>(R.id.mIvYaoQingMa)
            // Loads the stored QR address into the dialog's image view.
            mIvYaoQingMa.ext_glide_ImageView(this,qrcode)
            myDialog.setOnCenterItemClickListener { myDialog, view ->
                when (view.id) {
                    R.id.mIvQuXiao //不做处理就取消
                    -> myDialog.dismiss()
                    R.id.mIvYaoQingMa ->{

                    }
                }
            }
            myDialog.show()
        }
    }

    /** WXEntryActivity's answer to a successful share: the invite earns its points. */
    @Subscribe
    fun onGetWeiXinShareEvent(event: WeiXinShareEvent) {
        presenter.yaoQingAdd()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override val contentResId: Int get() = R.layout.activity_yao_qing

    /**
     * On success the adapter is refreshed and the share fields are replaced together.
     */
    override fun yaoQing(date: YaoQingDate) {
        if (date.isSuccess){
            mList.clear()
            mList.addAll(date.data.invitation_rules)
            mAllOrderAdapter!!.setData(mList)
            mAllOrderAdapter!!.notifyDataSetChanged()
            this.shareUrl = date.data.url
            this.urlicon = date.data.img
            this.qrcode = date.data.qrcode
            this.title = date.data.title
            this.content = date.data.content
        }else{
            Toast.makeText(this,date.msg,Toast.LENGTH_SHORT).apply { show() }
        }
    }
}
