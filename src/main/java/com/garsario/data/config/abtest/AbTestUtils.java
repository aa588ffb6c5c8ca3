/*
 * Shared helpers for the A/B test package: Gson parsing of the response JSON, a logged HTTP GET
 * and a logger tagged "abtest".
 */
package com.garsario.data.config.abtest;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garsario.data.bean.AbTestResp;
import com.garsario.data.config.HttpUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

public class AbTestUtils {

    @Nullable
    static AbTestResp parse(@Nullable String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Empty input and any exception Gson throws on malformed JSON both yield null, so callers
        // need only a null check.
        AbTestResp resp = null;
        Gson gson = new Gson();
        try {
            resp = gson.fromJson(jsonStr, AbTestResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    @Nullable
    static String httpGet(String url) {
        AbTestUtils.log("http url %s",url);
        // Both the request URL and the raw result are logged, and the result is returned as-is,
        // possibly null or empty.
        String httpResult = HttpUtils.get(url, null);
        AbTestUtils.log("http result:%s",httpResult);
        return httpResult;
    }

    public static void log(@NonNull String message, @Nullable Object... args){
        Logger.t("abtest").d(message,args);
    }
}
