/*
 * Base for presenter-driven fragments. It passes toasts, progress dialogs, navigation, network
 * checks, closing and user clearing to the hosting BaseActivity, and it runs RxJava work off the
 * main thread, tied to the fragment lifecycle. The inflated layout is cached in mLayoutView and
 * can be returned again when the view is recreated. initView runs only after the host activity is
 * created.
 */
package zentafen.base

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.components.support.RxFragment
import com.selvolio.pinpin.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class BaseFragment<T : BasePresenter<*>> : RxFragment(), IBaseView {
    var mLayoutView: View? = null
    /**
     * Never assigned here, so a subclass must set it before use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T
    abstract fun getCreateView(): Int

    /**初始化view**/
    abstract fun initView()

    /** Paging hooks of list fragments: load the first page again / the next page. */
    open fun getListDateStert() {}
    open fun getListDateEnd() {}
    override fun getContext1(): BaseActivity<BasePresenter<IBaseView>>? {
        return baseActivity
    }

    // Fragment and IBaseView both give a getContext(); the host activity answers for both.
    override fun getContext(): Activity? = activity

    /**
     * Casts the host activity, so this fragment is meant to live inside a BaseActivity.
     */
    val baseActivity: BaseActivity<BasePresenter<IBaseView>>?
        get() = activity as BaseActivity<BasePresenter<IBaseView>>

    override fun <T> bind(): LifecycleTransformer<T> {
        return this.bindToLifecycle()
    }

    /**
     * Work subscribes on the io scheduler and results arrive on the main thread. bind() ends the
     * stream at the matching opposite lifecycle event, so observers are not called after the
     * fragment goes away.
     */
    override fun <T> startAsync(observable: Observable<T>, observer: io.reactivex.Observer<T>) {
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bind())
            .subscribe(observer)
    }


    /**
     * Observable.timer emits a single 0L after the delay.
     */
    override fun startDelayAsync(delay: Long, unit: TimeUnit, observer: io.reactivex.Observer<Long>) {
        startAsync(Observable.timer(delay, unit), observer)
    }

    override fun startIntervalAsync(period: Long, unit: TimeUnit, observer: io.reactivex.Observer<Long>) {
        // Emits 0, 1, 2, … once per period until the lifecycle binding stops it.
        startAsync(Observable.interval(period, unit), observer)
    }

    override fun setProgressCancelListener(onCancelListener: DialogInterface.OnCancelListener) {
        baseActivity?.setProgressCancelListener(onCancelListener)
    }

    /**
     * True only while attached and not being removed. Toast and progress calls are dropped
     * otherwise.
     */
    private val status: Boolean
        get() = isAdded && !this.isRemoving

    override fun showToast(msg: String) {
        if (status) {
            baseActivity?.showToast(msg)
        }
    }

    override fun showToast(res: Int) {
        showToast(getString(res))
    }

    override fun showProgress(message: String) {
        showProgress(true, message)
    }

    override fun showProgress(strRes: Int) {
        showProgress(getString(strRes))
    }

    override fun showProgress(flag: Boolean, message: String) {
        if (status) {
            baseActivity?.showProgress(flag, message)
        }
    }

    override fun hideProgress() {
        if (status) {
            baseActivity?.hideProgress()
        }
    }

    override fun openPage(clazz: Class<*>) {
        baseActivity?.openPage(clazz)
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun openPage(intent: Intent) {
        baseActivity?.openPage(intent)
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun openPageForResult(intent: Intent, requestCode: Int) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        // The host then applies the slide-in animation.
        startActivityForResult(intent, requestCode)
        baseActivity?.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
    }

    override fun isNet() {
        baseActivity?.isNet()
    }

    override fun isNet1(): Boolean {
        // Unlike isNet, this needs an attached host and does not skip when there is none.
        return baseActivity!!.isNet1()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cached view that still has a parent is detached and returned unchanged, so the
        // container can attach it again. A cached view with no parent is replaced by a fresh
        // inflation.
        if (mLayoutView != null) {
            val parent = mLayoutView?.parent
            if (parent != null) {
                val parent1 = mLayoutView!!.parent //Activity中嵌套的Fragment使用时

                (parent1 as ViewGroup).removeView(mLayoutView)
            } else {
                mLayoutView = inflater.inflate(getCreateView(), container, false) //加载布局

            }
        } else {
            mLayoutView = inflater.inflate(getCreateView(), container, false) //加载布局

        }
        return mLayoutView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs again each time the view is recreated, including on a reused cached view, so
        // initView must tolerate repeated calls.
        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @RequiresApi(Build.VERSION_CODES.ECLAIR)
    override fun close() {
        baseActivity?.close()
    }

    override fun clearUser() {
        baseActivity?.clearUser()
    }
}
