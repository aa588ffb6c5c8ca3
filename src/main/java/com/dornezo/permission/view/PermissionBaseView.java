/*
 * Base for the permission guide views: each constructor stores the context, inflates the
 * subclass's layout into this RelativeLayout, and then calls setupViews so subclasses can find
 * their children. Subclasses supply the layout, the setup, and a refresh hook.
 */
package com.dornezo.permission.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class PermissionBaseView extends RelativeLayout {

    protected Context context;

    public PermissionBaseView(Context context) {
        super(context);
        init(context);
    }

    public PermissionBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs inside the base constructor, before subclass field initializers. A subclass field given
     * an initializer is reassigned after setupViews, so setupViews must not rely on such fields.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, getLayoutRes(), this);
        setupViews();
    }

    abstract void setupViews();

    public abstract void refresh();

    @LayoutRes
    abstract int getLayoutRes();

    // Returns true when the context is missing, not an Activity, or the Activity is finishing
    protected boolean isContextInvalid() {
        // Animations check this before starting so they never run for a view hosted outside a live
        // Activity.
        return context == null
                || !(context instanceof Activity)
                || ((Activity) context).isFinishing();
    }
}
