/*
 * Scans running processes into one entry per package, gives each entry a level and score from
 * process rules and stored counts, and kills chosen packages or pids. runScan either replays the
 * cached list from a scan done within the last 20 seconds or calls collectProcesses.
 * collectProcesses groups processes by their first package, classifies each group and reports
 * entries through a ProgressNotifier, which may post to a Handler. clearPackages builds a queue
 * from the cached list, and runClear and clearQueue then kill each entry except foreground task
 * packages and whitelisted ones. killListed works on pid strings and first drops those whose uid
 * maps to a whitelisted package. The cached list, the whitelist set, the busy flag and the shared
 * prefs instance link these paths, so a clear only reuses scanned sizes after a scan has filled
 * the cache.
 */
package app.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class ProcessClearEngine {

    private final AppListCache appCache = new AppListCache();
    /**
     * Filled by refreshWhitelist from whitelistProvider and read by isWhitelisted during clears
     * and pid removal; the synchronized wrapper guards single calls only.
     */
    private Set<String> whitelist = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Reuse window in milliseconds for runScan mode 2: a finished scan younger than this is
     * replayed from appCache instead of listing processes again.
     */
    private final long scanWindowMs = 20000;
    /**
     * Set true when a clear or pid kill starts and false when collectProcesses starts; while true,
     * canScan refuses to replay the cache.
     */
    public boolean busy;
    public boolean enabled = false;
    public Prefs prefs;
    private final Context context;
    private final ActivityManager activityManager;
    private final ProcessKiller processKiller;
    private boolean cancelled = false;
    private final ProcessCleaner processRules;
    private long lastClearTime = 0;
    /**
     * Wall-clock time of the last listing that succeeded; only collectProcesses sets it, after all
     * entries are reported.
     */
    private long lastScanTime;
    private final WhitelistStore whitelistProvider;

    public ProcessClearEngine(Context context) {
        this(context, null);
    }

    /**
     * Order matters: processRules gets prefs as its store before initialize runs, the killer gets
     * its service caller, and the whitelist provider comes last. The listener argument is not
     * kept.
     */
    public ProcessClearEngine(Context context, ProgressListener listener) {
        this.context = context;
        this.activityManager = (ActivityManager) ContextUtils.getSystemService(context, Context.ACTIVITY_SERVICE);
        this.prefs = Prefs.getInstance(context);
        this.processRules = new ProcessCleaner(context);
        this.processRules.store = this.prefs;
        this.processKiller = new ProcessKiller(context);
        this.processKiller.setCaller(new ServiceCaller(CleanSdk.getInstance().getPlugin()));
        if (this.processRules != null) {
            this.processRules.initialize();
        }
        this.whitelistProvider = new CustomWhitelist(context);
    }

    /**
     * Clears the stored enabled and busy flags and resets the score and description singletons, so
     * later getCount and notifyItemReady calls read the reset stores.
     */
    public void resetState() {
        this.prefs.setEnabled(this.context, false);
        this.prefs.setBusy(this.context, false);
        ScoreStore.getInstance(this.context).reset();
        ProcessDescriptions.getInstance(this.context).reset();
    }

    /**
     * Holds one clear: scope 8 also spares the second task's package, and totalKb and
     * processedCount are written only when the queue drains without cancellation; killAll and
     * includeSystem are not read by clearQueue.
     */
    class ClearRequest {
        int scope;
        int totalKb;
        boolean includeSystem;
        boolean killAll;
        int processedCount;
        LinkedBlockingQueue<AppPackageInfo> pending;

        private ClearRequest() {
        }
    }

    /**
     * Only mode 2 can reuse the cache; every other mode, a blocked scan, an expired window or an
     * empty cache ends in a full listing through collectProcesses.
     */
    public void runScan(Context context, int mode, ProgressNotifier notifier) {
        if (2 == mode) {
            if (canScan()) {
                // A recent scan result is reused instead of scanning again
                long delta = System.currentTimeMillis() - this.lastScanTime;
                // Math.abs lets a clock set backwards still count as recent. Example: a scan 5000
                // ms ago gives 5000 < 20000 and is replayed; one 25000 ms ago falls through to a
                // new listing.
                if (Math.abs(delta) < this.scanWindowMs) {
                    ArrayList<AppPackageInfo> candidates = this.appCache.getApps();
                    int total = candidates.size();
                    if (total > 0) {
                        notifier.notifyStart();
                        for (int i = 0; i < total; i++) {
                            AppPackageInfo pkg = candidates.get(i);
                            // Replayed entries keep their stored size; estimateMemory only fills
                            // in entries whose sizeKb is zero or negative.
                            estimateMemory(pkg);
                            notifier.notifyProgress(i, total, pkg.packageName);
                            // Same visibility filter as collectProcesses: zero-size entries are
                            // hidden unless usage stats are supported.
                            if (pkg.sizeKb > 0 || mode == 6 || RunningProcessHelper.supportsUsageStats()) {
                                notifier.notifyItemReady(pkg);
                            }
                        }
                        notifier.notifyStep(0);
                        return;
                    }
                }
            } else {
                // When scanning is blocked, a stored enabled flag is cleared first and a full
                // listing then runs.
                restoreState();
            }
        }
        ArrayList<AppPackageInfo> scanResults = collectProcesses(context, mode, notifier);
        // The cache is replaced with a copy of whatever came back, so an empty result after a
        // failed listing also empties it.
        this.appCache.setApps(scanResults);
    }

    /**
     * Runs the clear on the calling thread; includeSystem is set to false here and all is kept as
     * killAll.
     */
    public void clearPackages(List<String> processes, boolean all, int scope, ProgressListener listener) {
        ClearRequest request = new ClearRequest();
        request.killAll = all;
        request.scope = scope;
        request.includeSystem = false;
        request.pending = buildQueue(processes);
        runClear(request, listener);
    }

    /**
     * The entries are matched against running pids as strings, then each one is passed to
     * killPid. The whitelist is refreshed first so removeRunningPids sees current entries.
     */
    public void killListed(List<String> processes, boolean all, int scope, ProgressListener listener) {
        this.busy = true;
        if (listener != null) {
            listener.onStart();
        }
        refreshWhitelist();
        // removeRunningPids edits processes in place, so the caller's list loses whitelisted pids
        // and must allow removal whenever one matches.
        removeRunningPids(this.context, processes);
        int count = processes.size();
        for (int i = 0; i < count; i++) {
            // busy stays true after this loop; only a later collectProcesses call resets it.
            processKiller.killPid(processes.get(i));
        }
        if (listener != null) {
            listener.onDone(0);
        }
    }

    // Each line: processName|pid|uid|importance|package or [package, ...]
    private List<ActivityManager.RunningAppProcessInfo> readProcessList(InputStream stream) {
        List<ActivityManager.RunningAppProcessInfo> result = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                String text = reader.readLine();
                if (text == null) {
                    reader.close();
                    break;
                }
                // Any line with other than five columns aborts the whole read with null, which
                // collectProcesses reports as step -1. Example: "com.a|123|10050|100|com.a" gives
                // process com.a, pid 123, uid 10050, importance 100 and packages {com.a}.
                String[] columns = text.split("\\|");
                if (columns == null || columns.length != 5) {
                    try {
                        reader.close();
                        return null;
                    } catch (IOException ignored) {
                        return null;
                    }
                }
                ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
                proc.processName = columns[0].trim();
                // A non-numeric pid, uid or importance throws NumberFormatException out of this
                // method; collectProcesses catches it as a failed listing.
                proc.pid = Integer.parseInt(columns[1]);
                proc.uid = Integer.parseInt(columns[2]);
                proc.importance = Integer.parseInt(columns[3]);
                String pkgText = columns[4];
                // Brackets are stripped and the rest split on commas with trimming, so "[com.a,
                // com.b]" becomes {"com.a", "com.b"}; any other text is one package.
                if (pkgText.startsWith("[") && pkgText.endsWith("]")) {
                    pkgText = pkgText.replaceAll("[\\[\\]]", "");
                    String[] parts = pkgText.split(",");
                    int len = parts.length;
                    String[] names = new String[len];
                    for (int i = 0; i < len; i++) {
                        names[i] = parts[i].trim();
                    }
                    proc.pkgList = names;
                } else {
                    proc.pkgList = new String[]{pkgText};
                }
                result.add(proc);
            }
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Lists processes, merges them into per-package entries, classifies and flags each entry, then
     * reports it. The notifier gets start first, then progress and items, and ends with step 0 on
     * success or step -1 when the listing fails.
     */
    private ArrayList<AppPackageInfo> collectProcesses(Context context, int mode, ProgressNotifier notifier) {
        List<ActivityManager.RunningAppProcessInfo> procList;
        ArrayList<AppPackageInfo> results = new ArrayList<>();
        notifier.notifyStart();
        this.busy = false;
        DataInputStream stream = null;
        try {
            // Mode 20000 reads the listing from a file on external storage; all other modes ask
            // RunningProcessHelper.
            if (mode != 20000) {
                procList = RunningProcessHelper.getRunningProcesses(this.context);
            } else {
                // Test mode: the process list is read from a file on external storage when present
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "unit_process.input";
                File testFile = new File(filePath);
                // A missing file falls back to the live listing, so mode 20000 then behaves like
                // an ordinary scan.
                if (testFile.exists()) {
                    stream = new DataInputStream(new FileInputStream(testFile));
                    procList = readProcessList(stream);
                } else {
                    procList = RunningProcessHelper.getRunningProcesses(this.context);
                }
            }
        } catch (Exception ex) {
            // Any exception while listing ends the scan with step -1 and an empty list, and leaves
            // lastScanTime as it was.
            notifier.notifyStep(-1);
            return results;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (procList == null) {
            notifier.notifyStep(-1);
            return results;
        }
        ArrayList<ActivityManager.RunningAppProcessInfo> snapshot = new ArrayList<>(procList);
        // Every process is keyed by pid here, unnamed ones included, so classifyProcesses can look
        // up the pids kept in each entry's uids.
        SparseArray<ActivityManager.RunningAppProcessInfo> procMap = new SparseArray<>();
        for (ActivityManager.RunningAppProcessInfo proc : snapshot) {
            procMap.append(proc.pid, proc);
            String processName = proc.processName;
            if (TextUtils.isEmpty(processName)) {
                continue;
            }
            String[] packages;
            // The grouping key is the first entry of pkgList, or the process name when pkgList is
            // null; a process with an empty pkgList is not grouped.
            if (proc.pkgList == null) {
                packages = new String[]{processName};
            } else {
                packages = proc.pkgList;
            }
            if (packages.length > 0) {
                String pkg = packages[0];
                // A second process of an already listed package only adds its pid to that entry
                // and creates nothing new.
                if (!mergeExistingProcess(results, pkg, proc.pid, proc.importance)) {
                    AppPackageInfo app = createAppInfo(pkg, proc.pid, proc.uid, proc.importance);
                    markImportance(app, proc.importance);
                    results.add(app);
                }
            }
        }
        // Rules are refreshed once, before any entry is classified.
        this.processRules.refresh();
        int total = results.size();
        int index = 0;
        int shown = 0;
        for (AppPackageInfo app : results) {
            index++;
            classifyProcesses(app, procMap, mode);
            putKillFlag(app);
            notifier.notifyProgress(index, total, app.packageName);
            // Entries with no size are hidden unless mode is 6 or usage stats are supported.
            if (app.sizeKb <= 0 && mode != 6 && !RunningProcessHelper.supportsUsageStats()) {
                continue;
            }
            notifier.notifyItemReady(app);
            shown++;
        }
        // When the filter hid every entry, all of them are delivered, so a non-empty scan never
        // reports zero items.
        if (shown == 0) {
            for (AppPackageInfo app : results) {
                notifier.notifyItemReady(app);
            }
        }
        this.lastScanTime = System.currentTimeMillis();
        notifier.notifyStep(0);
        return results;
    }

    /**
     * The pid becomes the only element of uids, the uid goes into memory and the importance into
     * oomScore; mergeExistingProcess, classifyProcesses and estimateMemory read uids as the pid
     * list of the package.
     */
    private AppPackageInfo createAppInfo(String pkg, int pid, int uid, int importance) {
        AppPackageInfo info = new AppPackageInfo();
        info.packageName = pkg;
        info.oomScore = importance;
        info.uids = new int[]{pid};
        info.memory = uid;
        return info;
    }

    // Keeps the level with the lower weight
    private int mergeLevel(int lastConfigLevel, int currConfigLevel) {
        int[] weight = new int[]{12, 4, 5, 7, 9, 8, 1, 2, 6, 3, 10, 11};
        if (lastConfigLevel == currConfigLevel) {
            return lastConfigLevel;
        }
        // Levels outside the table keep the previous level. Examples: (0, 5) compares weights 12
        // and 8 and returns 5; (5, 9) compares 8 and 3 and returns 9; (0, 12) returns 0.
        if (lastConfigLevel >= weight.length || currConfigLevel >= weight.length) {
            return lastConfigLevel;
        }
        return weight[lastConfigLevel] > weight[currConfigLevel] ? currConfigLevel : lastConfigLevel;
    }

    /**
     * Acts only while KillSwitch exists and is enabled; a stored value of 0 adds nothing to
     * extras.
     */
    private void putKillFlag(AppPackageInfo pInfo) {
        if (KillSwitch.instance != null && KillSwitch.instance.isEnabled() && pInfo != null) {
            String pkg = pInfo.packageName;
            int flag = this.prefs.getInt("killflag", pkg);
            if (flag != 0) {
                pInfo.extras.putInt("killFlag", flag);
            }
        }
    }

    /**
     * Sets type, status, score and sizeKb for one entry and, when some pids were selected or are
     * system, a pid subset with its summed size in pid. Levels come from processRules, with the
     * per-name policy as fallback when classify gives 0 or nothing.
     */
    private void classifyProcesses(AppPackageInfo info, SparseArray<ActivityManager.RunningAppProcessInfo> procMap, int mode) {
        int selectedSize = 0;
        String pkg = info.packageName;
        int mergedLevel = 0;
        int previous = 0;
        int systemSize = 0;
        List<Integer> systemPids = null;
        List<Integer> selected = null;
        boolean promote = false;
        // With usage stats, one synthetic process named after the package stands for the whole
        // entry, and no sizes are added on this path.
        if (RunningProcessHelper.supportsUsageStats()) {
            ActivityManager.RunningAppProcessInfo proc = new ActivityManager.RunningAppProcessInfo();
            proc.pkgList = new String[]{info.packageName};
            proc.processName = info.packageName;
            ProcessCleaner.ProcessResult cfg = this.processRules.classify(pkg, mode, proc);
            int level = cfg != null ? cfg.level : 0;
            if (level == 0) {
                level = this.processRules.queryProcessPolicy(proc.processName);
            }
            // Merging with 0 returns level itself for 1 to 11, since weight 12 at index 0 is the
            // largest, and 0 for 12 or more.
            info.type = mergeLevel(0, level);
            boolean isSystem = cfg != null && cfg.isSystem;
            // Level 5 forces type 3; levels 6 and 7 clear status; 8 and 9 select the pid, 9 also
            // marking previous; 0 with a system result gives score 101; 10 and 11 give scores 104
            // and 103.
            if (level == 5) {
                info.type = 3;
                info.status = 0;
            } else if (level == 6) {
                info.status = 0;
            } else if (level == 7) {
                info.status = 0;
            } else if (level == 8 || level == 9) {
                selected = new ArrayList<>();
                if (selected != null) {
                    if (level == 9) {
                        previous = 1;
                    }
                    selected.add(proc.pid);
                    promote = true;
                }
            } else if (level == 0) {
                if (isSystem) {
                    info.score = 101;
                }
            } else if (level == 10 || level == 11) {
                if (level == 10) {
                    info.score = 104;
                } else {
                    info.score = 103;
                }
            }
        } else {
            // Pids that are no longer in procMap are skipped and add neither level nor size.
            for (int pid : info.uids) {
                ActivityManager.RunningAppProcessInfo proc = procMap.get(pid);
                if (proc != null) {
                    ProcessCleaner.ProcessResult cfg = this.processRules.classify(pkg, mode, proc);
                    int level = cfg != null ? cfg.level : 0;
                    if (level == 0) {
                        level = this.processRules.queryProcessPolicy(proc.processName);
                    }
                    // info.type is reassigned from mergedLevel on every pid. A type forced to 3 for
                    // one pid can be replaced when a later pid is merged.
                    mergedLevel = mergeLevel(mergedLevel, level);
                    info.type = mergedLevel;
                    boolean isSystem = cfg != null && cfg.isSystem;
                    boolean inSelected = false;
                    boolean inSystem = false;
                    if (level == 5) {
                        info.type = 3;
                        info.status = 0;
                    } else if (level == 6) {
                        info.status = 0;
                    } else if (level == 7) {
                        info.status = 0;
                    } else if (level == 8 || level == 9) {
                        if (selected == null) {
                            selected = new ArrayList<>();
                        }
                        if (selected != null) {
                            if (level == 9) {
                                previous = 1;
                            }
                            selected.add(proc.pid);
                            inSelected = true;
                            promote = true;
                        }
                    } else if (level == 0) {
                        // A system pid is tracked only when the level is 0, so system pids at
                        // other levels do not join systemPids.
                        if (isSystem) {
                            info.score = 101;
                            if (systemPids == null) {
                                systemPids = new ArrayList<>();
                            }
                            if (systemPids != null) {
                                systemPids.add(proc.pid);
                                inSystem = true;
                            }
                        }
                    } else if (level == 10 || level == 11) {
                        if (level == 10) {
                            info.score = 104;
                        } else {
                            info.score = 103;
                        }
                    }
                    // Sizes are added only for pids found in procMap. Only selected and system
                    // pids also add to selectedSize and systemSize.
                    int sizeKb = countFor(pid, mode, pkg);
                    if (sizeKb > 0) {
                        info.sizeKb += sizeKb;
                        if (inSelected) {
                            selectedSize += sizeKb;
                        }
                        if (inSystem) {
                            systemSize += sizeKb;
                        }
                    }
                }
            }
        }
        // Final remap of the merged type: 7 becomes 1 and is marked from_super_white, 10 becomes 0
        // and 11 becomes 2.
        if (info.type == 7) {
            info.type = 1;
            if (info.extras != null) {
                info.extras.putBoolean("from_super_white", true);
            }
        } else if (info.type == 10 || info.type == 11) {
            if (info.type == 10) {
                info.type = 0;
            } else {
                info.type = 2;
            }
        }
        // Example: pids [100, 200] with 100 at level 8 and 200 at level 0 give selected [100];
        // since 1 < 2, pids becomes [100] and pid holds the size of 100. If both were level 9,
        // type becomes 0 and score 101.
        if (selected != null) {
            if (selected.size() < info.uids.length) {
                if (promote) {
                    info.pids = new int[selected.size()];
                    info.pid = selectedSize;
                    if (previous != 0) {
                        info.score = 101;
                    }
                    int index = 0;
                    for (Iterator<Integer> it = selected.iterator(); it.hasNext(); index++) {
                        info.pids[index] = it.next();
                    }
                }
            } else if (selected.size() == info.uids.length) {
                info.type = 0;
                info.score = (previous != 0) ? 101 : 102;
            }
        } else if (systemPids != null && info.type == 1) {
            info.pids = new int[systemPids.size()];
            info.pid = systemSize;
            info.score = 101;
            int index = 0;
            for (Iterator<Integer> it = systemPids.iterator(); it.hasNext(); index++) {
                info.pids[index] = it.next();
            }
        }
        // Called last so it sees the type, status, score and pid fields set above.
        info.updateSelected();
    }

    /**
     * A missing score of -1 counts as 0, and halfScorePackage gets half by right shift, e.g. 3000
     * becomes 1500.
     */
    private int getCount(int pid, String pkg) {
        ScoreStore store = ScoreStore.getInstance(this.context);
        int value = store.getScore(pid, pkg);
        if (value == -1) {
            value = 0;
        }
        if (LogConfig.halfScorePackage.equals(pkg)) {
            return value >> 1;
        }
        return value;
    }

    private int countFor(int pid, int mode, String pkg) {
        // mode is not used; the size is the stored score for the pid and package.
        return getCount(pid, pkg);
    }

    /**
     * Returns true whenever the package is already listed, whether or not the pid was new; false
     * tells collectProcesses to create an entry.
     */
    private boolean mergeExistingProcess(ArrayList<AppPackageInfo> list, String pkg, int pid, int importance) {
        Iterator<AppPackageInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppPackageInfo info = iterator.next();
            if (pkg.equals(info.packageName)) {
                if (info.uids != null) {
                    for (int listedPid : info.uids) {
                        if (listedPid == pid) {
                            return true;
                        }
                    }
                }
                // The importance mark can only be added, so one important process marks the whole
                // package.
                markImportance(info, importance);
                info.uids = PackageUtils.appendUid(info.uids, pid);
                return true;
            }
        }
        return false;
    }

    private void markImportance(AppPackageInfo info, int importance) {
        // Lower importance values rank higher, so any value up to IMPORTANCE_SERVICE, such as
        // foreground or visible, sets the flag; a null extras skips it.
        if (info != null && importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && info.extras != null) {
            info.extras.putBoolean("importance", true);
        }
    }

    /**
     * listener must not be null here. onDone(0) follows clearQueue even when a cancellation
     * already sent onDone(1).
     */
    private void runClear(ClearRequest request, ProgressListener listener) {
        this.busy = true;
        listener.onStart();
        this.lastClearTime = SystemClock.elapsedRealtime();
        clearQueue(request, listener);
        listener.onDone(0);
    }

    /**
     * Turns package names into queue entries, reusing scanned entries from the cache; a null or
     * empty list yields an empty queue.
     */
    private LinkedBlockingQueue<AppPackageInfo> buildQueue(List<String> list) {
        LinkedBlockingQueue<AppPackageInfo> queue;
        boolean found;
        ArrayList<AppPackageInfo> apps = this.appCache.getApps();
        queue = null;
        try {
            queue = new LinkedBlockingQueue<>();
            if (list != null) {
                if (list.size() > 0) {
                    for (String packageName : list) {
                        found = false;
                        // Names whitelisted by processRules never enter the queue; the engine's
                        // own whitelist is checked again before killing.
                        if (this.processRules.isWhitelisted(packageName)) {
                            continue;
                        } else {
                            if (apps != null) {
                                for (AppPackageInfo info : apps) {
                                    if (packageName.equals(info.packageName)) {
                                        // The list from getApps is a new ArrayList holding the
                                        // same entry objects, so the flag clearQueue sets also
                                        // shows on the cached entry.
                                        queue.put(info);
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                // A name not found in the cache gets a bare entry that carries
                                // only its package name and no scan data.
                                AppPackageInfo temp = new AppPackageInfo();
                                temp.packageName = packageName;
                                queue.put(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return queue;
    }

    /**
     * Takes entries until the queue is empty, skipping foreground task packages and killing
     * entries not in the whitelist, and writes the totals into request at the end.
     */
    private void clearQueue(ClearRequest request, ProgressListener cb) {
        this.cancelled = false;
        int processed = 0;
        int totalKb = 0;
        int total = request.pending.size();
        // The whitelist is reloaded once per clear, before the first entry.
        refreshWhitelist();
        String basePackage = null;
        String secondLastPackage = null;
        while (!request.pending.isEmpty()) {
            try {
                // A cancellation reports onDone(1), drops the remaining entries and returns
                // without writing totals.
                if (this.cancelled) {
                    if (cb != null) {
                        cb.onDone(1);
                    }
                    request.pending.clear();
                    return;
                }
                // processed also counts skipped entries, so onProgress indices can jump over them.
                processed++;
                AppPackageInfo app = request.pending.take();
                List<ActivityManager.RunningTaskInfo> stack = null;
                try {
                    // If the task query fails, stack stays null and every foreground check is
                    // skipped for that entry.
                    stack = this.activityManager.getRunningTasks(2);
                } catch (Exception ignored) {
                }
                if (stack != null && stack.size() > 0) {
                    ActivityManager.RunningTaskInfo taskInfo = stack.get(0);
                    String currentPackage = taskInfo.topActivity.getPackageName();
                    // Foreground packages are taken from the task stack on the first item only
                    if (processed == 1) {
                        basePackage = taskInfo.baseActivity.getPackageName();
                        if (currentPackage.equals(basePackage)) {
                            basePackage = null;
                        }
                        // Scope 8 also spares the top package of the second task, and only when
                        // two tasks were returned.
                        if (8 == request.scope && stack.size() > 1) {
                            secondLastPackage = stack.get(1).topActivity.getPackageName();
                        }
                    }
                    if (currentPackage.equals(app.packageName)) {
                        continue;
                    }
                    if (basePackage != null && basePackage.equals(app.packageName)) {
                        continue;
                    }
                    if (secondLastPackage != null && secondLastPackage.equals(app.packageName)) {
                        continue;
                    }
                }
                app.flag = 2;
                // totalKb also counts whitelisted entries, which are not killed and get no
                // onProgress call.
                totalKb += app.sizeKb;
                if (!isWhitelisted(app.packageName)) {
                    this.processKiller.killProcess(app);
                    if (cb != null) {
                        cb.onProgress(processed, total, app.packageName, app.sizeKb);
                    }
                }
            } catch (InterruptedException ignored2) {
            }
        }
        // Integer division by 1024 drops the remainder, e.g. 5120 gives 5 and 1023 gives 0.
        request.totalKb = totalKb / 1024;
        request.processedCount = processed;
    }

    /**
     * Fills an empty size with the sum of stored scores for each pid in uids; a positive sizeKb is
     * left as it is.
     */
    public void estimateMemory(AppPackageInfo info) {
        if (info.sizeKb <= 0) {
            int initialSize = 0;
            int[] uids = info.uids;
            int len = uids.length;
            for (int i = 0; i < len; i++) {
                initialSize += getCount(uids[i], info.packageName);
            }
            info.sizeKb = initialSize;
        }
    }

    /**
     * Replay is allowed only when no clear is flagged in busy and the stored enabled flag is off.
     */
    private boolean canScan() {
        boolean storedEnabled = Prefs.getInstance(this.context).isEnabled();
        return !this.busy && !storedEnabled;
    }

    private void restoreState() {
        if (Prefs.getInstance(this.context).isEnabled()) {
            Prefs.getInstance(this.context).clear();
        }
    }

    /**
     * Clears the set and refills it, so packages removed from the provider stop counting as
     * whitelisted.
     */
    private void refreshWhitelist() {
        this.whitelist.clear();
        for (WhitelistInfo item : this.whitelistProvider.getWhitelist()) {
            this.whitelist.add(item.packageName);
        }
    }

    private boolean isWhitelisted(String pkg) {
        if (this.whitelist.contains(pkg)) {
            return true;
        }
        return false;
    }

    /**
     * A uid counts as whitelisted if any package mapped to it is in the whitelist; an unknown uid
     * with null packages does not.
     */
    private boolean isUidWhitelisted(int uid) {
        String[] packages = UidUtils.getPackagesForUid(this.context, uid);
        if (packages != null) {
            for (String pkg : packages) {
                if (isWhitelisted(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the caller's pid strings with running processes and removes each whose uid is
     * whitelisted; pids no longer running stay in the list.
     */
    private void removeRunningPids(Context context, List<String> pids) {
        List<ActivityManager.RunningAppProcessInfo> procs = RunningProcessHelper.getRunningProcesses(context);
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo info : procs) {
                String pid = String.valueOf(info.pid);
                if (pids.contains(pid) && isUidWhitelisted(info.uid)) {
                    pids.remove(pid);
                }
            }
        }
    }

    /**
     * Copies on both set and get, so callers can change their lists without touching the cache,
     * while the entry objects stay shared.
     */
    class AppListCache {
        private ArrayList<AppPackageInfo> apps = new ArrayList<>(0);

        private AppListCache() {
        }

        synchronized void setApps(ArrayList<AppPackageInfo> apps) {
            this.apps = new ArrayList<>(apps);
        }

        synchronized ArrayList<AppPackageInfo> getApps() {
            return new ArrayList<>(this.apps);
        }
    }

    /**
     * Sends scan events to a ResultListener, posting each to the handler when one is given and
     * calling directly otherwise; a null listener drops events.
     */
    public class ProgressNotifier {
        private final Handler handler;
        private final ResultListener listener;

        public ProgressNotifier(Handler handler, ResultListener listener) {
            this.handler = handler;
            this.listener = listener;
        }

        private final void notifyStart() {
            if (listener != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                } else {
                    listener.onStart();
                }
            }
        }

        private final void notifyProgress(int i, int total, String pkg) {
            if (listener != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(i, total, pkg);
                        }
                    });
                } else {
                    listener.onProgress(i, total, pkg);
                }
            }
        }

        /**
         * Descriptions are attached to extras before delivery, even when no listener is set.
         */
        private final void notifyItemReady(AppPackageInfo info) {
            ProcessDescriptions descriptions = ProcessDescriptions.getInstance(context);
            ProcessDescriptions.Description description = descriptions.getDescription(info.packageName);
            if (description != null) {
                info.extras.putString("majorDesc", description.getMajorDesc());
                info.extras.putString("minorDesc", description.getMinorDesc());
                info.extras.putString("remarks", description.getRemarks(context));
            }
            if (listener != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItem(info);
                        }
                    });
                } else {
                    listener.onItem(info);
                }
            }
        }

        private final void notifyStep(int step) {
            if (listener != null) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStep(step);
                        }
                    });
                } else {
                    listener.onStep(step);
                }
            }
        }
    }

    /**
     * onDone gets 0 when a clear or pid kill finishes and 1 when clearQueue sees a cancellation.
     */
    public interface ProgressListener {
        void onProgress(int index, int total, String pkg, int sizeKb);

        void onStart();

        void onDone(int status);
    }

    /**
     * onStep gets 0 when a scan or replay finishes and -1 when the process listing fails.
     */
    public interface ResultListener {
        void onProgress(int index, int total, String pkg);

        void onItem(AppPackageInfo info);

        void onStep(int step);

        void onStart();
    }
}
