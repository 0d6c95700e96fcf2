/*
 * Supplies a device OAID from three sources: a static memory cache, the "sp_oaid" preference and a
 * fixed fallback. getOaid only reads these caches. loadOaid hands a cached value to the callback
 * at once; otherwise it picks a provider and asks it, and the answer comes back through an
 * IGetter. The chosen provider is kept in the static OAIDFactory.ioaid, so createVendorProvider
 * runs only on the first query in the process. A successful result is written to the preference
 * for later launches. cachedOaid is shared by getOaid, loadOaid and the getter callbacks.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.IGetter;
import com.github.gzuliyujiang.oaid.IOAID;
import com.github.gzuliyujiang.oaid.OAIDLog;
import com.github.gzuliyujiang.oaid.OAIDRom;
import com.github.gzuliyujiang.oaid.impl.AsusImpl;
import com.github.gzuliyujiang.oaid.impl.CoolpadImpl;
import com.github.gzuliyujiang.oaid.impl.CooseaImpl;
import com.github.gzuliyujiang.oaid.impl.DefaultImpl;
import com.github.gzuliyujiang.oaid.impl.FreemeImpl;
import com.github.gzuliyujiang.oaid.impl.GmsImpl;
import com.github.gzuliyujiang.oaid.impl.HonorImpl;
import com.github.gzuliyujiang.oaid.impl.HuaweiImpl;
import com.github.gzuliyujiang.oaid.impl.LenovoImpl;
import com.github.gzuliyujiang.oaid.impl.MeizuImpl;
import com.github.gzuliyujiang.oaid.impl.MsaImpl;
import com.github.gzuliyujiang.oaid.impl.NubiaImpl;
import com.github.gzuliyujiang.oaid.impl.OAIDFactory;
import com.github.gzuliyujiang.oaid.impl.OppoExtImpl;
import com.github.gzuliyujiang.oaid.impl.OppoImpl;
import com.github.gzuliyujiang.oaid.impl.QikuImpl;
import com.github.gzuliyujiang.oaid.impl.SamsungImpl;
import com.github.gzuliyujiang.oaid.impl.VivoImpl;
import com.github.gzuliyujiang.oaid.impl.XiaomiImpl;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

public final class OaidHelper {

    // 内存缓存的OAID值
    private static String cachedOaid = "";

    /**
     * 静默获取OAID（内存/本地缓存/默认值）
     */
    public static String getOaid(Context context) {
        // Lookup order is memory, then the "sp_oaid" preference, then a fixed fallback, so this
        // never returns empty. The fallback is not kept in memory, so a later loadOaid still
        // queries the providers.
        if (TextUtils.isEmpty(cachedOaid)) {
            // 内存没有OAID，尝试读取本地缓存的值
            cachedOaid = SharedPreferencesUtils.getString(context, "sp_oaid", "");
            if (TextUtils.isEmpty(cachedOaid)) {
                // 默认OAID值
                return "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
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
        // Uses the same memory-then-preference lookup as getOaid but has no fixed fallback, so an
        // empty result moves on to a provider query.
        if (TextUtils.isEmpty(cachedOaid)) {
            cachedOaid = SharedPreferencesUtils.getString(context, "sp_oaid", "");
        }
        if (!TextUtils.isEmpty(cachedOaid)) {
            // On this path the callback runs on the caller's thread before loadOaid returns and no
            // provider is asked, so a stored value is not queried again.
            callback.result(cachedOaid);
            return;
        }
        // Both methods set cachedOaid and then call callback.result once.
        IGetter getter = new IGetter() {
            @Override
            public final void onOAIDGetComplete(String oaid) {
                // A successful result goes to memory and to the preference, so getOaid and later
                // loadOaid calls return it without asking a provider.
                cachedOaid = oaid;
                // 更新本地缓存的值
                SharedPreferencesUtils.saveString(context, "sp_oaid", cachedOaid);
                callback.result(cachedOaid);
            }
            @Override
            public final void onOAIDGetError(Exception error) {
                // The fallback is kept in memory only. Later loadOaid calls in this process return
                // it at once, while after a restart the providers are asked again.
                cachedOaid = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
                callback.result(cachedOaid);
            }
        };

        // Providers receive the application context, so the provider held statically in
        // OAIDFactory.ioaid keeps no reference to the caller's own context.
        Context appContext = context.getApplicationContext();
        IOAID provider;
        // Every branch leaves OAIDFactory.ioaid non-null, so provider detection runs only on the
        // first lookup in the process.
        if (OAIDFactory.ioaid != null) {
            // Reuses the provider chosen by an earlier call, including DefaultImpl if nothing else
            // was supported then.
            provider = OAIDFactory.ioaid;
        } else {
            IOAID vendorProvider = createVendorProvider(appContext);
            // Assigned even when null or when its supported() is false; the else branch
            // overwrites it.
            OAIDFactory.ioaid = vendorProvider;
            // The vendor provider is used only if one matched and its supported() is true.
            // Otherwise MsaImpl, then GmsImpl are checked, and DefaultImpl is taken without a check.
            if (vendorProvider != null && OAIDFactory.ioaid.supported()) {
                OAIDLog.print(new StringBuilder("Manufacturer interface has been found: ")
                        .append(OAIDFactory.ioaid.getClass().getName()));
                provider = OAIDFactory.ioaid;
            } else {
                // 厂商接口不可用时，依次尝试移动安全联盟、Google Play服务，最后使用默认实现
                provider = new MsaImpl(appContext);
                if (provider.supported()) {
                    OAIDLog.print(new StringBuilder("Mobile Security Alliance has been found: ").append(provider.getClass().getName()));
                } else {
                    provider = new GmsImpl(appContext);
                    if (provider.supported()) {
                        OAIDLog.print(new StringBuilder("Google Play Service has been found: ").append(provider.getClass().getName()));
                    } else {
                        provider = new DefaultImpl();
                        OAIDLog.print(new StringBuilder("OAID/AAID was not supported: ").append(provider.getClass().getName()));
                    }
                }
                // The fallback choice replaces the null or unsupported vendor result, so later
                // calls skip detection.
                OAIDFactory.ioaid = provider;
            }
        }
        // Logged for both a reused and a newly chosen provider.
        OAIDLog.print(new StringBuilder("OAID implements class: ").append(provider.getClass().getName()));
        // The result reaches callback only through the getter's two methods.
        provider.doGet(getter);
    }

    // 按厂商/系统属性选择对应的OAID实现，没有匹配时返回null
    private static IOAID createVendorProvider(Context appContext) {
        // The checks run in a fixed order and the first match wins; for example, a device with
        // MANUFACTURER "XIAOMI" never reaches the Samsung or later checks. Build.MANUFACTURER and
        // Build.BRAND are both compared ignoring case.
        if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || Build.BRAND.equalsIgnoreCase("LENOVO")
                || Build.BRAND.equalsIgnoreCase("ZUK")
                || Build.MANUFACTURER.equalsIgnoreCase("MOTOLORA") || Build.BRAND.equalsIgnoreCase("MOTOLORA")) {
            return new LenovoImpl(appContext);
        }
        // Build.DISPLAY is upper-cased before the search, so "Flyme" in any case matches.
        if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU") || Build.BRAND.equalsIgnoreCase("MEIZU")
                || Build.DISPLAY.toUpperCase().contains("FLYME")) {
            return new MeizuImpl(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("NUBIA") || Build.BRAND.equalsIgnoreCase("NUBIA")) {
            return new NubiaImpl(appContext);
        }
        // Xiaomi is also chosen when the "ro.miui.ui.version.name" system property is non-empty,
        // whatever the brand.
        if (Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") || Build.BRAND.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("REDMI")
                || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.miui.ui.version.name", ""))
                || Build.MANUFACTURER.equalsIgnoreCase("BLACKSHARK") || Build.BRAND.equalsIgnoreCase("BLACKSHARK")) {
            return new XiaomiImpl(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") || Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            return new SamsungImpl(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("VIVO") || Build.BRAND.equalsIgnoreCase("VIVO")
                || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.vivo.os.version", ""))) {
            return new VivoImpl(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("ASUS") || Build.BRAND.equalsIgnoreCase("ASUS")) {
            return new AsusImpl(appContext);
        }
        // HONOR gets HonorImpl only when its supported() is true; otherwise the next check, which
        // also lists HONOR, returns HuaweiImpl.
        if (Build.BRAND.equalsIgnoreCase("HONOR")) {
            HonorImpl honorProvider = new HonorImpl(appContext);
            if (honorProvider.supported()) {
                return honorProvider;
            }
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HONOR")
                || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.version.emui", ""))) {
            return new HuaweiImpl(appContext);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("REALME")
                || !TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.version.opporom", ""))
                || Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") || Build.BRAND.equalsIgnoreCase("ONEPLUS")) {
            // OppoImpl is returned when its supported() is true, otherwise OppoExtImpl, with no
            // check on OppoExtImpl.
            OppoImpl oppoProvider = new OppoImpl(appContext);
            if (!oppoProvider.supported()) {
                return new OppoExtImpl(appContext);
            }
            return oppoProvider;
        }
        // From here on, the matches depend on OAIDRom checks and system properties rather than
        // Build names.
        if (OAIDRom.isCoolpad(appContext)) {
            return new CoolpadImpl(appContext);
        }
        // The ODM manufacturer property is compared ignoring case.
        if (OAIDRom.sysProperty("ro.odm.manufacturer", "").equalsIgnoreCase("PRIZE")) {
            return new CooseaImpl(appContext);
        }
        if (!TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.freeme.label", ""))) {
            return new FreemeImpl(appContext);
        }
        if (!TextUtils.isEmpty(OAIDRom.sysProperty("ro.build.uiversion", ""))) {
            return new QikuImpl(appContext);
        }
        // Null makes loadOaid fall back to MsaImpl, GmsImpl and DefaultImpl.
        return null;
    }

    /**
     * Receives the identifier from loadOaid, either straight from the cache or from the provider
     * through the getter.
     */
    public interface OaidCallback {
        /**
         * 结果回调
         * @param oaid OAID值
         */
        void result(String oaid);
    }

}
