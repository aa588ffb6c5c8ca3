package material.com.floating_window.prefs;

/**
 * The app's preference file under another name.
 */
public class PreferenceHelper extends material.com.base.utils.PreferenceUtils {
}
