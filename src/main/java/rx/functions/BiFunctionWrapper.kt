/*
 * Lambda-to-BiFunction bridge whose type parameters must all be non-null types.
 */
package rx.functions

import io.reactivex.functions.BiFunction

 class BiFunctionWrapper<T1: Any, T2: Any, R: Any>(val function: (T1, T2) -> R): BiFunction<T1, T2, R>{
    override fun apply(t1: T1, t2: T2): R = function(t1, t2)
}
