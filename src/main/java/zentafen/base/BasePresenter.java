/*
 * Base of presenters that each hold one screen (IBaseView) and build Retrofit services against
 * BaseApplication's API address. setView must run before any request: it stores the view and then
 * calls the subclass's initService, which usually calls getService. subscribe then passes each
 * request Observable to the view's startAsync. Every service shares one OkHttpClient, whose
 * interceptor adds the stored token, the app version and the country to each request.
 */
package zentafen.base;

import io.reactivex.Observable;
import io.reactivex.Observer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import zentafen.app.BaseApplication;
import zentafen.app.Setting;
import zentafen.utils.SystemUtils;

/**
 * Base of the screens' presenters. Java, so that callers may use both view and getView()/setView().
 * Requests go to BaseApplication's API address with the headers the web screens send too.
 */
public abstract class BasePresenter<V extends IBaseView> {
    /**
     * Static, so all presenters share one client. The interceptor reads the token and country on
     * every request, so a new login applies without rebuilding the client.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request().newBuilder()
                        .header("X-pinpin-Authorization", Setting.INSTANCE.loadString("token"))
                        .header("Version", SystemUtils.INSTANCE.getAppVersion())
                        .header("Country", Setting.INSTANCE.loadString("country"))
                        .build();
                return chain.proceed(request);
            })
            .build();

    private V view;

    public V getView() {
        return view;
    }

    /**
     * Attaches the view and then builds the presenter's service, after the subclass's own field
     * initializers have run.
     */
    public void setView(V view) {
        this.view = view;
        initService();
    }

    protected abstract void initService();

    public <S> S getService(Class<S> cls) {
        // Builds a new Retrofit on every call, so presenters keep the returned service in a field
        // rather than calling this for each request.
        return new Retrofit.Builder()
                .baseUrl(BaseApplication.getApiUrl())
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(cls);
    }

    /** Subscribes on the io scheduler and observes on the main thread, bound to the view's lifecycle. */
    public <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // Needs setView to have run first, because view is null until then.
        view.startAsync(observable, observer);
    }
}
