/*
 * Binds a RoomSettingActivity to its layout. Twelve views are assigned to fields on the activity.
 * Ten clickable views get debouncing listeners that call the method of the same name on the
 * activity. Two of those clicked views, rl_back and rl_right, are also stored in fields; the other
 * eight are referenced only from this object. unbind reverses this once: it clears the target,
 * nulls each field it set, then removes every listener and drops its view, and a second call
 * throws.
 */
package com.torteren.secondmoveliveproject.activity.videolive;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torteren.secondmoveliveproject.R;

public class RoomSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound, set to null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private RoomSettingActivity target;
  /**
   * Each clicked view is held here so unbind can remove its listener, including the views the
   * activity keeps no field for.
   */
  private View rlBackView;
  private View rlRightView;
  private View llGuanliyuanView;
  private View llJinyanGuanliView;
  private View llSwitchLWTXView;
  private View llHeimingDView;
  private View llINRoomTSView;
  private View llSetRoomPassView;
  private View llSetingGGView;
  private View rlRoomFMView;

  /**
   * Every id must exist in source and each view must be of the stated class, or ButterKnife throws
   * from this constructor.
   */
  public RoomSettingActivity_ViewBinding(final RoomSettingActivity target, View source) {
    this.target = target;

    // Reused for each clicked view in turn, so each one is copied into its own field before the
    // next lookup overwrites it.
    View view;
    target.et_room_tilte = Utils.findRequiredViewAsType(source, R.id.et_room_tilte, "field 'et_room_tilte'", EditText.class);
    target.et_room_Pass = Utils.findRequiredViewAsType(source, R.id.et_room_Pass, "field 'et_room_Pass'", EditText.class);
    target.recy_room_type = Utils.findRequiredViewAsType(source, R.id.recy_room_type, "field 'recy_room_type'", RecyclerView.class);
    target.recyViewImage = Utils.findRequiredViewAsType(source, R.id.recyViewImage, "field 'recyViewImage'", RecyclerView.class);
    target.iv_switch_Passview = Utils.findRequiredViewAsType(source, R.id.iv_switch_Passview, "field 'iv_switch_Passview'", ImageView.class);
    target.iv_switch_JFview = Utils.findRequiredViewAsType(source, R.id.iv_switch_JFview, "field 'iv_switch_JFview'", ImageView.class);
    target.iv_switch_LWview = Utils.findRequiredViewAsType(source, R.id.iv_switch_LWview, "field 'iv_switch_LWview'", ImageView.class);
    target.ll_room_bianqian = Utils.findRequiredViewAsType(source, R.id.ll_room_bianqian, "field 'll_room_bianqian'", LinearLayout.class);
    target.iv_fengmian = Utils.findRequiredViewAsType(source, R.id.iv_fengmian, "field 'iv_fengmian'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.wenns.swsx.R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, com.wenns.swsx.R.id.rl_back, "field 'rl_back' and method 'rl_back'");
    // rl_back is found once and then cast, so one view serves both the field and the click
    // handler; castView throws if it is not a RelativeLayout.
    target.rl_back = Utils.castView(view, com.wenns.swsx.R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener ignores a second click that comes right after the first, so a
    // double tap does not call rl_back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_back();
      }
    });
    // rl_right goes through the same lookup, cast and listener steps as rl_back.
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rl_right' and method 'rl_right'");
    target.rl_right = Utils.castView(view, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_right();
      }
    });
    // From here on the clicked views have no field on the activity; only the listener and the
    // reference held here remain.
    view = Utils.findRequiredView(source, R.id.ll_Guanliyuan, "method 'll_Guanliyuan'");
    llGuanliyuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_Guanliyuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jinyanGuanli, "method 'll_jinyanGuanli'");
    llJinyanGuanliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_jinyanGuanli();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch_LWTX, "method 'll_switch_LWTX'");
    llSwitchLWTXView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_switch_LWTX();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_heimingD, "method 'll_heimingD'");
    llHeimingDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_heimingD();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_INRoomTS, "method 'll_INRoomTS'");
    llINRoomTSView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_INRoomTS();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_SetRoomPass, "method 'll_SetRoomPass'");
    llSetRoomPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_SetRoomPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setingGG, "method 'll_setingGG'");
    llSetingGGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ll_setingGG();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_roomFM, "method 'rl_roomFM'");
    rlRoomFMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_roomFM();
      }
    });
  }

  /**
   * Call it at most once per binding. Afterwards the activity's bound fields are null and must not
   * be used.
   */
  @Override
  public void unbind() {
    RoomSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above, before any field is
    // touched.
    this.target = null;

    // Only the twelve fields set in the constructor are cleared; nothing else on the activity
    // changes.
    target.et_room_tilte = null;
    target.et_room_Pass = null;
    target.recy_room_type = null;
    target.recyViewImage = null;
    target.iv_switch_Passview = null;
    target.iv_switch_JFview = null;
    target.iv_switch_LWview = null;
    target.ll_room_bianqian = null;
    target.iv_fengmian = null;
    target.tv_title = null;
    target.rl_back = null;
    target.rl_right = null;

    // Removing each listener drops the reference to the activity that the anonymous listener holds
    // through the view.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    llGuanliyuanView.setOnClickListener(null);
    llGuanliyuanView = null;
    llJinyanGuanliView.setOnClickListener(null);
    llJinyanGuanliView = null;
    llSwitchLWTXView.setOnClickListener(null);
    llSwitchLWTXView = null;
    llHeimingDView.setOnClickListener(null);
    llHeimingDView = null;
    llINRoomTSView.setOnClickListener(null);
    llINRoomTSView = null;
    llSetRoomPassView.setOnClickListener(null);
    llSetRoomPassView = null;
    llSetingGGView.setOnClickListener(null);
    llSetingGGView = null;
    rlRoomFMView.setOnClickListener(null);
    rlRoomFMView = null;
  }
}
