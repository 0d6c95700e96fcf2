/*
 * Shows a rules text fetched from the server. initView sets the title and posts to
 * APP_WMAGREEMENT; a code 0 response puts data.content into tvRule, another code toasts msg, and
 * parse errors or request failures leave the text empty. The back button only finishes the
 * activity.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;
import com.wenns.swsx.R;

import org.json.JSONObject;

public class RulesActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tvRule)
    TextView tvRule;


    @Override
    public int getLayoutId() {
        // The layout comes from the project R class, while the view ids come from the imported
        // com.wenns.swsx.R.
        return com.torteren.secondmoveliveproject.R.layout.activity_rules;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv_title.setText("文明上网公约");
        // Unlike RechargeActivity's requests, this call adds no access token or timestamp.
        EasyHttp.post(BaseNetWorkAllApi.APP_WMAGREEMENT).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonobj = new JSONObject(t);
                    if (jsonobj.getInt("code") == 0) {
                        tvRule.setText(jsonobj.getJSONObject("data").getString("content"));
                    } else {
                        ToastUtil.toastLongMessage(jsonobj.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        // Handles only rl_back; any other id passed in does nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }

    }
}
