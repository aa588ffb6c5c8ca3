package material.com.base;

/**
 * Base of the presenters; holds the view it works for.
 */
public class BasePresenter<V extends BaseView> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}
