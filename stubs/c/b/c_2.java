// Stand-in for the obfuscated Rx Observable: hands on to RxJava 2's io.reactivex.Observable.
package c.b;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

public final class c_2<T> {
    private final Observable<T> observable;

    private c_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** create */
    public static <T> c_2<T> a(final e_2<T> source) {
        return new c_2<>(Observable.<T>create(emitter -> source.a(new d_2<T>() {
            @Override
            public void a(T value) {
                emitter.onNext(value);
            }

            @Override
            public void h_() {
                emitter.onComplete();
            }
        })));
    }

    /** subscribeOn */
    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(observable.observeOn(scheduler));
    }

    /** subscribe */
    public void a(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}
