package com.torteren.secondmoveliveproject.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.RxRetrofitHttp.EasyHttp;

import java.util.ArrayList;

/**
 * The app's Application: keeps the app context, the main thread's handler and id.
 */
public class BaseAppLication extends Application {

    private static Context appContext;
    private static Handler mainHandler;
    private static long mainThreadId;

    /** Names of the world-class picker, shared by its adapter. */
    public static ArrayList<String> worldClassNames = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = android.os.Process.myTid();
        Fresco.initialize(this);
        EasyHttp.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }
}
