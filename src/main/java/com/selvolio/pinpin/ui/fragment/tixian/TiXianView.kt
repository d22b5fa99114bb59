/*
 * Every callback receives only MvpBlankPojo, so none of the three results carries a typed payload.
 */
package com.selvolio.pinpin.ui.fragment.tixian

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

/**
 * 提现：提示文字、提现到银行卡、转入余额的结果
 */
interface TiXianView : IBaseView {
    fun tishiSuccess(pojo: MvpBlankPojo)
    fun cashwithdrawalSuccess(pojo: MvpBlankPojo)
    fun cashtomoneySuccess(pojo: MvpBlankPojo)
}
