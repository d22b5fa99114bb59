package com.selvolio.pinpin.ui.activity.me.accout.accout_detlis

import com.selvolio.pinpin.bean.AccountDetlisDate

import zentafen.base.IBaseView

interface AccoutDetlisView : IBaseView {
    /**
     * Receives each page response, whether or not it reports success.
     */
    fun getDetlis(t: AccountDetlisDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getDetlisFailed()
}
