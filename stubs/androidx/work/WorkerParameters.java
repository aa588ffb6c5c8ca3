// Stand-in for WorkManager's WorkerParameters: the request's id, tags and input data.
package androidx.work;

import java.util.Set;
import java.util.UUID;

public final class WorkerParameters {
    final UUID id;
    final Set<String> tags;
    final Data inputData;

    public WorkerParameters(UUID id, Set<String> tags, Data inputData) {
        this.id = id;
        this.tags = tags;
        this.inputData = inputData;
    }
}
