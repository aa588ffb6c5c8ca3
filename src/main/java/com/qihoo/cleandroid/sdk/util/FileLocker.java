/*
 * Serializes work across threads and processes: an in-process ReentrantLock is taken first, then
 * an exclusive lock on a file under the app's files/process_lockers directory is polled every 100
 * ms until a timeout. With nolock set, only the in-process lock is taken. tryLock opens the stream
 * and channel that unlock later releases and closes, so the same instance must call unlock, on the
 * thread that called tryLock.
 */
package com.qihoo.cleandroid.sdk.util;

import android.content.Context;
import android.util.Log;

import app.clean.ReflectUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件锁
 *
 */
public class FileLocker {
    protected static final String TAG = "e";

    private final String lockName;
    /**
     * Needed beside the file lock because FileChannel locks belong to the whole process: a second
     * attempt from this process throws OverlappingFileLockException instead of waiting.
     */
    private final ReentrantLock mutex = new ReentrantLock();
    private FileChannel lockChannel;
    private FileLock fileLock;
    private FileOutputStream lockStream;

    public FileLocker(String lockName) {
        this.lockName = lockName;
    }

    /**
     * 尝试使锁生效
     *
     * @param timeout 超时时间，单位毫秒
     * @return true如果已加锁，反之失败
     */
    public final boolean tryLock(Context context, boolean nolock, int timeout) {
        // Every path out of tryLock, true or false, leaves the mutex held, so each call must be
        // matched by unlock.
        mutex.lock();

        if (nolock) { // 不需要文件锁
            return true;
        }

        if (!openChannel(context)) {
            return false;
        }

        int timeoutMillis = timeout;
        // Timeouts below 100 ms are raised to 100, which still allows two attempts, at 0 and at
        // 100 ms waited.
        if (timeoutMillis < 100) {
            timeoutMillis = 100;
        }

        int intervalMillis = 100;
        return tryLockWithRetry(timeoutMillis, intervalMillis);
    }

    /**
     * 释放锁
     */
    public final void unlock() {
        // Steps run in the reverse order of acquisition and each field is nulled, so a repeated
        // unlock skips the file steps; a mutex unlock by a thread that does not own it throws and
        // is swallowed.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable t) {
            } finally {
                fileLock = null;
            }
        }

        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (Throwable t) {
            } finally {
                lockChannel = null;
            }
        }

        if (lockStream != null) {
            try {
                lockStream.close();
            } catch (Throwable t) {
            } finally {
                lockStream = null;
            }
        }

        try {
            mutex.unlock();
        } catch (Throwable t) {
        }
    }

    // 打开filechannel
    private boolean openChannel(Context context) {
        if (context == null) {
            return false;
        }

        try {
            lockStream = openLockFile(context, lockName, Context.MODE_PRIVATE);
            if (lockStream != null) {
                lockChannel = lockStream.getChannel();
            }

            if (lockChannel != null) {
                return true;
            }

            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    // 尝试加锁
    private final boolean tryLockWithRetry(int timeoutMillis, int intervalMillis) {
        int waitedMillis = 0;
        boolean locked = false;

        // The bound is inclusive, so a timeout of 1000 with a 100 ms step makes up to 11 attempts,
        // sleeping after each failed one.
        while (waitedMillis <= timeoutMillis) {
            try {
                try {
                    // Returns null while another process holds the lock; an
                    // OverlappingFileLockException is not an IOException, so it reaches the outer
                    // catch and gives false.
                    fileLock = lockChannel.tryLock();
                } catch (IOException e) {
                }

                if (fileLock != null) {
                    locked = true;
                    break;
                }

                try {
                    Thread.sleep(intervalMillis, 0);
                } catch (InterruptedException e) {
                }

                waitedMillis += intervalMillis;
            } catch (Throwable t) {
                return false;
            }
        }

        return locked;
    }

    // 将文件权限设为 0660，并加上 gid 中的权限位
    static void applyPermissions(String path, int mode, int gid) {
        // With gid 0, as openLockFile passes, the result is plain 0660, read and write for owner
        // and group.
        int permissions = gid | 0660;
        setPermissions(path, permissions, -1, -1);
    }

    /**
     * 从系统中打开一个lock_file
     */
    public FileOutputStream openLockFile(Context context, String name, int mode) throws FileNotFoundException {
        File workingDir = new File(context.getFilesDir(), "process_lockers");

        if (!workingDir.isDirectory()) {
            workingDir.mkdir();
            FileLocker.setPermissions(workingDir.getPath(), 0770, -1, -1);
        }

        File file = new File(workingDir, name);

        if (!file.isFile()) {
            try {
                file.createNewFile();
                FileLocker.applyPermissions(file.getPath(), mode, 0);
            } catch (Throwable e) {
                Log.e(TAG, "openFileOutput Exception: name = (" + name + ") " + e);
            }
        }

        // Opened without append, so any existing content is truncated each time.
        return new FileOutputStream(file, false);
    }

    // 基于反射设置文件权限
    public static int setPermissions(String file, int mode, int uid, int gid) {
        Object obj = ReflectUtil.invokeStatic("android.os.FileUtils", "setPermissions", new Class[]{String.class, int.class, int.class, int.class}, file, mode, uid, gid);

        if (obj != null && obj instanceof Integer) {
            return (Integer) obj;
        }

        return -1;
    }
}
