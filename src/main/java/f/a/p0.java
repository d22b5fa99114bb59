package f.a;

/**
 * Turns an i0<Upstream> into an o0<Downstream>; both carry e_2.
 */
public interface p0<Upstream, Downstream> {

    @f.a.r0.e_2
    o0<Downstream> apply(@f.a.r0.e_2 i0<Upstream> upstream);
}
