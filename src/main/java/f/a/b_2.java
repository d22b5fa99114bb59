package f.a;

/**
 * One-method callback turning an io.reactivex.Completable into a result of type R.
 */
public interface b_2<R> {
    @io.reactivex.annotations.NonNull
    R apply(@io.reactivex.annotations.NonNull io.reactivex.Completable emitter);
}
