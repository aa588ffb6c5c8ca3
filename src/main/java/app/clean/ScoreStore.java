/*
 * Reads the total PSS of a process through ActivityManager.getProcessMemoryInfo and caches it in a
 * SparseIntArray keyed by pid, behind the same per-application-context singleton. Cached values
 * stay until reset, even if the pid later belongs to another process.
 */
package app.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.SparseIntArray;

/**
 * Memory use (PSS, in KB) of processes, cached by pid until reset.
 */
public class ScoreStore {
    private static ScoreStore instance;
    private final Context context;
    private final SparseIntArray cache = new SparseIntArray();

    private ScoreStore(Context context) {
        this.context = context;
    }

    public static synchronized ScoreStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ScoreStore(app);
        }
        return instance;
    }

    public synchronized void reset() {
        this.cache.clear();
    }

    /**
     * -1 when the size is unknown.
     */
    public synchronized int getScore(int pid, String pkg) {
        // -1 marks a missing entry; a failed read leaves it -1, so that pid is read again on the
        // next call.
        int kb = this.cache.get(pid, -1);
        if (kb == -1) {
            try {
                ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
                // A value is stored only when the array holds an entry for the pid.
                if (infos != null && infos.length > 0 && infos[0] != null) {
                    kb = infos[0].getTotalPss();
                    this.cache.put(pid, kb);
                }
            } catch (Exception ignored) {
            }
        }
        return kb;
    }
}
