/*
 * Obtains the API service for SearchResultView and defines no requests.
 */
package com.selvolio.pinpin.ui.activity.shequ.sousuo.search_result

import zentafen.app.ApiService
import zentafen.base.BasePresenter

class SearchResultPresenter : BasePresenter<SearchResultView>() {
    var service: ApiService? = null

    override fun initService() {
        service = getService(ApiService::class.java)
    }
}
