/*
 * Works out the process's ARM ABI once and caches it. Three reported ABIs decide whether the
 * device is ARM at all; if so, the process's own memory map is read, and the presence of 64-bit
 * system libraries picks between arm64-v8a and armeabi. Non-ARM devices get an empty string.
 */
package com.qihoo.cleandroid.sdk.util;

import android.os.Build;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Locale;

public class AbiDetector {
    private static final String TAG = "a";
    private static String cachedAbi = null;

    public synchronized static String getAbi() {
        if (cachedAbi == null) {
            cachedAbi = "";
            String abi1 = getSystemProperty("ro.product.cpu.abi", "unknown");
            String abi2 = getSystemProperty("ro.product.cpu.abi2", "unknown");
            String buildAbi = Build.CPU_ABI;

            String detectedAbi = "";
            // Any of the three sources naming an armeabi or arm64 ABI counts, so a device
            // reporting x86 first and armeabi second still goes on to the maps check.
            if (isArmAbi(abi1) || isArmAbi(abi2) || isArmAbi(buildAbi)) {
                String mapsContent = readProcMaps();
                // readProcMaps returns an empty string, never null, on failure, so an ARM device
                // whose maps can't be read ends up as armeabi.
                if (mapsContent != null) {
                    String lowercase = mapsContent.toLowerCase(java.util.Locale.US);
                    if (lowercase.indexOf("/system/lib64/") >= 0) {
                        detectedAbi = "arm64-v8a";
                    } else {
                        detectedAbi = "armeabi";
                    }
                }
            }

            cachedAbi = detectedAbi;
        }
        return cachedAbi;
    }

    private static boolean isArmAbi(String abi) {
        if (abi == null) return false;

        String lowerAbi = abi.toLowerCase(java.util.Locale.US);
        if (lowerAbi.startsWith("armeabi")) {
            return true;
        }
        return lowerAbi.startsWith("arm64");
    }

    private static String readProcMaps() {
        // Only the first 128 KB of the map is kept, so a /system/lib64/ mapping listed after that
        // point is missed.
        final int bufferSize = 4096 * 32; // 128KB
        byte[] content = new byte[bufferSize];
        int totalRead = 0;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream("/proc/self/maps");
            byte[] chunk = new byte[4096];

            while (true) {
                int bytesRead = fis.read(chunk);
                if (bytesRead <= 0 || totalRead >= content.length) {
                    break;
                }

                int remainingSpace = content.length - totalRead;
                int copyLength = bytesRead > remainingSpace ? remainingSpace : bytesRead;

                System.arraycopy(chunk, 0, content, totalRead, copyLength);
                totalRead += copyLength;
            }

            return totalRead > 0 ? new String(content, 0, totalRead, "UTF-8") : "";
        } catch (Throwable t) {
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads through the hidden SystemProperties class by reflection; if that lookup or call
     * throws, the result is an empty string, not defaultValue.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String result = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            if (systemProperties != null) {
                Method getMethod = systemProperties.getMethod("get", String.class, String.class);
                if (getMethod != null) {
                    getMethod.setAccessible(true);
                    result = (String) getMethod.invoke(null, key, defaultValue);
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
