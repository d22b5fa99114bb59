package f.a;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * A Subscriber whose onSubscribe argument carries the e_2 annotation.
 */
public interface o_2<T> extends Subscriber<T> {

    @Override
    void onSubscribe(@io.reactivex.annotations.NonNull Subscription s);
}
