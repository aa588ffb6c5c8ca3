package com.dornezo.permission.view;

import android.content.Context;
import android.view.View;

/**
 * The tiny window PermissionFlowService adds to prove that drawing over other apps works.
 */
public class PermissionCheckerView extends View {
    public PermissionCheckerView(Context context) {
        super(context);
    }
}
