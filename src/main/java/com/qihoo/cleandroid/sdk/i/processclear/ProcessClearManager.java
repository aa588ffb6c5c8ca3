/*
 * Runs a process scan, keeps the result as a sorted list of AppPackageInfo entries, and clears or
 * whitelists entries from that list. startScan hands scanListener to the ProcessCleaner obtained
 * from ServiceLocator. scanListener sorts found packages into selected and unselected entries,
 * reports totals to the ProgressCallback, and publishes the combined list in pendingPackages on
 * onProgress. clearSelected and addToWhitelist then work on pendingPackages, and clear events
 * return through cleanListener to the ClearCallback given to setListeners.
 */
package com.qihoo.cleandroid.sdk.i.processclear;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.qihoo.cleandroid.sdk.util.PrefsUtil;
import com.qihoo.cleandroid.sdk.util.ServiceLocator;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistInfo;
import com.qihoo.cleandroid.sdk.whitelist.WhitelistStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessClearManager {
    private static final String TAG = "e";
    private Context context;
    private PackageManager packageManager;
    private WhitelistStore whitelist=null;
    private final ProcessCleaner processCleaner;
    /**
     * Set false by clearSelected and set true again when the cleaner reports onComplete.
     */
    private boolean canClear;
    private boolean completed;
    private ProgressCallback progressListener;
    private ClearCallback clearListener;
    /**
     * When true, entries that carry pids are stopped by pid through forceStop instead of by
     * package name.
     */
    private boolean useProcessIds;
    /**
     * The published scan result, with selected entries first. clearSelected and addToWhitelist
     * replace it with the entries they leave in place.
     */
    private List<AppPackageInfo> pendingPackages;


    public ProcessClearManager(Context ctx) {
        this.whitelist = null;
        this.canClear = true;
        this.context = ctx;
        this.packageManager = ctx.getPackageManager();
        this.processCleaner = ServiceLocator.getProcessClearer(ctx);
        this.processCleaner.init(this.context);
        this.useProcessIds = ServiceLocator.isSupported(this.context);
    }

    public void setListeners(ProgressCallback progress, ClearCallback clear) {
        this.progressListener = progress;
        this.clearListener = clear;
    }

    public void startScan() {
        this.completed = false;
        // Results arrive through scanListener, and pendingPackages keeps the previous list until
        // that listener's onProgress runs.
        this.processCleaner.scan(2, this.scanListener);
    }

    public void clearSelected() {
        // Does nothing until a scan has published its list, because pendingPackages is still null
        // before then.
        if (this.pendingPackages != null) {
            this.canClear = false;
            PrefsUtil.putLong(this.context, "last_clear_time", System.currentTimeMillis());
            ArrayList<AppPackageInfo> items = new ArrayList<>(this.pendingPackages);
            ArrayList<AppPackageInfo> remaining = new ArrayList<>();
            ArrayList<String> pids = new ArrayList<>();
            ArrayList<String> packages = new ArrayList<>();
            for (AppPackageInfo app : items) {
                Bundle extras = app.extras;
                // Selection here is read from extras, not from the selected byte, and an entry
                // with no extras counts as unselected and stays in the list.
                boolean selected = extras != null && extras.getBoolean("ui_select");
                if (!selected) {
                    remaining.add(app);
                } else {
                    // Example: with pid support and pids {101, 102}, the strings "101" and "102"
                    // go to the pid list; otherwise the package name goes to the package list.
                    if (this.useProcessIds && app.pids != null && app.pids.length > 0) {
                        for (int pid : app.pids) {
                            pids.add(Integer.toString(pid));
                        }
                    } else {
                        packages.add(app.packageName);
                    }

                }
            }
            // Each call runs only when its list is non-empty, and when both calls run, both report
            // through cleanListener.
            if (pids.size() > 0) {
                this.processCleaner.forceStop(pids, 2, this.cleanListener);
            }
            if (packages.size() > 0) {
                this.processCleaner.killProcesses(packages, 2, this.cleanListener);
            }
            // Only unselected entries remain, so a second call does not resend entries that were
            // already sent for clearing.
            this.pendingPackages = remaining;
        }
    }

    public void addToWhitelist(AppPackageInfo app) {
        // The store is fetched only on the first call, and setType(1) runs on it only then.
        if (this.whitelist == null) {
            this.whitelist = ServiceLocator.getWhiteList(context);
            this.whitelist.setType(1);
        }
        WhitelistInfo whitelistInfo = new WhitelistInfo();
        whitelistInfo.packageName = app.packageName;
        // Status 0 maps to enabled 1 and any other status to enabled 0; status is read here before
        // it is overwritten below.
        whitelistInfo.enabled = (app.status != 0) ? 0 : 1;
        this.whitelist.add(whitelistInfo);

        // The store's commit runs on a background thread, so the list update below does not wait
        // for it.
        new AsyncTask<Void, Integer, Integer>() {
            protected Integer doInBackground(Void... params) {

                return ProcessClearManager.this.whitelist.commit();

            }
        }.execute();
        // Setting status 0 lets the filter below drop the app when it is an entry of
        // pendingPackages. pendingPackages must already be set, because a null list here throws
        // NullPointerException.
        app.status = 0;
        ArrayList<AppPackageInfo> remaining = new ArrayList<>();
        for (AppPackageInfo item : this.pendingPackages) {
            if (item.status == 0) {
                continue;
            }
            remaining.add(item);
        }
        this.pendingPackages = remaining;
    }

    /**
     * Orders entries by sizeKb, largest first; Collections.sort is stable, so equal sizes keep
     * their order. Example: 300, 900, 300 becomes 900, 300, 300.
     */
    private void sortBySize(List<AppPackageInfo> applications) {
        Collections.sort(applications, new Comparator<AppPackageInfo>() {
            public int compare(AppPackageInfo object1, AppPackageInfo object2) {
                if (object1.sizeKb > object2.sizeKb) {
                    return -1;
                }
                return object1.sizeKb < object2.sizeKb ? 1 : 0;
            }
        });
    }

    private final ScanCallback scanListener = new ScanCallback() {
        // Per-scan buffers that onStart creates and onProgress drops, so onPackageFound works only
        // between those two calls.
        private List<AppPackageInfo> selectedList = null;
        private List<AppPackageInfo> unselectedList = null;
        public long totalSize = 0L;
        public long selectedSize = 0L;

        public void onStart() {
            this.totalSize = 0L;
            this.selectedSize = 0L;
            this.selectedList = new ArrayList();
            this.unselectedList = new ArrayList();
            if (ProcessClearManager.this.progressListener != null) {
                ProcessClearManager.this.progressListener.onStart();
            }
        }

        // Found events go on as onItemFound(index, total), and the package name is dropped.
        public void onFound(int index, int total, String packageName) {
            if (ProcessClearManager.this.progressListener != null) {
                ProcessClearManager.this.progressListener.onItemFound(index, total);
            }
        }

        public void onPackageFound(AppPackageInfo app) {
            ProcessInfoUtil.ClearFlags flags;
            // An entry with clear type 2 and type 6 or 7 is left out of both lists.
            if (app.getClearType() == 2 && (app.type == 6 || app.type == 7)) {
                return;
            }
            flags = ProcessInfoUtil.getFlags(app);
            // A blocked entry (type 1) is kept only as a selected per-process copy, and only with
            // pid support and pids; otherwise it is dropped.
            if (flags.isBlocked) {
                if (ProcessClearManager.this.useProcessIds && flags.hasPids) {
                    AppPackageInfo proc = ProcessInfoUtil.copy(app);
                    proc.sizeKb = app.pid;
                    if (proc != null) {
                        this.addItem(proc, true, true);
                    }
                }
            } else if (ProcessClearManager.this.useProcessIds && flags.hasPids) {
                // With pids, the entry is split into a selected per-process copy and a remainder
                // that takes the default selection. Example: sizeKb 2048 and pid 300 give a copy
                // with sizeKb 300 and a remainder with sizeKb 1748.
                AppPackageInfo proc = ProcessInfoUtil.copy(app);
                proc.sizeKb = app.pid;
                this.addItem(proc, true, true);
                AppPackageInfo back = ProcessInfoUtil.copy(app);
                back.sizeKb = app.sizeKb - proc.sizeKb;
                this.addItem(back, flags.selectedByDefault, false);
            } else {
                this.addItem(app, flags.selectedByDefault, false);
            }
        }

        // ui_select is what clearSelected reads later, and ui_proc marks per-process entries.
        // updateSelected then resets the selected byte from whitelist state.
        private void addItem(AppPackageInfo app, boolean selected, boolean useProc) {
            if (app.extras != null) {
                app.extras.putBoolean("ui_select", selected);
            }

            if (useProc && app.extras != null) {
                app.extras.putBoolean("ui_proc", useProc);
            }

            app.updateSelected();

            // sizeKb is in kilobytes, so 300 becomes 307200 bytes.
            long size = app.sizeKb * 1024;
            if (selected) {
                this.selectedList.add(app);
                this.selectedSize += size;
            } else {
                this.unselectedList.add(app);
            }

            this.totalSize += size;
            if (ProcessClearManager.this.progressListener != null) {
                ProcessClearManager.this.progressListener.onSizeUpdate(this.totalSize, this.selectedSize, app);
            }

        }


        public void onProgress(int step) {
            // Each group is sorted separately and the groups are joined selected first, so the
            // published list starts with the entries a clear would stop.
            ProcessClearManager.this.sortBySize(this.selectedList);
            ProcessClearManager.this.sortBySize(this.unselectedList);

            List<AppPackageInfo> sorted = new ArrayList(this.selectedList.size() + this.unselectedList.size());
            sorted.addAll(this.selectedList);
            sorted.addAll(this.unselectedList);
            ProcessClearManager.this.pendingPackages = sorted;
            this.selectedList.clear();
            // The buffers are released here, so an onPackageFound arriving before the next onStart
            // would hit null lists.
            this.selectedList = null;
            this.unselectedList.clear();
            this.unselectedList = null;
            ProcessClearManager.this.completed = true;
            if (ProcessClearManager.this.progressListener != null) {
                ProcessClearManager.this.progressListener.onProgress(step);
            }

        }
    };

    private final ClearCallback cleanListener = new ClearCallback() {
        public void onStart() {
            if (ProcessClearManager.this.clearListener != null) {
                ProcessClearManager.this.clearListener.onStart();
            }

        }

        public void onItemCleared(int index, int total, String packageName, int sizeKb) {
            if (ProcessClearManager.this.clearListener != null) {
                ProcessClearManager.this.clearListener.onItemCleared(index, total, packageName, sizeKb);
            }

        }

        public void onComplete(int status) {
            ProcessClearManager.this.canClear = true;
            if (ProcessClearManager.this.clearListener != null) {
                ProcessClearManager.this.clearListener.onComplete(status);
            }

        }
    };
}
