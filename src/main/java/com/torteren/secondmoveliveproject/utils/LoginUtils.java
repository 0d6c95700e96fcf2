package com.torteren.secondmoveliveproject.utils;

import android.view.View;
import android.widget.ImageView;

/**
 * The signed-in user's marks shown beside names.
 */
public final class LoginUtils {

    /** Shows the VIP badge when isVip is "1", hides it otherwise. */
    public static void setVipIcon(String isVip, ImageView ivVip) {
        ivVip.setVisibility("1".equals(isVip) ? View.VISIBLE : View.GONE);
    }
}
