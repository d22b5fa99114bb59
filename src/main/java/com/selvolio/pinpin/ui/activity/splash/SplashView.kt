/*
 * Callback through which the splash screen receives the token upload result.
 */
package com.selvolio.pinpin.ui.activity.splash

import com.selvolio.pinpin.bean.MvpBlankPojo
import zentafen.base.IBaseView

interface SplashView : IBaseView {
    fun onTokenUploaded(pojo: MvpBlankPojo)
}
