package com.selvolio.pinpin.ui.activity.login.select_state

import c.p.a.b.b.j_2
import c.p.a.b.f.g_2

/**
 * Both callbacks only call back on the layout passed in. Nothing is loaded.
 */
class RefreshLoadListener : g_2(){
    override fun a(refreshLayout: j_2) {
        refreshLayout.d()
    }

    override fun b(refreshLayout: j_2) {
        refreshLayout.j()
    }

}
