package material.com.base.util.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer that hands each value to a_ and the end to i_; errors are logged.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    public abstract void a_(T t);

    public void i_() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        a_(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver", "error", e);
    }

    @Override
    public void onComplete() {
        i_();
    }
}
