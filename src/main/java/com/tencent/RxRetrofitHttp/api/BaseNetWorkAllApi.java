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
    /** 充值协议页 */
    public static final String HTML_VIP_AGREEMENT = "/html/vipAgreement.html";
    /** 动态点赞 / 取消点赞 */
    public static final String APP_updateDongtaiLike = "/app/updateDongtaiLike";
    /** 发现页：加入圈子的用户 */
    public static final String APP_CIRCLE_FIND_USERS = "/app/circleFindUsers";
    /** 发现页：圈子动态 */
    public static final String APP_CIRCLE_FIND_DYNAMICS = "/app/circleFindDynamics";
    /** 我加入的圈子 */
    public static final String APP_CIRCLE_LIST = "/app/circleList";
    /** 店铺（群）信息 */
    public static final String GROUP_INFO = "/app/groupInfo";
    /** 店铺加入前预览：成员、奖池、签到 */
    public static final String GROUP_PREVIEW_DETAIL = "/app/groupPreviewDetail";
    /** 免费加入店铺 */
    public static final String APPLY_GROUP_FREE_JOIN = "/app/applyGroupFreeJoin";
    /** 付费加入店铺下单 */
    public static final String APPLY_GROUP_PAY_JOIN = "/app/applyGroupPayJoin";
    /** 退出店铺 */
    public static final String GROUP_QUIT = "/app/groupQuit";
}
