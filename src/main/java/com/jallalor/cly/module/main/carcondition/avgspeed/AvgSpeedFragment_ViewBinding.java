/*
 * Connects AvgSpeedFragment's annotated fields to views in its inflated layout and routes taps on
 * the date row to onViewClicked; unbind undoes both. Each lookup is required, so a layout missing
 * one of these ids fails when binding instead of leaving a null field for later.
 */
package com.jallalor.cly.module.main.carcondition.avgspeed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalor.cly.view.AverageSpeedView;
import com.jallalor.dcar.check.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;

public class AvgSpeedFragment_ViewBinding implements Unbinder {
  private AvgSpeedFragment target;

  /**
   * Kept so unbind can detach the click listener from the date row.
   */
  private View view7f090e83;

  public AvgSpeedFragment_ViewBinding(final AvgSpeedFragment target, View source) {
    this.target = target;

    View view;
    target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.textView_routemanager_record_date, "field 'mTextViewDate'", TextView.class);
    // One lookup serves both as the mLayoutDate field and as the click source.
    view = Utils.findRequiredView(source, R.id.linear_record_speed, "field 'mLayoutDate' and method 'onViewClicked'");
    target.mLayoutDate = Utils.castView(view, R.id.linear_record_speed, "field 'mLayoutDate'", LinearLayout.class);
    view7f090e83 = view;
    // The debouncing listener ignores a tap that comes before the previous one has been handled,
    // so a quick double tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAvgSpeedView = Utils.findRequiredViewAsType(source, R.id.avgSpeedView, "field 'mAvgSpeedView'", AverageSpeedView.class);
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AvgSpeedFragment target = this.target;
    // Unbinding a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewDate = null;
    target.mLayoutDate = null;
    target.mAvgSpeedView = null;
    target.mPrl = null;

    // Removing the listener drops the row's reference back to the fragment.
    view7f090e83.setOnClickListener(null);
    view7f090e83 = null;
  }
}
