package f.a;

public interface r<T,R> {
    @f.a.r0.e_2
    public R apply(@f.a.r0.e_2 q_2<T> observable);
}
