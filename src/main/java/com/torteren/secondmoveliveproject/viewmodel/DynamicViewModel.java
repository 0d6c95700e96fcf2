package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

/**
 * Post likes: the answer of a like or unlike arrives in likeResult.
 */
public class DynamicViewModel {

    /** On code 0, the post's id and its new state (1 liked, 2 not). */
    public final MutableLiveData<BaseWrapperBean<LikeState>> likeResult = new MutableLiveData<>();

    public static class LikeState {
        public final String dynamicId;
        public final int state;

        public LikeState(String dynamicId, int state) {
            this.dynamicId = dynamicId;
            this.state = state;
        }
    }

    /**
     * The answer to a like (type "1") or unlike (type "2") of a post. The row's position is not
     * kept: the list may change before the answer, so the post is found again by its id.
     */
    public static class LikeCallBack extends SimpleCallBack<String> {
        private final DynamicViewModel vm;
        private final String dynamicId;
        private final String type;

        public LikeCallBack(DynamicViewModel vm, String dynamicId, int position, String type) {
            this.vm = vm;
            this.dynamicId = dynamicId;
            this.type = type;
        }

        @Override
        public void onSuccess(String s) {
            WrapperBean answer = new Gson().fromJson(s, WrapperBean.class);
            BaseWrapperBean<LikeState> result = new BaseWrapperBean<>();
            result.code = answer.code;
            result.msg = answer.msg;
            result.data = new LikeState(dynamicId, "1".equals(type) ? 1 : 2);
            vm.likeResult.setValue(result);
        }

        @Override
        public void onError(ApiException e) {
            BaseWrapperBean<LikeState> result = new BaseWrapperBean<>();
            result.code = e.getCode();
            result.msg = e.getMessage();
            vm.likeResult.setValue(result);
        }
    }
}
