/*
 * Single-worker queue that hands items one at a time, in arrival order, to a consumer on a
 * background thread. enqueue adds under the queue's monitor and starts a worker if none is
 * running; the worker idles up to waitMillis for more items, then exits and clears worker, so a
 * later enqueue starts a fresh thread.
 */
package com.qihoo.cleandroid.sdk.util;

import java.util.LinkedList;
import java.util.Queue;

class AsyncQueue<E> {
    private final int waitMillis;
    private final Queue<E> queue;
    private final Consumer<E> consumer;
    /**
     * Read and written only while holding queue's monitor; null means no thread is running.
     */
    private Thread worker = null;

    /**
     * 任意线程安全
     */
    public void enqueue(E object) {
        if (object == null) {
            return;
        }

        synchronized (queue) {
            queue.offer(object);
            if (worker == null) {
                startWorker();
            }
            queue.notify();
        }
    }

    private void startWorker() {
        worker = new Thread() {
            @Override
            public void run() {
                E object;

                while (true) {
                    synchronized (queue) {
                        if (queue.isEmpty()) {
                            try {
                                queue.wait(waitMillis);
                            } catch (InterruptedException e) {
                                worker = null;
                                break;
                            }

                            // Still empty after the timed wait: the worker ends, and the next
                            // enqueue starts a new one. With the default, an idle worker lives
                            // 17000 ms.
                            if (queue.isEmpty()) {
                                worker = null;
                                break;
                            }
                        }

                        object = queue.poll();
                    }

                    if (consumer != null) {
                        // The consumer runs outside the lock, so enqueue is not blocked while an
                        // item is processed. An item whose consumer throws is dropped, and this
                        // worker goes on with the rest.
                        try {
                            consumer.accept(object);
                        } catch (RuntimeException e) {
                        }
                    }
                }
            }
        };

        worker.start();
    }

    public interface Consumer<E> {
        void accept(E object);
    }

    public static class Builder<E> {
        private int waitMillis = 1000 * 17;
        private Consumer<E> consumer = null;

        public AsyncQueue<E> build() {
            return new AsyncQueue<E>(this);
        }

        public Builder<E> setWaitMillis(int waitMillis) {
            // Zero is refused because Object.wait(0) waits with no limit, which would keep an idle
            // worker alive forever.
            if (waitMillis <= 0) {
                throw new IllegalArgumentException("The wait time should be positive integer.");
            }
            this.waitMillis = waitMillis;
            return this;
        }

        public Builder<E> setConsumer(Consumer<E> consumer) {
            // A null consumer leaves items to be polled and dropped.
            this.consumer = consumer;
            return this;
        }
    }

    private AsyncQueue(Builder<E> builder) {
        waitMillis = builder.waitMillis;
        queue = new LinkedList<E>();
        consumer = builder.consumer;
    }
}
