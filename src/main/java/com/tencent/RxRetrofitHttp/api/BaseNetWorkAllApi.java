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
    /** 他人主页资料 */
    public static final String APP_getOtherUserData = "/app/getOtherUserData";
    /** 用户在线状态 */
    public static final String getUserOnLine = "/app/getUserOnLine";
    /** 礼物墙和资料 */
    public static final String APP_getTgiftQiang = "/app/getTgiftQiang";
    /** 认证状态 */
    public static final String APP_USERAUTHSTATUS = "/app/userAuthStatus";
    /** 文章列表 */
    public static final String APP_articleList = "/app/articleList";
    /** 文章点赞 / 取消点赞 */
    public static final String APP_articleLike = "/app/articleLike";
    public static final String APP_articleUnlike = "/app/articleUnlike";
    /** 房间详情 */
    public static final String APP_getRoomDetail = "/app/getRoomDetail";
    /** 房间背景图列表 */
    public static final String APP_getYuyinRoomImgList = "/app/getYuyinRoomImgList";
    /** 房间分类 */
    public static final String APP_getRoomAllCat = "/app/getRoomAllCat";
    /** 修改房间名字 */
    public static final String APP_uproomname = "/app/uproomname";
    /** 房间密码 开 / 关 */
    public static final String APP_roompass = "/app/roompass";
    /** 礼物特效 开 / 关 */
    public static final String APP_roomkauiguan_liwu = "/app/roomkauiguan_liwu";
    /** 进房提示 开 / 关 */
    public static final String APP_roomkauiguan_tishi = "/app/roomkauiguan_tishi";
    /** 修改房间分类 */
    public static final String APP_uproomtype = "/app/uproomtype";
    /** 修改房间背景 */
    public static final String APP_uproombeijing = "/app/uproombeijing";
    /** 删除房间背景图 */
    public static final String APP_delroomimg = "/app/delroomimg";
    /** 上传房间背景图 */
    public static final String APP_uproombj = "/app/uproombj";
    /** 上传房间封面 */
    public static final String APP_uproomimg = "/app/uproomimg";
}
