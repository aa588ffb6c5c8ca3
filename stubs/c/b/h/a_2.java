// Stand-in for the obfuscated Rx subject: hands on to RxJava 2's PublishSubject (b = create, i_ = onComplete).
package c.b.h;

import io.reactivex.subjects.PublishSubject;

public final class a_2<T> {
    private final PublishSubject<T> subject = PublishSubject.create();

    public static <T> a_2<T> b() {
        return new a_2<>();
    }

    public void i_() {
        subject.onComplete();
    }
}
