package com.qihoo.cleandroid.sdk.clean.trashclear;

/**
 * Sizes of a trash clear; clients extend it.
 */
public class TrashInfo {
}
