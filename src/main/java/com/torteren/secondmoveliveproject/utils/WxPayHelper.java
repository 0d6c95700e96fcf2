package com.torteren.secondmoveliveproject.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torteren.secondmoveliveproject.R;

/**
 * Hands a WeChat app-payment order to WeChat; the result comes back as a WxPayEvent.
 */
public class WxPayHelper {

    private final IWXAPI api;
    private final String appId;

    public WxPayHelper(Activity activity) {
        appId = activity.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(activity, appId);
    }

    /** False when WeChat did not take the order (not installed, or the app is not registered). */
    public boolean sendPayRequest(String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        return api.sendReq(req);
    }
}
