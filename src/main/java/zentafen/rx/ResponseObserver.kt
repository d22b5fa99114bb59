/*
 * RxJava base observer for MyDataBean responses: it shows a loading indicator when subscribed,
 * hides it when the stream completes or fails, and turns failures into toasts on the supplied
 * view. onNext sends items whose isTokenValid() returns true into onError as an ApiException and
 * passes the rest to the subclass's onSuccess. onError picks a message by exception type. In the
 * ApiException branch it also clears the user and closes the socket client shared in
 * BaseApplication, then drops it.
 */
package zentafen.rx

import android.net.ParseException
import com.google.gson.JsonParseException
import com.selvolio.pinpin.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import zentafen.MyDataBean
import zentafen.app.BaseApplication
import zentafen.base.IBaseView
import zentafen.exception.ApiException
import org.json.JSONException
import retrofit2.HttpException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException

abstract class ResponseObserver<T : MyDataBean<*>>(val mBaseView: IBaseView) : Observer<T> {
    /**
     * Set in onSubscribe so onComplete can dispose it; null until subscription.
     */
    var disposable: Disposable? = null

    override fun onSubscribe(disposable: Disposable) {
        this.disposable = disposable
        // The indicator is hidden in onComplete or onError, whichever ends the stream.
        mBaseView.showProgress(R.string.loading)
    }

    override fun onNext(t: T) {
        // Items for which this returns true skip onSuccess and reach onError's ApiException
        // branch, which wraps the same object.
        if (t.isTokenValid()) {
            onError(ApiException(t))
        } else {
            onSuccess(t)
        }
    }

    override fun onComplete() {
        disposable!!.dispose()
        mBaseView.hideProgress()
    }

    override fun onError(e: Throwable) {
        mBaseView.hideProgress()
        if (e is HttpException) {
//           请求错误
        } else if (e is ConnectException || e is UnknownHostException) {
//            服务器连接错误
            mBaseView.showToast(BaseApplication.mInstance!!.resources.getString(R.string.fuwuqilianjiecuowu))
        } else if (e is InterruptedIOException) {
//             连接超时
            mBaseView.showToast(BaseApplication.mInstance!!.resources.getString(R.string.fuwuqilianjiechoshiqingchongshi))
        } else if (e is JsonParseException || e is JSONException
            || e is ParseException
        ) {
//            数据解析异常
            mBaseView.showToast(BaseApplication.mInstance!!.resources.getString(R.string.shujujiexishibai))
        } else if (e is ApiException) {
            // This check repeats because an ApiException from elsewhere may carry a response where
            // it is false, and then only its msg is shown.
            if (e.getJsonResponse()!!.isTokenValid()) {
                mBaseView.clearUser()
                // The close runs only when the client exists and is open, but the reference is
                // cleared in every case.
                if (BaseApplication.socketClient != null && BaseApplication.socketClient!!.isOpen) {
                    BaseApplication.socketClient!!.onClosess()
                }
                BaseApplication.socketClient = null
                if (e.getJsonResponse()!!.code == 10001) {
                    // code 10001 with a non-blank message shows no toast here
                    if (!e.getJsonResponse()!!.msg.isNullOrBlank()) {
                        return
                    }
                }
                // Prefixing with "" turns a null msg into the text "null" rather than passing
                // null.
                mBaseView.showToast("" + e.getJsonResponse()!!.msg)
            } else {
                mBaseView.showToast(e.getJsonResponse()!!.msg)
            }
        } else if (e.message.equals("timeout")) {
            // Only a message of exactly "timeout" matches; a null message fails equals and falls
            // through to isNet().
            mBaseView.showToast(BaseApplication.mInstance!!.resources.getString(R.string.fuwuqilianjiechoshiqingchongshi))
        } else {
            // Any other throwable, including one with a null message, is handed to the view's
            // isNet().
            mBaseView.isNet()
        }
    }

    /**
     * Receives each item that passed the check in onNext.
     */
    abstract fun onSuccess(t: T)
}
