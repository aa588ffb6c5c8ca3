package material.com.base;

import android.os.Bundle;

/**
 * An activity driven by a presenter, created before the subclass's onCreate goes on.
 */
public abstract class BaseMvpActivity extends BaseActivity {
    protected BasePresenter presenter;

    public abstract BasePresenter initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
    }
}
