package com.torteren.secondmoveliveproject.base;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the fragments that build their own view (view binding) in onCreateView: once the view
 * exists, runs {@link #initView()}, {@link #initListener()}, then {@link #initData()}.
 */
public abstract class BaseFragment2 extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    public abstract void initListener();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView();
        initListener();
        initData();
    }

    /** Drops views the fragment keeps; called when its view goes. */
    public void clearCache() {
    }
}
