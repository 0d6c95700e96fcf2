package com.torteren.secondmoveliveproject.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

/**
 * The signed-in user's marks shown beside names.
 */
public final class LoginUtils {

    /** Shows the VIP badge when isVip is "1", hides it otherwise. */
    public static void setVipIcon(String isVip, ImageView ivVip) {
        ivVip.setVisibility("1".equals(isVip) ? View.VISIBLE : View.GONE);
    }

    /** Whether someone is signed in (a session is saved). */
    public static boolean checkLogin() {
        return !TextUtils.isEmpty(SharedPreferencesUtils.getString(EasyHttp.getContext(), "logincode", ""));
    }
}
