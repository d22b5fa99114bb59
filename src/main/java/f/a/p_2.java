package f.a;

import org.reactivestreams.Publisher;

/**
 * Turns a j_2<Upstream> into a Publisher<Downstream>; both carry e_2.
 */
public interface p_2<Upstream, Downstream> {
    @f.a.r0.e_2
    Publisher<Downstream> apply(@f.a.r0.e_2 j_2<Upstream> upstream);
}
