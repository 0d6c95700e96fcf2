package com.torteren.secondmoveliveproject.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.torteren.secondmoveliveproject.TXKit.TxImManager;
import com.torteren.secondmoveliveproject.utils.LoginUtils;
import com.torteren.secondmoveliveproject.utils.UserInfoHelper;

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
        // A saved session: the user is logged into IM with their IM id.
        if (LoginUtils.checkLogin()) TxImManager.getInstance().login(UserInfoHelper.getUserInfo(this).data.tengxuncode);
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
