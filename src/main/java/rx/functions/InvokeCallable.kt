/*
 * Module-internal Callable that runs its lambda on each call, returning the result.
 */
package rx.functions

import java.util.concurrent.Callable

internal class InvokeCallable<V>(val function:() -> V) : Callable<V>{
    override fun call(): V = function()
}
