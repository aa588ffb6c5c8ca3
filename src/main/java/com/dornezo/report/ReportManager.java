/*
 * Every overload and helper funnels into report(event, params). That method copies the caller's
 * map, lets each registered strategy add to the copy, then logs the event with its parameters
 * sorted by key. Strategies are kept in a static copy-on-write list, so one can be added while
 * reports run on other threads. init only stores the app name and logs it.
 */
package com.dornezo.report;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports events. Each event gets the parameters of every registered strategy and is recorded
 * to the log under the tag "ReportManager" (the analytics back end is not part of the app).
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final List<ReportParamsStrategy> strategies = new CopyOnWriteArrayList<>();
    private static String appName;

    public static void init(Context context, String name) {
        appName = name;
        Log.i(TAG, "init " + appName);
    }

    public static void addParamsStrategy(ReportParamsStrategy strategy) {
        strategies.add(strategy);
    }

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, String> params) {
        // Copies the map so strategies never change the caller's map. A null map becomes an empty
        // one, so report(event) still gets the strategies' parameters.
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
        // Strategies run in the order they were added. A later strategy can overwrite a key set by
        // the caller or by an earlier strategy.
        for (ReportParamsStrategy strategy : strategies) {
            strategy.apply(all);
        }
        // TreeMap sorts by key, so a map holding b=2 and a=1 is logged as {a=1, b=2}.
        Log.i(TAG, event + " " + new TreeMap<>(all));
    }

    public static void reportEvent(String event, Map<String, String> params) {
        report(event, params);
    }

    public static void onEvent(String event, Map<String, String> params) {
        report(event, params);
    }

    public static void onEvent(String event, String label) {
        // Puts the label under the key "label". For example, onEvent("x", "y") logs x with
        // {label=y} plus the strategies' parameters.
        onEvent(event, "label", label);
    }

    public static void onEvent(String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        report(event, params);
    }

    public static void reportAppLinkSource(String cid, String platform, String campaign) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("platform", platform);
        params.put("campaign", campaign);
        report("app_link_source", params);
    }

    public static void reportDeepLinkUrl(String url) {
        onEvent("deep_link_url", "url", url);
    }

    public static void reportDeepLinkSource(String cid, String platform, String link) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("platform", platform);
        params.put("link", link);
        report("deep_link_source", params);
    }
}
