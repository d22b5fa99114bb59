package f.a;

public interface r<T,R> {
    @io.reactivex.annotations.NonNull
    public R apply(@io.reactivex.annotations.NonNull io.reactivex.Maybe<T> observable);
}
