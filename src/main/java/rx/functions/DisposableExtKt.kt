package rx.functions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 添加到合成Disposable。
 *
 * @receiver Disposable
 * @param compositeDisposable CompositeDisposable
 */
fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable = this.apply { compositeDisposable.add(this) }

/**
 * Adds [disposable] to this composite.
 */
operator fun CompositeDisposable.plus(disposable: Disposable) {
    // Passes disposable to add just as addTo does. It returns Unit, so it cannot be chained.
    add(disposable)
}
