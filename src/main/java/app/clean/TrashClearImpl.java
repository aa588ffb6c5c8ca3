/*
 * Passes each clear request's package name and root directory to a TrashStore, which each instance
 * creates for itself.
 */
package app.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer;

public class TrashClearImpl implements TrashClearer {

    private final TrashStore trashStore;

    public TrashClearImpl(Context context) {
        this.trashStore = new TrashStore(context);
    }

    @Override
    public void clear(String packageName, String rootDirPath) {
        trashStore.add(packageName, rootDirPath);
    }
}
