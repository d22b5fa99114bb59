/*
 * Wraps a two-argument Kotlin lambda as an RxJava BiFunction, forwarding apply.
 */
package rx.functions

import io.reactivex.functions.BiFunction

class BiFunctionAdapter<T1, T2, R>(val function:(T1, T2)->R): BiFunction<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R = function(t1, t2)
}
