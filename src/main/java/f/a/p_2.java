package f.a;

import org.reactivestreams.Publisher;

/**
 * Turns a io.reactivex.Flowable<Upstream> into a Publisher<Downstream>; both carry e_2.
 */
public interface p_2<Upstream, Downstream> {
    @io.reactivex.annotations.NonNull
    Publisher<Downstream> apply(@io.reactivex.annotations.NonNull io.reactivex.Flowable<Upstream> upstream);
}
