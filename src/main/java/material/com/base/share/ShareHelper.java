/*
 * Builds ACTION_SEND intents whose stream is a content URI from ShareFileProvider, each granting
 * the receiver read access to that URI. shareVideo lets the user pick the target through a
 * chooser, while shareToApp sends straight to one package.
 */
package material.com.base.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares captured files with other apps through the app's own file provider.
 */
public class ShareHelper {
    public static Uri getUriForFile(Context context, File file) {
        return ShareFileProvider.getUriForFile(context, file);
    }

    public static void shareVideo(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Sends the image at filePath to one app, to its given activity when one is named.
     */
    public static void shareToApp(Context context, String packageName, String activityName, String filePath, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A named activity pins the exact component; otherwise setPackage leaves the system to
        // resolve among that package's activities that accept an image send.
        if (activityName != null) {
            intent.setClassName(packageName, activityName);
        } else {
            intent.setPackage(packageName);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(context, new File(filePath)));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
