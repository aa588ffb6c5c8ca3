/*
 * Holds a numeric failure code and a message, both final and set once by the constructor.
 */
package com.garsario.data.repository.cloud;

/**
 * Why a cloud request failed.
 */
public class CloudError {
    public final int code;
    public final String message;

    public CloudError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
