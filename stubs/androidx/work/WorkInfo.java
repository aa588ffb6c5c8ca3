// Stand-in for WorkManager's WorkInfo; a() is the state.
package androidx.work;

public final class WorkInfo {
    public enum State {
        ENQUEUED, RUNNING, CANCELLED
    }

    private final State state;

    WorkInfo(State state) {
        this.state = state;
    }

    /** state */
    public State a() {
        return state;
    }
}
