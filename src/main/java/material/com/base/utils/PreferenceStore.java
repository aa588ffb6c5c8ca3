package material.com.base.utils;

/**
 * The app's preference file under another name.
 */
public class PreferenceStore extends material.com.base.utils.PreferenceUtils {
}
