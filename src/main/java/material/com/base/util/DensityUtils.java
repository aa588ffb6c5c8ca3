package material.com.base.util;

/**
 * The dp conversion under another name.
 */
public class DensityUtils extends material.com.base.utils.DensityUtils {
}
