// Stand-in for the app's OSS upload component (com.cloud.upload.oss, not served by any registry):
// files go to the app's server (its upload endpoint), which keeps and serves them.
package com.cloud.upload.oss.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.torteren.secondmoveliveproject.utils.upload.UploadInitCallback;

import java.io.File;

public class OssUploader {

    private static final OssUploader instance = new OssUploader();

    public interface UploadCallback {
        void success(String url);

        void failure();

        void progress(int progress);
    }

    public static OssUploader getInstance() {
        return instance;
    }

    /** The server needs no set-up here: ready at once. */
    public static void init(UploadInitCallback callback) {
        callback.initSucess();
    }

    /** Uploads the file at path (under the folder dir) and answers its URL, on the main thread. */
    public void upload(String dir, String path, final UploadCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.failure();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("dir", dir);
        params.put("file", file, file.getName(), (bytesWritten, contentLength, done) ->
                callback.progress(contentLength <= 0 ? 100 : (int) (bytesWritten * 100 / contentLength)));
        EasyHttp.post(BaseNetWorkAllApi.APP_OSS_UPLOAD).params(params).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonObject answer = JsonParser.parseString(s).getAsJsonObject();
                    if (answer.get("code").getAsInt() == 0) {
                        callback.success(answer.getAsJsonObject("data").get("url").getAsString());
                        return;
                    }
                } catch (RuntimeException ignored) {
                    // not the server's answer: a failure
                }
                callback.failure();
            }

            @Override
            public void onError(ApiException e) {
                callback.failure();
            }
        });
    }
}
