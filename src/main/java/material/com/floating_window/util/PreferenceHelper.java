package material.com.floating_window.util;

/**
 * The app's preference file under another name.
 */
public class PreferenceHelper extends material.com.base.utils.PreferenceUtils {
}
