package f.a;

import org.reactivestreams.Subscriber;

/**
 * Wraps a Downstream subscriber into one for Upstream; the wrapping may throw.
 */
public interface n_2<Downstream, Upstream> {

    @f.a.r0.e_2
    Subscriber<? super Upstream> a(@f.a.r0.e_2 Subscriber<? super Downstream> subscriber) throws Exception;
}
