package com.selvolio.pinpin.ui.activity.me.jifen

import com.selvolio.pinpin.bean.JiFenDetlisDate

import zentafen.base.IBaseView

interface MyJiFenView :IBaseView{
    /**
     * Receives every page result, successful or not; the caller checks isSuccess.
     */
    fun getDetlis(t: JiFenDetlisDate)

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getDetlisFailed()
}
