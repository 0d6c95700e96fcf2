/*
 * initData requests the city list and the work list, and initView wires the taps before it
 * requests the profile behind a loading indicator. The city response is flattened from provinces
 * into one list. Each picker is a new bottom popup with two columns, and its right column is
 * rebuilt from the left entry at the stored selected index every time it opens. postEditData saves
 * whichever field editType names, using the text on screen, and reloads the profile only when the
 * server replies with code 0.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.bean.CityJsonBean;
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit profile: loads the signed-in user's profile into the screen; the address is picked from
 * city/district lists and the job from industry/job lists, each saved as it is confirmed.
 */
public class EditDataActivity extends BaseActivity {

    /**
     * Profile as last loaded; refreshUserInfo reads its data, so this and its data must be set
     * before that call.
     */
    public MinePersonalBean minePersonalBean;
    public TextView tv_address;
    public TextView tv_work;
    public TextView tvRecordVoice;
    public TextView tvSignTip;
    public TextView tvVoiceSignTip;
    public TextView tvTimeLength;
    public RelativeLayout rlVoiceSign;
    public String voiceUrl;

    /** What postEditData saves: 4 the address, 8 the job. */
    public int editType;

    /**
     * Cities of all provinces in one flat list, replaced on each successful city response;
     * areaList holds the districts of the city at selectedCityIndex and is rebuilt whenever the
     * city picker opens.
     */
    public List<CityJsonBean.DataBean.ListBean.CitiesListBean> cityList = new ArrayList<>();
    public List<CityJsonBean.DataBean.ListBean.CitiesListBean.AreaListBean> areaList = new ArrayList<>();
    /**
     * workList and jobList pair the same way: jobList is rebuilt from the workList entry at
     * selectedWorkIndex when the job picker opens.
     */
    public List<EditDataWorkBean.DataBean> workList = new ArrayList<>();
    public List<EditDataWorkBean.DataBean.ZhiyeListBean> jobList = new ArrayList<>();
    /**
     * Positions in the left lists; they start at 0, so before any choice the city picker shows the
     * first city's districts.
     */
    public int selectedCityIndex;
    public int selectedAreaIndex;
    public int selectedWorkIndex;
    public int selectedJobIndex;
    /**
     * Replaced by new adapters each time a picker opens; each adapter gets this activity twice and
     * the list it shows.
     */
    public CityAdapter cityAdapter;
    public AreaAdapter areaAdapter;
    public WorkAdapter workAdapter;
    public JobAdapter jobAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_data;
    }

    @Override
    public void initData() {
        // Errors from the city request are ignored, which leaves cityList as it was, and that list
        // is empty on the first load.
        EasyHttp.post(BaseNetWorkAllApi.APP_getCityList).accessToken(true).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                CityJsonBean bean = new Gson().fromJson(s, CityJsonBean.class);
                // A response without data keeps the previous list instead of clearing it.
                if (bean.data == null) return;
                cityList.clear();
                // Provinces are not kept, only their cities appended in order; for example,
                // provinces with 3 and 2 cities give a 5-entry cityList.
                for (CityJsonBean.DataBean.ListBean province : bean.data.list) cityList.addAll(province.citiesList);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
        EasyHttp.post(BaseNetWorkAllApi.APP_getWorkList).accessToken(true).execute(new WorkListCallback(this));
    }

    @Override
    public void initView() {
        tv_address = findViewById(R.id.tv_address);
        tv_work = findViewById(R.id.tv_work);
        tvRecordVoice = findViewById(R.id.tv_record_voice);
        tvSignTip = findViewById(R.id.tv_sign_tip);
        tvVoiceSignTip = findViewById(R.id.tv_voice_sign_tip);
        tvTimeLength = findViewById(R.id.tv_time_length);
        rlVoiceSign = findViewById(R.id.rl_voice_sign);
        ((TextView) findViewById(com.wenns.swsx.R.id.tv_title)).setText(R.string.edit_data_title);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        tv_address.setOnClickListener(v -> showCityPicker());
        tv_work.setOnClickListener(v -> showWorkPicker());
        // The views above must be found first, since refreshUserInfo writes into tv_address and
        // tv_work once the profile arrives.
        showLoading();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Also runs after a successful save, so the screen shows the values the server stored.
        EasyHttp.post(BaseNetWorkAllApi.APP_getMineData).accessToken(true).timeStamp(true).execute(new UserInfoCallback(this));
    }

    /** Shows the loaded profile's address and job. */
    public void refreshUserInfo() {
        tv_address.setText(minePersonalBean.data.address);
        tv_work.setText(minePersonalBean.data.zhiyename);
    }

    /** Saves the field that editType names, then reloads the profile. */
    public void postEditData() {
        // Any editType other than 4 sends the job text. The value is whatever the text view shows
        // when this runs, so that view must be updated before the call.
        String value = editType == 4 ? tv_address.getText().toString() : tv_work.getText().toString();
        showLoading();
        // The type goes as a string; for example, editType 8 is sent as "8".
        EasyHttp.post(BaseNetWorkAllApi.APP_updateUserData)
                .params("type", "" + editType)
                .params("value", value)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(s);
                            ToastUtils.showOnUiThread(object.getString("msg"));
                            // The server's msg is shown whatever the code, but only code 0
                            // triggers the reload.
                            if (object.getInt("code") == 0) loadUserInfo();
                        } catch (JSONException e) {
                            // A body that is not valid JSON shows no message; the loading
                            // indicator was already hidden above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure only hides the indicator, and nothing is shown to the user
                        // here.
                        hideLoading();
                    }
                });
    }

    private void showCityPicker() {
        // A new popup is built on every tap, so the popup itself keeps no state between openings.
        PopupWindow popup = picker();
        areaList.clear();
        // The size check covers a city list that has not loaded yet: with cityList empty and index
        // 0, the test 0 < 0 fails and the district list stays empty.
        if (selectedCityIndex < cityList.size()) areaList.addAll(cityList.get(selectedCityIndex).areaList);
        cityAdapter = new CityAdapter(this, this, cityList);
        areaAdapter = new AreaAdapter(this, this, areaList);
        show(popup, cityAdapter, areaAdapter, new CityConfirmListener(this, popup), new CancelPopupListener(popup));
    }

    private void showWorkPicker() {
        PopupWindow popup = picker();
        jobList.clear();
        // Same guard as the city picker, for a workList that is not filled yet.
        if (selectedWorkIndex < workList.size()) jobList.addAll(workList.get(selectedWorkIndex).zhiyeList);
        workAdapter = new WorkAdapter(this, this, workList);
        jobAdapter = new JobAdapter(this, this, jobList);
        show(popup, workAdapter, jobAdapter, new JobConfirmListener(this, popup), new DismissPopupListener(popup));
    }

    private PopupWindow picker() {
        // Inflated without a parent, so the popup's own size set below governs rather than the
        // layout root's parameters.
        View content = getLayoutInflater().inflate(R.layout.popup_two_list_picker, null, false);
        // Full width, as tall as its content, and focusable so it receives key input while shown.
        return new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * left and right fill the two columns of popup_two_list_picker. Each column gets its own
     * vertical LinearLayoutManager, without which a RecyclerView shows nothing.
     */
    private void show(PopupWindow popup, RecyclerView.Adapter<?> left, RecyclerView.Adapter<?> right, View.OnClickListener confirm, View.OnClickListener cancel) {
        View content = popup.getContentView();
        RecyclerView leftList = content.findViewById(R.id.rv_left);
        leftList.setLayoutManager(new LinearLayoutManager(this));
        leftList.setAdapter(left);
        RecyclerView rightList = content.findViewById(R.id.rv_right);
        rightList.setLayoutManager(new LinearLayoutManager(this));
        rightList.setAdapter(right);
        content.findViewById(R.id.tv_confirm).setOnClickListener(confirm);
        content.findViewById(R.id.tv_cancel).setOnClickListener(cancel);
        // Anchored to the window's decor view and pinned to the bottom edge with no offset.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
