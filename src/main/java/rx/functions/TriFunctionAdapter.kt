package rx.functions

import f.a.v0.h_2

/**
 * The type parameters are unbounded, so nullable types are allowed. TriFunctionWrapper does not
 * allow them.
 */
class TriFunctionAdapter<T1, T2, T3, R>(val function:(T1, T2, T3) -> R) : h_2<T1, T2, T3, R> {
    override fun a(p1: T1, p2: T2, p3: T3): R = function(p1, p2, p3)
}
