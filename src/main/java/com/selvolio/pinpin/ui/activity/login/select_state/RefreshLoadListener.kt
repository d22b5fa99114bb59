/*
 * Refresh and load-more listener that ends each gesture at once without fetching anything, so the
 * layout's indicator closes as soon as it opens.
 */
package com.selvolio.pinpin.ui.activity.login.select_state

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class RefreshLoadListener : OnRefreshLoadMoreListener{
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
    }

}
