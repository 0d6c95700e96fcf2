/*
 * Lets the user pick a recharge package from a server-supplied grid or type an amount, then starts
 * a payment by one of two routes. onResume fetches the package list and recharge ratio, refills
 * rechargeItems and redraws the grid, and the adapter's onBind writes the selected package's
 * money, id and diamond summary into the amount and total views. selectedIndex, id and payType are
 * shared state: grid clicks and the amount TextWatcher move selectedIndex, the two method handlers
 * set payType, and tv_queding reads all three. PayTask results come back on a worker thread and
 * reach the UI through mHandler as message 10001, and back navigation reopens the room named by
 * the identity extra.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.VideoLiveRoomAudienceActivity;
import com.torteren.secondmoveliveproject.activity.VoiceRoomMasterActivity;
import com.torteren.secondmoveliveproject.activity.VoiceRoomNewAudienceActivity;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.base.BaseActivity;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.AlipayDataBean;
import com.torteren.secondmoveliveproject.bean.H5WXPayBean;
import com.torteren.secondmoveliveproject.bean.JewelListDataBean;
import com.torteren.secondmoveliveproject.bean.WXPayBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.bean.WxPayEvent;
import com.torteren.secondmoveliveproject.utils.MoneyFormatUtils;
import com.torteren.secondmoveliveproject.utils.PayResult;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.WxPayHelper;
import com.torteren.secondmoveliveproject.viewmodel.RechargeRepository;
import com.spg.common.AppConfig;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {


    @BindView(R.id.recy_money_view)
    RecyclerView recy_money_view;

    @BindView(R.id.chckBox)
    CheckBox chckBox;
    @BindView(R.id.tv_zhuanshiAll)
    TextView tv_zhuanshiAll;
    @BindView(R.id.et_money_shuru)
    TextView et_money_shuru;
    @BindView(R.id.iv_weixinzhifu)
    ImageView iv_weixinzhifu;
    @BindView(R.id.iv_zhifubaozhifu)
    ImageView iv_zhifubaozhifu;
    @BindView(R.id.tv_chongzhiBL)
    TextView tv_chongzhiBL;
    @BindView(com.wenns.swsx.R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_zhuanshi)
    TextView tv_zhuanshi;

    /**
     * Balance string taken from the list response's yue field and shown in tv_zhuanshi; refreshed
     * on every onResume.
     */
    String balance;

    BaseRecyclerAdapter baseRVAdapter;

    WxPayHelper wxPayHelper;
    /**
     * Package id sent with a payment. onResume presets it to the first item and onBind overwrites
     * it with the selected item's id; typing an amount does not clear it, so a custom amount is
     * sent with the last selected id.
     */
    public String id;
    /**
     * Grid position of the highlighted package, or -1 after a typed amount falls below the
     * selected package's price; onResume resets any out-of-range value to 0.
     */
    int selectedIndex = 0;
    /**
     * 0 means no method chosen, 1 is the PayTask route and 2 the requestH5WxPay route; initData
     * sets 1 by calling ll_zhifubao.
     */
    int payType = 0;
    /**
     * Backing list shared by reference with the adapter, so it must be changed in place rather
     * than replaced.
     */
    List<JewelListDataBean.DataBean.ListBean>
            rechargeItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    /**
     * Diamonds per unit of money, parsed from the server's rechargeRatio; it stays 0 until the
     * first list response, so totals computed earlier come out as 0.
     */
    int rechargeRatio = 0;

    @Override
    public void initData() {
        // Unless AppConfig requires a manual tick, the agreement box starts checked and
        // tv_queding's agreement check passes at once.
        if (!AppConfig.requireManualAgreement) {
            chckBox.setChecked(true);
        }

        tv_title.setText("充值");
        // Read by finishAndReturnToRoom to pick the room screen to reopen; null when the launcher
        // sent no identity extra.
        identity = getIntent().getStringExtra("identity");

        wxPayHelper = new WxPayHelper(this);

        //默认选中支付宝
        ll_zhifubao();

        viewModel = new RechargeRepository();
        // H5 pay results arrive through LiveData: code 0 with a non-empty mwebUrl opens that URL
        // through ACTION_VIEW, any other code shows the server msg, and code 0 without a URL does
        // nothing.
        viewModel.h5WxPayData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                WrapperBean bean = (WrapperBean) o;
                if (bean.code == 0) {
                    H5WXPayBean open = (H5WXPayBean) bean.data;
                    if (open != null && !TextUtils.isEmpty(open.mwebUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open.mwebUrl));
                        startActivity(intent);
                    }

                } else {
                    ToastUtils.showOnUiThread(bean.msg);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Three packages per row.
        recy_money_view.setLayoutManager(new GridLayoutManager(this, 3));
        baseRVAdapter = new BaseRecyclerAdapter<JewelListDataBean.DataBean.ListBean>(RechargeActivity.this, rechargeItems) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_recharge_money_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                TextView tv_zhuanshiNum = holder.getTextView(R.id.tv_zhuanshiNum);
                TextView tv_money = holder.getTextView(R.id.tv_money);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_money_item);
                TextView tvTextSong = holder.getTextView(R.id.tv_text_song);

                tvTextSong.setText("送" + rechargeItems.get(position).getGive() + "钻石");

                // "#.#" keeps at most one decimal place, e.g. 6.0 formats as "6" and 12.5 as
                // "12.5".
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                float f = Float.parseFloat(decimalFormat.format(rechargeItems.get(position).getMoney()));

                int i = (int) (f * rechargeRatio);


                tv_zhuanshiNum.setText(rechargeItems.get(position).getDiamonds());
                tv_money.setText("" + (rechargeItems.get(position).getName()));

                // Both branches set background and both colors because RecyclerView reuses
                // holders, and a recycled cell would otherwise keep the previous cell's highlight.
                if (selectedIndex == position) {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.money_item_bg_line));
                    tv_zhuanshiNum.setTextColor(getResources().getColor(R.color.money_xuanzhong_text));
                    tv_money.setTextColor(getResources().getColor(R.color.money_xuanzhong_text));
                } else {
                    linearLayout.setBackground(getResources().getDrawable(R.drawable.ling_10dp_bg));
                    tv_zhuanshiNum.setTextColor(getResources().getColor(R.color.money_xuanzhong_text));
                    tv_money.setTextColor(getResources().getColor(R.color.black));
                }

                //点击选中当前选中状态
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the selection and redrawing every cell makes the new selected
                        // cell's onBind push its values into the amount field below.
                        selectedIndex = position;

                        notifyDataSetChanged();
                    }
                });              //设置钱数和钻石数

                // Only the selected cell writes the amount, id and summary. Setting et_money_shuru
                // runs the TextWatcher synchronously, which sets tv_zhuanshiAll to money × ratio;
                // the summary line then replaces that with "diamonds + give", so the summary is
                // what stays shown.
                if (selectedIndex == position) {
                    String result = decimalFormat.format(rechargeItems.get(selectedIndex).getMoney());
                    et_money_shuru.setText(result);
                    // Prefixing "" turns the id into the String that the payment requests send.
                    id = "" + rechargeItems.get(selectedIndex).getId();

                    tv_zhuanshiAll.setText((rechargeItems.get(selectedIndex).getDiamonds() + " + " + rechargeItems.get(selectedIndex).getGive()));
                }


            }

        };
        recy_money_view.setAdapter(baseRVAdapter);

        et_money_shuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否选择条目
                if (s.toString().length() == 0) {
                    // An emptied field moves the highlight back to the first package. The redraw
                    // is posted rather than run now because this watcher can fire from onBind
                    // while the grid is still binding its cells.
                    selectedIndex = 0;

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            baseRVAdapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }

                // A typed amount below the selected package's price drops the highlight to -1; an
                // equal or larger amount keeps it. With a 6 package selected, typing 5 deselects
                // it, while 6 or 60 keeps it.
                if (selectedIndex >= 0) {
                    if (rechargeItems.get(selectedIndex).getMoney() > Double.parseDouble(s.toString())) {
                        selectedIndex = -1;

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                baseRVAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

                // Total is amount × ratio truncated to a long: 12.5 with ratio 10 gives 125, 0.15
                // with ratio 10 gives 1.
                long result = (long) (Double.parseDouble(et_money_shuru.getText().toString()) * rechargeRatio);
                tv_zhuanshiAll.setText(result + "");

            }
        });

    }


    @OnClick(com.wenns.swsx.R.id.rl_back)
    public void rl_back() {
        finishAndReturnToRoom();
    }

    /**
     * Opens the recharge agreement in WebViewActivity, passing its page and title through the
     * "url" and "title" extras.
     */
    @OnClick(R.id.tv_accept)
    public void tv_accept() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", BaseNetWorkAllApi.HTML_VIP_AGREEMENT);
        intent.putExtra("title", "充值协议");
        startActivity(intent);
    }

    /**
     * Hardware back takes the same route as the title-bar back button and returns true, so the
     * default back handling does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAndReturnToRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Starts the room screen matching identity ("audience", "master" or "VideoAudience") before
     * finishing; any other value, or null, only finishes.
     */
    private void finishAndReturnToRoom() {
        if (identity != null) {
            if (identity.equals("audience")) {
                startActivity(new Intent(this, VoiceRoomNewAudienceActivity.class));
            } else if (identity.equals("master")) {
                startActivity(new Intent(this, VoiceRoomMasterActivity.class));
            } else if (identity.equals("VideoAudience")) {
                startActivity(new Intent(this, VideoLiveRoomAudienceActivity.class));
            }
        }
        finish();
    }

    /**
     * Sets payType 2 and swaps the selected state of the two method icons; ll_zhifubao below
     * mirrors it with payType 1.
     */
    @OnClick(R.id.ll_weixin)
    public void ll_weixin() {
        payType = 2;
        iv_weixinzhifu.setSelected(true);
        iv_zhifubaozhifu.setSelected(false);
    }

    @OnClick(R.id.ll_zhifubao)
    public void ll_zhifubao() {
        payType = 1;
        iv_weixinzhifu.setSelected(false);
        iv_zhifubaozhifu.setSelected(true);
    }

    /**
     * Checks the amount, then the method, then the agreement box, stopping with a toast at the
     * first that fails. payType 2 hands off to the repository, whose answer comes back through the
     * h5WxPayData observer; payType 1 posts id and money and passes the response to PayTask.
     */
    @OnClick(R.id.tv_queding)
    public void tv_queding() {
        if (TextUtils.isEmpty(et_money_shuru.getText().toString())) {
            ToastUtil.toastLongMessage("请输入充值金额");
            return;
        }
        if (payType == 0) {
            ToastUtil.toastLongMessage("请选择支付方式");
            return;
        }

        if (chckBox.isChecked() == false) {
            ToastUtils.showOnUiThread("请先勾选用户和隐私协议");
        } else {

            // This route shows no loading dialog and makes no direct HTTP call here; its result
            // comes only through the observer set up in initData.
            if (payType == 2) {
                viewModel.requestH5WxPay(id, et_money_shuru.getText().toString());
                return;
            }

            HttpParams params = new HttpParams();
            String url = null;
            if (payType == 2) {
                url = BaseNetWorkAllApi.APP_diamondRecharge;
            } else if (payType == 1) {
                url = BaseNetWorkAllApi.APP_alipay_diamondRecharge;
            }
            // money is whatever the amount field shows, so a typed amount is sent together with
            // the last selected package id.
            params.put("id", id);
            params.put("money", et_money_shuru.getText().toString());

            // Paired with hideLoading in both onSuccess and onError, so the dialog closes whether
            // the request succeeds or fails.
            showLoading();
            EasyHttp.post(url)
                    .params(params)
                    .accessToken(true)
                    .timeStamp(true)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            String data = t;
                            hideLoading();
                            try {
                                JSONObject jsonobj = new JSONObject(data);
                                // Only code 0 goes on to payment; other codes toast the server
                                // msg, and JSON or mapping errors are caught and printed with no
                                // message to the user.
                                if (jsonobj.getInt("code") == 0) {
                                    Gson eb = new Gson();
                                    if (payType == 2) {
                                        //微信支付
                                        WXPayBean bean = eb.fromJson(data, WXPayBean.class);
                                        wxPayHelper.sendPayRequest(bean.getData().getPartnerid() + "", bean.getData().getPrepayid() + "",
                                                bean.getData().getPackageX() + "", bean.getData().getNoncestr() + "",
                                                bean.getData().getTimestamp() + "", bean.getData().getSign() + "");
                                        return;
                                    }
                                    if (payType == 1) {
                                        //支付宝支付
                                        AlipayDataBean bean = eb.fromJson(data, AlipayDataBean.class);
                                        // payV2 blocks until the payment screen returns, so it
                                        // runs on a new thread; its result map is sent to mHandler
                                        // as message 10001 so the outcome is handled on mHandler's
                                        // thread.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(RechargeActivity.this);
                                                // The response's msg field is used as the order info
                                                // passed to payV2.
                                                Map<String, String> result = alipay.payV2("" + bean.getMsg(), true);
                                                Message msg = new Message();
                                                msg.what = 10001;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }

                                } else {
                                    ToastUtils.showOnUiThread(String.valueOf(jsonobj.getString("msg")));

                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            hideLoading();

                        }
                    });


        }
    }


    /**
     * Receives WxPayEvent posts on the main thread and only logs the result; no UI changes follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxPayEvent(WxPayEvent event) {
        Log.e("====WxPayEvent==", event.isResult() + "===");
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // TextUtils.equals is null-safe: only "9000" counts as success and just logs;
                    // any other status, including null, logs the whole result and shows a failure
                    // toast.
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("===支付成功===", "==");
                    } else {
                        Log.e("===支付失败===", "==" + payResult.toString());

                        ToastUtil.toastLongMessage("支付失败");
                    }
                    break;
            }
        }

    };


    /**
     * Runs on every resume, including the return from a payment screen, so balance, items and
     * ratio are refetched each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        EasyHttp.post(BaseNetWorkAllApi.APP_getRechargeAmountList)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        String data = t;
                        hideLoading();

                        try {
                            JSONObject jsonobj = new JSONObject(data);
                            if (jsonobj.getInt("code") == 0) {

                                Gson eb = new Gson();

                                JewelListDataBean bean = eb.fromJson(data, JewelListDataBean.class);

                                List<JewelListDataBean.DataBean.ListBean> list = bean.getData().getList();
                                // Cleared and refilled in place because the adapter holds this
                                // same list object.
                                rechargeItems.clear();
                                rechargeItems.addAll(list);

                                // Defaults id to the first package, which requires the server to
                                // return at least one item.
                                id = rechargeItems.get(0).getId() + "";

                                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                                // The same ratio text is parsed into rechargeRatio and shown after
                                // "1：" in tv_chongzhiBL, so it has to be an integer string.
                                String rateText = MoneyFormatUtils.formatNumber("" + bean.getData().getRechargeRatio());
                                rechargeRatio = Integer.parseInt(rateText);
                                balance = bean.getData().getYue();
                                tv_zhuanshi.setText(balance + "");

                                tv_chongzhiBL.setText("充值比例 1：".concat(rateText));

                                // 自定义金额后没有选中条目时，回到第一个条目
                                if (selectedIndex < 0 || selectedIndex >= rechargeItems.size()) {
                                    // An index left over from a longer earlier list is also pulled
                                    // back to 0 here.
                                    selectedIndex = 0;
                                }

                                String result = MoneyFormatUtils.formatNumber("" + (rechargeItems.get(selectedIndex).getMoney()));
                                // Setting the amount runs the TextWatcher; the next line then
                                // overwrites its total with money × ratio to two decimals, e.g. 6
                                // × 10 shows "60.00".
                                et_money_shuru.setText(result);
                                tv_zhuanshiAll.setText(decimalFormat.format(rechargeItems.get(selectedIndex).getMoney() * rechargeRatio) + "");

                                // The redraw runs onBind, where the selected cell again writes the
                                // amount, id and the "diamonds + give" summary over the values set
                                // above.
                                baseRVAdapter.notifyDataSetChanged();


                            } else {
                                ToastUtils.showOnUiThread(jsonobj.getString("msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        hideLoading();

                    }
                });

    }

    private String identity;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops every queued message, so a PayTask result that
        // arrives late is not handled after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created in initData; provides requestH5WxPay and the h5WxPayData LiveData observed there.
     */
    private RechargeRepository viewModel;
}
