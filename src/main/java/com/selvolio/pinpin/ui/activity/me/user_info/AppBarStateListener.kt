/*
 * Receives app bar state changes (expanded, collapsed or in between) from
 * AppBarStateChangeListener, and every branch returns without doing anything.
 */
package com.selvolio.pinpin.ui.activity.me.user_info

import com.google.android.material.appbar.AppBarLayout
import com.selvolio.pinpin.utlis.AppBarStateChangeListener

class AppBarStateListener : AppBarStateChangeListener() {

    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
        when (state) {
            State.EXPANDED -> return //展开状态
            State.COLLAPSED -> return//折叠状态
            else -> return //中间状态
        }
    }
}
