/*
 * Ranks a running process by passing its package name, on-screen code and RunningAppProcessInfo
 * through an ordered list of matchers, each of which sets a level; the first matcher that reports
 * a match supplies the result level and later ones are skipped. initialize() must run first: it
 * registers the matchers once, builds account-based whitelist groups and calls refresh(), which
 * loads installed packages, home-screen handlers and the default launcher that the launcher and
 * system-app matchers read. The public store field must be set before classify, since several
 * matchers query it directly.
 */
package app.clean;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.cleandroid.sdk.utils.Reporter;
import com.qihoo.cleandroid.sdk.utils.StoragePaths;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Determines whether a process should be cleaned by trying to match it with a set of
 * {@link ProcessMatcher}. Each {@link ProcessMatcher} processes the process info and make a decision.
 * The first one that matches sets the resulting level and ends the whole process
 * classification.
 */
public class ProcessCleaner {
    private final Context context;

    /**
     * Home-screen handler package names, with default handlers at the front; filled by refresh().
     */
    private ArrayList<String> launcherPackages;
    private final PackageManager packageManager;
    /**
     * An empty string means no usable default launcher; resolveDefaultLauncher sets this,
     * launcherSharedUserId and launcherIsSystem together.
     */
    private String defaultLauncher = "";
    private String systemHomePackage = "";
    private String launcherSharedUserId = "";
    private boolean launcherIsSystem = false;

    /**
     * Packages checked by isWhitelisted by exact match; while null, every check returns false.
     */
    public String[] extraPackages;
    /**
     * Default launcher, home package and every listed package, rebuilt by loadHomeInfo.
     */
    private ArrayList<String> protectedPackages = null;
    /**
     * Cached result of canReadUsage; null means not yet computed, and refresh() clears it.
     */
    private Boolean hasUsageAccess = null;

    public WhitelistStore store;
    /**
     * Filled once by initialize(); the order of this list decides which matcher wins.
     */
    private final List<ProcessMatcher> matchers = new ArrayList<ProcessMatcher>();
    /** State passed to every matcher during {@link #classify(String, int, ActivityManager.RunningAppProcessInfo)}. */
    private final ProcessState matchContext = new ProcessState();
    /**
     * Set by refresh(); launcherMatcher reads it without a null check, so classify needs refresh
     * to have run.
     */
    List<String> installedPackages;
    /** Matches launcher application packages. */
    private final ProcessMatcher launcherMatcher = new ProcessMatcher() {
        private int level = 0;
        // On-screen code 4 only accepts launcher-list entries (level 1); other codes accept the
        // exact default launcher (1) or, when none is known, any launcher-list entry (3). Each
        // later check runs only while level is still 0.
        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            if (4 == onScreen) {
                if (0 == level && ProcessCleaner.this.isInLauncherList(packageName)) {
                    level = 1;
                }
            } else {
                if (0 == this.level) {
                    if (ProcessCleaner.this.hasDefaultLauncher()) {
                        if (ProcessCleaner.this.isDefaultLauncher(packageName)) {
                            this.level = 1;
                        }
                    } else if (ProcessCleaner.this.isInLauncherList(packageName)) {
                        this.level = 3;
                    }
                }
            }

            // Matches when the home package name begins with packageName, e.g. home "a.b.home"
            // matches packageName "a.b".
            if (0 == this.level && ProcessCleaner.this.systemHomePackage.startsWith(packageName)) {
                this.level = 1;
            }
            if (0 == this.level && ProcessCleaner.this.context.getPackageName().equals(packageName)) {
                this.level = 1;
            }
            // Packages under either TrustedPackages prefix get level 2.
            if (0 == this.level && (packageName.startsWith(TrustedPackages.PREFIX) || packageName.startsWith(TrustedPackages.ALT_PREFIX))) {
                this.level = 2;
            }
            if (0 == this.level) {

                int importance = info.importance;
				if(ProcessCleaner.this.installedPackages.contains(packageName))
				{

					// Lower importance values mean more important processes, so installed packages
					// above service importance, e.g. foreground at 100 against service at 300, get
					// level 3.
					if(importance < RunningAppProcessInfo.IMPORTANCE_SERVICE)
					{
						level = 3;
					}
				}
            }

            return (0 == this.level) ? false : true;
        }

        public void reset() {
            this.level = 0;
        }

