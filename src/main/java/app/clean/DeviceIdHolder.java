package app.clean;

import java.util.UUID;

/**
 * The client id: the unique_id option when set, else an id made once per process.
 */
public class DeviceIdHolder {
    private static final String generated = UUID.randomUUID().toString();

    public static String getId() {
        return CleanSdk.uniqueId != null ? CleanSdk.uniqueId : generated;
    }
}
