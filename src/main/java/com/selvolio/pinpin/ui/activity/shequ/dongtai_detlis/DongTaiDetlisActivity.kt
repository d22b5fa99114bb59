/*
 * Shows the detail screen of one post. initView reads the post id, distance mode and type from the
 * launching intent, sets up throttled click handlers and calls loadDetail. The presenter answers
 * in dynamic_detail, which fills the views and sets likeState, relationValue and authorId. The
 * like, follow, delete and report handlers send those fields back through the presenter, and like
 * and follow results call loadDetail again so the screen shows the server's state. With type 1 the
 * more menu offers deletion, the follow button is hidden and likes are ignored; any other type
 * offers reporting, whose reasons are fetched on demand and turned into a second sheet in
 * getJunBao.
 */
package com.selvolio.pinpin.ui.activity.shequ.dongtai_detlis

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.common.util.ActivityLauncher

import com.jakewharton.rxbinding3.view.clicks

import cn.bingoogolapple.bgabanner.BGABanner

import com.selvolio.pinpin.R
import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDetlisDate
import com.selvolio.pinpin.bean.GuanZhuUserDate
import com.selvolio.pinpin.bean.JuBaoDate
import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.event.ShanChuEvent
import com.selvolio.pinpin.ui.activity.shequ.rests_user.RestsUserActivity

import kotlinx.android.synthetic.main.activity_dong_tai_detlis.*

import org.greenrobot.eventbus.EventBus

import zentafen.app.Setting
import zentafen.base.BaseActivity
import zentafen.utils.ActionSheet
import zentafen.utils.ext_glide_ImageView
import zentafen.utils.ext_glide_yuan_ImageView

import java.util.concurrent.TimeUnit

/**
 * 动态详情
 */
class DongTaiDetlisActivity : BaseActivity<DongTaiDetlisPresenter>(), DongTaiDetlisView {

    /**
     * Creates the presenter and binds it to this view; every later presenter!! call relies on this
     * having run first.
     */
    override fun initPresenter() {
        presenter = DongTaiDetlisPresenter()
        presenter!!.setView(this)
    }

    override val contentResId: Int
        get() = R.layout.activity_dong_tai_detlis

    /**
     * Kept in a field so the sheet's own item and cancel callbacks can dismiss it; a new sheet is
     * built on every tap of mTvJuBao.
     */
    private var moreSheet: ActionSheet? = null
    /**
     * Built only in getJunBao, after a successful, non-empty list of reasons.
     */
    private var reportSheet: ActionSheet? = null
    private var juBaoList = mutableListOf<JuBaoDate.Data>()
    /**
     * Stays "-1" until initView reads the intent. authorId stays "-1" until dynamic_detail
     * succeeds, so an earlier tap on the author row passes "-1".
     */
    var dynamicId = "-1"
    var authorId = "-1"
    /**
     * Value sent with a like request: "3" blocks the like handler until the detail loads, then it
     * is "1" when not yet liked and "2" when already liked.
     */
    var likeState = "3"
    /**
     * "0" keeps tabIcon taps inert until dynamic_detail sets the value from the relation
     * (1 follow, 2 or 3 stop following).
     */
    var relationValue = "0"
    var type = 1
    /**
     * Only "3" adds the stored longitude and latitude to the detail request and shows the distance
     * text.
     */
    var distanceMode = "0"


