/*
 * Shows one user's posts or liked posts in a two-column staggered grid and lets each row's like
 * icon be toggled. The host drives paging through refreshData and loadMoreData, which share page
 * and mDataList with the answer callbacks; a like answer updates only its own row. The fragment
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so while it lives
 * a delete event re-runs refreshData.
 */
package com.selvolio.pinpin.ui.fragment.dongtai

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.selvolio.pinpin.R
import com.selvolio.pinpin.adapter.DongTaiAdapter
import com.selvolio.pinpin.bean.DianZanDate
import com.selvolio.pinpin.bean.DongTaiDate
import com.selvolio.pinpin.bean.event.ShanChuEvent
import com.selvolio.pinpin.utlis.FullyStaggeredGridLayoutManager
import kotlinx.android.synthetic.main.fragment_xiang_ce.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import zentafen.base.BaseFragment
import zentafen.base.BaseRecyclerAdapter
import zentafen.utils.ext_toast

/**
 * 动态 (type 0) or 赞过 (type 1) of one user; originType 1 is my own profile, 2 another user's.
 * The host's refresh layout calls refreshData / loadMoreData.
 */
class DongTaiFragment() : BaseFragment<DongTaiPresenter>(), DongTaiView, BaseRecyclerAdapter.OnItemClickListener {
    var type = 0
    var originType = 1
    var uid: String? = ""
    var page = 1
    /**
     * Being a val, the list is cleared and filled in place rather than replaced, and the adapter
     * is handed it once in initView.
     */
    private val mDataList = mutableListOf<DongTaiDate.Data.X>()
    var mDongTaiAdapter: DongTaiAdapter? = null

    constructor(type: Int, originType: Int, uid: String?) : this() {
        this.type = type
        this.originType = originType
        this.uid = uid
        // The keys here must match the ones initView reads back.
        arguments = Bundle().apply { putInt("type", type); putInt("originType", originType); putString("uid", uid) }
    }

    override fun getCreateView(): Int {
        return R.layout.fragment_xiang_ce
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        // A fragment the system re-creates comes back through the no-argument constructor.
        arguments?.let { type = it.getInt("type"); originType = it.getInt("originType"); uid = it.getString("uid") }
        mPresenter = DongTaiPresenter()
        mPresenter.setView(this)
        // The adapter is built only after type and originType are read back, so a re-created
        // fragment gets the same adapter settings.
        mDongTaiAdapter = DongTaiAdapter(context!!, type, originType)
        mDongTaiAdapter!!.setOnItemClickListener(this)
        mDongTaiAdapter!!.setData(mDataList)
        mRvDongTai.layoutManager = FullyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvDongTai.adapter = mDongTaiAdapter
        refreshData()
    }

    fun refreshData() {
        page = 1
        // Clearing before the request is what lets user_Dong_Tai always append.
        mDataList.clear()
        loadData()
    }

    fun loadMoreData() {
        page++
        loadData()
    }

    /**
     * Builds the request from the current type, uid and page, so callers set page first; for
     * example type 1 with page 3 sends type "5", page "3" and per_page "10", and a null uid is
     * sent as an empty string.
     */
    private fun loadData() {
        // 1: the user's posts, 5: the posts the user liked
        val map = mutableMapOf("type" to if (type == 0) "1" else "5", "uid" to (uid ?: ""), "page" to page.toString(), "per_page" to "10")
        mPresenter.user_Dong_Tai(map)
    }

    override fun user_Dong_Tai(date: DongTaiDate) {
        if (date.isSuccess) {
            // Each answer is appended whatever its page; the first page lands in the list that
            // refreshData emptied.
            mDataList.addAll(date.data.list)
            mDongTaiAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The page that failed is asked for again by the next load-more.
     */
    override fun user_Dong_TaiFailed() {
        if (page > 1) page -= 1
    }

    /**
     * The like icon of a row: 1 likes the post, 2 takes the like back.
     */
    override fun onItemClick(position: Int) {
        val item = mDataList[position]
        // is_like 1 means the post is liked, so it sends "2"; any other value sends "1".
        mPresenter.getDynamicLike(item.id, if (item.is_like == 1) "2" else "1", position)
    }

    override fun getGuanFocus(data: DianZanDate, page: String, position: Int) {
        if (!data.isSuccess) {
            ext_toast(data.msg)
        } else if (position < mDataList.size) {
            // The action that was sent decides the change: "1" sets is_like to 1 and adds one
            // like, anything else sets 0 and takes one away, so 5 likes become 4.
            mDataList[position].is_like = if (page == "1") 1 else 0
            mDataList[position].liked_num += if (page == "1") 1 else -1
            mDongTaiAdapter?.notifyItemChanged(position)
        }
    }

    // 我的动态在详情里被删除
    @Subscribe
    fun onShanChuEvent(event: ShanChuEvent) {
        // Reloads from page one, so the deleted post drops out of the grid.
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
