package com.torteren.secondmoveliveproject.viewmodel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.bean.BaseWrapperBean;

/**
 * Reads a server answer whose data is of the type given; a failed request arrives the same way,
 * with the error's code and message and no data.
 */
public abstract class AnswerCallBack<T> extends SimpleCallBack<String> {

    private final TypeToken<BaseWrapperBean<T>> type;

    AnswerCallBack(TypeToken<BaseWrapperBean<T>> type) {
        this.type = type;
    }

    public abstract void onAnswer(BaseWrapperBean<T> answer);

    @Override
    public void onSuccess(String s) {
        onAnswer(new Gson().fromJson(s, type.getType()));
    }

    @Override
    public void onError(ApiException e) {
        BaseWrapperBean<T> answer = new BaseWrapperBean<>();
        answer.code = e.getCode();
        answer.msg = e.getMessage();
        onAnswer(answer);
    }
}
