// Stand-in for the app's renamed copy of the RxEasyHttp library (not served by any registry).
package com.tencent.RxRetrofitHttp.request;

import com.tencent.RxRetrofitHttp.model.HttpParams;

import com.tencent.RxRetrofitHttp.body.ProgressRequestBody;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: a JSON body ({@link #upJson}), a multipart form when files were put, else a plain form.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder build(HttpUrl url) {
        RequestBody body;
        if (json != null) {
            HttpUrl.Builder withParams = url.newBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) withParams.addQueryParameter(e.getKey(), e.getValue());
            url = withParams.build();
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParamsMap.entrySet()) {
                HttpParams.FileWrapper file = e.getValue();
                RequestBody part = RequestBody.create(MediaType.parse("application/octet-stream"), file.file);
                multipart.addFormDataPart(e.getKey(), file.fileName, file.responseCallBack == null ? part : new ProgressRequestBody(part, file.responseCallBack));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
