package f.a;

/**
 * Maps an a_2 to a g_2; both sides carry the e_2 annotation.
 */
public interface h_2 {
    @f.a.r0.e_2
    g_2 apply(@f.a.r0.e_2 a_2 objects);
}
