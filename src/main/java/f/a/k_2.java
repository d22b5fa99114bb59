package f.a;

/**
 * Maps a j_2<T> to a result of any type R.
 */
public interface k_2<T, R> {

    @f.a.r0.e_2
    R apply(@f.a.r0.e_2 j_2<T> flowable);
}