        public int getLevel() {
            return this.level;
        }
    };
    /** Matches process clean rules. */
    private final ProcessMatcher processRuleMatcher = new ProcessMatcher() {
        private int level = 0;

        // A "process" rule only counts for system-type apps; otherwise the "package" rule is used,
        // and then "greylist" if the level is still 0.
        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            this.level = ProcessCleaner.this.store.queryRule("process", packageName);
            if (0 != this.level && PackageUtils.TYPE_SYSTEM != PackageUtils.getAppType(packageName, ProcessCleaner.this.packageManager)) {
                this.level = 0;
            }
            if (0 == this.level) {
            	this.level = ProcessCleaner.this.store.queryRule("package", packageName);
			}

            // For levels 1 to 3, a readable oom_adj of 9 or more changes the level: 1 becomes 9,
            // while 2 or 3 become 8; e.g. package rule 2 with adj 11 yields 8. An unreadable adj
            // keeps the level.
            if (2 == this.level ||
                3 == this.level
                    ||
                1 == this.level) {
                Integer adj =readOomAdj(info.pid,packageName);
				if(adj!=null)
				{
					if(adj >= 9)
					{
						if(1 == this.level)
						{
							this.level = 9;
						}
						else
						{
							this.level = 8;
						}
					}
				}
				}
            if (0 == this.level) {
                this.level = ProcessCleaner.this.store.queryRule("greylist", packageName);
            }
            return (0 != this.level) ? true : false;
        }

        public void reset() {
            this.level = 0;
        }

        public int getLevel() {
            return this.level;
        }
    };
    /** Matches the user's own allow or deny choice. */
    private final ProcessMatcher preferenceMatcher = new ProcessMatcher() {
        private int level = 0;

        // User policy 1 gives level 5 and 0 gives level 6; null or any other value leaves 0, which
        // is no match.
        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            Integer policy = ProcessCleaner.this.getPolicyValue(packageName);
            if (policy != null) {
                if (policy.intValue() == 1) {
                    this.level = 5;
                } else if (policy.intValue() == 0) {
                    this.level = 6;
                }
            }
            return (0 == this.level) ? false : true;
        }

        public void reset() {
            this.level = 0;
        }

        public int getLevel() {
            return this.level;
        }
    };
    /** Matches packages listed by the store. */
    private final ProcessMatcher blockedMatcher = new ProcessMatcher() {
        private int level = 0;

        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            // Any package the store lists gets level 7.
            if (ProcessCleaner.this.store.isListed(packageName)) {
                this.level = 7;
            }
            return (0 != this.level) ? true : false;
        }

        public void reset() {
            this.level = 0;
        }

        public int getLevel() {
            return this.level;
        }
    };
    /** Matches the "super" rules. */
    private final ProcessMatcher superRuleMatcher = new ProcessMatcher() {
        private int level = 0;

        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            // Any nonzero "super" rule is collapsed to 7.
            this.level = ProcessCleaner.this.store.queryRule("super", packageName);
            if (0 != this.level) {
                this.level = 7;
            }
            return (0 != this.level) ? true : false;
        }

        public void reset() {
            this.level = 0;
        }

        public int getLevel() {
            return this.level;
        }
    };
    /** Matches process belonged to a system application. */
    private final ProcessMatcher systemAppMatcher = new ProcessMatcher() {
        private int level = 0;
        private String extraValue;

        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            // Cleared on every call because reset() does not touch extraValue.
            this.extraValue = null;
            // A process kept alive because its provider is in use gets level 3 when the client
            // package has a "package" rule of 1 to 3, or when this package's own user policy is 0.
            if (info.importanceReasonCode == RunningAppProcessInfo.REASON_PROVIDER_IN_USE && info.importanceReasonComponent != null) {
                int policy = WhitelistStore.getInstance(ProcessCleaner.this.context).queryRule("package", info.importanceReasonComponent.getPackageName());
                if (policy == 1 || policy == 2 || policy == 3) {
                    this.level = 3;
                } else {
                    Integer p = ProcessCleaner.this.getPolicyValue(packageName);
                    if (p != null && p.intValue() == 0) {
                        this.level = 3;
                    }
                }
            }
            if (0 == this.level) {
                // Any exception from the lookup or the evaluation is swallowed, leaving level at
                // 0.
                try {
                    PackageInfo pi = PackageQueries.getPackageInfo(ProcessCleaner.this.packageManager, packageName, 0);
                    int userDefinedPolicy = 0;
                    // extraValue "1" marks a system app whose sharedUserId rule is 1; classify
                    // turns it into isSystem.
                    if (pi != null && !TextUtils.isEmpty(pi.sharedUserId)) {
                        // Get user-defined policy
                        userDefinedPolicy = ProcessCleaner.this.store.queryRule("sharedUserId", pi.sharedUserId);
                        // Special case to indicate that the process is a system
                        // app and user-defined policy is allow
                        if (PackageUtils.isSystemApp(pi) && userDefinedPolicy == 1) {
                            this.extraValue = "1";
                        }
                    }
                    if (pi != null) {
                        // The isEmpty check means an empty launcherSharedUserId, set when no
                        // launcher resolves, never matches here.
                        if (!TextUtils.isEmpty(pi.sharedUserId)) {
                            // Treat all applications who share their UID with the current launcher as the launcher
                            if (pi.sharedUserId.equals(ProcessCleaner.this.launcherSharedUserId)) {
                                this.level = 1;
                            } else {
                                // Evaluate their policy based on sharedUserId's levels
                                this.level = ProcessCleaner.this.evaluatePackage(pi, info, packageName, userDefinedPolicy);
                            }
                        } else {
                            this.level = ProcessCleaner.this.evaluatePackage(pi, info, packageName, userDefinedPolicy);
                        }
                    }
                } catch (Exception e) {
                }
            }
            return (0 == this.level) ? false : true;
        }

        @Override
        public void reset() {
            this.level = 0;
        }

        @Override
        public int getLevel() {
            return this.level;
        }

        @Override
        public String getExtra(String key) {
            if (!TextUtils.isEmpty(key) && key.equals("is_system")) {
                return this.extraValue;
            }
            return null;
        }
    };
    /**
     * Set when markGroupMatch finds a group for a device account.
     */
    private boolean hasGroupMatch;
    /**
     * Rebuilt on every initialize(), so matched flags reflect the accounts present at that time.
     */
    private List<WhitelistGroup> whitelistGroups;

    /** Matches packages of the account-based whitelist groups. */
    private final ProcessMatcher legacyMatcher = new ProcessMatcher() {
        private int level = 0;

        // Level is 0 after reset, so the early returns report no match: on API 23 and up nothing
        // matches, and neither does the host package while CleanConfig.skipHostWhitelist is set.
        public boolean matches(ProcessState state, String packageName, int onScreen, RunningAppProcessInfo info ) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The account-based whitelist only applies below API 23
                return (0 == this.level) ? false : true;
            }
            if (CleanConfig.skipHostWhitelist && hostPackageName.equals(packageName)) {
                return (0 == this.level) ? false : true;
            }
            if (ProcessCleaner.this.whitelistGroups != null) {
                for (WhitelistGroup group : ProcessCleaner.this.whitelistGroups) {
                    // The first group listing the package decides: 11 if an account of that
                    // group's type exists on the device, else 10. A package can sit in several
                    // groups, so group order matters.
                    if (group.packages.contains(packageName)) {
                        if (group.matched) {
                            this.level = 11;
                        } else {
                           this.level = 10;
                        }

                        return (0 == this.level) ? false : true;
                    }
                }
            }
            return (0 == this.level) ? false : true;
        }

        public int getLevel() {
            return this.level;
        }

        public void reset() {
            this.level = 0;
        }
    };
    /**
     * Converted with the platform default charset into hostPackageName; hostAccountType appends
     * ".account" and names the first whitelist group.
     */
    private static final byte[] hostPackageBytes = new byte[]{(byte)99, (byte)111, (byte)109, (byte)46, (byte)116, (byte)101, (byte)110, (byte)99, (byte)101, (byte)110, (byte)116, (byte)46, (byte)109, (byte)109};
    private static String hostPackageName = new String(hostPackageBytes);
    private static String hostAccountType = hostPackageName + ".account";
    /**
     * Process-name fragments that evaluatePackage treats as service processes of system apps;
     * matching uses contains, not endsWith.
     */
    private static final String[] serviceProcessSuffixes = new String[]{":service", ":provider", ":remote", ":push", ":FriendService", ":BackgroundFriendService", ":LocationFriendService"};

    /**
     * After construction the caller must still call initialize() and set store.
     */
    ProcessCleaner(Context ctx) {
        this.context = ctx;
        this.packageManager = this.context.getPackageManager();
    }

    void initialize() {
        // Matchers are added only while the list is empty, so repeat calls keep one copy of each,
        // in this order: blocked, preference, super, launcher, system app, account groups, process
        // rules.
        if (this.matchers != null && 0 == this.matchers.size()) {
            this.matchers.add(this.blockedMatcher);
            this.matchers.add(this.preferenceMatcher);
            this.matchers.add(this.superRuleMatcher);
            this.matchers.add(this.launcherMatcher);
            this.matchers.add(this.systemAppMatcher);
            this.matchers.add(legacyMatcher);
			this.matchers.add(this.processRuleMatcher);
        }
        if (this.matchContext != null) {
            this.matchContext.reset();
        }
        // Groups are rebuilt on each call, so every matched flag starts false and is set again
        // from the current accounts.
        whitelistGroups = new ArrayList();
        if (whitelistGroups != null) {
            WhitelistGroup group = new WhitelistGroup();
            group.packageName = hostAccountType;
            group.packages = new ArrayList();
            group.packages.add(hostPackageName);
            whitelistGroups.add(group);
            WhitelistGroup samsungGroup = new WhitelistGroup();
            samsungGroup.packageName = "com.osp.app.signin";
            samsungGroup.packages = new ArrayList();
            samsungGroup.packages.add("com.osp.app.signin");
            samsungGroup.packages.add("com.sec.android.app.samsungapps");
            samsungGroup.packages.add("com.sec.chaton");
            whitelistGroups.add(samsungGroup);
            WhitelistGroup chatonGroup = new WhitelistGroup();
            chatonGroup.packageName = "com.sec.chaton";
            chatonGroup.packages = new ArrayList();
            chatonGroup.packages.add("com.sec.chaton");
            whitelistGroups.add(chatonGroup);
            WhitelistGroup whatsappGroup = new WhitelistGroup();
            whatsappGroup.packageName = "com.whatsapp";
            whatsappGroup.packages = new ArrayList();
            whatsappGroup.packages.add("com.whatsapp");
            whitelistGroups.add(whatsappGroup);
            if (this.context != null) {
                try {
                    // Each account type is compared with the group names; a failure while reading
                    // accounts leaves all groups unmatched.
                    Account[] accountList = AccountManager.get(this.context).getAccounts();
					if(accountList != null)
					{
						if (accountList.length > 0) {
							for (Account a : accountList) {
								String type = a.type;
								markGroupMatch(whitelistGroups, type);
							}
						}
					}

                } catch (Exception e) {
                }
            }
        }
        // refresh() runs after the groups exist and loads the package and launcher data the
        // matchers need.
        refresh();
    }

    void refresh() {
        // Reloads package and launcher data and drops the cached usage-access answer so
        // canReadUsage computes it again.
        this.installedPackages = PackageUtils.listPackages(this.packageManager);
        this.launcherPackages = queryLauncherPackages();
        loadHomeInfo();
        this.hasUsageAccess = null;
    }

    private void loadHomeInfo() {
        resolveDefaultLauncher();
        this.systemHomePackage = PackageUtils.getHomePackage(this.context);
        List<String> systemPkgList = PackageUtils.listPackages(this.packageManager);
        // Initial capacity 2 only; the list grows when the listed packages are added, and an empty
        // launcher or home value still becomes an entry.
        this.protectedPackages = new ArrayList(2);
        this.protectedPackages.add(this.defaultLauncher);
        this.protectedPackages.add(this.systemHomePackage);
        this.protectedPackages.addAll(systemPkgList);
    }

    private void resolveDefaultLauncher() {
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        try {
            // A null result throws inside the try and ends in the same empty state as the catch.
            ResolveInfo ri = this.packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // No activity info, an empty name, the framework package "android" or one excluded
            // package all count as no default launcher.
            if (ri.activityInfo == null || TextUtils.isEmpty(ri.activityInfo.packageName)
                    || "android".equals(ri.activityInfo.packageName) || "com.lbe.security".equals(ri.activityInfo.packageName)) {
                this.defaultLauncher = "";
                this.launcherSharedUserId = "";
                this.launcherIsSystem = false;
                return;
            }
            this.defaultLauncher = ri.activityInfo.packageName;
            this.launcherSharedUserId = PackageUtils.getSharedUserId(this.defaultLauncher, this.packageManager);
            this.launcherIsSystem = PackageUtils.getAppType(this.defaultLauncher, this.packageManager) == PackageUtils.TYPE_SYSTEM;
        } catch (Exception e) {
            this.defaultLauncher = "";
            this.launcherSharedUserId = "";
            this.launcherIsSystem = false;
        }
    }

    /**
     * Raw "process" rule, without the system-app check that processRuleMatcher applies.
     */
    int queryProcessPolicy(String packageName) {
        return this.store.queryRule("process", packageName);
    }

    ProcessResult classify(String packageName, int onScreen, RunningAppProcessInfo info)  {
        // Each matcher is reset before its call, so levels from earlier classifications do not
        // leak. index ends as the 1-based position of the winning matcher, or as the matcher count
        // if none matched.
        ProcessResult result = new ProcessResult();
        result.level = 0;
        // Get value from extra
        int index = 0;
        boolean classifyStatus = false;
        for (ProcessMatcher matcher : this.matchers) {
            matcher.reset();
            index++;
            boolean isMatch = matcher.matches(this.matchContext, packageName, onScreen, info);

            // isSystem can come from a matcher that ran before the winner without matching; of the
            // shown matchers, only systemAppMatcher returns an extra.
            if (!TextUtils.isEmpty(matcher.getExtra("is_system"))) {
                result.isSystem = true;
            }
            if (isMatch) {
                result.level = matcher.getLevel();
                classifyStatus = true;
                break;
            }
        }

        logClassification(packageName, result.level, index, classifyStatus);

        return result;
    }

    /**
     * Logs the resulting level of process classification when the log flag file exists.
     */
    private void logClassification(String packageName, int level, int index, boolean classificationStatus) {
        // Nothing is logged when there is no storage root or the flag file under it is missing.
        String baseDir = StoragePaths.getRoot();
        if (baseDir == null) {
            return;
        }

        final String flagPath = "6.2.0.1070lg#$%";
        String fn = baseDir + "/360/cleandroid/log" + File.separator + flagPath;
        File f = new File(fn);
        if (!f.exists()) {
            return;
        }

        if(!TextUtils.isEmpty(packageName))
        {
            // The line format is package,level,index, e.g. a package listed by the store logs
            // level 7 at index 1.
            Log.i("PF", packageName + "," + level + "," + index);

        }
    }


    boolean isWhitelisted(String packageName) {
        // Exact, case-sensitive match against extraPackages.
        return containsString(packageName, this.extraPackages);
    }

    /**
     * s must be non-null because it is dereferenced for each element; a null element simply never
     * matches.
     */
    private final boolean containsString(String s, String[] sArray) {
        if (sArray == null) {
            return false;
        }
        for (String sel : sArray) {
            if (s.equals(sel)) {
                return true;
            }
        }
        return false;
    }

    private boolean isInLauncherList(String packageName) {
        return this.launcherPackages != null && this.launcherPackages.contains(packageName);
    }

    private boolean hasDefaultLauncher() {
        return this.defaultLauncher != null && this.defaultLauncher.length() != 0;
    }

    /**
     * Callers check hasDefaultLauncher first; defaultLauncher is never null, since every
     * assignment uses a string.
     */
    private boolean isDefaultLauncher(String packageName) {
        return this.defaultLauncher.equals(packageName);
    }

    /**
     * A failed query yields an empty list; default handlers are inserted at index 0 so they lead,
     * and entries whose info cannot be read are skipped.
     */
    private final ArrayList<String> queryLauncherPackages() {
        Intent homeIntent = new Intent("android.intent.action.MAIN");
        homeIntent.addCategory("android.intent.category.HOME");
        List<ResolveInfo> resolves = null;
        try {
            resolves = PackageQueries.queryIntentActivities(this.packageManager, homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Exception e) {
            resolves = new ArrayList(1);
        }
        ArrayList<String> packages = new ArrayList();
        if (resolves != null && resolves.size() > 0) {
            for (ResolveInfo info : resolves) {
                try {
                    String pkg = info.activityInfo.applicationInfo.packageName;
                    if ("com.lbe.security".equals(pkg)) {
                        continue;
                    }
                    if (info.isDefault) {
                        packages.add(0, pkg);
                    } else {
                        packages.add(pkg);
                    }
                } catch (Exception e2) {
                }
            }
        }
        return packages;
    }

    /**
     * evaluatePackage gives level 1 to system apps with no launch intent when usage access is
     * available; any lookup error counts as no launch intent.
     */
    private boolean hasLaunchIntent(String packageName) {
        try {
            PackageManager pm = this.context.getPackageManager();
            if (pm.getLaunchIntentForPackage(packageName) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Computed at most once between refresh() calls; the result is true if any of the three
     * privilege checks passes.
     */
    private boolean canReadUsage() {
        if (this.hasUsageAccess == null) {
            boolean result;
			if(PrivilegeStatus.INSTANCE.isGranted() || new ServiceCaller().isAvailable() || PrivilegeStatus.INSTANCE.isActive())
			{
            	result = true;
			}
			else
			{
				result = false;
			}
            this.hasUsageAccess = result;
        }
        return this.hasUsageAccess.booleanValue();
    }

    /**
     * Reads the WhitelistStore singleton rather than the store field; callers treat null as no
     * user choice.
     */
    private Integer getPolicyValue(String packageName) {
        final WhitelistStore store = WhitelistStore.getInstance(this.context);
        return store.getUserPolicy(packageName);
    }

    /** Reads the oom_adj value of the process, or null if it cannot be read. */
    public static Integer readOomAdj(int pid, String packageName) {
        DataInputStream instream=null;
        try {

            // Reads the first line of /proc/<pid>/oom_adj, e.g. "  11" trims to 11; a missing
            // file, an empty file (null line) or a non-number throws and returns null.
            File dir = new File("/proc/" + pid + "/oom_adj");

            instream = new DataInputStream(new FileInputStream(dir));
            final String line = instream.readLine();
            String trim = line.trim();
            // On success the stream is closed and nulled so finally does not close it a second
            // time.
            instream.close();
            instream = null;

            int adj = Integer.valueOf(trim);

            return adj;
        }
        catch (Exception e) {
        }
        finally {
            try {
                if (instream != null) {
                    instream.close();
                    instream = null;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Compares an account type with each group's packageName; only the first equal group is
     * marked, and an empty or null type marks nothing.
     */
    private boolean markGroupMatch(List<WhitelistGroup> groups, String packageName) {
        if (groups != null) {
            if (!TextUtils.isEmpty(packageName)) {
                for (WhitelistGroup group : groups) {
                    if (group.packageName.equals(packageName)) {
                        group.matched = true;
                        this.hasGroupMatch = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Non-system apps and missing info score 0. An unreadable oom_adj gives 1 when usage access
     * exists and there is no launch intent, otherwise it counts as 5. adj below 0 gives 1. adj 0
     * to 8 gives userDefinedlevel only for service-named processes, e.g. adj 3 with "x:push"
     * returns the sharedUserId rule while plain "x" returns 0. adj 9 and above is reported and
     * scores 0.
     */
    private int evaluatePackage(PackageInfo pi, ActivityManager.RunningAppProcessInfo info, String packageName, int userDefinedlevel) {
        if (info == null || pi == null) {
            return 0;
        }
        if (!PackageUtils.isSystemApp(pi)) {
            return 0;
        }
        Integer adj =readOomAdj(info.pid,packageName);

        if (adj == null) {
            if (canReadUsage() && !hasLaunchIntent(packageName)) {
                return 1;
            }
            adj = Integer.valueOf(5);
        }
        if (adj.intValue() < 0) {
            return 1;
        }
        if (adj.intValue() >= 0 && adj.intValue() < 9) {
            if (info.processName != null) {
                for (String s : serviceProcessSuffixes) {
                    if (info.processName.contains(s)) {
                        return userDefinedlevel;
                    }
                }
            }
            return 0;
        }
        Reporter.report(1, "sp", "sys:" + packageName, "clear_sdk_process_clear");
        return 0;
    }

    /**
     * Account type paired with its protected package list; markGroupMatch sets matched and
     * legacyMatcher reads it.
     */
    static class WhitelistGroup {
        public String packageName;
        public List<String> packages;
        public boolean matched;

        private WhitelistGroup() {
        }
    }



    /**
     * Classification output: level stays 0 when no matcher matched, and isSystem comes from
     * systemAppMatcher's extra.
     */
    public static class ProcessResult  {
        public int level;
        public boolean isSystem;
    }
}
