package com.selvolio.pinpin.ui.activity.me.message

import com.selvolio.pinpin.bean.MvpBlankPojo
import com.selvolio.pinpin.bean.UserMessageDate
import zentafen.base.IBaseView

/**
 * Callbacks the presenter invokes with results for the user message screen.
 */
interface UserMessageView: IBaseView {

    //获取消息的列表
    fun getUserMessageList(t: UserMessageDate);

    /**
     * A page request that got no answer (no connection, a timeout, an expired session).
     */
    fun getUserMessageListFailed();

    fun getUserMessageBianJi(t: MvpBlankPojo);



}
