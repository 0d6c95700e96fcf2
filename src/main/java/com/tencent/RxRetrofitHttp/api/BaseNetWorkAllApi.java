/*
 * Holds the server's endpoint paths as string constants, each a relative path starting with /app/
 * or, for the recharge agreement page, /html/. Callers pass them to EasyHttp.post, as ChatFragment
 * does with APP_QUICK_PHRASE_LIST and ImStatusHelper with APP_chatStatus, then add parameters and
 * an access token. The paths fall into groups by feature: fans and follows, recharge, invitations,
 * profiles, articles, circles, shops, voice rooms, gifts and red packets. Each is a compile-time
 * constant, so callers copy its value in when they are built, and a changed path reaches a caller
 * only after that caller is rebuilt.
 */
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
    /** 邀请中心：收益、权限、邀请链接和被邀请用户列表（按性别、搜索、分页） */
    public static final String INVITE_LIST = "/app/inviteList";
    /** 填写邀请码绑定邀请人（邀请人手机号后4位） */
    public static final String INVITE_BINDING_USER = "/app/inviteBindingUser";
    /** 绑定邮箱 */
    public static final String INVITE_BINDING_EMAIL = "/app/inviteBindingEmail";
    /** 按日期导出收益记录到邮箱 */
    public static final String INVITE_RECORD = "/app/inviteRecord";
    /** 视频墙（分页，可指定排在最前的用户） */
    public static final String APP_getVideoWall = "/app/getVideoWall";
    /** 发起视频通话 */
    public static final String APP_videoCall = "/app/videoCall";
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
    /**
     * The path for taking back an article like, kept apart from APP_articleLike's own path.
     */
    public static final String APP_articleUnlike = "/app/articleUnlike";
    /** 我的资料 */
    public static final String APP_getMineData = "/app/getMineData";
    /** 修改资料 (type 4 所在地, 8 职业) */
    public static final String APP_updateUserData = "/app/updateUserData";
    /** 城市列表 */
    public static final String APP_getCityList = "/app/getCityList";
    /** 行业和职业列表 */
    public static final String APP_getWorkList = "/app/getWorkList";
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
    /** 修改圈子设置（开关、加入方式、微信解锁） */
    public static final String APP_CIRCLE_UPDATE = "/app/circleUpdate";
    /** 修改圈子守护设置 */
    public static final String APP_CIRCLE_GUARD_MODIFY = "/app/circleGuardModify";
    /** 设置微信解锁价格 */
    public static final String APP_UNLOCK_WCHAT = "/app/unlockWchatMoney";
    /** 圈子访客 */
    public static final String APP_CIRCLE_VISITOR = "/app/circleVisitor";
    /** 圈子签到信息 */
    public static final String APP_CIRCLE_SIGN_IN_INFO = "/app/circleSignInInfo";
    /** 圈子动态列表（按标签） */
    public static final String APP_CIRCLE_DYNAMIC_LIST = "/app/circleDynamicList";
    /** 圈子动态点赞 / 取消点赞 (type 1 / 2) */
    public static final String APP_CIRCLE_DYNAMIC_LAUD = "/app/circleDynamicLaud";
    /** 删除圈子动态 */
    public static final String APP_CIRCLE_DYNAMIC_DELETE = "/app/circleDynamicDelete";
    /** 圈子动态置顶 / 精华 */
    public static final String APP_CIRCLE_DYNAMIC_TOP = "/app/circleDynamicTop";
    /**
     * The essence half of the top / essence pair noted above, with a path of its own.
     */
    public static final String APP_CIRCLE_DYNAMIC_ESSENCE = "/app/circleDynamicEssence";
    public static final String APP_CIRCLE_DYNAMIC_DETAIL = "/app/circleDynamicDetail";
    public static final String APP_CIRCLE_BROWSE = "/app/circleBrowse";
    /**
     * The path word circleCommentList leaves out "Dynamic", so a search by path will not match the
     * constant's name.
     */
    public static final String APP_CIRCLE_DYNAMIC_COMMENT_LIST = "/app/circleCommentList";
    /**
     * The path is circleSendComment, not a word taken from the constant's name.
     */
    public static final String APP_CIRCLE_DYNAMIC_COMMENT = "/app/circleSendComment";
    /**
     * The path says Laud where the constant's name says LIKE, as with APP_CIRCLE_DYNAMIC_LAUD.
     */
    public static final String APP_CIRCLE_DYNAMIC_COMMENT_LIKE = "/app/circleCommentLaud";
    /**
     * Pairs with APP_CIRCLE_DYNAMIC_COMMENT_LIKE; its path is circleCommentLaudCancel.
     */
    public static final String APP_CIRCLE_DYNAMIC_COMMENT_LIKE_CANCEL = "/app/circleCommentLaudCancel";
    public static final String APP_CIRCLE_DYNAMIC_PAY = "/app/circleDynamicPay";
    /** 房间详情 */
    public static final String APP_getRoomDetail = "/app/getRoomDetail";
    /** 设为/取消房间管理员 (roomid, userid) */
    public static final String APP_setRoomAdmin = "/app/setRoomAdmin";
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
    /** 心动：给用户送心动礼物 */
    public static final String APP_beckoningGift = "/app/beckoningGift";
    /** 用户的动态列表 */
    public static final String APP_getTdongtai = "/app/getTdongtai";
    /** 与某 IM 用户的私聊是否已解锁 */
    public static final String APP_chatStatus = "/app/chatStatus";
    /** 送礼物 */
    public static final String APP_sendGift = "/app/sendGift";
    /** 礼物列表 */
    public static final String APP_giftList = "/app/giftList";
    /** 缘分池回复：文字检测 */
    public static final String APP_TEXTCHECK = "/app/textCheck";
    /** 缘分池回复：扣费 (type 1 回复) */
    public static final String APP_TEXTFEEDEDUCTION = "/app/textFeeDeduction";
    /** 上传文件 (OSS) */
    public static final String APP_OSS_UPLOAD = "/app/ossUpload";
    /**
     * ChatFragment posts it with the access token each time the chat view is created, and
     * QuickPhraseLoadCallback gets the answer.
     */
    public static final String APP_QUICK_PHRASE_LIST = "/app/quickPhraseList";
    /** 想要礼物：记录 */
    public static final String APP_WANT_GIFT_RECORD = "/app/wantGiftRecord";
    /** 开群红包 */
    public static final String GROUP_OPEN_RED_PACK = "/app/groupOpenRedPack";
    /** 群红包信息 */
    public static final String GROUP_RED_PACK_INFO = "/app/groupRedPackInfo";
    /** 发红包 (content, packetsType, price: 从余额扣除) */
    public static final String SEND_RED_PACK = "/app/sendRedPack";
    /** 房间用户资料卡 (roomid, userid) */
    public static final String APP_getRoomUser = "/app/getRoomUser";
    /** 房间在线人数 (roomid) */
    public static final String APP_getRoomOnline = "/app/getRoomOnline";
    /** 加入房间粉丝团 (roomid) */
    public static final String APP_joinRoomFans = "/app/joinRoomFans";
    /** 校验房间密码 (roomid, pass) */
    public static final String APP_checkRoomPass = "/app/checkRoomPass";
}
