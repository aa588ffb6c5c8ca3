// Stand-in for the obfuscated Rx emitter (RxJava 2's ObservableEmitter): a = onNext, h_ = onComplete.
package c.b;

public interface d_2<T> {
    void a(T value);

    void h_();
}
