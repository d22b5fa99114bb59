/*
 * Emits a TextView's editor actions as an Observable, passing on only the actions that the handled
 * predicate accepts. Subscribing off the main thread ends early through checkMainThread.
 * Otherwise, a Listener becomes the view's editor-action listener and also serves as the
 * subscription's disposable, clearing that listener on dispose.
 */
package app.ui.widget

import android.view.KeyEvent
import android.widget.TextView
import com.jakewharton.rxbinding3.internal.checkMainThread
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextViewEditorActionObservable(private val view: TextView, private val handled: (TextViewEditorActionEvent) -> Boolean) : Observable<TextViewEditorActionEvent>() {
    override fun subscribeActual(observer: Observer<in TextViewEditorActionEvent>) {
        if (!checkMainThread(observer)) {
            return
        }
        val listener = Listener(view, observer, handled)
        // The observer gets the disposable before the listener is attached, so it can dispose
        // before any event arrives.
        observer.onSubscribe(listener)
        view.setOnEditorActionListener(listener)
    }

    private class Listener(private val view: TextView, private val observer: Observer<in TextViewEditorActionEvent>, private val handled: (TextViewEditorActionEvent) -> Boolean) : MainThreadDisposable(), TextView.OnEditorActionListener {

        override fun onDispose() {
            view.setOnEditorActionListener(null)
        }

        override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
            val evt = TextViewEditorActionEvent(view, actionId, keyEvent)
            try {
                // Returning true consumes the action. Rejected actions, and actions after
                // disposal, return false so the view's default handling runs.
                if (!isDisposed && handled(evt)) {
                    observer.onNext(evt)
                    return true
                }
            } catch (e: Exception) {
                // An exception from the predicate ends the stream and detaches the listener.
                observer.onError(e)
                dispose()
            }

            return false
        }
    }
}
