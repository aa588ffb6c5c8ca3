package app.clean;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.storage.StorageHelper;

import java.io.File;
import java.util.List;

/**
 * Moves files into the recycle-bin folder of a storage root.
 */
public class RecycleBin {
    private final Context context;

    public RecycleBin(Context context) {
        this.context = context;
    }

    public List<String> getRootPaths() {
        return StorageHelper.getStorageRoots(this.context);
    }

    /**
     * Whether the root can hold the bin (it is writable).
     */
    public boolean isRecycleRoot(String root) {
        return StorageAccess.isWritable(this.context, root);
    }

    /**
     * Moves the file into the bin folder (the recyclebin_path option, or the folder on the file's
     * storage root).
     */
    public boolean recycle(File file) {
        String dir = RecycleBinConfig.customPath;
        if (TextUtils.isEmpty(dir)) {
            dir = getRootPaths().get(0) + File.separator + RecycleBinConfig.folderName;
            for (String root : getRootPaths()) {
                if (file.getAbsolutePath().startsWith(root + File.separator)) {
                    dir = root + File.separator + RecycleBinConfig.folderName;
                }
            }
        }
        File target = new File(dir, file.getName());
        if (target.getAbsolutePath().equals(file.getAbsolutePath())) {
            return true;
        }
        target.getParentFile().mkdirs();
        return file.renameTo(target);
    }
}
