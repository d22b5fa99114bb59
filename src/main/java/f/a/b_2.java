package f.a;

/**
 * One-method callback turning an a_2 into a result of type R.
 */
public interface b_2<R> {
    @f.a.r0.e_2
    R apply(@f.a.r0.e_2 a_2 emitter);
}
