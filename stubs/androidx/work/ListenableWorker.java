// Stand-in for WorkManager's ListenableWorker. Result is the work's result, a success with or without
// output data.
package androidx.work;

import android.content.Context;

/**
 * Only success results exist here; the real Result also offers failure() and retry().
 */
public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    public ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Data getInputData() {
        return parameters.inputData;
    }

    public static class Result {
        final boolean success;
        final Data outputData;

        Result(boolean success, Data outputData) {
            this.success = success;
            this.outputData = outputData;
        }

        public static Result success() {
            return new Result(true, Data.EMPTY);
        }

        public static Result success(Data outputData) {
            return new Result(true, outputData);
        }

        public boolean isSuccess() {
            return success;
        }

        public Data getOutputData() {
            return outputData;
        }
    }
}
