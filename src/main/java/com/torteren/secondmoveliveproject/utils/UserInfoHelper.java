/*
 * Stores the profile as JSON under one preferences key and reads it back with Gson. Beans are
 * turned into JSON before saving. Reading back fills in an empty data part when it is missing.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;

/**
 * The signed-in user's profile as the server last sent it, kept in the app's preferences.
 */
public final class UserInfoHelper {

    private static final String KEY = "user_info";

    public static void saveUserInfo(Context context, String json) {
        SharedPreferencesUtils.saveString(context, KEY, json);
    }

    public static void saveUserInfo(Context context, MinePersonalBean bean) {
        saveUserInfo(context, new Gson().toJson(bean));
    }

    public static MinePersonalBean getUserInfo(Context context) {
        // When nothing has been saved, "{}" parses to a bean whose fields are all null.
        MinePersonalBean bean = new Gson().fromJson(SharedPreferencesUtils.getString(context, KEY, "{}"), MinePersonalBean.class);
        // Callers can read the fields of bean.data without first checking data for null.
        if (bean.data == null) bean.data = new MinePersonalBean.DataBean();
        return bean;
    }
}
