/*
 * Styles each TimePicker column as it is built: four visible rows, the shared center divider, and
 * the text sizes 14 and 18.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.change_daijia

import android.widget.LinearLayout

import org.jaaksi.pickerview.picker.BasePicker

import org.jaaksi.pickerview.widget.PickerView

class PickerStyler(private val divider: org.jaaksi.pickerview.widget.DefaultCenterDecoration) : BasePicker.Interceptor {
    override fun intercept(view: PickerView<Any>, params: LinearLayout.LayoutParams) {
        val type = view.tag as Int
        view.setVisibleItemCount(4)
        view.setCenterDecoration(divider)
        view.setTextSize(14, 18)
    }
}
