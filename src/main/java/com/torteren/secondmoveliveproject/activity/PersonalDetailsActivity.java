/*
 * Shows a user's profile: either the signed-in user's own profile or the profile of the user whose
 * id arrives in the intent. initData settles whose id to load, and initView posts that id to the
 * user-data endpoint behind a loading indicator. Only a successful reply (code 0) reaches
 * showUser. showUser keeps the bean in the public fields, sets the title to the user's nick and
 * builds the data, articles and posts tabs with their arguments. The pager therefore gets its
 * adapter only after the user has loaded; on a failed load the screen keeps no tabs.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.fragment.ArticleFragment;
import com.torteren.secondmoveliveproject.fragment.PersonalDynamicFragment;
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter;
import com.torteren.secondmoveliveproject.fragment.homeTwo.PersonalDataFragment;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile page, opened with "isSelfOrOther" ("self" or "other") and, for another user,
 * "userid": loads the user, then shows the data, articles and posts tabs.
 */
public class PersonalDetailsActivity extends BaseActivity {

    /**
     * Holds the intent's "isSelfOrOther" value; only the exact string "self" selects the signed-in
     * user, and any other value, null included, is treated as another user.
     */
    public String userType;
    public String userid;
    /**
     * Copied from the loaded user in showUser; it stays 0 until a successful load.
     */
    public int sex;
    /**
     * The loaded user, kept for other code to read; it is null until showUser runs.
     */
    public GetOtherUserDataBean.DataBean data;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_details;
    }

    @Override
    public void initData() {
        userType = getIntent().getStringExtra("isSelfOrOther");
        // For "self" the id is the signed-in user's userId turned into a string; otherwise it is
        // the "userid" extra, which is null when the intent lacks it.
        userid = "self".equals(userType) ? "" + userDataBean.userId : getIntent().getStringExtra("userid");
    }

    @Override
    public void initView() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        // initView reads userid, so initData must already have run.
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_getOtherUserData)
                .params("userid", userid)
                .accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(s);
                            // The reply is parsed twice: first as a bare JSONObject to check
                            // "code", then by Gson into the bean. A non-zero code toasts the
                            // server's "msg" and builds no tabs.
                            if (object.getInt("code") == 0) {
                                showUser(new Gson().fromJson(s, GetOtherUserDataBean.class).getData());
                            } else {
                                ToastUtils.showOnUiThread(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only logged; the loading indicator
                            // is already hidden at this point.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A network or API error only hides the loading indicator, leaving the
                        // page without tabs or a title.
                        hideLoading();
                    }
                });
    }

    /**
     * Called only after a successful load; the three pages are created here with their arguments
     * attached before the adapter gets them.
     */
    private void showUser(GetOtherUserDataBean.DataBean user) {
        data = user;
        sex = user.sex;
        ((TextView) findViewById(com.wenns.swsx.R.id.tv_title)).setText(user.nick);
        List<Fragment> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        Bundle dataArgs = new Bundle();
        // The data tab receives the whole user bean as a Serializable under "data".
        dataArgs.putSerializable("data", user);
        Fragment dataPage = new PersonalDataFragment();
        dataPage.setArguments(dataArgs);
        pages.add(dataPage);
        titles.add(getString(R.string.tab_data));
        Bundle articleArgs = new Bundle();
        // The articles tab gets only the id, so it looks the articles up by that id itself.
        articleArgs.putString("userId", userid);
        Fragment articlePage = new ArticleFragment();
        articlePage.setArguments(articleArgs);
        pages.add(articlePage);
        titles.add(getString(R.string.tab_articles));
        Bundle dynamicArgs = new Bundle();
        dynamicArgs.putString("userId", userid);
        // The posts tab always gets the id, but it gets the user bean only when the profile is
        // another user's; for the user's own profile "data" is absent.
        if (!"self".equals(userType)) dynamicArgs.putSerializable("data", user);
        Fragment dynamicPage = new PersonalDynamicFragment();
        dynamicPage.setArguments(dynamicArgs);
        pages.add(dynamicPage);
        titles.add(getString(R.string.tab_dynamic));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter is set once per successful load, and the TabLayout below takes its tab
        // labels from the titles given here.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), pages, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
