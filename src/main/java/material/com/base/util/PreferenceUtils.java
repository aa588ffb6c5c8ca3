package material.com.base.util;

/**
 * The app's preference file under another name.
 */
public class PreferenceUtils extends material.com.base.utils.PreferenceUtils {
}
