package rx.functions

import f.a.v0.g_2

/**
 * T is bounded by Any, so nullable item types cannot be used.
 */
class ConsumerAdapter<T:Any>(val function:(T) -> Unit) : g_2<T> {
    override fun accept(t: T) = function(t)
}
