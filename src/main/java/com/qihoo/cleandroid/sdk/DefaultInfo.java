/*
 * Info holder with no state; toString keeps Object's default output.
 */
package com.qihoo.cleandroid.sdk;

public class DefaultInfo {

    @Override
    public String toString() {
        return super.toString();
    }

}
