/*
 * Fetches group (shop) information and sends quit requests, publishing each answer to its own
 * LiveData field. Every request shown goes through CircleViewModel.post as a JSON body with the
 * access token. Each callback either stores the typed BaseWrapperBean its TypeToken describes or,
 * through PlainCallBack, a WrapperBean with code, msg and untyped data. The nested callbacks hold
 * a GroupViewModel, so answers to requests sent by other classes still land in this instance's
 * fields.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean;
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Group (shop) requests; answers (or the request's error as code and msg) arrive in the LiveData
 * fields. The join screen sends the preview and join requests itself, with these callbacks.
 */
public class GroupViewModel {

    public final MutableLiveData<BaseWrapperBean<GroupPreviewBean>> groupPreviewData = new MutableLiveData<>();
    public final MutableLiveData<BaseWrapperBean<GroupInfoBean>> groupInfoData = new MutableLiveData<>();
    /** On code 0: WeChat's order fields, or Alipay's order string. */
    public final MutableLiveData<BaseWrapperBean<Object>> payJoinData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> freeJoinData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> quitGroupData = new MutableLiveData<>();

    /**
     * The server looks the group up by its short id, and the answer arrives in groupInfoData typed
     * as GroupInfoBean.
     */
    public void getGroupInfo(String shortId) {
        Map<String, Object> params = new HashMap<>();
        params.put("shortId", shortId);
        CircleViewModel.post(BaseNetWorkAllApi.GROUP_INFO, params, new AnswerCallBack<GroupInfoBean>(new TypeToken<BaseWrapperBean<GroupInfoBean>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<GroupInfoBean> answer) {
                groupInfoData.setValue(answer);
            }
        });
    }

    public void quitGroup(String id) {
        Map<String, Object> params = new HashMap<>();
        // The id goes out under the key societyId, and only code and msg reach quitGroupData.
        params.put("societyId", id);
        CircleViewModel.post(BaseNetWorkAllApi.GROUP_QUIT, params, new PlainCallBack(quitGroupData));
    }

    public static class GroupPreviewCallBack extends AnswerCallBack<GroupPreviewBean> {
        private final GroupViewModel vm;

        public GroupPreviewCallBack(GroupViewModel vm) {
            super(new TypeToken<BaseWrapperBean<GroupPreviewBean>>() {});
            this.vm = vm;
        }

        @Override
        public void onAnswer(BaseWrapperBean<GroupPreviewBean> answer) {
            vm.groupPreviewData.setValue(answer);
        }
    }

    /**
     * The answer is read with an Object token because data may be WeChat's order fields or
     * Alipay's order string; Gson leaves it as a map or a string for the observer to cast.
     */
    public static class PayJoinCallBack extends AnswerCallBack<Object> {
        private final GroupViewModel vm;

        public PayJoinCallBack(GroupViewModel vm) {
            super(new TypeToken<BaseWrapperBean<Object>>() {});
            this.vm = vm;
        }

        @Override
        public void onAnswer(BaseWrapperBean<Object> answer) {
            vm.payJoinData.setValue(answer);
        }
    }

    public static class FreeJoinCallBack extends PlainCallBack {
        public FreeJoinCallBack(GroupViewModel vm) {
            super(vm.freeJoinData);
        }
    }

    /** An answer read for its code and msg only. */
    public static class PlainCallBack extends AnswerCallBack<Object> {
        private final MutableLiveData<WrapperBean> target;

        /**
         * Package-private, so code outside this package reaches it only through public subclasses
         * such as FreeJoinCallBack.
         */
        PlainCallBack(MutableLiveData<WrapperBean> target) {
            super(new TypeToken<BaseWrapperBean<Object>>() {});
            this.target = target;
        }

        @Override
        public void onAnswer(BaseWrapperBean<Object> answer) {
            // Data is whatever Gson made of it under the Object token.
            WrapperBean bean = new WrapperBean();
            bean.code = answer.code;
            bean.msg = answer.msg;
            bean.data = answer.data;
            target.setValue(bean);
        }
    }
}
