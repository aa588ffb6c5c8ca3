package material.com.base;

import android.app.Activity;

/**
 * Base of the app's activities; subclasses bind their views in initView().
 */
public class BaseActivity extends Activity {
    public void initView() {
    }
}
