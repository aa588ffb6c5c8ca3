// Stand-in for the obfuscated android.arch.lifecycle MutableLiveData.
package android.arch.lifecycle;

public class m<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
