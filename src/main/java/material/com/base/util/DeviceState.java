package material.com.base.util;

/**
 * The device state helper under another name.
 */
public class DeviceState extends material.com.base.utils.DeviceState {
}
