/*
 * Callable over a lambda with a non-null result, invoking it afresh on every call.
 */
package rx.functions

import java.util.concurrent.Callable

class ThunkCallable<V:Any>(val function:() -> V): Callable<V>{
    override fun call(): V = function()
}
