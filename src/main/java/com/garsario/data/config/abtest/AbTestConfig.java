/*
 * Fetches this client's A/B test distribution over HTTP and keeps the raw JSON in the "abtest"
 * preference store. AbTestFetcher.fetch downloads the JSON, parses it through AbTestUtils and
 * saves only responses whose isOk() holds. AbTestCache.load later re-parses the saved string.
 */
package com.garsario.data.config.abtest;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garsario.data.bean.AbTestResp;
import com.dornezo.PreferenceStore;
import com.dornezo.report.util.ClientIdUtils;
import com.orhanobut.logger.Logger;

import material.com.base.app.BaseApplication;

public class AbTestConfig {
    public static class AbTestFetcher {

        /**
         * The client id from ClientIdUtils becomes the last path segment, so each device asks for
         * its own assignment.
         */
        private static String buildUrl() {
            return String.format("http://abtest.example:8080/v1/bdp/abtest/distribute/get/%s",
                    ClientIdUtils.getClientId(BaseApplication.getInstance()));
        }

        public static void fetch() {

            final String url = buildUrl();
            final String result = AbTestUtils.httpGet(url);
            if (TextUtils.isEmpty(result)) {
                return;
            }

            AbTestResp resp = AbTestUtils.parse(result);

            // A failed parse (null) or a non-ok response leaves the previously cached config in
            // place.
            if (resp != null && resp.isOk()) {
                AbTestCache.save(result);
            }
        }
    }

    public static class AbTestCache {

        public static void save(String json) {
            AbTestUtils.log("local save json :%s",json);
            openPrefs().putString("key_abtest_config", json);
        }

        @Nullable
        public static AbTestResp load() {

            // With nothing saved, the empty default makes parse return null.
            String json = openPrefs().getString("key_abtest_config", "");

            Logger.d("local load json %s",json);

            return AbTestUtils.parse(json);
        }


        private static PreferenceStore openPrefs() {
            return PreferenceStore.getInstance(BaseApplication.getAppContext(), "abtest");
        }
    }
}
