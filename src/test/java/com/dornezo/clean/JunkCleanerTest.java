/*
 * Checks that JunkCleaner.init fills ConfigHolder.config; the field is nulled first so that a
 * value left by another test cannot make the assertion pass.
 */
package com.dornezo.clean;

import android.app.Application;

import app.clean.ConfigHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {
    @Test
    public void initCreatesTheConfigAndNeverThrows() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigHolder.config = null;
        JunkCleaner.init(app);
        assertNotNull(ConfigHolder.config);
    }
}
