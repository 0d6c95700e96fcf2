/*
 * Connects a RulesActivity to its inflated views. The constructor finds the title and rule text
 * views, and ButterKnife throws if either is missing or of the wrong type. Taps on the back row go
 * through a debouncing listener to onClick. unbind runs once: it nulls both fields and detaches
 * that listener, and a second call throws.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wenns.swsx.R;

public class RulesActivity_ViewBinding implements Unbinder {
  private RulesActivity target;

  /**
   * Held only so unbind can remove the click listener from the back row.
   */
  private View rlBackView;

  public RulesActivity_ViewBinding(final RulesActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tvRule, "field 'tvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tvRule = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
