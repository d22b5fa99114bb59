package com.selvolio.pinpin.ui.activity.dialog.quxiao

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
import com.selvolio.pinpin.ui.activity.main.order_detlis.FuJinQiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import io.reactivex.functions.Consumer
import zentafen.base.BaseActivity
import zentafen.utils.MyDialog
import java.util.concurrent.TimeUnit

/**
 * 取消退款弹框
 */
class QuXiaoDialogActivity : BaseActivity<QuXiaoDialogPresenter>(), QuXiaoDialogView {

    /**
     * The toast shows on both outcomes. Only a success closes the screen, so after a failure the
     * user can tap again.
     */
    override fun qiu_order_cancelfeedback(pojo: MvpBlankPojo) {
        val toast = Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT)
        toast.show()
        if(pojo.isSuccess) finish()
    }

    override fun cancel_order_cancelconfirm(pojo: MvpBlankPojo,order_sn:String) {
        // A success replaces the toast with a follow-up dialog. A failure only shows the message
        // and leaves this screen open.
        if(pojo.isSuccess){
            // mTvPhone is in the clickable ids, but the listener below has no branch for it.
            val dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvPhone, R.id.mTvZhiDao, R.id.mTvChackOrder))
            val tvTishi = dialog.customView.findViewById<TextView>(R.id.mTvTishi)
            tvTishi.setVisibility(View.VISIBLE)
            tvTishi.setText(resources.getString(R.string.feiyongjiangzaiyidaosangegongzuorituihui))
            //提示内容
            val helperPhoneView = dialog.customView.findViewById<TextView>(R.id.mTvPhone)
            helperPhoneView.setText(resources.getString(R.string.nindedingdanyiquxiao))
            //查看订单
            val tvChackOrder = dialog.customView.findViewById<TextView>(R.id.mTvChackOrder)
            tvChackOrder.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
            tvChackOrder.setText(resources.getString(R.string.chakandingdan))
            //知道了退款
            val tvZhiDao = dialog.customView.findViewById<TextView>(R.id.mTvZhiDao)
            tvZhiDao.setText(resources.getString(R.string.zhenzhidaola))
            dialog.setOnCenterItemClickListener(object :MyDialog.OnCenterItemClickListener{
                override fun OnCenterItemClick(clickedDialog: MyDialog, clickedView: View) {
                    when(clickedView.getId()){
                        R.id.mTvChackOrder -> {  //查看订单
                            clickedDialog.dismiss()
                            val intent = Intent(this@QuXiaoDialogActivity, HelpOrderDetlisActivity::class.java)
                            intent.putExtra("order_sn",order_sn)
                            intent.putExtra("mingxi",false)
                            startActivity(intent)
                            // Finishing after startActivity means Back from the order screen does
                            // not return to this dialog.
                            finish()
                        }
                        R.id.mTvZhiDao -> {  //知道了退款
                            clickedDialog.dismiss()
                            // Either dialog button closes this screen as well as the dialog.
                            finish()
                        }
                    }
                }
            })
            dialog.show()
        }else{
            val toast = Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Same flow as cancel_order_cancelconfirm, except mTvTishi is not filled in.
     */
    override fun helper_my_order_cancelfeedback(pojo: MvpBlankPojo,order_sn:String) {
        if(pojo.isSuccess){
            val dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvPhone, R.id.mTvZhiDao, R.id.mTvChackOrder))
            //提示内容
            val helperPhoneView = dialog.customView.findViewById<TextView>(R.id.mTvPhone)
            helperPhoneView.setText(resources.getString(R.string.nindedingdanyiquxiao))
            //查看订单
            val tvChackOrder = dialog.customView.findViewById<TextView>(R.id.mTvChackOrder)
            tvChackOrder.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
            tvChackOrder.setText(resources.getString(R.string.chakandingdan))
            //知道了退款
            val tvZhiDao = dialog.customView.findViewById<TextView>(R.id.mTvZhiDao)
            tvZhiDao.setText(resources.getString(R.string.zhenzhidaola))
            dialog.setOnCenterItemClickListener(object :MyDialog.OnCenterItemClickListener{
                override fun OnCenterItemClick(clickedDialog: MyDialog, clickedView: View) {
                    when(clickedView.getId()){
                        R.id.mTvChackOrder -> {  //查看订单
                            clickedDialog.dismiss()
                            val intent = Intent(this@QuXiaoDialogActivity, HelpOrderDetlisActivity::class.java)
                            intent.putExtra("order_sn",order_sn)
                            intent.putExtra("mingxi",false)
                            startActivity(intent)
                            finish()
                        }
                        R.id.mTvZhiDao -> {  //知道了退款
                            clickedDialog.dismiss()
                            finish()
                        }
                    }
                }
            })
            dialog.show()
        }else{
            val toast = Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override val contentResId: Int get() {
        return R.layout.activity_qu_xiao_dialog
    }

    override fun initPresenter() {
        presenter = QuXiaoDialogPresenter()
        // The view must be bound before initView can fire any presenter request.
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // The launcher must put a FirebaseDate under "FirebaseDate". If it is missing, this cast
        // throws and the screen never opens.
        val firebaseDate = intent.getSerializableExtra("FirebaseDate") as FirebaseDate
        //设置dialog宽度和高度
        val window = window
        val attributes = window.attributes
        // Width is fixed to the dp_300 dimension. Reassigning window.attributes below is what
        // applies the change to the window.
        attributes.width = resources.getDimension(R.dimen.dp_300).toInt()
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        val window1 = this.window
        window1.attributes = attributes
        val tvTishi = findViewById<TextView>(R.id.mTvTishi)
        tvTishi.visibility = View.VISIBLE
        tvTishi.text = firebaseDate.content.message
        val tvPhone = findViewById<TextView>(R.id.mTvPhone)
        tvPhone.text = firebaseDate.title

        // Sets the button labels. Any type not listed here, including "19" and "20", gets the
        // default labels, even though mTvChackOrder handles those two separately.
        when(firebaseDate.type){
            //协商退款 拒绝
            "5" ->{
                val tvChackOrder = findViewById<TextView>(R.id.mTvChackOrder)
                tvChackOrder.setText(resources.getString(R.string.jujue))
                val tvZhiDao = findViewById<TextView>(R.id.mTvZhiDao)
                tvZhiDao.setText(resources.getString(R.string.tongyi))
            }
            //确认取消订单支付手续费
            "6" ->{
                val tvChackOrder = findViewById<TextView>(R.id.mTvChackOrder)
                tvChackOrder.setText(resources.getString(R.string.bule))
                val tvZhiDao = findViewById<TextView>(R.id.mTvZhiDao)
                tvZhiDao.setText(resources.getString(R.string.jxuquxiao))
            }
            else ->{
                val tvChackOrder = findViewById<TextView>(R.id.mTvChackOrder)
                tvChackOrder.setTextColor(ContextCompat.getColor(this@QuXiaoDialogActivity,R.color.color_999999))
                tvChackOrder.setText(resources.getString(R.string.chakandingdan))
                val tvZhiDao = findViewById<TextView>(R.id.mTvZhiDao)
                tvZhiDao.setText(resources.getString(R.string.zhenzhidaola))
            }
        }


        val tvZhiDao = findViewById<TextView>(R.id.mTvZhiDao)
        // throttleFirst drops any tap within 300 ms of the last accepted one, so a double tap
        // sends one request, not two.
        tvZhiDao.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        // Role "1" uses the qiu endpoints. Every other role value, including
                        // empty, uses the helper endpoints.
                        when(firebaseDate.type){ //type:  5协商退款   6确认取消订单支付手续费
                            "5" ->{
                                if(firebaseDate.role.equals("1")){//求助者
                                    // This button sends "3". The other button sends "2" for the
                                    // same cancel_id.
                                    presenter.submitQiuFeedback(firebaseDate.cancel_id,"3")
                                }else{//帮助者
                                    presenter.submitHelperFeedback(firebaseDate.cancel_id,"3")
                                }
                            }
                            "6" ->{
                                if(firebaseDate.role.equals("1")){//求助者
                                    presenter.confirmQiuCancel(firebaseDate.cancel_id,firebaseDate.order_sn)
                                }else{//帮助者
                                    presenter.confirmHelperCancel(firebaseDate.cancel_id,firebaseDate.order_sn)
                                }
                            }
                            else ->{
                                // Other types have no request to send here, so this button only
                                // closes the dialog.
                                finish()
                            }
                        }
                    }
                })

        val tvChackOrder = findViewById<TextView>(R.id.mTvChackOrder)
        tvChackOrder.clicks()
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        // Same type and role split as mTvZhiDao, but with the opposite choice for
                        // "5" and "6".
                        when(firebaseDate.type){ //type:  5协商退款   6确认取消订单支付手续费
                            "5" ->{ //协商退款
                                if(firebaseDate.role.equals("1")){//求助者
                                    presenter.submitQiuFeedback(firebaseDate.cancel_id,"2")
                                }else{//帮助者
                                    presenter.submitHelperFeedback(firebaseDate.cancel_id,"2")
                                }
                            }
                            "6" ->{  //确认取消订单支付手续费
                                if(firebaseDate.role.equals("1")){//求助者
                                    // This cancels by cancel_id alone. The confirm calls on the
                                    // other button also send order_sn.
                                    presenter.cancelQiuOrder(firebaseDate.cancel_id)
                                }else{//帮助者
                                    presenter.cancelHelperOrder(firebaseDate.cancel_id)
                                }
                            }
                            "20","19" ->{
                                if(firebaseDate.role.equals("1")){  //求助者
                                    val intent = Intent(this@QuXiaoDialogActivity, FuJinQiuOrderDetlisActivity::class.java)
                                    intent.putExtra("order_sn",firebaseDate.order_sn)
                                    startActivity(intent)
                                }else{  //帮助者
                                    val intent = Intent(this@QuXiaoDialogActivity, FuJinOrderDetlisActivity::class.java)
                                    intent.putExtra("order_sn",firebaseDate.order_sn)
                                    startActivity(intent)
                                }
                                // Runs for both roles once the detail screen has been started.
                                finish()
                            }
                            else ->{    //查看订单
                                if(firebaseDate.role.equals("1")){//求助者
                                    val intent = Intent(this@QuXiaoDialogActivity, QiuOrderDetlisActivity::class.java)
                                    intent.putExtra("order_sn",firebaseDate.order_sn)
                                    intent.putExtra("aaa",false)
                                    startActivity(intent)
                                    finish()
                                }else{//帮助者
                                    val intent = Intent(this@QuXiaoDialogActivity, HelpOrderDetlisActivity::class.java)
                                    intent.putExtra("order_sn",firebaseDate.order_sn)
                                    intent.putExtra("mingxi",false)
                                    startActivity(intent)
                                    finish()
                                }
                            }
                        }
                    }
                })
    }
}
