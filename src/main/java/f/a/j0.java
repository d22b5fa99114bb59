package f.a;

/**
 * Maps an io.reactivex.Observable<T> to a result of any type R.
 */
public interface j0<T, R> {

    @io.reactivex.annotations.NonNull
    R apply(@io.reactivex.annotations.NonNull io.reactivex.Observable<T> observable);
}
