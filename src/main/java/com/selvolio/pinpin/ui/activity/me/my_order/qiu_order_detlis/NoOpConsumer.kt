/*
 * A Unit consumer that ignores every value, for subscriptions that need no handling.
 */
package com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis

import io.reactivex.functions.Consumer

object NoOpConsumer : Consumer<Unit> {
    override fun accept(v: Unit) {
    }
}
