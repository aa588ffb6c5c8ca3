package com.qihoo.cleandroid.sdk.clean.trashclear;

/**
 * Clears what an uninstalled package left behind.
 */
public interface TrashClearer {
    void clear(String packageName, String rootDirPath);
}
