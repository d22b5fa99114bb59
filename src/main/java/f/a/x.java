package f.a;

/**
 * Turns a io.reactivex.Maybe<Upstream> into a w<Downstream>; both carry e_2.
 */
public interface x<Upstream, Downstream> {
    @io.reactivex.annotations.NonNull
    io.reactivex.MaybeSource<Downstream> apply(@io.reactivex.annotations.NonNull io.reactivex.Maybe<Upstream> upstream);
}
