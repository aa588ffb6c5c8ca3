package com.qihoo.cleandroid.sdk.clean.trashclear;

/**
 * Events of a trash clear; clients extend it.
 */
public interface TrashListener {
}
