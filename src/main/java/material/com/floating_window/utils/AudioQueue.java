package material.com.floating_window.utils;

import java.util.LinkedList;

/**
 * First-in first-out queue of the clips waiting to be played.
 */
public class AudioQueue {
    private final LinkedList<Object> items = new LinkedList<>();

    public synchronized void enqueue(Object item) {
        items.addLast(item);
    }

    /**
     * The head, left in the queue; null when empty.
     */
    public synchronized Object peek() {
        return items.peekFirst();
    }

    public synchronized Object dequeue() {
        return items.pollFirst();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
    }
}
