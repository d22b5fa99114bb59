package f.a;

/**
 * Maps a io.reactivex.Flowable<T> to a result of any type R.
 */
public interface k_2<T, R> {

    @io.reactivex.annotations.NonNull
    R apply(@io.reactivex.annotations.NonNull io.reactivex.Flowable<T> flowable);
}
