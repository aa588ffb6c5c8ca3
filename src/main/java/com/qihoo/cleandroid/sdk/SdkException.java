/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.qihoo.cleandroid.sdk;

public class SdkException extends Exception {
}
