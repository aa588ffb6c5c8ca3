package com.qihoo360.mobilesafe.ui.common.other;

import android.content.Context;
import android.widget.ImageView;

import com.qihoo360.mobilesafe.common.R;
import com.qihoo360.mobilesafe.ui.common.checkbox.CommonCheckBox5;

/**
 * A CommonCheckBox5 whose check gives way to a loading icon while loading.
 */
public class CommonLoadingCheckBox extends CommonCheckBox5 {
    private final ImageView loadingView;
    private boolean checkClickable = true;
    private boolean loading;
    private int checkBoxVisibility = VISIBLE;

    public CommonLoadingCheckBox(Context context) {
        super(context);
        loadingView = new ImageView(context);
        loadingView.setImageResource(R.drawable.common_v5_loading_icon);
        loadingView.setVisibility(GONE);
        addView(loadingView);
    }

    /**
     * Whether a click toggles the check; a click listener runs either way.
     */
    public void setCheckClickable(boolean clickable) {
        checkClickable = clickable;
    }

    @Override
    public void toggle() {
        if (checkClickable) {
            super.toggle();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        setCheckBoxVisibility(checkBoxVisibility);
    }

    /**
     * The visibility asked for applies once loading ends.
     */
    @Override
    public void setCheckBoxVisibility(int visibility) {
        checkBoxVisibility = visibility;
        super.setCheckBoxVisibility(loading ? GONE : visibility);
    }
}
