/*
 * Copies one packaged asset into a file by streaming it through a fixed 8 KB buffer.
 */
package app.clean;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {
    /**
     * Copies an asset to dest; throws when the asset is missing.
     */
    public static void copyFromAssets(Context context, String assetName, File dest) throws IOException {
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the asset. Both streams close through
            // try-with-resources even when a read or write throws, and dest may then be left
            // partly written.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
