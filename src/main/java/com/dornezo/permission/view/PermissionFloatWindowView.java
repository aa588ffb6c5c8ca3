/*
 * Shows the float-window guide page from its layout. When RomHelper's device check passes, the
 * title is replaced with a device-specific string; refresh does nothing.
 */
package com.dornezo.permission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dornezo.permission.R;
import com.dornezo.permission.util.RomHelper;

public class PermissionFloatWindowView extends PermissionBaseView {

    public PermissionFloatWindowView(Context context) {
        super(context);
    }

    public PermissionFloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void setupViews() {
        TextView title = (TextView) findViewById(R.id.permission_guide_float_title);
        // Other devices keep the title text set in the layout.
        if (RomHelper.isXiaomi()) {
            title.setText(R.string.permission_guide_float_title_xiaomi);
        }
    }

    @Override
    int getLayoutRes() {
        return R.layout.permission_flow_float_layout;
    }

    /**
     * Has no animation or state to reset.
     */
    @Override
    public void refresh() {
    }
}
