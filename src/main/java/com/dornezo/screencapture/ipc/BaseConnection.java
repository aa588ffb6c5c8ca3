package com.dornezo.screencapture.ipc;

import android.os.Handler;
import android.os.IBinder;

/**
 * 定义不同进程的连接。
 */
public abstract class BaseConnection {

    // 所有的类型的服务，都有两个标志
    public volatile long lastUpdate = System.currentTimeMillis();
    public volatile boolean connected = false;
    public volatile int count;
    // True from bind until unbind: a binding still pending, or one whose service disconnected,
    // must be released as well.
    public volatile boolean active = false;

    public volatile Object tag;


    /**
     * Holds the wall-clock time in milliseconds of the last connect, disconnect or touch.
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    // 子类如果希望使用，要自己实现下
    protected Handler handler;

    public BaseConnection() {
    }

    public BaseConnection(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Lets callers mark this connection as recently active without reconnecting.
     */
    public void touch() {
        this.lastUpdate = System.currentTimeMillis();
    }

    /**
     * Always null here; subclasses that expose a binder must override this.
     */
    public IBinder asBinder() {
        return null;
    }
}
