/*
 * Shows a fixed-width dialog of order amounts from a FirebaseDate passed in the launching intent.
 * initView fills in the amounts, then picks the button labels and actions by notification type.
 * Types "11" and "9" get view-order and acknowledge buttons, while any other type gets two
 * cancellation actions sent through MingXiDialogPresenter. The presenter answers through
 * cancel_order_cancelconfirm, which shows a follow-up MyDialog on success, and through
 * qiuOrderDetlisCancellation, which finishes on success. Both callbacks toast pojo.msg on failure,
 * and the second also toasts it on success.
 */
package com.selvolio.pinpin.ui.activity.dialog.mingxi

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.FirebaseDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import kotlinx.android.synthetic.main.activity_ming_xi_dialog.*
import zentafen.base.BaseActivity
import zentafen.utils.MyDialog
import java.util.concurrent.TimeUnit

class MingXiDialogActivity : BaseActivity<MingXiDialogPresenter>(), MingXiDialogView {
    override val contentResId: Int get() {
        return R.layout.activity_ming_xi_dialog
    }

    override fun initPresenter() {
        presenter = MingXiDialogPresenter()
        presenter.view = this
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        // The launcher must put a FirebaseDate under "FirebaseDate"; the cast throws if the extra
        // is absent or of another type.
        val firebaseData = intent.getSerializableExtra("FirebaseDate") as FirebaseDate

        //设置Dialog大小
        val dialogWindow = window
        val lp = dialogWindow.attributes
        lp.width = resources.getDimension(R.dimen.dp_300).toInt() //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT  //高度
        dialogWindow.attributes = lp


        // A null, empty or whitespace-only goods_price hides the whole goods row; otherwise the
        // row is shown with the price text as received.
        if (firebaseData.content.goods_price.isNullOrBlank()){
            mRvGoods.visibility = View.GONE
        }else{
            mRvGoods.visibility = View.VISIBLE
            //商品积分
            mTvGoodsMoney.text = firebaseData.content.goods_price
        }

        //说明
        mTvTishi.text = firebaseData.content.message
        //扣除(数字前面加空格）
        mTvKouChu.text = " "+firebaseData.content.deduct_amount
        //合计
        mTvHeJiTui.text = " "+firebaseData.content.real_amount
        //订单积分
        mTvOrderMoney.text = " "+firebaseData.content.order_amount
        mTvPhone.text = firebaseData.title

        //区分预订和翻倍 （标题不同,取消和知道啦）
        if (firebaseData.type == "11"){//预定
            //扣除
           mTvKouChuShuoMing.text = resources.getString(R.string.kouchujine)+"("+firebaseData.content.hardrate+"%)"
            //查看订单
            mTvChackOrder.text = resources.getString(R.string.chakandingdan)
            //知道啦
            mTvZhiDao.text = resources.getString(R.string.zhenzhidaola)
        } else if (firebaseData.type == "9"){//翻倍
            //扣除
            mTvKouChuShuoMing.text = resources.getString(R.string.kouchujine)
            //查看订单
            mTvChackOrder.text = resources.getString(R.string.chakandingdan)
            //知道啦
            mTvZhiDao.text = resources.getString(R.string.zhenzhidaola)
        } else{
            // Any type other than "11" and "9", including null, relabels both buttons. Its
            // deduction label appends hardrate as a percentage, so hardrate "20" gives the
            // kouchujine text followed by "(20%)", while type "9" shows no percentage.
            mTvChackOrder.text = resources.getString(R.string.bule)
            mTvZhiDao.text = resources.getString(R.string.jxuquxiao)
            mTvKouChuShuoMing.text = resources.getString(R.string.kouchujine)+"("+firebaseData.content.hardrate+"%)"
        }



        //点击知道啦
        mTvZhiDao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // Types "11" and "9" only close. Any other type asks the presenter to cancel with
            // cancel_id and order_sn, and the dialog stays open until cancel_order_cancelconfirm
            // responds.
            if (firebaseData.type == "11"){
                finish()
            }else if (firebaseData.type == "9"){
                finish()
            }else{
                //预订放弃
                presenter.cancel_order_cancelconfirm(firebaseData.cancel_id,firebaseData.order_sn)
            }
        }

