package app.clean;

import android.content.Context;

public class ReportPolicy {
    /**
     * 0 when data upload is switched off (data_upload_switch), 1 otherwise.
     */
    public static int getLevel(Context context) {
        return CleanSdk.dataUploadSwitch ? 1 : 0;
    }
}
