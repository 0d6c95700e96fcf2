package com.torteren.secondmoveliveproject.activity.home;

import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;

/**
 * Shows the page of the "url" extra (a server path, or a full address) under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("url");
        ((WebView) findViewById(R.id.web_view)).loadUrl(url.startsWith("/") ? EasyHttp.getBaseUrl() + url : url);
    }
}