       //点查看订单
        mTvChackOrder.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            // For type "11", role "1" opens the qiu order detail and any other role opens the help
            // order detail. Type "9" always opens the qiu order detail. Any other type sends a
            // cancellation with cancel_id alone, which is answered through
            // qiuOrderDetlisCancellation.
            if (firebaseData.type == "11"){//预定
                if (firebaseData.role == "1"){
                    val  intent = Intent(this@MingXiDialogActivity,QiuOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn",firebaseData.order_sn)
                    intent.putExtra("aaa",false)
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@MingXiDialogActivity,HelpOrderDetlisActivity::class.java)
                    intent.putExtra("order_sn",firebaseData.order_sn)
                    intent.putExtra("mingxi",false)
                    startActivity(intent)
                    finish()
                }
            } else if (firebaseData.type == "9"){//翻倍
                val  intent = Intent(this@MingXiDialogActivity,QiuOrderDetlisActivity::class.java)
                intent.putExtra("order_sn",firebaseData.order_sn)
                intent.putExtra("aaa",false)
                startActivity(intent)
                finish()
            }else{
                //放弃
                presenter.qiuOrderDetlisCancellation(firebaseData.cancel_id)
            }
        }
    }

    //预订放弃
    override fun cancel_order_cancelconfirm(pojo: MvpBlankPojo, order_sn:String) {
        // On success a second dialog built from dialog_call_phone opens over this one. Its
        // view-order action uses the order_sn passed back here.
        if (pojo.isSuccess){
            val  intArray = arrayOf(R.id.mTvPhone,R.id.mTvZhiDao,R.id.mTvChackOrder)
            val dialog = MyDialog(this, R.layout.dialog_call_phone, intArray)
            //提示
            val tvTishi = dialog.getCustomView().findViewById<TextView>(R.id.mTvTishi)
            tvTishi.visibility= View.VISIBLE
            tvTishi.text = resources.getString(R.string.feiyongjiangzaiyidaosangegongzuorituihui)
            //你的订单已取消
            val helperPhon = dialog.getCustomView().findViewById<TextView>(R.id.mTvPhone)
            helperPhon.text = resources.getString(R.string.nindedingdanyiquxiao)
             //查看订单
            val tvChackOrder = dialog.getCustomView().findViewById<TextView>(R.id.mTvChackOrder)
            tvChackOrder.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            tvChackOrder.text = resources.getString(R.string.chakandingdan)
            //知道啦
            val tvZhiDao = dialog.getCustomView().findViewById<TextView>(R.id.mTvZhiDao)
            tvZhiDao.text = resources.getString(R.string.zhenzhidaola)
            dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener{
                override fun OnCenterItemClick(dialog: MyDialog, view: View?) {
                    // A click reported for any id other than mTvZhiDao or mTvChackOrder, such as
                    // mTvPhone, does nothing.
                    when (view!!.id) {
                        R.id.mTvZhiDao -> {dialog.dismiss()
                            finish()
                        }
                        // Each branch dismisses the follow-up dialog before finishing, so its
                        // window is not left attached to a finishing activity. This branch always
                        // opens the help order detail, whatever the role.
                        R.id.mTvChackOrder -> { dialog.dismiss()
                            val  intent = Intent(this@MingXiDialogActivity,HelpOrderDetlisActivity::class.java)
                            intent.putExtra("order_sn",order_sn)
                            intent.putExtra("mingxi",false)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

            })
            dialog.show()
        }else{
            // On failure the first dialog stays open, so the user can press the button again.
            Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
        }
    }

    //放弃
    override fun qiuOrderDetlisCancellation(pojo: MvpBlankPojo) {
        // The message is shown in both cases, but only success closes the dialog.
        if (pojo.isSuccess){
            finish()
        }
        Toast.makeText(this,pojo.msg,Toast.LENGTH_SHORT).show()
    }

}
