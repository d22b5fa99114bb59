/*
 * View contract for the signature screen, adding nothing beyond IBaseView.
 */
package com.selvolio.pinpin.ui.activity.shequ.qianming

import zentafen.base.IBaseView

interface QianMingView : IBaseView {
}
