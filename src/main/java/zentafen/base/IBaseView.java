/*
 * Contract between presenters, response observers and screens. It covers the progress dialog,
 * toasts, closing and opening pages, lifecycle-bound async helpers, and the hooks used when a
 * request fails for lack of network or an expired session. The default getContext needs no
 * override in activities; other implementors get null from it.
 */
package zentafen.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * What presenters and the response observers may ask of a screen; BaseActivity and BaseFragment
 * implement it. Java, so that Kotlin callers may read getContext1() as the property context1.
 */
public interface IBaseView {
    void showProgress(int strRes);

    void showProgress(String message);

    void showProgress(boolean flag, String message);

    void hideProgress();

    void showToast(int res);

    void showToast(String msg);

    void setProgressCancelListener(DialogInterface.OnCancelListener onCancelListener);

    void close();

    void openPage(Class<?> clazz);

    void openPage(Intent intent);

    void openPageForResult(Intent intent, int requestCode);

    /** Runs the observable off the main thread and delivers to the observer on it. */
    <T> void startAsync(Observable<T> observable, Observer<T> observer);

    void startDelayAsync(long delay, TimeUnit unit, Observer<Long> observer);

    void startIntervalAsync(long period, TimeUnit unit, Observer<Long> observer);

    <T> LifecycleTransformer<T> bind();

    /** Toasts why a request failed: no network, or a system error. */
    void isNet();

    /** True when there is no network (after a toast saying so). */
    boolean isNet1();

    /** Forgets the signed-in user, e.g. when the server says the token is no longer valid. */
    void clearUser();

    /** The screen's BaseActivity (a fragment's host). */
    Activity getContext1();

    /**
     * Returns this object when it is an Activity and null otherwise. A fragment implementing this
     * interface therefore gets null here and must use getContext1() for its host.
     */
    default Activity getContext() {
        return this instanceof Activity ? (Activity) this : null;
    }
}
