package f.a;

/**
 * Maps an io.reactivex.Completable to a g_2; both sides carry the e_2 annotation.
 */
public interface h_2 {
    @io.reactivex.annotations.NonNull
    io.reactivex.CompletableSource apply(@io.reactivex.annotations.NonNull io.reactivex.Completable objects);
}
