// Stand-in for WorkManager's ListenableWorker. Result is the work's result (a() = success);
// a_2 is the obfuscated name of a success result that carries output data.
package androidx.work;

import android.content.Context;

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

    /** input data */
    public Data c() {
        return parameters.inputData;
    }

    public static class Result {
        final boolean success;
        final Data outputData;

        Result(boolean success, Data outputData) {
            this.success = success;
            this.outputData = outputData;
        }

        /** success */
        public static Result a() {
            return new Result(true, Data.EMPTY);
        }

        public boolean isSuccess() {
            return success;
        }

        public Data getOutputData() {
            return outputData;
        }
    }

    public static class a_2 extends Result {
        a_2(Data outputData) {
            super(true, outputData);
        }

        /** success with output data */
        public static a_2 a(Data outputData) {
            return new a_2(outputData);
        }
    }
}
