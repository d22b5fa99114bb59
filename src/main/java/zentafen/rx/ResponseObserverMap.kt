/*
 * Minimal observer for any item type: every onNext goes straight to onSuccess with no checks. An
 * error only toasts its message and logs it at info level, and there is no progress or completion
 * handling.
 */
package zentafen.rx

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import zentafen.base.IBaseView

abstract class ResponseObserverMap<T>(val mBaseView: IBaseView) : Observer<T> {
    var disposable: Disposable? = null

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        // A throwable with a null message produces neither toast nor log.
        e.message?.let {
            mBaseView.showToast(it)
            Log.i("dasdasdasd", it)
        }
    }

    abstract fun onSuccess(t: T)
}
