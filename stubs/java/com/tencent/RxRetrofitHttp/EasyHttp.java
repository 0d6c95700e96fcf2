// Stand-in for the app's renamed copy of the RxEasyHttp library (not served by any registry):
// the called members only, doing real HTTP over OkHttp.
package com.tencent.RxRetrofitHttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.request.GetRequest;
import com.tencent.RxRetrofitHttp.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@link #init(Application)} once at start, then {@code post(path)} / {@code get(path)}.
 * The server's base URL is the setting {@code server.url} (a JVM system property here).
 */
public final class EasyHttp {

    private static Context context;
    private static String baseUrl = "";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        context = app;
        baseUrl = System.getProperty("server.url", "");
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static Context getContext() {
        return context;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
