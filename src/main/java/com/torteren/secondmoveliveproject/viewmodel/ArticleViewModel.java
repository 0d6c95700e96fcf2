package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.DynamicBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * A user's articles, and liking them; answers arrive in the LiveData fields.
 */
public class ArticleViewModel extends ViewModel {

    public final MutableLiveData<BaseWrapperBean<ArrayList<DynamicBean>>> listLiveData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> likeLiveData = new MutableLiveData<>();
    public final MutableLiveData<WrapperBean> unlikeLiveData = new MutableLiveData<>();

    public void requestList(Map<String, Object> params) {
        PostRequest request = EasyHttp.post(BaseNetWorkAllApi.APP_articleList).accessToken(true);
        for (Map.Entry<String, Object> e : params.entrySet()) request.params(e.getKey(), String.valueOf(e.getValue()));
        request.execute(new Answer<>(listLiveData, new TypeToken<BaseWrapperBean<ArrayList<DynamicBean>>>() {}.getType()));
    }

    public void like(int id) {
        EasyHttp.post(BaseNetWorkAllApi.APP_articleLike).params("id", String.valueOf(id)).accessToken(true)
                .execute(new Answer<>(likeLiveData, WrapperBean.class));
    }

    public void unlike(int id) {
        EasyHttp.post(BaseNetWorkAllApi.APP_articleUnlike).params("id", String.valueOf(id)).accessToken(true)
                .execute(new Answer<>(unlikeLiveData, WrapperBean.class));
    }

    /** Parses the answer into the LiveData's type; a failed request arrives as its code and message. */
    private static class Answer<T> extends SimpleCallBack<String> {
        private final MutableLiveData<T> target;
        private final java.lang.reflect.Type type;

        Answer(MutableLiveData<T> target, java.lang.reflect.Type type) {
            this.target = target;
            this.type = type;
        }

        @Override
        public void onSuccess(String s) {
            target.setValue(new Gson().fromJson(s, type));
        }

        @Override
        public void onError(ApiException e) {
            target.setValue(new Gson().fromJson("{\"code\":" + e.getCode() + ",\"msg\":" + new Gson().toJson(e.getMessage()) + "}", type));
        }
    }
}
