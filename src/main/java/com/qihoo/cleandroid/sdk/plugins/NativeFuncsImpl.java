/*
 * Loads a bundled native library at most once per instance and forwards storage and lookup calls
 * to its static native functions. loadLibrary tries several sources in order: a caller-set
 * directory, the system library path, a copy under the app's files directory taken from assets or
 * extracted from the APK, and finally the platform's native library directory. The outcome is kept
 * in mState so later calls skip the search. Each data accessor calls isReady first and returns a
 * fixed default (null, 0, -1 or false, or nothing) when loading failed.
 */
package com.qihoo.cleandroid.sdk.plugins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.clean.AssetUtils;

import com.qihoo.cleandroid.sdk.i.plugins.StorageBridge;
import com.qihoo.cleandroid.sdk.util.AbiDetector;
import com.qihoo.cleandroid.sdk.util.ApkExtractor;
import com.qihoo.cleandroid.sdk.util.FileLocker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;

public class NativeFuncsImpl implements StorageBridge {

	/**
	 * Created lazily by the synchronized getInstance; the first caller's Context is kept and
	 * contexts passed later are ignored.
	 */
	private volatile static NativeFuncsImpl instance = null;
	private static final String LOG_TAG = "NativeFuncsImpl";
	private final String libFileName = "libmobilesafe360_clear-jni-6.3.so";
	private final String libBaseName = "mobilesafe360_clear-jni-6.3";
	private final String libShortName = "mobilesafe360_clear-jni";

	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_FAILED = 1;
	private static final int STATE_OK = 2;

	/**
	 * Leaves STATE_UNKNOWN only inside loadLibrary and is never set back, so a failed load is not
	 * retried for the life of the instance.
	 */
	private volatile int mState = STATE_UNKNOWN;

	private FileLocker mLocker = new FileLocker(libFileName + ".locker");
	private Context mContext;
	/**
	 * Empty means loadLibrary skips the caller-directory step; the constructor starts it empty.
	 */
	private String mDir = "";

	private NativeFuncsImpl(Context ctx) {
		mContext = ctx;
		setDir("");
	}

	public static synchronized StorageBridge getInstance(Context ctx) {
		if (instance == null) {
			instance = new NativeFuncsImpl(ctx);
		}
		return instance;
	}

	/**
	 * Only matters before the first load attempt, because loadLibrary reads mDir only while mState
	 * is still STATE_UNKNOWN.
	 */
	public void setDir(String libRootDir) {
		mDir = libRootDir;
	}

	@Override
	public boolean isAvailable() {
		return loadLibrary();
	}

	@Override
	public boolean isReady() {
		// The unsynchronised read of the volatile state avoids taking the lock once loading is
		// decided; loadLibrary re-checks under the lock, so racing first callers search only once.
		if (mState == STATE_UNKNOWN) {
			return loadLibrary();
		}
		return isLoaded();
	}

	private synchronized boolean isLoaded() {
		return mState == STATE_OK;
	}

