package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.a.c;
import com.github.gzuliyujiang.oaid.a.f;
import com.github.gzuliyujiang.oaid.a.g;
import com.github.gzuliyujiang.oaid.a.h;
import com.github.gzuliyujiang.oaid.a.i;
import com.github.gzuliyujiang.oaid.d;
import com.github.gzuliyujiang.oaid.e;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

/**
 * Resolves the OAID and keeps it in a static field. A value found by a provider is also stored
 * under "sp_oaid" in shared preferences.
 */
public final class OaidHelper {

    // 内存缓存的OAID值
    private static String cachedOaid = "";

    /**
     * 静默获取OAID（内存/本地缓存/默认值）
     */
    public static String getOaid(Context context) {
        // Lookup order is memory, then the "sp_oaid" preference, then a fixed fallback, so this
        // never returns empty. The fallback stays in memory, so a later loadOaid returns it
        // without querying any provider.
        if (TextUtils.isEmpty(cachedOaid)) {
            // 内存没有OAID，尝试读取本地缓存的值
            cachedOaid = SharedPreferencesUtils.getString(context, "sp_oaid", "");
            if (TextUtils.isEmpty(cachedOaid)) {
                // 默认OAID值
                cachedOaid = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
            }
        }
        return cachedOaid;
    }

    /**
     * 主动更新OAID，通过{@link #getOaid(Context)}可再次获取
     *
     * @param callback 加载结果回调
     */
    public static void loadOaid(Context context, OaidCallback callback) {
        // A cached or stored value skips the lookup, and callback then runs synchronously on the
        // calling thread.
        if (TextUtils.isEmpty(cachedOaid)) {
            cachedOaid = SharedPreferencesUtils.getString(context, "sp_oaid", "");
        }
        if (!TextUtils.isEmpty(cachedOaid)) {
            callback.result(cachedOaid);
            return;
        }
        // Success stores the value in memory and in preferences. Failure sets the fallback in
        // memory only, so the next process queries the providers again.
        com.github.gzuliyujiang.oaid.a_2 getter = new com.github.gzuliyujiang.oaid.a_2() {
            @Override
            public final void cs(String oaid) {
                cachedOaid = oaid;
                // 更新本地缓存的值
                SharedPreferencesUtils.saveString(context, "sp_oaid", cachedOaid);
                callback.result(cachedOaid);
            }
            @Override
            public final void Hx() {
                cachedOaid = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
                callback.result(cachedOaid);
            }
        };

        Context appContext = context.getApplicationContext();
        com.github.gzuliyujiang.oaid.b_2 provider;
        // Every branch leaves m.cfx non-null, so provider detection runs only on the first lookup
        // in the process.
        if (com.github.gzuliyujiang.oaid.a.m.cfx != null) {
            provider = com.github.gzuliyujiang.oaid.a.m.cfx;
        } else {
            com.github.gzuliyujiang.oaid.b_2 vendorProvider = createVendorProvider(appContext);
            // Assigned even when null or when its Hy() is false; the else branch overwrites it.
            com.github.gzuliyujiang.oaid.a.m.cfx = vendorProvider;
            // The vendor provider is used only if one matched and its Hy() is true. Otherwise k,
            // then f are checked, and d is taken without a check.
            if (vendorProvider != null && com.github.gzuliyujiang.oaid.a.m.cfx.Hy()) {
                new StringBuilder("Manufacturer interface has been found: ")
                        .append(com.github.gzuliyujiang.oaid.a.m.cfx.getClass().getName());
                d.Hz();
                provider = com.github.gzuliyujiang.oaid.a.m.cfx;
            } else {
                // 厂商接口不可用时，依次尝试移动安全联盟、Google Play服务，最后使用默认实现
                provider = new com.github.gzuliyujiang.oaid.a.k(appContext);
                if (provider.Hy()) {
                    new StringBuilder("Mobile Security Alliance has been found: ").append(provider.getClass().getName());
                    d.Hz();
                } else {
                    provider = new f(appContext);
                    if (provider.Hy()) {
                        new StringBuilder("Google Play Service has been found: ").append(provider.getClass().getName());
                        d.Hz();
                    } else {
                        provider = new com.github.gzuliyujiang.oaid.a.d();
                        new StringBuilder("OAID/AAID was not supported: ").append(provider.getClass().getName());
                        d.Hz();
                    }
                }
                com.github.gzuliyujiang.oaid.a.m.cfx = provider;
            }
        }
        new StringBuilder("OAID implements class: ").append(provider.getClass().getName());
        d.Hz();
        // From here on, callback is reached only through getter.
        provider.a(getter);
    }

    // 按厂商/系统属性选择对应的OAID实现，没有匹配时返回null
    private static com.github.gzuliyujiang.oaid.b_2 createVendorProvider(Context appContext) {
        if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO")
                || Build.BRAND.equalsIgnoreCase("ZUK")
                || Build.MANUFACTURER.equalsIgnoreCase("MOTOLORA") || Build.BRAND.equalsIgnoreCase("MOTOLORA")) {
            return new i(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU")
                || Build.DISPLAY.toUpperCase().contains("FLYME")) {
            return new com.github.gzuliyujiang.oaid.a.j(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
            return new com.github.gzuliyujiang.oaid.a.l(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("REDMI")
                || !TextUtils.isEmpty(e.E("ro.miui.ui.version.name", ""))
                || Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
            return new com.github.gzuliyujiang.oaid.a.t(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            return new com.github.gzuliyujiang.oaid.a.r(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO")
                || !TextUtils.isEmpty(e.E("ro.vivo.os.version", ""))) {
            return new com.github.gzuliyujiang.oaid.a.s(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
            return new com.github.gzuliyujiang.oaid.a.a_2(appContext);
        }
        // HONOR gets g only when its Hy() is true; otherwise the next check, which also lists
        // HONOR, returns h.
        if (Build.BRAND.equalsIgnoreCase("HONOR")) {
            g honorProvider = new g(appContext);
            if (honorProvider.Hy()) {
                return honorProvider;
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HONOR")
                || !TextUtils.isEmpty(e.E("ro.build.version.emui", ""))) {
            return new h(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("REALME")
                || !TextUtils.isEmpty(e.E("ro.build.version.opporom", ""))
                || Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
            // p is returned when its Hy() is true, otherwise o, with no check on o.
            com.github.gzuliyujiang.oaid.a.p oppoProvider = new com.github.gzuliyujiang.oaid.a.p(appContext);
            if (!oppoProvider.Hy()) {
                return new com.github.gzuliyujiang.oaid.a.o(appContext);
            }
            return oppoProvider;
        }
        if (e.ay(appContext)) {
            return new com.github.gzuliyujiang.oaid.a.b_2(appContext);
        }
        if (e.E("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
            return new c(appContext);
        }
        if (!TextUtils.isEmpty(e.E("ro.build.freeme.label", ""))) {
            return new com.github.gzuliyujiang.oaid.a.e(appContext);
        }
        if (!TextUtils.isEmpty(e.E("ro.build.uiversion", ""))) {
            return new com.github.gzuliyujiang.oaid.a.q(appContext);
        }
        // Null makes loadOaid fall back to k, f and d.
        return null;
    }

    public interface OaidCallback {
        /**
         * 结果回调
         * @param oaid OAID值
         */
        void result(String oaid);
    }

}
