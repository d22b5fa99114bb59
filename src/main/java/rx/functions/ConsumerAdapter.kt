/*
 * Adapts a Kotlin lambda to an RxJava Consumer over non-null values.
 */
package rx.functions

import io.reactivex.functions.Consumer

class ConsumerAdapter<T:Any>(val function:(T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = function(t)
}
