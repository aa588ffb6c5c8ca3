/*
 * Checks ServiceLocator once a plugin loader code is set: SDK initialisation and the plugin
 * manager both throw SecurityException. Process clearing, whitelist and trash clearing fall back
 * to the app.clean implementations. isSupported stays false even with a working manager set
 * directly.
 */
package com.qihoo.cleandroid.sdk.util;

import android.app.Application;

import app.clean.CleanSdk;
import app.clean.ProcessCleanerImpl;
import app.clean.TrashClearImpl;
import app.clean.WhitelistDispatcher;

import com.qihoo360.sdk.loader.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyCodeIsRefusedAndTheDefaultsServe() {
        ServiceLocator.setPluginLoader("some-code", null);
        assertThrows(SecurityException.class, () -> SdkInitializer.init(app, null, "some-code"));
        assertThrows(SecurityException.class, () -> ServiceLocator.getPluginManager(app));
        assertTrue(ServiceLocator.getProcessClearer(app) instanceof ProcessCleanerImpl);
        assertTrue(ServiceLocator.getWhiteList(app) instanceof WhitelistDispatcher);
        assertTrue(ServiceLocator.getTrashClearer(app) instanceof TrashClearImpl);
        assertFalse(ServiceLocator.isSupported(app));
        // The locator's state is static, so each test resets what it set and later tests start
        // from nothing.
        ServiceLocator.setPluginLoader(null, null);
    }

    @Test
    public void aUserAppWithoutPluginStopsByPackage() {
        // a working manager, as SdkInitializer gives behind the check
        ServiceLocator.setPluginManager(app, CleanSdk.getInstance());
        assertFalse(ServiceLocator.isSupported(app));
        ServiceLocator.setPluginManager(app, null);
    }
}
