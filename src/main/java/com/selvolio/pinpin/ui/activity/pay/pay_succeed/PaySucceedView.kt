package com.selvolio.pinpin.ui.activity.pay.pay_succeed

import zentafen.base.IBaseView

/**

 * 支付成功界面V

 */
interface PaySucceedView : IBaseView
