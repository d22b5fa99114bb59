/*
 * View contract for the CheckImageActivity screen; it adds nothing to IBaseView.
 */
package com.selvolio.pinpin.ui.activity.check_image

import zentafen.base.IBaseView

interface CheckImageView : IBaseView {

}
