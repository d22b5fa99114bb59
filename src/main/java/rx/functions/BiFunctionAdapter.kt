package rx.functions

import f.a.v0.c_2

/**
 * The type parameters are unbounded, so nullable types are allowed. BiFunctionWrapper does not
 * allow them.
 */
class BiFunctionAdapter<T1, T2, R>(val function:(T1, T2)->R): c_2<T1, T2, R> {
    override fun apply(t1: T1, t2: T2): R = function(t1, t2)
}
