/*
 * Lets the user pick one entry from a list loaded by CancelOrderPresenter and submits that choice,
 * the order id and free text to cancel an order. The stored "isType" setting chooses which list is
 * loaded in initView. At click time it also chooses whether the confirm button calls
 * submitHelperCancel or submitCancelOrder. The order id always comes from the launching intent's
 * firstTagKey extra. The presenter replies through the CancelOrderView callbacks:
 * cancel_order_cancelinfo fills the adapter, and the two submit callbacks pick a dialog by the
 * intent's typeKey extra. Some dialogs then call confirmCancelOrder, whose reply lands in
 * showCancelConfirm; most dialog buttons end by finishing the activity.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.cancel

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.common.util.ActivityLauncher
import app.common.util.CustomerServiceHelper
import com.jakewharton.rxbinding3.view.clicks

import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.CancelAdapter
import com.selvolio.pinpin.bean.CancelYuanYinDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.QiuCancelDetlisDate

import kotlinx.android.parcel.RawValue
import kotlinx.android.synthetic.main.activity_cancel_order.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.MyDialog
import zentafen.utils.ext_et_getString

/**
 * Acts as the presenter's view and as the adapter's item click listener, so row taps reach
 * onItemClick.
 */
class CancelOrderActivity : BaseActivity<CancelOrderPresenter>(), CancelOrderView, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Created in initView and read with !! afterwards, so the callbacks assume initView has
     * already run.
     */
    var mAllOrderAdapter: CancelAdapter? = null
    /**
     * The same list instance is handed to the adapter as its data, and onItemClick reads its last
     * element.
     */
    var mList: MutableList<CancelYuanYinDate.Data.X> = ArrayList()
    /**
     * The value -1 means nothing is chosen yet. The value is sent as a string, so tapping the
     * third row sends "2".
     */
    var selectedPosition = -1

    override val contentResId: Int
        get() = R.layout.activity_cancel_order

    override fun initPresenter() {
        // initView calls presenter.loadCancelInfo, so the presenter must be created and given this
        // view before that.
        presenter = CancelOrderPresenter()
        presenter.setView(this)
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        // Closes the screen without submitting anything.
        fanhui1.clicks().subscribe {
            finish()
        }
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.kefu_icon)
        // throttleFirst keeps only the first tap in each 300 ms window, so a quick double tap
        // opens customer service once.
        headWords.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    CustomerServiceHelper.openCustomerService(this@CancelOrderActivity)
                }
        headTitle.text = resources.getString(R.string.quxiaodingdan)

        mAllOrderAdapter = CancelAdapter(this)
        mAllOrderAdapter!!.mOnItemClickListener = this
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAllOrderAdapter

        // When isType is true, the first hint text is replaced, the second hint is hidden and 2 is
        // used; when it is false, 1 is used. The value reaches the presenter as the string "2" or
        // "1".
        val isType= if (Setting.loadBoolean("isType")){
            mTvTishi1.text=resources.getString(R.string.quxiaohouwufahuifu)
            mTvTishi2.visibility=View.GONE
            2
        }else{
            1
        }
        presenter.loadCancelInfo(isType.toString())

        // The same 300 ms throttle keeps a double tap from sending two submissions.
        mBtnQueDing.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Stops the submit until onItemClick has stored a position.
                    if (selectedPosition == -1) {
                        Toast.makeText(this, resources.getString(R.string.qingxuanzeyuanyin), Toast.LENGTH_SHORT).show()
                    } else {
                        // The setting is read again here, not taken from isType, so its value at
                        // click time picks the endpoint.
                        if (Setting.loadBoolean("isType")){
                            // The text in mEtContent is sent even when mRv is hidden.
                            presenter.submitHelperCancel(selectedPosition.toString(), intent.getStringExtra(ActivityLauncher.firstTagKey), mEtContent.ext_et_getString())
                        }else{
                            presenter.submitCancelOrder(selectedPosition.toString(), intent.getStringExtra(ActivityLauncher.firstTagKey), mEtContent.ext_et_getString())
                        }
                    }
                }
    }


    /**
     * The position is stored on every tap. mRv is also toggled on every tap, so choosing another
     * row hides it again.
     */
    override fun onItemClick(position: Int) {
        selectedPosition = position
        //如果点击位置等于最后一项的取消类型，则显示输入框
        if (mList[mList.size - 1].cancel_type == position) {
            mRv.visibility = View.VISIBLE
        } else {
            mRv.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun showCancelConfirmDialog(aaa: String) {

        var dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvPhone, R.id.mTvZhiDao, R.id.mTvChackOrder))
        dialog.customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvPhone).text = resources.getString(R.string.nindedingdanyiquxiao)
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).text = resources.getString(R.string.chakandingdan)
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvZhiDao).text = resources.getString(R.string.zhenzhidaola)
        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(centerDialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvChackOrder -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    R.id.mTvZhiDao -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show() //显示


    }

    @SuppressLint("SetTextI18n")
    fun showDialog1(data: @RawValue QiuCancelDetlisDate.Data) {
        var dialog = MyDialog(this, R.layout.dialog_mingxi, arrayOf(R.id.mTvZhiDao, R.id.mTvChackOrder))
        // A leading space is prefixed to each amount shown.
        dialog.customView.findViewById<TextView>(R.id.mTvOrderMoney).text = " " + data.order_amount
        if (data.goods_price ==null || data.goods_price.isBlank()){
            dialog.customView.findViewById<RelativeLayout>(R.id.mRvGoods).visibility=View.GONE
        }else{
            dialog.customView.findViewById<RelativeLayout>(R.id.mRvGoods).visibility=View.VISIBLE
            dialog.customView.findViewById<TextView>(R.id.mTvGoodsMoney).text = data.goods_price
        }

        dialog.customView.findViewById<TextView>(R.id.mTvKouChu).text = " " + data.deduct_amount
        dialog.customView.findViewById<TextView>(R.id.mTvHeJiTui).text = " " + data.real_amount
        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(centerDialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvChackOrder -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    R.id.mTvZhiDao -> {
                        centerDialog.dismiss()
                        // The result of this call arrives in showCancelConfirm, which decides
                        // whether the screen closes.
                        presenter.confirmCancelOrder(data.cancel_id, intent.getStringExtra(ActivityLauncher.firstTagKey))
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show() //显示
    }

    @SuppressLint("SetTextI18n")
    fun showDialog35(data: @RawValue QiuCancelDetlisDate.Data) {
        var dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvPhone, R.id.mTvZhiDao, R.id.mTvChackOrder))
        dialog.customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvPhone).text = resources.getString(R.string.shenqigquxiao)
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).text = resources.getString(R.string.fanhui)
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvZhiDao).text = resources.getString(R.string.querenquxiao)
        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(centerDialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvChackOrder -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    R.id.mTvZhiDao -> {
                        centerDialog.dismiss()
                        presenter.confirmCancelOrder(data.cancel_id, intent.getStringExtra(ActivityLauncher.firstTagKey))
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show() //显示
    }


    @SuppressLint("SetTextI18n")
    fun showOverdueDialog(aaa: String) {
        // Only mTvZhiDao and mTvChackOrder are registered as clickable ids here, unlike the
        // dialogs that also register mTvPhone.
        var dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvZhiDao, R.id.mTvChackOrder))

        if (Setting.loadBoolean("isType")){
            dialog.customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.GONE
        }else{
            dialog.customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.VISIBLE
            dialog.customView.findViewById<TextView>(R.id.mTvTishi).text = resources.getString(R.string.dingdanyichaoguo)+aaa+
                    resources.getString(R.string.fenzhong)+")"
        }
        dialog.customView.findViewById<View>(R.id.mVVVVVVVV).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvPhone).text = resources.getString(R.string.yitijiaodengdaiduifangqueren)


        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).text = resources.getString(R.string.chakandingdan)
        dialog.customView.findViewById<TextView>(R.id.mTvChackOrder).visibility = View.GONE
        dialog.customView.findViewById<TextView>(R.id.mTvZhiDao).text = resources.getString(R.string.zhenzhidaola)
        dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
            override fun OnCenterItemClick(centerDialog: MyDialog, view: View) {
                when (view.id) {
                    R.id.mTvChackOrder -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    R.id.mTvZhiDao -> {
                        centerDialog.dismiss()
                        this@CancelOrderActivity.finish()
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show() //显示
    }

    /**
     * On success, the new items are appended to mList and the whole list is re-bound before the
     * adapter is refreshed. On failure, only the server message is toasted and the list stays as
     * it was.
     */
    override fun cancel_order_cancelinfo(date: CancelYuanYinDate) {
        if (date.isSuccess) {
            mList.addAll(date.data.list)
                    mAllOrderAdapter!!.data=mList
                    mAllOrderAdapter!!.notifyDataSetChanged()
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * typeKey defaults to 1 when the extra is missing. Types 1 and 2 always get the confirm
     * prompt. Type 3 gets the amount breakdown when minutes is blank and the overdue notice
     * otherwise. Any other type shows nothing.
     */
    override fun cancel_order_cancelsubmit(date: QiuCancelDetlisDate) {
        if (date.isSuccess) {
            when (intent.getIntExtra(ActivityLauncher.typeKey, 1)) {
                1 -> {
                    showDialog35(date.data)
                }
                2 -> {
                    showDialog35(date.data)
                }
                3 -> {
                    // minutes must be non-null here, since isBlank is called on it directly.
                    if (date.data.minutes.isBlank()) {
                        showDialog1(date.data)
                    } else {
                        showOverdueDialog(date.data.minutes)
                    }
                }
            }
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Branches on typeKey like cancel_order_cancelsubmit, but its dialogs never call
     * confirmCancelOrder. Each of them only reports the result and closes the screen. A type
     * outside 1 to 3 again shows nothing.
     */
    override fun cancel_helper_cancelsubmit(date: QiuCancelDetlisDate) {
        if (date.isSuccess) {
            when (intent.getIntExtra(ActivityLauncher.typeKey, 1)) {
                1 -> {
                    showCancelConfirmDialog("")
                }
                2 -> {
                    showCancelConfirmDialog("")
                }
                3 -> {
                    if (date.data.minutes.isBlank()) {
                        showCancelConfirmDialog("")
                    } else {
                        showOverdueDialog(date.data.minutes)
                    }
                }
            }
        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Receives the confirmCancelOrder result. On success, both buttons stay visible and both
     * finish the screen. On failure, a toast is shown and the activity stays open.
     */
    override fun showCancelConfirm(date:MvpBlankPojo){
        if (date.isSuccess) {
            var dialog = MyDialog(this, R.layout.dialog_call_phone, arrayOf(R.id.mTvZhiDao, R.id.mTvChackOrder))
            val customView = dialog.customView
            // The hint is forced visible because the shared dialog_call_phone layout is hidden in
            // other dialogs.
            customView.findViewById<TextView>(R.id.mTvTishi).visibility = View.VISIBLE
            customView.findViewById<TextView>(R.id.mTvTishi).text = customView.resources.getString(R.string.feiyongjiangzaiyidaosangegongzuorituihui)
            customView.findViewById<TextView>(R.id.mTvPhone).text =customView.resources.getString(R.string.nindedingdanyiquxiao)
            customView.findViewById<TextView>(R.id.mTvChackOrder).setTextColor(ContextCompat.getColor(this,R.color.color_999999))
            customView.findViewById<TextView>(R.id.mTvChackOrder).text = customView.resources.getString(R.string.chakandingdan)
            customView.findViewById<TextView>(R.id.mTvZhiDao).text = customView.resources.getString(R.string.zhenzhidaola)
            dialog.setOnCenterItemClickListener(object : MyDialog.OnCenterItemClickListener {
                override fun OnCenterItemClick(centerDialog: MyDialog, view: View) {
                    when (view.id) {
                        R.id.mTvChackOrder -> {
                            centerDialog.dismiss()
                            this@CancelOrderActivity.finish()
                        }
                        R.id.mTvZhiDao -> {
                            centerDialog.dismiss()
                            this@CancelOrderActivity.finish()
                        }
                        else -> {
                        }
                    }
                }
            })
            dialog.show() //显示

        } else {
            Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
        }
    }
}
