/*
 * Maps the device's default Locale to the locale codes this SDK stores and compares. applyLocale
 * picks a code, a default and a cloud-query flag, and saveLocale writes them as three strings to
 * the plugin manager. getLocaleCode does the language-by-language mapping, and the remaining
 * helpers compare or re-case the code returned by CleanSdk.getLocale.
 */
package com.qihoo.cleandroid.sdk.util;

import android.content.Context;

import app.clean.CleanSdk;

import com.qihoo.cleandroid.sdk.SdkException;

import java.util.Locale;

public class LocaleUtil {

    private static final String TAG = "d";

    public static void applyLocale(Context context) {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();

        // Only language zh with country CN takes this branch, storing zh_CN twice with flag "0".
        // Any other locale stores its mapped code, default en_WW and flag "1"; for example fr_FR
        // stores fr_fr, en_WW, "1", and zh_TW stores zh_TW, en_WW, "1".
        if ("zh".equals(lang) && "CN".equals(country)) {
            saveLocale(context, "zh_CN", "zh_CN", "0");
            return;
        } else {
            String langCode = getLocaleCode();
            saveLocale(context, langCode, "en_WW", "1");
        }
    }

    /**
     * useCloudQuery is stored as the string "0" or "1", not as a boolean, under
     * use_i18i_cloud_query_server.
     */
    public static void saveLocale(Context ctx, String locale, String defaultLocale, String useCloudQuery) {

        try {
            if (false) {
                throw (SdkException) null;
            }
            // getPluginManager may build the manager through SdkInitializer on first use, so
            // saving a locale can trigger plugin setup.
            com.qihoo.cleandroid.sdk.clean.ServiceLocator pluginManager = ServiceLocator.getPluginManager(ctx);
            pluginManager.putString("use_i18i_cloud_query_server", useCloudQuery);
            pluginManager.putString("lang_locale", locale);
            pluginManager.putString("lang_locale_default", defaultLocale);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取语言字符串
     */
    public static String getLocaleCode() {
        // Reads the default locale again on every call, so a later Locale.setDefault changes the
        // next result but not codes already saved.
        Locale locale = Locale.getDefault();
        // Both parts are lowercased before matching, but the returned codes keep their own mixed
        // casing, such as zh_TW beside zh_hk.
        String strLanguage = locale.getLanguage().toLowerCase();
        String strCountry = locale.getCountry().toLowerCase();

        if ("zh".equals(strLanguage)) {
            // Chinese picks by country: hk gives zh_hk, tw gives zh_TW, and any other country,
            // such as sg, falls to zh_CN.
            return "hk".equals(strCountry) ? "zh_hk" : "tw".equals(strCountry) ? "zh_TW" : "zh_CN";
        } else if ("af".equals(strLanguage)) {
            return "af_za";
        } else if ("am".equals(strLanguage)) {
            return "am_et";
        } else if ("ar".equals(strLanguage)) {
            return "ar_ww";
        } else if ("as".equals(strLanguage)) {
            return "as_in";
        } else if ("az".equals(strLanguage)) {
            return "az_az";
        } else if ("be".equals(strLanguage)) {
            return "be_by";
        } else if ("bg".equals(strLanguage)) {
            return "bg_bg";
        } else if ("bn".equals(strLanguage)) {
            return "bn_bd";
        } else if ("bo".equals(strLanguage)) {
            return "bo_cn";
        } else if ("bs".equals(strLanguage)) {
            return "bs_ba";
        } else if ("ca".equals(strLanguage)) {
            return "ca_es";
        } else if ("cs".equals(strLanguage)) {
            return "cs_cz";
        } else if ("da".equals(strLanguage)) {
            return "da_dk";
        } else if ("de".equals(strLanguage)) {
            return "de_de";
        } else if ("el".equals(strLanguage)) {
            return "el_gr";
        } else if ("en".equals(strLanguage)) {
            // English in any country collapses to en_WW, the same code the fallback at the end
            // returns.
            return "en_WW";
        } else if ("es".equals(strLanguage)) {
            // Spanish keeps five countries apart and sends every other country, such as cl, to
            // es_es.
            return "ar".equals(strCountry) ? "es_ar" : "co".equals(strCountry) ? "es_co" : "es".equals(strCountry) ? "es_es" : "mx".equals(strCountry) ? "es_mx" : "us".equals(strCountry) ? "es_us" : "es_es";
        } else if ("fa".equals(strLanguage)) {
            return "fa_IR";
        } else if ("fi".equals(strLanguage)) {
            return "fi_FI";
        } else if ("fr".equals(strLanguage)) {
            return "fr_fr";
        } else if ("ga".equals(strLanguage)) {
            return "ga_ie";
        } else if ("gl".equals(strLanguage)) {
            return "gl_es";
        } else if ("gu".equals(strLanguage)) {
            return "gu_in";
        } else if ("hi".equals(strLanguage)) {
            return "hi_IN";
        } else if ("hr".equals(strLanguage)) {
            return "hr_hr";
        } else if ("hu".equals(strLanguage)) {
            return "hu_HU";
        } else if ("id".equals(strLanguage)) {
            return "id_ID";
        } else if ("it".equals(strLanguage)) {
            return "it_IT";
        } else if ("iw".equals(strLanguage)) {
            return "iw_il";
        } else if ("ja".equals(strLanguage)) {
            return "ja_jp";
        } else if ("jv".equals(strLanguage)) {
            return "jv_latn";
        } else if ("ka".equals(strLanguage)) {
            return "ka_ge";
        } else if ("kk".equals(strLanguage)) {
            return "kk_kz";
        } else if ("km".equals(strLanguage)) {
            return "km_kh";
        } else if ("kn".equals(strLanguage)) {
            return "kn_in";
        } else if ("ko".equals(strLanguage)) {
            return "ko_kr";
        } else if ("lb".equals(strLanguage)) {
            return "lb_lu";
        } else if ("lo".equals(strLanguage)) {
            return "lo_la";
        } else if ("lt".equals(strLanguage)) {
            return "lt_it";
        } else if ("lv".equals(strLanguage)) {
            return "lv_lv";
        } else if ("mai".equals(strLanguage)) {
            return "mai_in";
        } else if ("mi".equals(strLanguage)) {
            return "mi_nz";
        } else if ("mk".equals(strLanguage)) {
            return "mk_mk";
        } else if ("ml".equals(strLanguage)) {
            return "ml_in";
        } else if ("mn".equals(strLanguage)) {
            return "mn_mn";
        } else if ("mr".equals(strLanguage)) {
            return "mr_in";
        } else if ("ms".equals(strLanguage)) {
            return "ms_MY";
        } else if ("mt".equals(strLanguage)) {
            return "mt_mt";
        } else if ("my".equals(strLanguage)) {
            return "my_mm";
        } else if ("my".equals(strLanguage)) {
            return "my_zg";
        } else if ("ne".equals(strLanguage)) {
            return "ne_np";
        } else if ("nl".equals(strLanguage)) {
            return "nl_NL";
        } else if ("no".equals(strLanguage)) {
            return "no_NO";
        } else if ("or".equals(strLanguage)) {
            return "or_in";
        } else if ("pa".equals(strLanguage)) {
            return "pa_in";
        } else if ("pl".equals(strLanguage)) {
            return "pl_PL";
        } else if ("pt".equals(strLanguage)) {
            // Portuguese splits only Brazil, as pt_br, from everything else, as pt_pt.
            return "br".equals(strCountry) ? "pt_br" : "pt_pt";
        } else if ("ro".equals(strLanguage)) {
            return "ro_RO";
        } else if ("ru".equals(strLanguage)) {
            return "ru_ru";
        } else if ("si".equals(strLanguage)) {
            return "si_lk";
        } else if ("sk".equals(strLanguage)) {
            return "sk_sk";
        } else if ("sl".equals(strLanguage)) {
            return "sl_si";
        } else if ("sr".equals(strLanguage)) {
            return "sr_latn";
        } else if ("sv".equals(strLanguage)) {
            return "sv_se";
        } else if ("sw".equals(strLanguage)) {
            return "sw_ke";
        } else if ("ta".equals(strLanguage)) {
            return "ta_in";
        } else if ("te".equals(strLanguage)) {
            return "te_in";
        } else if ("th".equals(strLanguage)) {
            return "th_TH";
        } else if ("tl".equals(strLanguage)) {
            return "tl_ph";
        } else if ("tr".equals(strLanguage)) {
            return "tr_tr";
        } else if ("ug".equals(strLanguage)) {
            return "ug_cn";
        } else if ("uk".equals(strLanguage)) {
            return "uk_ua";
        } else if ("ur".equals(strLanguage)) {
            // Urdu is the one mapping that returns a bare language code with no country part.
            return "ur";
        } else if ("uz".equals(strLanguage)) {
            return "uz_uz";
        } else if ("vi".equals(strLanguage)) {
            return "vi_VN";
        }
        // Any language not listed above, including an empty one, gets en_WW.
        return "en_WW";
    }

    public final static boolean isChineseLocale() {
        // Case-insensitive, so a stored ZH_cn also counts as Chinese.
        return "zh_CN".equalsIgnoreCase(CleanSdk.getLocale());
    }

    public final static boolean isEnglishLocale() {
        String lang = CleanSdk.getLocale();
        // Any of three English codes counts, compared without regard to case.
        return "en_WW".equalsIgnoreCase(lang) || "en_gb".equalsIgnoreCase(lang) || "en_us".equalsIgnoreCase(lang);
    }

    /**
     * Restores the canonical casing of zh_CN and en_WW only, so ZH_cn becomes zh_CN; other codes
     * and null pass through unchanged.
     */
    public static String normalizeLocale(String lang) {
        if (lang == null) {
            return lang;
        }
        if (lang.equalsIgnoreCase("zh_CN")) {
            lang = "zh_CN";
        } else if (lang.equalsIgnoreCase("en_WW")) {
            lang = "en_WW";
        }
        return lang;
    }

}
