// Stand-in for the obfuscated Rx "on subscribe" callback (RxJava 2's ObservableOnSubscribe).
package c.b;

public interface e_2<T> {
    void a(d_2<T> emitter);
}
