package f.a;

/**
 * Turns an io.reactivex.Observable<Upstream> into an io.reactivex.ObservableSource<Downstream>; both carry e_2.
 */
public interface p0<Upstream, Downstream> {

    @io.reactivex.annotations.NonNull
    io.reactivex.ObservableSource<Downstream> apply(@io.reactivex.annotations.NonNull io.reactivex.Observable<Upstream> upstream);
}
