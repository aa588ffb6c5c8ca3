/*
 * Checks the codes LocaleUtil.getLocaleCode derives from the JVM default locale, an unlisted
 * language falling back to en_WW.
 */
package com.qihoo.cleandroid.sdk.util;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class LocaleUtilTest {
    /**
     * Swaps the default locale for this one call and restores it in finally, so no other test runs
     * under it.
     */
    private static String code(Locale locale) {
        Locale old = Locale.getDefault();
        Locale.setDefault(locale);
        try {
            return LocaleUtil.getLocaleCode();
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void italianAndLithuanianHaveTheirOwnCodes() {
        assertEquals("it_IT", code(Locale.ITALY));
        assertEquals("lt_it", code(new Locale("lt", "LT")));
        assertEquals("zh_TW", code(Locale.TAIWAN));
        assertEquals("en_WW", code(new Locale("xx")));
    }
}
