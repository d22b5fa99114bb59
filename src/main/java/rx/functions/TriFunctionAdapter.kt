/*
 * Adapts a three-argument Kotlin lambda to RxJava's Function3, forwarding apply directly.
 */
package rx.functions

import io.reactivex.functions.Function3

class TriFunctionAdapter<T1, T2, T3, R>(val function:(T1, T2, T3) -> R) : Function3<T1, T2, T3, R> {
    override fun apply(p1: T1, p2: T2, p3: T3): R = function(p1, p2, p3)
}