	private synchronized boolean loadLibrary() {
		if (mState == STATE_UNKNOWN) {
			// Marked failed before any attempt, so an early return or a caught Throwable leaves a
			// final failed state rather than UNKNOWN.
			mState = STATE_FAILED;

			if (!TextUtils.isEmpty(mDir)) {
				String soPath = mDir + File.separator + libFileName;
				if (new File(soPath).isFile() && loadFromPath(soPath)) {
					mState = STATE_OK;
					return true;
				}
			}
			// System.loadLibrary takes the bare name and adds the platform prefix and suffix
			// itself, which is why libBaseName is used here rather than libFileName.
			if (loadSystemLibrary(libBaseName)) {
				mState = STATE_OK;
				return true;
			}
			FileLocker locker = null;
			try {
				File appDir = mContext.getFilesDir();
				String abi = AbiDetector.getAbi();
				String libRootDir = appDir.getAbsolutePath() + File.separator + "lib";
				locker = mLocker;
				// From here on the finally block unlocks on every exit path, including the early
				// returns when a directory cannot be created.
				locker.tryLock(mContext, false, 20 * 1000);
				// mkdir in ensureDirectory creates one level only, so files/lib must exist before
				// files/lib/<abi> is made.
				if (!ensureDirectory(libRootDir)) {
					return false;
				}
				String libAbiDir = libRootDir + File.separator + abi;
				if (!ensureDirectory(libAbiDir)) {
					return false;
				}
				String filePath = libAbiDir + File.separator + libFileName;
				File destFile = new File(filePath);
				// A failed asset copy is swallowed; the isFile check below decides whether that
				// source worked.
				if (!destFile.isFile()) {
					try {
						AssetUtils.copyFromAssets(mContext, libFileName, destFile);
					} catch (Throwable e) {
					}
				}
				if (destFile.isFile() && loadFromPath(filePath)) {
					mState = STATE_OK;
					return true;
				}
				// Removes regular files whose names start with libShortName, such as the
				// random-suffixed copies made below; libFileName itself carries a lib prefix and
				// does not match.
				cleanOldFiles(libAbiDir, libShortName);
				String apkPath = mContext.getPackageCodePath();
				String libName = "lib/" + abi;
				// File.separator is "/" on Android, so for an abi of arm64-v8a the entry is
				// lib/arm64-v8a/ followed by libFileName, the APK's standard native library
				// layout.
				String zipName = libName + File.separator + libFileName;
				if (ApkExtractor.extract(apkPath, zipName, destFile)) {
					FileLocker.setPermissions(filePath, 0755, -1, -1);
					if (loadFromPath(filePath)) {
						mState = STATE_OK;
						return true;
					}

					// Before API 18 the extracted file is renamed and loaded under a new name with
					// a random int suffix, e.g. a draw of -12345 gives
					// mobilesafe360_clear-jni-6.3.-12345.so.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						String suffix = "." + Integer.toString(new Random().nextInt());
						File file = new File(filePath);
						File newFile = new File(libAbiDir + File.separator + libBaseName + suffix
								+ ".so");

						if (file.renameTo(newFile) && loadFromPath(newFile.getAbsolutePath())) {
							mState = STATE_OK;
							return true;
						}
					}
				}

				// Last resort: the platform-managed native library directory for the installed
				// package.
				String libRoot = getNativeLibraryRoot(mContext);
				if (!TextUtils.isEmpty(libRoot)) {
					String path = libRoot + File.separator + libFileName;
					if (new File(path).isFile() && loadFromPath(path)) {
						mState = STATE_OK;
						return true;
					}
				}
				return false;
			} catch (Throwable ignored) {
			} finally {
				if (locker != null) {
					locker.unlock();
				}
			}
		}
		// Reached on calls after the first attempt or after a caught Throwable, returning the
		// cached outcome.
		return mState == STATE_OK;
	}

	/**
	 * Returns false when the library is not on the system search path, since System.loadLibrary
	 * then throws UnsatisfiedLinkError.
	 */
	private static boolean loadSystemLibrary(String name) {
		try {
			System.loadLibrary(name);
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * Runtime.load needs an absolute file path; every caller builds one from a directory plus file
	 * name.
	 */
	private static boolean loadFromPath(String path) {
		try {
			Runtime.getRuntime().load(path);
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	/**
	 * Reads nativeLibraryRootDir and nativeLibraryRootRequiresIsa from ApplicationInfo by
	 * reflection and returns the ABI-specific nativeLibraryDir when the flag is set, otherwise the
	 * root. Any lookup or cast failure yields an empty string, which makes loadLibrary skip this
	 * step.
	 */
	private static String getNativeLibraryRoot(Context ctx) {
		ApplicationInfo info = null;
		String defValue = "";
		try {
			info = ctx.getApplicationInfo();
			String nativeLibraryDir = info.nativeLibraryDir;
			Field f = info.getClass().getField("nativeLibraryRootDir");
			f.setAccessible(true);
			String libRootDir = (String) f.get(info);
			Field requiresIsaField = info.getClass().getField("nativeLibraryRootRequiresIsa");
			f.setAccessible(true);
			boolean requiresIsa = (Boolean) requiresIsaField.get(info);
			return requiresIsa ? nativeLibraryDir : libRootDir;
		} catch (Throwable ignored) {
		}
		return defValue;
	}

	private static void cleanOldFiles(String dir, String prefix) {
		File dirFile = new File(dir);
		File[] children = dirFile.listFiles();
		for (File child : children) {
			// A delete failure is only logged, so the extraction that follows may overwrite or
			// fail on a leftover file.
			if (child.isFile() && child.exists() && child.getName().startsWith(prefix)) {
				if (!child.delete()) {
					Log.e(LOG_TAG, "cleanOldFiles " + child.getAbsolutePath() + " fails!");
				}
			}
		}
	}

	/**
	 * Permissions are set only on a directory this call creates; a path that already exists
	 * returns true at once.
	 */
	private boolean ensureDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			if (file.mkdir()) {
				FileLocker.setPermissions(path, 0755, -1, -1);
			}
			if (!file.exists() || !file.isDirectory()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public byte[] getBlob(String key) {
		// Checking readiness first means a failed load returns a default here instead of the
		// native call throwing UnsatisfiedLinkError.
		if (!isReady()) {
			return null;
		}
		return f17(key);
	}

	@Override
	public int getIntValue(int id) {
		if (!isReady()) {
			return 0;
		}
		return f25(id);
	}

	@Override
	public String getStringById(long id) {
		if (!isReady()) {
			return null;
		}
		return f26(id);
	}

	@Override
	public String getStringByKey(long key) {
		if (!isReady()) {
			return null;
		}
		return f27(key);
	}

	@Override
	public boolean checkFlag(boolean value) {
		if (!isReady()) {
			return false;
		}
		return f32(value);
	}

	@Override
	public int getIdByName(String name) {
		if (!isReady()) {
			return -1;
		}
		return f20001(name);
	}

	@Override
	public void resetCounter(int counterId) {
		if (!isReady()) {
			return;
		}
		f20002(counterId);
	}

	@Override
	public boolean storeBlob(String key, byte[] data) {
		if (!isReady()) {
			return false;
		}
		return f20003(key, data);
	}

	@Override
	public boolean isEnabled(int id) {
		if (!isReady()) {
			return false;
		}
		return f20019(id);
	}

	/**
	 * a is 1 to 31, b is 1 or 2, c = (a + b) / 2 + 1 and d is 3 or 4. For example, a = 5 and b = 2
	 * give c = 4 and d = 4, so 625 + 16 = 641 against 256. All powers stay below 2^53, so the
	 * double comparison is exact.
	 */
	public static boolean verifyMath() {
		long a = Math.abs(System.currentTimeMillis()) % 31 + 1;
		long b = Math.abs(Math.round(Math.random())) % 37 + 1;
		long c = (a + b) / 2 + 1;
		double d = a % 2 + 3;
		return Math.pow(a, d) + Math.pow(b, d) == Math.pow(c, d);
	}

	/**
	 * Static native entry points bound from the loaded library; calling one before a successful
	 * load throws UnsatisfiedLinkError.
	 */
	public static native byte[] f10000(byte[] data, int off, int len, boolean reverse);

	public static native byte[] f10001(byte[] key, int keyLen, int off, int len, boolean reverse);

	public static native byte[] f16(String keyName, int expectedLen);

	public static native byte[] f17(String key);

	public static native boolean f18(String path);

	public static native long f19(String name);

	public static native int f20001(String name);

	public static native void f20002(int counterId);

	public static native boolean f20003(String key, byte[] data);

	public static native boolean f20004(int id, String value);

	public static native byte[] f20005(int currentId, byte[] data);

	public static native byte[] f20006(int id, String name);

	public static native byte[] f20007(int index);

	public static native byte[] f20008(int start, int end);

	public static native byte[] f20009(int id);

	public static native byte[] f20010(int id, String name);

	public static native long f20011(int id);

	public static native void f20012(int id);

	public static native long f20013(int id);

	public static native void f20014(int id, byte[] data);

	public static native void f20015(int id, int index, byte[] data);

	public static native void f20016(int id, String name, byte[] data);

	public static native void f20017(int id);

	public static native void f20018(int id);

	public static native boolean f20019(int id);

	public static native int f25(int id);

	public static native String f26(long id);

	public static native String f27(long key);

	public static native int f28(String name, int flags);

	public static native int f29(String name, int defaultValue);

	public static native int f30(String a, String b);

	public static native boolean f30001(byte[] data);

	public static native int f31(String name, boolean defaultValue);

	public static native boolean f32(boolean value);

	static {
		// 由费马大定理可知此条件恒不成立，下面的调用不会执行
		if (verifyMath()) {
			// These calls only reference every native method from the class initialiser; because
			// verifyMath never returns true, none runs when the class loads.
			f16("", 0);
			f17("");
			f18("");
			f19("");
			f25(0);
			f26(0L);
			f27(0L);
			f28("", 0);
			f29("", 0);
			f30("", "");
			f31("", false);
			f10000(null, 0, 0, false);
			f10001(null, 0, 0, 0, false);
			f20001("");
			f20002(0);
			f20003("", null);
			f20004(0, "");
			f20005(0, null);
			f20006(0, "");
			f20007(0);
			f20008(0, 0);
			f20009(0);
			f20010(0, "");
			f20011(0);
			f20012(0);
			f20013(0);
			f20014(0, null);
			f20015(0, 0, null);
			f20016(0, "", null);
			f20017(0);
			f20018(0);
			f20019(0);
			f30001(null);
		}
	}
}