    @SuppressLint("CheckResult")
    override fun initView() {
        dynamicId = intent.getStringExtra(ActivityLauncher.firstTagKey)
        distanceMode = intent.getStringExtra(ActivityLauncher.pictureKey)
        fanhui1.clicks().subscribe { finish() }
        // The type arrives as a string and is parsed here, before the click handlers below read
        // it.
        type = intent.getStringExtra(ActivityLauncher.typeKey).toInt()
        loadDetail()
        // throttleFirst drops taps within 300 ms of one that passed, so a double tap builds only
        // one sheet.
        mTvJuBao.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                if (type == 1) {
                    moreSheet = ActionSheet.DialogBuilder(this)
                        .setCancelTextColor(ContextCompat.getColor(this, R.color.main))
                        .setSheetTextColor(ContextCompat.getColor(this, R.color.main))
                        .addSheet(resources.getString(R.string.shanchu)) {
                            moreSheet!!.dismiss()
                            // The result of the delete request arrives in onDeleteResult.
                            presenter!!.getDel(dynamicId.toInt())
                        }
                        .addCancelListener {
                            moreSheet!!.dismiss()
                        }
                        .create()
                } else {
                    moreSheet = ActionSheet.DialogBuilder(this)
                        .setCancelTextColor(ContextCompat.getColor(this, R.color.main))
                        .setSheetTextColor(ContextCompat.getColor(this, R.color.main))
                        .addSheet(resources.getString(R.string.jubao)) {
                            moreSheet!!.dismiss()
                            // Reasons load asynchronously; the report sheet is built in getJunBao,
                            // not here.
                            loadJuBaoList()
                        }
                        .addCancelListener {
                            moreSheet!!.dismiss()
                        }
                        .create()
                }
            }
        if (type == 1) {
            tabIcon.visibility = View.GONE
        } else {
            tabIcon.visibility = View.VISIBLE
        }

