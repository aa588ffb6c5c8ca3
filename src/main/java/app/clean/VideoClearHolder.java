/*
 * Builds a VideoClearer for the given context and keeps it.
 */
package app.clean;

import android.content.Context;

public class VideoClearHolder {

    private final VideoClearer videoClearer;

    public VideoClearHolder(Context context) {
        this.videoClearer = new VideoClearer(context);
    }
}
