/*
 * Sends article requests through EasyHttp and posts each parsed answer to a LiveData field. List
 * answers go to listLiveData, likes to likeLiveData and unlikes to unlikeLiveData. AnswerCallBack
 * also turns failures into answers, so each request ends in one posted value; on failure that
 * value has the error's code and message and no data. Like and unlike share send, and differ only
 * in the path and the target field.
 */
package com.torteren.secondmoveliveproject.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.request.PostRequest;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;
import com.torteren.secondmoveliveproject.bean.DynamicBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * A user's articles, and liking them; answers arrive in the LiveData fields.
 */
public class ArticleViewModel extends ViewModel {

    /**
     * Holds only the latest answer, so a newer answer replaces an older one for observers.
     */
    public final MutableLiveData<BaseWrapperBean<ArrayList<DynamicBean>>> listLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseWrapperBean<Object>> likeLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseWrapperBean<Object>> unlikeLiveData = new MutableLiveData<>();

    public void requestList(Map<String, Object> params) {
        PostRequest request = EasyHttp.post(BaseNetWorkAllApi.APP_articleList).accessToken(true);
        // Every param is sent as text: an Integer 2 becomes "2", and a null value becomes "null".
        for (Map.Entry<String, Object> e : params.entrySet()) request.params(e.getKey(), String.valueOf(e.getValue()));
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds DynamicBean
        // items rather than plain maps.
        request.execute(new AnswerCallBack<ArrayList<DynamicBean>>(new TypeToken<BaseWrapperBean<ArrayList<DynamicBean>>>() {}) {
            @Override
            public void onAnswer(BaseWrapperBean<ArrayList<DynamicBean>> answer) {
                // setValue is only allowed on the main thread, so this callback has to be
                // delivered there.
                listLiveData.setValue(answer);
            }
        });
    }

    public void like(int id) {
        send(BaseNetWorkAllApi.APP_articleLike, id, likeLiveData);
    }

    public void unlike(int id) {
        send(BaseNetWorkAllApi.APP_articleUnlike, id, unlikeLiveData);
    }

    private void send(String path, int id, MutableLiveData<BaseWrapperBean<Object>> target) {
        // The article id is sent as the "id" parameter; for example, id 15 is sent as "15".
        EasyHttp.post(path).params("id", String.valueOf(id)).accessToken(true)
                .execute(new AnswerCallBack<Object>(new TypeToken<BaseWrapperBean<Object>>() {}) {
                    @Override
                    public void onAnswer(BaseWrapperBean<Object> answer) {
                        target.setValue(answer);
                    }
                });
    }
}
