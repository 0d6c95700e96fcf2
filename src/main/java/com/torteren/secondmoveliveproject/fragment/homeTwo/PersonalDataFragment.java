/*
 * Shows a user's profile details inside PersonalDetailsActivity. onAttach copies the user id, sex
 * and userType from the host activity. initData reads the profile bean from the arguments and asks
 * the server for online state. initView sets up the gift and badge grids and sends two more
 * requests whose replies fill them. Each reply is parsed first with JSONObject to read its "code"
 * and then with Gson into a bean, and only a code of 0 changes what is shown. The gift reply also
 * builds the text tags and detail lines, and it stores giftData, which the copy button reads.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity;
import com.torteren.secondmoveliveproject.adapter.InfoTagAdapter;
import com.torteren.secondmoveliveproject.adapter.PhotoAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.bean.PersonalDataGiftBean;
import com.torteren.secondmoveliveproject.bean.UserAuth;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.UserInfoHelper;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tuikit.timcommon.UserOnlineBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataFragment extends BaseFragment {
    @BindView(R.id.recy_info)
    RecyclerView recy_info;
    @BindView(R.id.recyc_liwu_view)
    RecyclerView recyc_liwu_view;
    /**
     * Adapter for the gift grid. It reads giftListBeans directly, so that list is refilled in
     * place and then notified rather than replaced.
     */
    BaseRecyclerAdapter baseRVAdapter;
    /**
     * Adapter for the badge grid, bound the same way to authList, which is likewise refilled in
     * place.
     */
    BaseRecyclerAdapter authAdapter;
    @BindView(R.id.tv_ziliaoOne)
    TextView tv_ziliaoOne;
    @BindView(R.id.tv_ziliaoTwo)
    TextView tv_ziliaoTwo;
    @BindView(R.id.tv_ziliaothree)
    TextView tv_ziliaothree;
    @BindView(R.id.tv_xingzuo)
    TextView tv_xingzuo;
    @BindView(R.id.tv_shengao)
    TextView tv_shengao;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tv_zhiye)
    TextView tv_zhiye;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    @BindView(R.id.recyclerviewAuth)
    RecyclerView recyclerviewAuth;
    @BindView(R.id.tvCopyAccount)
    TextView tvCopyAccount;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.cl_circle)
    ConstraintLayout clCircle;
    @BindView(R.id.tv_circle_nick)
    TextView tvCircleNick;
    @BindView(R.id.tv_circle_dynamic)
    TextView tvCircleDynamic;
    @BindView(R.id.iv_circle_cover)
    ImageFilterView ivCircleCover;


    /**
     * Profile bean taken from the "data" argument in initData. The circle row and its click
     * handler both read it.
     */
    public GetOtherUserDataBean.DataBean data;

    List<PersonalDataGiftBean.DataBean.GiftListBean> giftListBeans = new ArrayList<>();
    List<UserAuth.DataBean> authList = new ArrayList<>();
    /**
     * Last parsed gift reply. It is kept so the copy button can read the account number from it.
     */
    PersonalDataGiftBean giftData;
    private String userId;
    /**
     * Set by the online-status reply. It is false when the first entry's status is 2 or the
     * request fails, and true for any other status.
     */
    boolean isOnline;
    /**
     * Starts as a fixed placeholder. It is replaced by the first online-status entry's region on
     * success, or by an empty string on failure.
     */
    String address = "未知";
    /**
     * Copied from the host activity. A value of 1 picks the first sex label in the tag list, and
     * any other value picks the second.
     */
    public int sex;
    /**
     * When this is "self", both requests send userDataBean's id. Any other value sends userId.
     * When it is null, no id parameter is sent at all.
     */
    private String userType;
    private PhotoAdapter photoAdapter;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PersonalDetailsActivity activity = (PersonalDetailsActivity) context;
        userType = activity.userType;
        userId = activity.userid;
        sex = activity.sex;
    }

    /**
     * 获取用户在线信息
     */
    @Override
    public final void initData() {
        // Sends the id as "ids" and uses only the first entry of the reply's data list. A non-zero
        // code or an empty list leaves isOnline and address unchanged, and parse failures are
        // printed and swallowed.
        EasyHttp.get(BaseNetWorkAllApi.getUserOnLine)
                .accessToken(true)
                .timeStamp(true)
                .params("ids", userId.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 0) {
                                Gson gson = new Gson();
                                UserOnlineBean userOnlineBean = gson.fromJson(data, UserOnlineBean.class);
                                if (userOnlineBean.getData() != null && userOnlineBean.getData().size() > 0) {
                                    // Example: onlinestatus 2 gives isOnline false, while 1 or 0
                                    // gives true.
                                    if (userOnlineBean.getData().get(0).getOnlinestatus() == 2) {
                                        isOnline = false;
                                    } else {
                                        isOnline = true;
                                    }
                                    address = "" + userOnlineBean.getData().get(0).getRegion();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        isOnline = false;
                        address = "";
                    }
                });
        // The fragment must be created with a serializable "data" argument holding the profile
        // bean, since everything below reads it.
        data = (GetOtherUserDataBean.DataBean) getArguments().getSerializable("data");

        // The photo field is comma separated, so "a,b,c" becomes three items in a horizontal list.
        // When the field is empty no adapter is set and the list stays blank.
        if (!TextUtils.isEmpty(data.getXingxiang())) {
            String[] tags = data.getXingxiang().split(",");
            photoAdapter = new PhotoAdapter(requireActivity(), new ArrayList<>(Arrays.asList(tags)));
            // isVip is false only when the current user's isVip text equals "0". Any other value,
            // null included, counts as VIP.
            photoAdapter.isVip = !TextUtils.equals(UserInfoHelper.getUserInfo(requireActivity()).getData().getVipMap().getIsVip(), "0");
            rvPhoto.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPhoto.setAdapter(photoAdapter);
        }

        // An empty minGroupId means there is no circle, so the row is hidden. Otherwise the row
        // shows the circle's name, cover and post count; for example, trendsNum 12 formats as
        // "12条帖子".
        if (TextUtils.isEmpty(data.minGroupId)) {
            clCircle.setVisibility(View.GONE);
        } else {
            clCircle.setVisibility(View.VISIBLE);
            tvCircleDynamic.setText(String.format("%s条帖子", data.trendsNum));
            tvCircleNick.setText(data.minGroupName);
            ImageLoader.load(data.groupHeads, ivCircleCover);
        }
    }

    @Override
    public final void initView() {
        // Four columns per row. Each cell shows the gift picture and its count prefixed with "x",
        // so giftnum 3 shows "x3".
        recyc_liwu_view.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        baseRVAdapter = new BaseRecyclerAdapter(getActivity(), giftListBeans) {
            @Override
            public final int getLayoutId(int viewType) {
                return R.layout.recy_liwu_item;
            }

            @Override
            public final void onBind(BaseViewHolder holder, int pos) {
                ImageView ivGift = holder.getImageView(R.id.iv_giftView);
                TextView tvNum = holder.getTextView(R.id.tv_giftNum);

                ImageLoader2.loadPicture(getActivity(), giftListBeans.get(pos).getPicture() + "", ivGift);
                tvNum.setText("x" + giftListBeans.get(pos).getGiftnum());
            }
        };
        recyc_liwu_view.setAdapter(baseRVAdapter);

        recyclerviewAuth.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        authAdapter = new BaseRecyclerAdapter(getActivity(), authList) {
            @Override
            public final int getLayoutId(int viewType) {
                return R.layout.item_user_auth_layout;
            }

            @Override
            public final void onBind(BaseViewHolder viewHolder, int position) {
                viewHolder.getTextView(R.id.tvAuthName).setText(authList.get(position).getAuthName());

                // Status 2 uses the coloured logo, and any other status uses the black logo.
                if (2 == authList.get(position).getStatus().intValue()) {
                    ImageLoader2.loadIcon(getActivity(), authList.get(position).getLogo(), viewHolder.getImageView(R.id.ivIcon));

                } else {
                    ImageLoader2.loadIcon(getActivity(), authList.get(position).getBlackLogo(), viewHolder.getImageView(R.id.ivIcon));

                }

            }
        };
        recyclerviewAuth.setAdapter(authAdapter);

        // The gift request spells its parameter "userid" in lowercase, while the badge request
        // below spells it "userId".
        HttpParams params = new HttpParams();
        if (userType != null) {
            if (userType.equals("self")) {        //通过Activity传来的标识
                params.put("userid", "" + userDataBean.userId);
            } else {
                params.put("userid", "" + userId);
            }

        }
        EasyHttp.post(BaseNetWorkAllApi.APP_getTgiftQiang)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Called before the finishing check so the loading indicator is cleared
                        // even when the page is closing. A page whose view is gone (left, or its
                        // tab dropped) shows nothing; its next view asks again.
                        hideLoading();
                        if (getView() == null || getActivity().isFinishing()) {
                            return;
                        }
                        try {
                            // Tags are added in a fixed order: ID, sex with age, education,
                            // address, income, constellation, height, occupation, then the
                            // definition from the host activity's data. Each optional tag appears
                            // only when its value is present.
                            List<String> tabStrs = new ArrayList<>();
                            JSONObject object = new JSONObject(data);
                            if (object.getInt("code") == 0) {
                                Gson gson = new Gson();
                                giftData = gson.fromJson(data, PersonalDataGiftBean.class);
                                List<PersonalDataGiftBean.DataBean.GiftListBean> giftLists = giftData.getData().getGiftList();
                                giftData.getData().getBiaoqian();
                                // Cleared before refilling so that a repeated reply doesn't stack
                                // duplicate gifts in the grid.
                                giftListBeans.clear();

                                tabStrs.add("ID:" + ((PersonalDetailsActivity) getActivity()).data.getUsercode());

                                // Example: sex 1 with age 25 produces the tag "男·25岁".
                                if (sex == 1) {
                                    tabStrs.add("男·" + giftData.getData().getAge() + "岁");
                                } else {
                                    tabStrs.add("女·" + giftData.getData().getAge() + "岁");
                                }

                                // Each optional field in this block needs a value that is neither
                                // null nor empty before it fills its detail line and adds a tag.
                                if (giftData.getData().getXueli() != null && !giftData.getData().getXueli().equals("")) {
                                    tvEducation.setText("学历: " + giftData.getData().getXueli() + "");
                                    tabStrs.add("学历" + "  " + giftData.getData().getXueli());
                                }

                                if (giftData.getData().getAddress() != null && !giftData.getData().getAddress().equals("")) {
                                    tvAddress.setText("现居: " + giftData.getData().getAddress() + "");
                                    tabStrs.add("现居" + "  " + giftData.getData().getAddress());
                                }
                                if (giftData.getData().getNianshouru() != null && !giftData.getData().getNianshouru().equals("")) {
                                    tvIncome.setText("年收入: " + giftData.getData().getNianshouru());
                                    tabStrs.add("年收入" + "  " + giftData.getData().getNianshouru());
                                }
                                if (giftData.getData().getAddress() != null && !giftData.getData().getAddress().equals("")) {
                                    tvAddress.setText("现居: " + giftData.getData().getAddress());
                                }
                                // Only null is excluded here, so an empty constellation still
                                // produces its label and its tag.
                                if (giftData.getData().getXingzuo() != null) {
                                    tv_xingzuo.setText("星座：" + giftData.getData().getXingzuo());
                                    tabStrs.add("星座" + "  " + giftData.getData().getXingzuo());
                                }

                                if (giftData.getData().getShengao() != null && !giftData.getData().getShengao().equals("")) {
                                    tv_shengao.setText("身高：" + giftData.getData().getShengao());
                                    tabStrs.add("身高" + "  " + giftData.getData().getShengao());
                                }

                                if (giftData.getData().getZhiye() != null && !giftData.getData().getZhiye().equals("")) {
                                    tv_zhiye.setText("职业：" + giftData.getData().getZhiye());
                                    tabStrs.add("职业" + "  " + giftData.getData().getZhiye());
                                }

                                if (((PersonalDetailsActivity) getActivity()).data != null && !TextUtils.isEmpty(((PersonalDetailsActivity) getActivity()).data.definition)) {
                                    tabStrs.add("属性：" + ((PersonalDetailsActivity) getActivity()).data.definition);
                                }

                                // The account number fills only its detail line and is never added
                                // as a tag.
                                if (giftData.getData().getAccountNumber() != null && !giftData.getData().getAccountNumber().equals("")) {
                                    tvAccount.setText("账号：" + giftData.getData().getAccountNumber());
                                }

                                // Vertical scrolling is turned off for the tag list.
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
                                    @Override
                                    public boolean canScrollVertically() {
                                        return false;
                                    }
                                };
                                recy_info.setLayoutManager(linearLayoutManager);
                                InfoTagAdapter adapter = new InfoTagAdapter(tabStrs);
                                recy_info.setAdapter(adapter);

                                tv_ziliaoOne.setText(giftData.getData().getAge() + "");

                                giftListBeans.addAll(giftLists);
                                baseRVAdapter.notifyDataSetChanged();
                                // The empty view shows only when the gift list is empty; otherwise
                                // the whole state layout is hidden. The null checks cover a state
                                // layout already cleared by unbind.
                                if (baseRVAdapter.getItemCount() == 0) {
                                    if (stateLayout != null) {
                                        stateLayout.setVisibility(View.VISIBLE);
                                        stateLayout.showEmptyView();
                                    }
                                } else {
                                    if (stateLayout != null) {
                                        stateLayout.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A non-zero code shows the server's "msg" text and leaves the
                                // grids and tags untouched.
                                ToastUtils.showOnUiThread(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request clears the loading indicator and swaps in the error
                        // view. The gift grid keeps whatever it showed before.
                        hideLoading();
                        e.getMessage();
                        if (stateLayout != null) {
                            stateLayout.showErrorView();
                        }
                    }
                });

        HttpParams authParams = new HttpParams();
        if (userType != null) {
            if (userType.equals("self")) {        //通过Activity传来的标识
                authParams.put("userId", "" + userDataBean.userId);
            } else {
                authParams.put("userId", "" + userId);
            }
        }

        // Badge request: on code 0, authList is replaced with the reply's data and the grid is
        // redrawn. Errors and non-zero codes leave the list as it was.
        EasyHttp.post(BaseNetWorkAllApi.APP_USERAUTHSTATUS).params(authParams).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException apiException) {
            }

            @Override
            public void onSuccess(String str) {
                try {
                    if (new JSONObject(str).optInt("code") == 0) {
                        UserAuth authBean = new Gson().fromJson(str, UserAuth.class);
                        authList.clear();
                        authList.addAll(authBean.getData());
                        authAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        tvCopyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                // giftData is set only after the gift request succeeds. Before that, there is
                // nothing to copy.
                if (giftData == null) {
                    return;
                }
                clipboardManager.setText(giftData.getData().getAccountNumber());

                ToastUtils.showOnUiThread("账号已复制");
            }
        });

        // Reads data, which initData fills. When isJoin is 1, the join screen is started through
        // the host activity with request code 10, so the result goes to the activity and not to
        // this fragment. Otherwise the circle detail screen opens directly.
        clCircle.setOnClickListener(view -> {
            if (data.isJoin == 1) {
                requireActivity().startActivityForResult(new Intent(requireActivity(), CircleJoinActivity.class)
                        .putExtra("circle_id", data.minGroupId), 10);
            } else {
                startActivity(new Intent(requireActivity(), CircleDetailActivity.class)
                        .putExtra("circle_id", data.minGroupId));
            }
        });
    }
}
