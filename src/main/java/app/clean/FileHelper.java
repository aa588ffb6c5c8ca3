package app.clean;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileHelper {
    public FileHelper(Context context) {
    }

    /**
     * The names in a directory, null when it cannot be listed.
     */
    public static List<String> listNames(String dir) {
        String[] names = new File(dir).list();
        return names == null ? null : Arrays.asList(names);
    }
}