        mIvZan.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Both must hold: the detail has loaded (likeState is no longer "3") and type is
                // not 1. For example, a post loaded with is_like "1" sends "2".
                if ((likeState != "3") and (type != 1)) {
                    presenter?.getDynamicLike(
                        dynamicId.toInt(),
                        likeState
                    )
                }
            }
        tabIcon.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // Example: a loaded relation of "0" gives relationValue "1", which is sent here.
                if (relationValue != "0") {
                    presenter?.getGuanFocus(authorId.toInt(), relationValue)
                }
            }
        mLvDetlis.clicks()
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityLauncher.startActivityWithTag(
                    this,
                    RestsUserActivity::class.java, authorId
                )
            }
        // Banner item clicks go to BannerDelegate, whose handler is empty.
        mContentBanner.setDelegate(BannerDelegate)
        mContentBanner.setAdapter(BGABanner.Adapter<ImageView, DongTaiDetlisDate.Data.Image> { banner, itemView, model, position ->
            if (model != null) {
                // Null models are skipped, so that item view keeps its previous image.
                itemView!!.ext_glide_ImageView(this, model.image)
            }
        })
    }

    /**
     * 获取详情
     */
    fun loadDetail() {
        val map = mutableMapOf<String, String>("id" to dynamicId)
        if (distanceMode == "3") {
            map["lon"] = Setting.loadString("longitude")
            map["lat"] = Setting.loadString("latitude")
            mTvDistance.visibility = View.VISIBLE
        } else {
            mTvDistance.visibility = View.GONE
        }
        // The result arrives later in dynamic_detail; no view changes here.
        presenter?.dynamic_detail(map)
    }

    override fun dynamic_detail(date: DongTaiDetlisDate) {
        // On failure nothing changes, and the state fields keep their previous values.
        if (date.isSuccess) {
            authorId = date.data.uid.toString()
            mContentBanner.setData(date.data.images, null)
            mTvTitle.text = date.data.title
            mTvZan.text = date.data.liked_num.toString()
            mTvContent.text = date.data.content
            mTvTime.text = date.data.create_time
            mTvName.text = date.data.username
            mTvDistance.text = date.data.distance
            // 点击关注按钮时提交的关系值
            relationValue = (date.data.relation.toInt() + 1).toString()
            if (date.data.is_like == "1") {
                likeState = "2"
                mIvZan.setImageResource(R.mipmap.zan_xuan)
            } else {
                likeState = "1"
                mIvZan.setImageResource(R.mipmap.zan_false)
            }
            mIvHeader.ext_glide_yuan_ImageView(this, date.data.avatar)
            // The label follows the relation: "0" shows a white follow label, "1" a grey followed
            // label, and any other value a grey mutual label.
            when (date.data.relation) {
                "0" -> {
                    tabIcon.text = resources.getString(R.string.guanzhu)
                    tabIcon.setTextColor(ContextCompat.getColor(this, R.color.white))
                    tabIcon.setBackgroundResource(R.drawable.btn_order_selector15)
                }
                "1" -> {
                    tabIcon.text = resources.getString(R.string.yiguanzhu)
                    tabIcon.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                    tabIcon.setBackgroundResource(R.drawable.btn_order_selector15_hui)
                }
                else -> {
                    tabIcon.text = resources.getString(R.string.huxiangguanzhu)
                    tabIcon.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                    tabIcon.setBackgroundResource(R.drawable.btn_order_selector15_hui)
                }
            }

            // A null or empty address hides the whole address row, although the placeholder text
            // is still set.
            if (date.data.address.isNullOrEmpty()) {
                mTvAddress.text = resources.getString(R.string.wu)
                mLvAddress.visibility = View.GONE
            } else {
                mLvAddress.visibility = View.VISIBLE
                mTvAddress.text = date.data.address
            }
        }
    }

    /**
     * 加载举报列表
     */
    fun loadJuBaoList() {
        // Reasons are requested on every call; the list is emptied first so the report sheet is
        // rebuilt from the fresh reasons.
        juBaoList.clear()
        presenter?.getJunBao()

    }

    override fun getDynamicLike(date: DianZanDate) {
        if (date.isSuccess) {
            // Reloading takes the like count and likeState from the server instead of toggling
            // them here.
            loadDetail()
        }
        // The server message is shown whether or not the request succeeded.
        Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
    }

    override fun getGuanFocus(date: GuanZhuUserDate) {
        if (date.isSuccess) {
            // Reloading refreshes the relation label and relationValue, so the next tap sends the
            // next value.
            loadDetail()
        }
        Toast.makeText(this, date.msg, Toast.LENGTH_SHORT).show()
    }

    override fun getJunBao(date: JuBaoDate) {
        if (date.isSuccess) {
            // On failure or an empty list no sheet is built, and reportSheet keeps any earlier
            // sheet.
            if (!date.data.isEmpty()) {
                juBaoList.addAll(date.data)
                val builder = ActionSheet.DialogBuilder(this)
                    .setCancelTextColor(ContextCompat.getColor(this, R.color.main))
                    .setSheetTextColor(ContextCompat.getColor(this, R.color.main))
                for (u in juBaoList.indices) {
                    // Each entry keeps its index u and reads the list when tapped, sending that
                    // reason's key with the post id; the result arrives in onReportResult.
                    builder.addSheet(juBaoList[u].content) {
                        reportSheet!!.dismiss()
                        presenter!!.getJuBao(
                            dynamicId.toInt(),
                            juBaoList[u].key.toString()
                        )
                    }
                }
                builder.addCancelListener {
                    reportSheet!!.dismiss()
                }
                reportSheet = builder.create()
            }
        }
    }

    /**
     * Item clicks on the banner take no action.
     */
    object BannerDelegate : BGABanner.Delegate<ImageView, DongTaiDetlisDate.Data.Image> {
        override fun onBannerItemClick(
            banner: BGABanner?,
            itemView: ImageView?,
            model: DongTaiDetlisDate.Data.Image?,
            position: Int
        ) {
        }
    }

    /**
     * 删除动态
     */
    override fun onDeleteResult(pojo: MvpBlankPojo) {
        if (pojo.isSuccess) {
            // The ShanChuEvent is posted only for type 1, before the screen closes, so subscribers
            // elsewhere can react to the deletion.
            if (type == 1) {
                EventBus.getDefault().post(ShanChuEvent("1"))
            }
            finish()
        }
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 举报
     */
    override fun onReportResult(pojo: MvpBlankPojo) {
        // Success and failure both only show the server message.
        if (pojo.isSuccess) {

        }
        Toast.makeText(this, pojo.msg, Toast.LENGTH_SHORT).show()
    }
}
