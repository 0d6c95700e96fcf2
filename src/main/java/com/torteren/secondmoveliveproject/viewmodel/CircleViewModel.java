package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.CircleJoinBean;
import com.torteren.secondmoveliveproject.bean.FindDynamicBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleCommentBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean;
import com.torteren.secondmoveliveproject.bean.circle.CircleVisitorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Circle requests; answers (or the request's error as code and msg) arrive in the LiveData fields.
 */
public class CircleViewModel {

    /** A page of users who joined circles. */
    public final MutableLiveData<BaseWrapperBean<ArrayList<CircleJoinBean>>> userList = new MutableLiveData<>();
    /** A page of the circle posts feed. */
    public final MutableLiveData<BaseWrapperBean<ArrayList<FindDynamicBean>>> dynamicList = new MutableLiveData<>();
    /** A page of circles: on code 0 its data is an ArrayList of {@link CircleBean}. */
    public final MutableLiveData<WrapperBean> circleListData = new MutableLiveData<>();

    public void fetchUsers(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        post(BaseNetWorkAllApi.APP_CIRCLE_FIND_USERS, params, new AnswerCallBack<ArrayList<CircleJoinBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleJoinBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleJoinBean>> answer) {
                userList.setValue(answer);
            }
        });
    }

    public void fetchDynamics(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(BaseNetWorkAllApi.APP_CIRCLE_FIND_DYNAMICS, params, new AnswerCallBack<ArrayList<FindDynamicBean>>(new TypeToken<BaseWrapperBean<ArrayList<FindDynamicBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<FindDynamicBean>> answer) {
                dynamicList.setValue(answer);
            }
        });
    }

    /** params: userId, page, pageSize and type (1: the circles the user is in). */
    public void getCircleList(HashMap<String, Object> params) {
        post(BaseNetWorkAllApi.APP_CIRCLE_LIST, params, new AnswerCallBack<ArrayList<CircleBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleBean>> answer) {
                WrapperBean bean = new WrapperBean();
                bean.code = answer.code;
                bean.msg = answer.msg;
                bean.data = answer.data;
                circleListData.setValue(bean);
            }
        });
    }

    /** Answers to a settings switch (modifyCircleInfo), the join mode, guard and WeChat saves. */
    public final MutableLiveData<WrapperBean> modifyResult = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> joinLiveData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> guardModifyResult = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> updateCircleResult = new MutableLiveData<>();
    /** A page of visitors: on code 0 its data is an ArrayList of {@link CircleVisitorBean}. */
    public final MutableLiveData<WrapperBean> visitorListResult = new MutableLiveData<>();
    /** A page of posts: on code 0 its data is an ArrayList of {@link CircleDynamicBean}. */
    public final MutableLiveData<WrapperBean> dynamicListData = new MutableLiveData<>();
    /** A like: on code 0 its data is the post's new action (an Integer). */
    public final MutableLiveData<WrapperBean> laudData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> cancelLaudData = new MutableLiveData<>();
    /** A post deleted, set on top or marked essence. */
    public final MutableLiveData<WrapperBean> dynamicChangedData = new MutableLiveData<>();

    public void modifyCircleInfo(CircleBean bean) {
        saveCircle(bean, modifyResult);
    }

    public void updateCircleInfo(CircleBean bean) {
        saveCircle(bean, joinLiveData);
    }

    public void updateCircle(CircleBean bean) {
        saveCircle(bean, updateCircleResult);
    }

    /** Sends the circle's settings as they are on the bean. */
    private void saveCircle(CircleBean bean, MutableLiveData<WrapperBean> target) {
        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_UPDATE).upJson(new Gson().toJson(bean)).accessToken(true)
                .execute(new GroupViewModel.PlainCallBack(target));
    }

    /** params: userId, groupId, trendsLabel, page, pageSize. */
    public void getDynamicList(HashMap<String, Object> params) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIST, params, new AnswerCallBack<ArrayList<CircleDynamicBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleDynamicBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleDynamicBean>> answer) {
                dynamicListData.setValue(wrap(answer));
            }
        });
    }

    public void laudDynamic(String id, String userId) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LAUD, dynamicParams(id, userId, "type", 1), new AnswerCallBack<Integer>(new TypeToken<BaseWrapperBean<Integer>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<Integer> answer) {
                laudData.setValue(wrap(answer));
            }
        });
    }

    public void cancelLaudDynamic(String id, String userId) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LAUD, dynamicParams(id, userId, "type", 2), new GroupViewModel.PlainCallBack(cancelLaudData));
    }

    public void deleteDynamic(String id, String userId) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, dynamicParams(id, userId, null, 0), new GroupViewModel.PlainCallBack(dynamicChangedData));
    }

    /** isTop 2 sets the post on top, 1 takes it down. */
    public void setDynamicTop(String id, String userId, int isTop) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP, dynamicParams(id, userId, "isTop", isTop), new GroupViewModel.PlainCallBack(dynamicChangedData));
    }

    /** isEssence 2 marks the post essence, 1 unmarks it. */
    public void setDynamicEssence(String id, String userId, int isEssence) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE, dynamicParams(id, userId, "isEssence", isEssence), new GroupViewModel.PlainCallBack(dynamicChangedData));
    }

    private static Map<String, Object> dynamicParams(String id, String userId, String key, int value) {
        Map<String, Object> params = new HashMap<>();
        params.put("dynamicId", id);
        params.put("userId", userId);
        if (key != null) params.put(key, value);
        return params;
    }

    static WrapperBean wrap(BaseWrapperBean<?> answer) {
        WrapperBean bean = new WrapperBean();
        bean.code = answer.code;
        bean.msg = answer.msg;
        bean.data = answer.data;
        return bean;
    }

    /** The guard settings' answer, into guardModifyResult. */
    public static class ModifyCallback extends GroupViewModel.PlainCallBack {
        public ModifyCallback(CircleViewModel vm) {
            super(vm.guardModifyResult);
        }
    }

    /** A page of visitors, into visitorListResult. */
    public static class VisitorListCallback extends AnswerCallBack<ArrayList<CircleVisitorBean>> {
        private final CircleViewModel vm;

        public VisitorListCallback(CircleViewModel vm) {
            super(new TypeToken<BaseWrapperBean<ArrayList<CircleVisitorBean>>>() {});
            this.vm = vm;
        }

        @Override
        public void onAnswer(BaseWrapperBean<ArrayList<CircleVisitorBean>> answer) {
            vm.visitorListResult.setValue(wrap(answer));
        }
    }

    /** Post detail: its answer, a page of comments, a comment or reply sent, comment likes, a browse counted, a pay order. */
    public final MutableLiveData<BaseWrapperBean<CircleDynamicBean>> detailData = new MutableLiveData<>();
    public final MutableLiveData<BaseWrapperBean<ArrayList<CircleCommentBean>>> commentListData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> sendCommentData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> commentLikeData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> commentUnlikeData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> browseData = new MutableLiveData<>();
    /** On code 0 its data is the Alipay order string or the WeChat prepay fields. */
    public final MutableLiveData<WrapperBean> payData = new MutableLiveData<>();

    /** params: userId, groupId, trendsId. */
    public void refreshDetail(Map<String, Object> params) {
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DETAIL, params, new AnswerCallBack<CircleDynamicBean>(new TypeToken<BaseWrapperBean<CircleDynamicBean>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<CircleDynamicBean> answer) {
                detailData.setValue(answer);
            }
        });
    }

    public void fetchComments(String trendsId, String userId, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("trendsId", trendsId);
        params.put("userId", userId);
        params.put("page", page);
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_COMMENT_LIST, params, new AnswerCallBack<ArrayList<CircleCommentBean>>(new TypeToken<BaseWrapperBean<ArrayList<CircleCommentBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<CircleCommentBean>> answer) {
                commentListData.setValue(answer);
            }
        });
    }

    public void sendComment(String trendsId, String userId, String content, String image) {
        sendReply(trendsId, userId, content, image, 0, 0);
    }

    /** A reply to comment replyId (parentId: the comment it hangs under). */
    public void sendReply(String trendsId, String userId, String content, String image, int replyId, int parentId) {
        Map<String, Object> params = new HashMap<>();
        params.put("trendsId", trendsId);
        params.put("userId", userId);
        params.put("content", content);
        params.put("image", image);
        params.put("replyId", replyId);
        params.put("parentId", parentId);
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_COMMENT, params, new GroupViewModel.PlainCallBack(sendCommentData));
    }

    /** payType 1 Alipay, 2 WeChat. */
    public void pay(String trendsId, String userId, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("trendsId", trendsId);
        params.put("userId", userId);
        params.put("payType", payType);
        post(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_PAY, params, new GroupViewModel.PlainCallBack(payData));
    }

    /** The browse report's answer, into browseData. */
    public static class BrowseCallback extends GroupViewModel.PlainCallBack {
        public BrowseCallback(CircleViewModel vm) {
            super(vm.browseData);
        }
    }

    public static class CommentLikeCallback extends GroupViewModel.PlainCallBack {
        public CommentLikeCallback(CircleViewModel vm) {
            super(vm.commentLikeData);
        }
    }

    public static class CommentUnlikeCallback extends GroupViewModel.PlainCallBack {
        public CommentUnlikeCallback(CircleViewModel vm) {
            super(vm.commentUnlikeData);
        }
    }

    /** Posts params as JSON, with the signed-in user's token. */
    static void post(String path, Map<String, Object> params, AnswerCallBack<?> callBack) {
        EasyHttp.post(path).upJson(new Gson().toJson(params)).accessToken(true).execute(callBack);
    }
}
