package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;

/**
 * A user's profile page, opened with "isSelfOrOther" ("self" or "other") and, for another user,
 * "userid".
 */
public class PersonalDetailsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_details;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }
}
