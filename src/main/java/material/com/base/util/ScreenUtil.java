package material.com.base.util;

/**
 * The screen size helper under another name.
 */
public class ScreenUtil extends material.com.base.utils.ScreenUtils {
}
