package f.a;

import org.reactivestreams.Subscriber;

/**
 * Wraps a Downstream subscriber into one for Upstream; the wrapping may throw.
 */
public interface n_2<Downstream, Upstream> {

    @io.reactivex.annotations.NonNull
    Subscriber<? super Upstream> a(@io.reactivex.annotations.NonNull Subscriber<? super Downstream> subscriber) throws Exception;
}
