/*
 * Wires BatteryFragment's fields to its layout views and sends taps on the date-range row to
 * onViewClicked; unbind clears the fields and the listener. Each lookup is required, so a missing
 * id fails when binding rather than later as a null field.
 */
package com.jallalor.cly.module.main.carcondition.battery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalor.cly.view.BatteryView;
import com.jallalor.dcar.check.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;

public class BatteryFragment_ViewBinding implements Unbinder {
  private BatteryFragment target;

  /**
   * Held so unbind can remove the click listener from the range row.
   */
  private View view7f090e7a;

  public BatteryFragment_ViewBinding(final BatteryFragment target, View source) {
    this.target = target;

    View view;
    target.mTextViewStartDate = Utils.findRequiredViewAsType(source, R.id.textview_starttime, "field 'mTextViewStartDate'", TextView.class);
    target.mTextViewEndDate = Utils.findRequiredViewAsType(source, R.id.textView_endtime, "field 'mTextViewEndDate'", TextView.class);
    // One lookup serves both the mLinearRecordBatteryDatechoose field and the click target.
    view = Utils.findRequiredView(source, R.id.linear_record_battery_datechoose, "field 'mLinearRecordBatteryDatechoose' and method 'onViewClicked'");
    target.mLinearRecordBatteryDatechoose = Utils.castView(view, R.id.linear_record_battery_datechoose, "field 'mLinearRecordBatteryDatechoose'", LinearLayout.class);
    view7f090e7a = view;
    // The debouncing listener ignores a tap that comes before the previous one has been handled,
    // so a quick double tap opens one range picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
    // This id comes from the com.jallalor.ui resources, matching the R the fragment imports; the
    // other ids are this app's.
    target.mBatteryView = Utils.findRequiredViewAsType(source, com.jallalor.ui.R.id.surfaceView, "field 'mBatteryView'", BatteryView.class);
    target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BatteryFragment target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewStartDate = null;
    target.mTextViewEndDate = null;
    target.mLinearRecordBatteryDatechoose = null;
    target.mBatteryView = null;
    target.mPrl = null;

    // Detaching the listener stops the row from holding a reference to the fragment.
    view7f090e7a.setOnClickListener(null);
    view7f090e7a = null;
  }
}
