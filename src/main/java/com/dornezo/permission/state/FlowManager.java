package com.dornezo.permission.state;

import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;

import com.dornezo.permission.util.PermissionChecker;

/**
 * State the flow's pages, launchers and service share: the screen-capture consent, the grants the
 * retry step looks at, the overlay probe's readiness and the grants published to observers.
 */
public class FlowManager {
    /**
     * A grant published on the state data: name "overlay" or "usage_access", state 1 = granted.
     */
    public static class StateItem {
        public final String name;
        public final int state;

        public StateItem(String name, int state) {
            this.name = name;
            this.state = state;
        }
    }

    private static final FlowManager INSTANCE = new FlowManager();

    // The consent data of the capture dialog, null until the user allows screen capture.
    public Intent resultIntent;
    // Set when the overlay probe has reported the grant of the running overlay step.
    public boolean overlayDone;
    private volatile boolean ready;
    private final MutableLiveData<StateItem> stateData = new MutableLiveData<>();

    public static FlowManager getInstance() {
        return INSTANCE;
    }

    // Screen capture allowed.
    public boolean isPrimaryGranted() {
        return resultIntent != null;
    }

    // Drawing over other apps allowed.
    public boolean isSecondaryGranted() {
        return PermissionChecker.isOverlayGranted();
    }

    /**
     * True while the overlay page is open, waiting for the probe to confirm its grant.
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public MutableLiveData<StateItem> getStateData() {
        return stateData;
    }
}
