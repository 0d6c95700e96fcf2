/*
 * Shows a paged list of fans fetched from the server, with pull-to-refresh, load-more, and a
 * follow button on each row. Both refresh and load-more set the page counter and call
 * loadFansList. Its callback writes rows into dataList, finishes the refresh layout, and switches
 * between the list and the state layout's empty or error view. The adapter reads rows straight
 * from dataList. Each row's follow button posts a follow or unfollow request and, on success,
 * flips that fan's flag and redraws the list.
 */
package com.torteren.secondmoveliveproject.activity.mine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.FansDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader2;
import com.torteren.secondmoveliveproject.utils.LoginUtils;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */

public class MyFansFragment extends BaseFragment {


    @BindView(R.id.smartrefreshlayout_fans)
    SmartRefreshLayout smartrefreshlayout_fans;
    @BindView(R.id.recy_fansView)
    RecyclerView recy_fansView;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;


    /**
     * Created inside initView, so it is null until initView runs; the load-more handler and the
     * loader's success path both call it and depend on that order.
     */
    BaseRecyclerAdapter baseRVAdapter;
    /**
     * Shared between the loader and the adapter: loadFansList clears or appends to it, then calls
     * notifyDataSetChanged so onBind reads the new rows by position.
     */
    List<FansDataBean.DataBean> dataList = new ArrayList<>();
    /**
     * One-based page number sent as pageno. It is reset to 1 on pull-to-refresh and raised by one
     * on load-more. It drops back by one when a later page fails, so it stays at least 1.
     */
    private int pageNo = 1;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_fans;
    }

    @Override
    public void initView() {
        // Vertical, non-reversed linear layout: one fan per row, top to bottom.
        recy_fansView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
            @Override
            public void refreshClick() {

            }

            @Override
            public void loginClick() {

            }
        });
        smartrefreshlayout_fans.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 tells the loader to replace the list instead of appending to it.
                pageNo = 1;
                // Clears a no-more-data mark left by an earlier empty page, so load-more works
                // again after refreshing.
                smartrefreshlayout_fans.resetNoMoreData();
                loadFansList();
            }
        });
        smartrefreshlayout_fans.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pages 1 and 2 loaded, this asks for page 3.
                pageNo++;
                loadFansList();
                // The request above is asynchronous, so this count is of the rows held before the
                // new page arrives. The empty view shows only if no rows were loaded so far.
                if (baseRVAdapter.getItemCount() == 0) {
                    smartrefreshlayout_fans.setVisibility(View.GONE);
                    if (stateLayout != null) {
                        stateLayout.setVisibility(View.VISIBLE);
                        stateLayout.showEmptyView();
                    }
                } else {
                    if (stateLayout != null) {
                        stateLayout.setVisibility(View.GONE);
                    }
                    if (smartrefreshlayout_fans != null) {
                        smartrefreshlayout_fans.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //粉丝列表的适配器
        baseRVAdapter = new BaseRecyclerAdapter(getActivity(), dataList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {

                //头像
                SimpleDraweeView head_image_fujin = (SimpleDraweeView) holder.getView(R.id.head_image_fujin);
                // Loads the avatar into the Fresco view. The value is concatenated with an empty
                // string to make it a String before it is passed on.
                ImageLoader2.loadImage(getActivity(), dataList.get(position).getUsericon() + "", head_image_fujin);
                //昵称
                holder.getTextView(R.id.tv_name_fj).setText(dataList.get(position).getUsernick() + "");

                //签名
                if (dataList.get(position).getQianming() == null) {
                    holder.getTextView(R.id.tv_qianming).setText("这个人很懒，什么也没留下");
                } else {
                    holder.getTextView(R.id.tv_qianming).setText(dataList.get(position).getQianming() + "");
                }

                ImageView iv_Sex = holder.getImageView(R.id.iv_Sex);
                // Sex value 1 picks man_icon and 2 picks girl_icon. Any other value, such as 0,
                // falls back to sex_icon_moren.
                if (dataList.get(position).getUsersex() == 1) {
                    iv_Sex.setImageResource(R.drawable.man_icon);
                } else if (dataList.get(position).getUsersex() == 2) {
                    iv_Sex.setImageResource(R.drawable.girl_icon);
                } else {
                    iv_Sex.setImageResource(R.drawable.sex_icon_moren);
                }

                //是否关注
                TextView tv_isGuanZhu = holder.getTextView(R.id.tv_isGuanZhu);
                // The follow flag sets the label, text colour and background together: a grey
                // "已关注" style when followed, and a white "+关注" on the follow background when not.
                if (dataList.get(position).isGuanzhu()) {
                    tv_isGuanZhu.setText("已关注");
                    tv_isGuanZhu.setTextColor(getResources().getColor(R.color.main_text9));
                    tv_isGuanZhu.setBackground(getResources().getDrawable(R.drawable.yiguanzhu_bg_bt));
                } else {
                    tv_isGuanZhu.setText("+关注");
                    tv_isGuanZhu.setTextColor(getResources().getColor(R.color.white));
                    tv_isGuanZhu.setBackground(getResources().getDrawable(R.drawable.personal_guangzhu_bg));
                }


                ImageView ivVip = holder.getImageView(R.id.ivVip);
                //判断是否为vip
                LoginUtils.setVipIcon(dataList.get(position).getIsVip(), ivVip);


                //关注 / 取消关注
                tv_isGuanZhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callbacks flip this fan, not whatever row holds the position by then.
                        final FansDataBean.DataBean fan = dataList.get(position);

                        if (dataList.get(position).isGuanzhu()) {
                            //取消关注
                            HttpParams params = new HttpParams();
                            // Unfollow request: the fan's user id goes as userid, and leixing is 2
                            // because this fan is followed now.
                            params.put("userid", "" + dataList.get(position).getUserid());
                            params.put("leixing", "2");
                            // Blocks the screen until the request ends; both callbacks below hide
                            // it again.
                            showLoading();

                            EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
                                    .params(params)
                                    .accessToken(true)
                                    .timeStamp(true)
                                    .execute(new SimpleCallBack<String>() {
                                        @Override
                                        public void onError(ApiException e) {
                                            // On a network or API error, the flag and the row stay
                                            // as they were.
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(String o) {
                                            hideLoading();
                                            try {
                                                JSONObject jsonObject = new JSONObject(o);
                                                // A response with a non-zero code changes nothing
                                                // and shows no message.
                                                if (jsonObject.getInt("code") == 0) {

                                                    // The fan's flag is read again when the response
                                                    // arrives and flipped locally. This happens only when
                                                    // code is 0, and the whole list is then redrawn.
                                                    if (fan.isGuanzhu()) {
                                                        fan.setGuanzhu(false);
                                                    } else {
                                                        fan.setGuanzhu(true);
                                                    }
                                                    // Redraws every row, so the button picks up its new
                                                    // text and colours.
                                                    baseRVAdapter.notifyDataSetChanged();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });


                        } else {
                            //关注
                            HttpParams params = new HttpParams();
                            // Follow request: same endpoint and userid as unfollow, but leixing is
                            // 1 because the fan isn't followed yet.
                            params.put("userid", "" + dataList.get(position).getUserid());
                            params.put("leixing", "1");
                            showLoading();
                            EasyHttp.post(BaseNetWorkAllApi.APP_appguanzhuandfensi)
                                    .params(params)
                                    .accessToken(true)
                                    .timeStamp(true)
                                    .execute(new SimpleCallBack<String>() {
                                        @Override
                                        public void onError(ApiException e) {
                                            // As with unfollow, a failed follow only hides the
                                            // loading view.
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(String o) {
                                            hideLoading();
                                            try {
                                                JSONObject jsonObject = new JSONObject(o);
                                                if (jsonObject.getInt("code") == 0) {
                                                    // The flag is read again when the response arrives.
                                                    // A fan who was not followed when tapped becomes
                                                    // followed, and the redraw then shows "已关注".
                                                    if (fan.isGuanzhu()) {
                                                        fan.setGuanzhu(false);
                                                    } else {
                                                        fan.setGuanzhu(true);
                                                    }
                                                    baseRVAdapter.notifyDataSetChanged();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击条目查看详情
                        if(dataList.get(position).getUserid()==userDataBean.userId){
                            startActivity(new Intent(getActivity(), PersonalDetailsActivity.class).putExtra("isSelfOrOther","self"));

                        }else{
                            // Other users open the details screen with their id as a string extra
                            // and isSelfOrOther set to "other".
                            startActivity(new Intent(getActivity(), PersonalDetailsActivity.class).putExtra("userid",
                                    dataList.get(position).getUserid() + "").putExtra("isSelfOrOther", "other"));
                        }

                    }
                });


            }

            @Override
            public int getLayoutId(int viewType) {
                // Every row uses the same item layout, whatever the view type.
                return R.layout.recy_fans_item;
            }
        };
        // The adapter must be attached before the first load, so the notifyDataSetChanged calls in
        // the loader have a view to redraw.
        recy_fansView.setAdapter(baseRVAdapter);
        // The first page loads with the loading view on. Each loadFansList callback calls
        // hideLoading, whether it succeeds or fails.
        showLoading();
        loadFansList();

    }

    /*------------------------------------------我的粉丝-------------------------------------*/
    private void loadFansList() {
        // The request sends only the page number. The access token and timestamp are added through
        // the builder flags below.
        HttpParams params = new HttpParams();
        params.put("pageno", pageNo + "");
        EasyHttp.post(BaseNetWorkAllApi.APP_fensilsit).params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        // A failed load-more is asked again for the same page.
                        if (pageNo > 1) pageNo--;
                        // Ends both the refresh and the load-more animation, since the failed
                        // request may have come from either gesture.
                        if (smartrefreshlayout_fans != null) {
                            smartrefreshlayout_fans.finishRefresh();
                            smartrefreshlayout_fans.finishLoadMore();
                        }
                        if (stateLayout != null) {
                            // The error view is shown whichever page failed, even when earlier
                            // pages are already listed.
                            stateLayout.showErrorView();
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code 0 counts as success. The raw string is first checked with
                            // JSONObject and then parsed a second time into FansDataBean by Gson.
                            if (jsonObject.getInt("code") == 0) {
                                FansDataBean fansBean = new Gson().fromJson(s, FansDataBean.class);
                                List<FansDataBean.DataBean> dataBeans = fansBean.getData();
                                // Page 1 replaces everything. For example, three old rows and a
                                // first page of two leave exactly two rows. Later pages are
                                // appended after the existing rows.
                                if (pageNo == 1) {
                                    dataList.clear();
                                    dataList.addAll(dataBeans);
                                    smartrefreshlayout_fans.finishRefresh();
                                } else {
                                    // An empty later page calls finishLoadMoreWithNoMoreData before
                                    // the usual append and finishLoadMore, so appending nothing still
                                    // takes the normal path.
                                    if (dataBeans.size() == 0) {
                                        smartrefreshlayout_fans.finishLoadMoreWithNoMoreData();
                                    }
                                    dataList.addAll(dataBeans);
                                    smartrefreshlayout_fans.finishLoadMore();
                                }


                                // Called after every successful page, including an empty one, so
                                // the list always matches dataList.
                                baseRVAdapter.notifyDataSetChanged();

                                // After the update, no rows means the refresh layout is hidden and
                                // the state layout shows its empty view. For example, a first page
                                // returning an empty array gives this. Otherwise the list is shown
                                // and the state layout hidden.
                                if (baseRVAdapter.getItemCount() == 0) {
                                    smartrefreshlayout_fans.setVisibility(View.GONE);
                                    if (stateLayout != null) {
                                        stateLayout.setVisibility(View.VISIBLE);
                                        stateLayout.showEmptyView();
                                    }

                                } else {
                                    if (stateLayout != null) {
                                        stateLayout.setVisibility(View.GONE);
                                    }
                                    if (smartrefreshlayout_fans != null) {
                                        smartrefreshlayout_fans.setVisibility(View.VISIBLE);
                                    }


                                }
                            } else {
                                // When the server answers with a non-zero code, the page number
                                // goes back by one as on a network error. Page 1 stays at 1. For
                                // example, a rejected page 4 leaves pageNo at 3.
                                if (pageNo > 1) pageNo--;
                                if (smartrefreshlayout_fans != null) {
                                    smartrefreshlayout_fans.finishRefresh();
                                    smartrefreshlayout_fans.finishLoadMore();
                                }
                                // Shows the server's msg text as a toast. Unlike a network error,
                                // this path leaves the state layout's view unchanged.
                                ToastUtils.showOnUiThread(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged. hideLoading has already run at
                            // the top of onSuccess.
                            e.printStackTrace();

                        }
                    }
                });
    }
}
