// Stand-in for android.arch.lifecycle's Observer (livedata-core is an AAR only).
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
