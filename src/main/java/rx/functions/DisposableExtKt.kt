package rx.functions

import f.a.s0.a_2
import f.a.s0.b_2

/**
 * 添加到合成Disposable。
 *
 * @receiver Disposable
 * @param compositeDisposable CompositeDisposable
 */
fun b_2.addTo(compositeDisposable: a_2): b_2 = this.apply { compositeDisposable.b(this) }

/**
 * Adds [disposable] to this composite.
 */
operator fun a_2.plus(disposable: b_2) {
    // Passes disposable to b just as addTo does. It returns Unit, so it cannot be chained.
    b(disposable)
}
