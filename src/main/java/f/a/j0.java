package f.a;

/**
 * Maps an i0<T> to a result of any type R.
 */
public interface j0<T, R> {

    @f.a.r0.e_2
    R apply(@f.a.r0.e_2 i0<T> observable);
}
