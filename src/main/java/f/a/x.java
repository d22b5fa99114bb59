package f.a;

/**
 * Turns a q_2<Upstream> into a w<Downstream>; both carry e_2.
 */
public interface x<Upstream, Downstream> {
    @f.a.r0.e_2
    w<Downstream> apply(@f.a.r0.e_2 q_2<Upstream> upstream);
}
