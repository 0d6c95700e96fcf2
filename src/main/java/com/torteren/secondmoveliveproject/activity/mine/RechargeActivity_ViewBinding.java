/*
 * Butter Knife binding for RechargeActivity: the constructor finds the nine @BindView views in
 * source and assigns them to the activity's fields, then attaches debounced click listeners to
 * five views that call the matching @OnClick methods. It keeps the target and those five views so
 * unbind can null the fields and detach the listeners. The findRequired helpers throw when an id
 * is missing or the view has the wrong type, so the layout must contain every one of these ids.
 * unbind may run only once.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Click views are kept only so unbind can remove their listeners.
   */
  private View rlBackView;

  private View tvAcceptView;

  private View llWeixinView;

  private View llZhifubaoView;

  private View tvQuedingView;

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // Reused for each of the five click targets in turn.
    View view;
    target.recy_money_view = Utils.findRequiredViewAsType(source, R.id.recy_money_view, "field 'recy_money_view'", RecyclerView.class);
    target.chckBox = Utils.findRequiredViewAsType(source, R.id.chckBox, "field 'chckBox'", CheckBox.class);
    target.tv_zhuanshiAll = Utils.findRequiredViewAsType(source, R.id.tv_zhuanshiAll, "field 'tv_zhuanshiAll'", TextView.class);
    target.et_money_shuru = Utils.findRequiredViewAsType(source, R.id.et_money_shuru, "field 'et_money_shuru'", TextView.class);
    target.iv_weixinzhifu = Utils.findRequiredViewAsType(source, R.id.iv_weixinzhifu, "field 'iv_weixinzhifu'", ImageView.class);
    target.iv_zhifubaozhifu = Utils.findRequiredViewAsType(source, R.id.iv_zhifubaozhifu, "field 'iv_zhifubaozhifu'", ImageView.class);
    target.tv_chongzhiBL = Utils.findRequiredViewAsType(source, R.id.tv_chongzhiBL, "field 'tv_chongzhiBL'", TextView.class);
    // tv_title and rl_back are looked up through the com.wenns.swsx R class while the other ids
    // use the project R, matching the annotations in RechargeActivity.
    target.tv_title = Utils.findRequiredViewAsType(source, com.wenns.swsx.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_zhuanshi = Utils.findRequiredViewAsType(source, R.id.tv_zhuanshi, "field 'tv_zhuanshi'", TextView.class);
    view = Utils.findRequiredView(source, com.wenns.swsx.R.id.rl_back, "method 'rl_back'");
    rlBackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on a later main-thread
    // pass, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accept, "method 'tv_accept'");
    tvAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_accept();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weixin, "method 'll_weixin'");
    llWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_weixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhifubao, "method 'll_zhifubao'");
    llZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_zhifubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_queding, "method 'tv_queding'");
    tvQuedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_queding();
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recy_money_view = null;
    target.chckBox = null;
    target.tv_zhuanshiAll = null;
    target.et_money_shuru = null;
    target.iv_weixinzhifu = null;
    target.iv_zhifubaozhifu = null;
    target.tv_chongzhiBL = null;
    target.tv_title = null;
    target.tv_zhuanshi = null;

    // Removing the listeners stops these views from keeping references to the binding and through
    // it to the activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    tvAcceptView.setOnClickListener(null);
    tvAcceptView = null;
    llWeixinView.setOnClickListener(null);
    llWeixinView = null;
    llZhifubaoView.setOnClickListener(null);
    llZhifubaoView = null;
    tvQuedingView.setOnClickListener(null);
    tvQuedingView = null;
  }
}
