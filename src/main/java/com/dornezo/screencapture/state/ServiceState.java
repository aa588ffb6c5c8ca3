/*
 * Lifecycle states of a service, each with a fixed integer code returned by getCode. The codes are
 * spaced apart rather than consecutive.
 */
package com.dornezo.screencapture.state;

public enum ServiceState {
    New(0),
    First_Start(10),
    Start(11),
    Running(20),
    Stop(100);

    private final int code;

    ServiceState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
