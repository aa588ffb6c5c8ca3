package app.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

/**
 * Built-in implementations used when the plugin manager cannot give a service.
 */
public class DefaultComponents {

    public static TrashClearer getTrashClearer(Context context) {
        return new TrashClearImpl(context);
    }

    /**
     * Not yet initialized: the caller runs init.
     */
    public static com.qihoo.cleandroid.sdk.i.processclear.ProcessCleaner getProcessCleaner(Context context) {
        return new ProcessCleanerImpl();
    }

    public static WhitelistStore getWhitelist(Context context) {
        return new WhitelistDispatcher(context);
    }
}
