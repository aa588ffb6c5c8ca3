/*
 * Holds the SDK's configuration as a process-wide singleton and hands out its service objects.
 * Options arrive as key and value strings through putString, which keeps each one raw in a map and
 * also turns it into static flags, locale state or settings on RecycleBinConfig, BigFileConfig and
 * ClearLog. getService builds an implementation from an interface name, and getPlugin and getPrefs
 * ask the optional pluginProvider first. Most flags are static, so they are shared by all code in
 * the process rather than tied to the instance. getService and the system_type option read the
 * public context field, so it must be set before them.
 */
package app.clean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.cleandroid.sdk.clean.ServiceLocator;
import com.qihoo.cleandroid.sdk.clean.ServiceProvider;
import com.qihoo.cleandroid.sdk.i.plugins.PluginTag;
import com.qihoo.cleandroid.sdk.i.plugins.PrefsProvider;
import com.qihoo.cleandroid.sdk.i.plugins.RemoteScanner;
import com.qihoo.cleandroid.sdk.i.plugins.StorageBridge;
import com.qihoo.cleandroid.sdk.plugins.NativeFuncsImpl;
import com.qihoo.cleandroid.sdk.util.ClearLog;
import com.qihoo.cleandroid.sdk.util.LocaleUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CleanSdk implements ServiceLocator {

    private static final String tag = "cw";
    /**
     * Fallback locale, returned by getLocale whenever locale is empty.
     */
    private static String defaultLang = "zh_CN";
    /**
     * Starts equal to the initial default, so a later lang_locale_default option leaves it alone;
     * only lang_locale replaces it.
     */
    private static String locale = defaultLang;
    /**
     * Recomputed by setLocale: true only when the normalized locale equals zh_CN, ignoring case.
     */
    public static boolean isChinese = true;
    /**
     * Set together by the use_i18i_cloud_query_server option, so after that option at most one of
     * the three is true.
     */
    public static boolean i18nServerA = false;
    public static boolean i18nServerC = false;
    public static boolean i18nServerB = false;
    private static String customCloudUrl = "";
    private static boolean scanBigFile = true;
    private static boolean specialClear = true;
    private static boolean scanSystemTrash = true;
    /**
     * volatile so threads that read the field directly see writes made by the synchronized
     * setters.
     */
    private static volatile boolean processLockClosed = false;
    private static volatile boolean useMediaStore = false;
    public static boolean deleteAll = false;

    public Context context;
    /**
     * Raw copy of every option accepted by putString, read back by getString.
     */
    private HashMap<String, String> options = new HashMap(4);
    private String cloudProductCombo = "cleandroid_s_cn.cloud";
    private String cloudProductVersion = "6.2.0.1070";
    public static boolean scanBakFile;
    public static boolean systemType;

    private String sharedPrefName = "pref_clean_main";

    private static ArrayList<String> sdcardPaths;
    @Deprecated
    private String statisticLogPath;
    private String scanResultLogPath;
    private String sdkFilePath;

    public ServiceProvider pluginProvider;

    public static boolean networkSwitch = true;

    public static Boolean cachedFlag = null;

    public static boolean dataUploadSwitch = true;

    public static boolean statSwitch = true;

    public static boolean appSystemCacheSwitch = true;

    public static volatile boolean update2Switch = true;

    public static volatile boolean scanOpti1 = false;

    public static volatile boolean emptyFolderSwitch = true;

    public static volatile boolean thumbnailSwitch = true;

    public static String uniqueId = null;

    public static boolean useSdkDelete = true;

    public static boolean notUseSparseFileLength = true;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CleanSdk instance;

    public static String logTag = "clear_sdk";

    private CleanSdk() {
        // Matches the initial true value of networkSwitch, so getString reports the switch as on
        // before any option arrives.
        this.options.put("network_switch", "1");
    }

    /**
     * The method lock stops two threads from each building an instance on the first call.
     */
    public static synchronized CleanSdk getInstance() {
        if (instance == null) {
            instance = new CleanSdk();
        }

        return instance;
    }

    @Override
    public Object getService(Class<?> clazz) {
        // Matching compares fully qualified name strings, so an interface that is renamed or moved
        // no longer matches and gets null. Every match except IMiscHelper builds a new object on
        // each call, and most are given whatever the context field holds at that moment.
        String name = clazz.getName();

        if (name.equals("com.qihoo.cleandroid.sdk.i.processclear.ProcessCleaner")) {
            return new ProcessCleanerImpl();
        } else if (name.equals("com.qihoo.cleandroid.sdk.clean.trashclear.TrashClearer")) {
            return new TrashClearImpl(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.cloudquery.ICloudQuery")) {
            return new CloudQuery(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.whitelist.WhitelistStore")) {
            return new WhitelistDispatcher(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.appclear.IClearApp")) {
            return new AppClearer(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.cloudquery.IClearQuery")) {
            return new ClearQuery(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.processclear.IProcessInfo")) {
            return new ProcessInfo();
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.IMiscHelper")) {
            // Obtained through MiscHelper.getInstance rather than built here.
            return MiscHelper.getInstance(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.IFile")) {
            return new FileHelper(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.IUpdate")) {
            return new UpdateChecker(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.IFeedback")) {
            // IFeedback is answered with an empty anonymous object that implements nothing.
            return new Object() {};
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.videoclear.IVideoClear")) {
            return new VideoClearHolder(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.professionalclear.IProfessionalClear")) {
            return new ProfessionalClearer(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.aiclear.IAiClear")) {
            return new AiClearer(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.recyclebin.IRecycleBin")) {
            return new RecycleBinConfig(this.context);
        } else if (name.equals("com.qihoo.cleandroid.sdk.i.autoclear.IAutoClear")) {
            return new AutoClearer(this.context);
        } else {
            // An unknown name gives null rather than an exception.
            return null;
        }
    }

    @Override
    public void putString(String key, String value) {
        // A null key or value is ignored entirely: nothing is stored and nothing is applied.
        if (key == null || value == null) {
            return;
        }

        // Stored before the key-specific handling, so a value that later fails to parse still
        // stays in the map.
        this.options.put(key, value);

        // Read before a log_switch option is applied, so that option's own log line follows the
        // previous setting.
        if (ClearLog.enabled) {
            ClearLog.log(2, tag, "setOption " + key + ":" + value, "clear_sdk_trash_clear");
        }

        // Keys that match none of the branches below are only kept in options, where getString can
        // read them.
        if (key.equals("statistic_log_path")) {
            this.statisticLogPath = value;
        } else if (key.equals("recyclebin_path")) {
            RecycleBinConfig.setCustomPath(value);
        } else if (key.equals("recyclebin_db_path")) {
            RecycleBinConfig.setDbDir(value);
        } else if (key.equals("recyclebin_expiry_time")) {
            RecycleBinConfig.setRetentionMillis(value);
        } else if (key.equals("scan_result_log_path")) {
            this.scanResultLogPath = value;
        } else if (key.equals("share_pref_name")) {
            this.sharedPrefName = value;
        } else if (key.equals("log_tag")) {
            logTag = value;
        } else if (key.equals("sdk_file_path")) {
            this.sdkFilePath = value;
        } else if (key.equals("db_cloudquery_productcombo")) {
            this.cloudProductCombo = value;
        } else if (key.equals("db_cloudquery_productversion")) {
            this.cloudProductVersion = value;
        } else if (key.equals("lang_locale")) {
            // An empty locale is ignored and the current one stays.
            if (!TextUtils.isEmpty(value)) {
                setLocale(value);
            }
        } else if (key.equals("lang_locale_default")) {
            if (!TextUtils.isEmpty(value)) {
                setDefaultLocale(value);
            }
        } else if (key.equals("scan_alias_bigfile")) {
            // Switch options like this one treat exactly 1 as true; any other value, including
            // empty, turns the flag off.
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                setScanBigFile(true);
            } else {
                setScanBigFile(false);
            }
        } else if (key.equals("use_i18i_cloud_query_server")) {
            // Example: 2 sets only i18nServerB. Any value other than 1, 2 or 3 clears all three.
            if ("1".equals(value)) {
                i18nServerA = true;
                i18nServerC = false;
                i18nServerB = false;
            } else if ("2".equals(value)) {
                i18nServerA = false;
                i18nServerB = true;
                i18nServerC = false;
            } else if ("3".equals(value)) {
                i18nServerA = false;
                i18nServerB = false;
                i18nServerC = true;
            } else {
                i18nServerA = false;
                i18nServerB = false;
                i18nServerC = false;
            }
        } else if (key.equals("sdcard_path")) {
            // The literal string null resets the list. Any other value is appended, so sending the
            // same path twice stores it twice.
            if (value.equals("null")) {
                sdcardPaths = null;
            } else {
                if (sdcardPaths == null) {
                    sdcardPaths = new ArrayList();
                }
                sdcardPaths.add(value);
            }
        } else if (key.equals("special_clear")) {
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                setSpecialClear(true);
            } else {
                setSpecialClear(false);
            }
        } else if (key.equals("scan_system_trash")) {
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                setScanSystemTrash(true);
            } else {
                setScanSystemTrash(false);
            }
        } else if (key.equals("processlock_closed")) {
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                setProcessLockClosed(true);
            } else {
                setProcessLockClosed(false);
            }
        } else if (key.equals("use_media_store_clear")) {
            if (!TextUtils.isEmpty(value) && value.equals("1")) {
                setUseMediaStore(true);
            } else {
                setUseMediaStore(false);
            }
        } else if (key.equals("system_type")) {
            // True when forced with 1; otherwise it depends on whether this app's package is a
            // system package, which is read through context.
            if ("1".equals(value)) {
                systemType = true;
            } else if (PackageUtils.getPackageType(
                    this.context.getPackageName(), this.context.getPackageManager())
                    == PackageUtils.TYPE_SYSTEM) {
                systemType = true;
            } else {
                systemType = false;
            }
        } else if (key.equals("scan_bak_file")) {
            scanBakFile = "1".equals(value);
        } else if (key.equals("custom_db_cloudquery_url")) {
            if (!TextUtils.isEmpty(value)) {
                setCustomCloudUrl(value);
            } else {
                setCustomCloudUrl("");
            }
        } else if (key.equals("network_switch")) {
            networkSwitch = "1".equals(value);
        } else if (key.equals("data_upload_switch")) {
            dataUploadSwitch = "1".equals(value);
        } else if (key.equals("stat_switch")) {
            statSwitch = "1".equals(value);
        } else if (key.equals("log_switch")) {
            // Example: 1 sets level 1 but leaves ClearLog.enabled false. Only 2 enables it, and
            // any other value sets level 0.
            if ("1".equals(value)) {
                ClearLog.level = 1;
            } else if ("2".equals(value)) {
                ClearLog.level = 2;
            } else {
                ClearLog.level = 0;
            }
            ClearLog.enabled = ClearLog.level == 2;
        } else if (key.equals("app_system_cache_switch")) {
            appSystemCacheSwitch = "1".equals(value);
        } else if (key.equals("empty_folder_switch")) {
            emptyFolderSwitch = "1".equals(value);
        } else if (key.equals("set_bigfile_size")) {
            // Parsed with Long.valueOf, so a non-numeric value throws NumberFormatException out of
            // putString after the raw value is already in options.
            BigFileConfig.sizeLimit = Long.valueOf(value);
        } else if (key.equals("update2_switch")) {
            // Goes through the synchronized setter that isUpdate2Enabled, and so getPluginFactory,
            // reads back.
            setUpdate2Switch("1".equals(value));
        } else if (key.equals("scan_opti_1")) {
            scanOpti1 = "1".equals(value);
        } else if ("unique_id".equals(key)) {
            uniqueId = value;
        } else if (key.equals("thumbnail_switch")) {
            thumbnailSwitch = "1".equals(value);
        } else if (key.equals("delete_all")) {
            deleteAll = "1".equals(value);
        } else if (key.equals("use_sdk_delete")) {
            useSdkDelete = "1".equals(value);
        } else if (key.equals("notuse_sparse_file_length")) {
            notUseSparseFileLength = "1".equals(value);
        }
    }

    @Override
    public String getString(String key) {
        // cid is never read from options. It always comes from DeviceIdHolder, even if it was set
        // through putString.
        if ("cid".equals(key)) {
            return DeviceIdHolder.getId();
        }
        // Null for any key that was never set, except network_switch, which the constructor seeds.
        return this.options.get(key);
    }

    public RemoteScanner getPlugin() {
        RemoteScanner pl = null;
        Object service = null;

        // Returns null when no pluginProvider is set or when its service is not a RemoteScanner.
        if (this.pluginProvider != null) {
            service = this.pluginProvider.getService(RemoteScanner.class);
        }

        if (service != null && service instanceof RemoteScanner) {
            pl = (RemoteScanner) service;
        }

        return pl;
    }

    public PluginTag getPluginFactory() {

        // With update2 switched off no factory is built, and callers get null.
        if (!isUpdate2Enabled()) {
            return null;
        }

        return PluginFactory.create(this.context);
    }

    public SharedPreferences getPrefs(String prefsName) {
        Object service = null;

        if (this.pluginProvider != null) {
            service = this.pluginProvider.getService(PrefsProvider.class);
        }

        // Falls back to a SharedPrefsProvider over the context when there is no provider or it
        // supplies nothing.
        if (service == null) {
            service = new SharedPrefsProvider(this.context);
        }

        if (service instanceof PrefsProvider) {
            PrefsProvider provider = (PrefsProvider) service;
            // A null name selects the provider's default preferences.
            if (prefsName == null) {
                return provider.getDefaultPrefs();
            }
            return provider.getPrefs(prefsName);
        } else {
            // A provider service of some other type gives null; the fallback is used only when the
            // service is missing.
            return null;
        }
    }

    public StorageBridge getNativeFuncs() {
        return NativeFuncsImpl.getInstance(this.context);
    }

    /**
     * Does nothing with the result it is handed.
     */
    @Override
    public void setResult(Object result) {
    }

    public static synchronized String getLocale() {
        // Falls back to defaultLang only when locale is empty. Otherwise locale wins, even after
        // defaultLang changes.
        return !TextUtils.isEmpty(locale) ? locale : defaultLang;
    }

    private static synchronized void setLocale(String lang) {
        locale = LocaleUtil.normalizeLocale(lang);
        isChinese = "zh_CN".equalsIgnoreCase(locale);
    }

    public static synchronized String getDefaultLocale() {
        return defaultLang;
    }

    private static synchronized void setDefaultLocale(String lang) {
        defaultLang = LocaleUtil.normalizeLocale(lang);
    }

    /**
     * This setter and the next two return the value they replaced.
     */
    public static synchronized boolean setScanBigFile(boolean bigFile) {
        boolean old = scanBigFile;
        scanBigFile = bigFile;
        return old;
    }

    public static synchronized boolean setSpecialClear(boolean specialClear) {
        boolean old = CleanSdk.specialClear;
        CleanSdk.specialClear = specialClear;
        return old;
    }

    public static synchronized boolean setScanSystemTrash(boolean scanSystemTrash) {
        boolean old = CleanSdk.scanSystemTrash;
        CleanSdk.scanSystemTrash = scanSystemTrash;
        return old;
    }

    public static synchronized void setProcessLockClosed(boolean processLockClosed) {
        CleanSdk.processLockClosed = processLockClosed;
    }

    public static synchronized void setUseMediaStore(boolean useMediaStore) {
        CleanSdk.useMediaStore = useMediaStore;
    }

    public static synchronized boolean isUseMediaStore() {
        return useMediaStore;
    }

    private static synchronized void setCustomCloudUrl(String cloudUrl) {
        customCloudUrl = cloudUrl;
    }

    public static synchronized void setUpdate2Switch(boolean value) {
        update2Switch = value;
    }

    public static synchronized boolean isUpdate2Enabled() {
        return update2Switch;
    }

    /**
     * Returns a copy, so callers can change it without touching the stored list. Null when no
     * paths are set.
     */
    public static ArrayList<String> getSdcardPaths() {
        if (sdcardPaths != null) {
            return new ArrayList(sdcardPaths);
        }
        return null;
    }
}
