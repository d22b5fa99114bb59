/*
 * Shows one user's photos in a three-column grid, loads them page by page from XiangCePresenter,
 * and opens a full-screen preview when a photo is tapped. `initView` builds the adapter and starts
 * the first load. The presenter answers through `user_xiang_ce`, which appends to the shared list,
 * or through `user_xiang_ceFailed`, which steps the page back. The uid is also stored in the
 * arguments so a re-created fragment can get it back.
 */
package com.selvolio.pinpin.ui.fragment.xiangce

import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.enitity.ThumbViewInfo
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.XiangCeAdapter
import com.selvolio.pinpin.bean.XiangCeDate
import com.selvolio.pinpin.ui.activity.iamge.ImageLookActivity
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.FullyGridLayoutManager
import zentafen.utils.ImageLoader
import com.previewlibrary.ZoomMediaLoader

/**
 * 相册
 */
class XiangCeFragment(uid: String) : BaseFragment<XiangCePresenter>(),
    XiangCeView, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * The adapter holds this same list, so pages appended here appear after each
     * `notifyDataSetChanged`. A restart clears it.
     */
    private val dataList: MutableList<XiangCeDate.Data.X> = mutableListOf()
    var mDongTaiAdapter: XiangCeAdapter? = null
    private val thumbViewInfoList: MutableList<ThumbViewInfo> = ArrayList()
    var uid = ""//用户uid


    constructor() : this("") {

    }

    /**
     * This block runs before the `page` initializer and the later init block, so `page` still ends
     * up at 1.
     */
    init {
        mPresenter = XiangCePresenter()
        mPresenter!!.view = this
        this.uid = uid
        arguments = Bundle().apply { putString("uid", uid) }
    }

    override fun getCreateView(): Int {
        return R.layout.fragment_xiang_ce
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.getString("uid")?.let { uid = it }
        // This replaces the presenter created in the init block, and the view is attached again.
        mPresenter = XiangCePresenter()
        mPresenter!!.view = this
        mDongTaiAdapter = XiangCeAdapter(
            context!!, 1
        )
        mDongTaiAdapter!!.setOnItemClickListener(this)
        val layoutManager = FullyGridLayoutManager(
            context, 3
        )
        val mRvDongTai = requireView().findViewById<RecyclerView>(
            R.id.mRvDongTai
        )
        mRvDongTai.layoutManager = layoutManager
        mRvDongTai.adapter = mDongTaiAdapter
        mDongTaiAdapter!!.setData(dataList)
        mDongTaiAdapter!!.notifyDataSetChanged()
        getListDateStert()
    }


    override fun getListDateStert() {
        // The list is cleared before page 1 is requested, so a reload replaces the old photos
        // instead of adding to them.
        page = 1
        dataList.clear()
        mPresenter!!.userXiangCe(
            uid, page
        )
    }

    override fun getListDateEnd() {
        // The page number is advanced before the request. If the request fails,
        // `user_xiang_ceFailed` moves it back: a failed page 3 returns it to 2, and the next
        // load-more asks for 3 again.
        page++
        mPresenter!!.userXiangCe(uid, page)
    }

    override fun onItemClick(position: Int) {
        // The preview image loader is set up again on every tap, before the preview opens.
        ZoomMediaLoader.getInstance()
            .init(ImageLoader())
        thumbViewInfoList.clear()
        val length = dataList.size
        for (i in 0 until length) {
            // Each entry gets a fresh, empty Rect as its bounds.
            val bounds = Rect()
            val thumbViewInfo =
                ThumbViewInfo(dataList[i].image)
            thumbViewInfo.setBounds(bounds)
            thumbViewInfoList.add(thumbViewInfo)
        }
        // The preview gets every loaded photo, starts at the tapped position, and shows a numeric
        // indicator.
        GPreviewBuilder.from(context!!)
            .to(ImageLookActivity::class.java)
            .setData(thumbViewInfoList as ArrayList<ThumbViewInfo>)
            .setCurrentIndex(position)
            .setSingleFling(true)
            .setType(GPreviewBuilder.IndicatorType.Number)
            .start()

    }

    override fun user_xiang_ce(date: XiangCeDate) {
        // A failed reply or an empty page leaves the list unchanged.
        if (date.isSuccess && date.data!!.list!!.isNotEmpty()) {
            dataList.addAll(date.data!!.list)
            // The adapter is refreshed only if it already exists.
            if (mDongTaiAdapter != null) {
                mDongTaiAdapter!!.setData(dataList)
                mDongTaiAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun user_xiang_ceFailed() {
        // The page never drops below 1.
        if (page > 1) page -= 1
    }

    var page: Int = 0

    /**
     * This runs after `page` is set to 0 at its declaration, so every instance starts on page 1.
     */
    init {
        this.page = 1
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
