package com.tencent.RxRetrofitHttp.api;

/**
 * Paths of the server's endpoints, under the base URL that {@link com.tencent.RxRetrofitHttp.EasyHttp}
 * reads at start.
 */
public class BaseNetWorkAllApi {
    /** 粉丝列表 */
    public static final String APP_fensilsit = "/app/fensilsit";
    /** 关注 / 取消关注 */
    public static final String APP_appguanzhuandfensi = "/app/appguanzhuandfensi";
    /** 充值金额列表、比例和余额 */
    public static final String APP_getRechargeAmountList = "/app/getRechargeAmountList";
    /** 支付宝充值下单 */
    public static final String APP_alipay_diamondRecharge = "/app/alipay_diamondRecharge";
    /** 微信充值下单 */
    public static final String APP_diamondRecharge = "/app/diamondRecharge";
    /** 微信 H5 充值下单 */
    public static final String APP_h5WxPay = "/app/h5WxPay";
    /** 文明上网公约 */
    public static final String APP_WMAGREEMENT = "/app/wmAgreement";
    /** 视频墙（分页，可指定排在最前的用户） */
    public static final String APP_getVideoWall = "/app/getVideoWall";
    /** 发起视频通话 */
    public static final String APP_videoCall = "/app/videoCall";
    /** 充值协议页 */
    public static final String HTML_VIP_AGREEMENT = "/html/vipAgreement.html";
}
