// Stand-in for WorkManager's WorkInfo: the state.
package androidx.work;

public final class WorkInfo {
    public enum State {
        ENQUEUED, RUNNING, CANCELLED
    }

    private final State state;

    WorkInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
