/*
 * Fortnite detection result that adds a method code, which starts at -1.
 */
package com.dornezo.opencv.detect;

public class FortniteDetectRect extends BaseDetectRect {
    public int method = -1; // rect的获取方式

    @Override
    public String toString() {
        // Prints method, maybeMap and rect only. boundsRect is left out.
        return "FortniteDetectRect{" +
                "\nmethod=" + method +
                "\nmaybeMap=" + maybeMap +
                ", \nrect=" + rect +
                '}';
    }
}
