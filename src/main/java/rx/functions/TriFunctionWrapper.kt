/*
 * Function3 adapter whose four type parameters are all bounded to non-null Any.
 */
package rx.functions

import io.reactivex.functions.Function3

class TriFunctionWrapper<T1: Any, T2: Any,T3: Any, R: Any>(val function: (T1, T2, T3) -> R) : Function3<T1, T2, T3, R> {
    override fun apply(p1: T1, p2: T2, p3: T3): R = function(p1, p2, p3)
}
