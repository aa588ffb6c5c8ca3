/*
 * Opens an APK as a zip archive and streams one named entry out to a file with an 8 KB buffer.
 */
package com.qihoo.cleandroid.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkExtractor {
    /**
     * Copies one entry of the APK to dest; false when it is missing or cannot be written.
     */
    public static boolean extract(String apkPath, String entryName, File dest) {
        // try-with-resources closes the archive on every return, including the early false for a
        // missing entry.
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return false;
            }
            // FileOutputStream creates dest or truncates an existing file; both streams close
            // before true is returned.
            try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
