// Stand-in for the app's renamed copy of the RxEasyHttp library (not served by any registry).
package com.tencent.RxRetrofitHttp.request;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request being built: parameters, the signed-in user's token, a time stamp; {@link #execute}
 * sends it and hands the raw body string to the callback on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private boolean accessToken;
    private boolean timeStamp;

    BaseRequest(String url) {
        this.url = url;
    }

    public R params(HttpParams params) {
        this.params.putAll(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** Sends the signed-in user's token (the saved sign-in code) in the {@code token} header. */
    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    /** Adds the current time, in milliseconds, as the {@code timestamp} parameter. */
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    protected abstract Request.Builder build(HttpUrl url);

    public <T> void execute(final SimpleCallBack<T> callBack) {
        if (timeStamp) params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        HttpUrl httpUrl = HttpUrl.parse(EasyHttp.getBaseUrl() + url);
        if (httpUrl == null) {
            deliver(callBack, null, new ApiException(new IOException("bad url: " + EasyHttp.getBaseUrl() + url), ApiException.ERROR.NETWORD_ERROR));
            return;
        }
        Request.Builder builder = build(httpUrl);
        if (accessToken) {
            builder.header("token", SharedPreferencesUtils.getString(EasyHttp.getContext(), "logincode", ""));
        }
        EasyHttp.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, null, new ApiException(e, ApiException.ERROR.NETWORD_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    deliver(callBack, body, null);
                } else {
                    deliver(callBack, null, new ApiException(new IOException(body), response.code()));
                }
            }
        });
    }

    private static <T> void deliver(final SimpleCallBack<T> callBack, final String body, final ApiException error) {
        EasyHttp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (error != null) callBack.onError(error);
                else callBack.onSuccess((T) body);
            }
        });
    }
}
