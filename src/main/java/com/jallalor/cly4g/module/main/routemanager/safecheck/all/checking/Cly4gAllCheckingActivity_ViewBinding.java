/*
 * Connects the activity's view fields to its layout. The constructor finds each view by id under a
 * root view, checks its type and assigns it to the matching field. unbind releases them all and
 * can run only once.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.all.checking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalor.bid.widget.DragButton;
import com.jallalor.dcar.check.R;
import com.ruffian.library.widget.RTextView;

public class Cly4gAllCheckingActivity_ViewBinding implements Unbinder {
  private Cly4gAllCheckingActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  public Cly4gAllCheckingActivity_ViewBinding(Cly4gAllCheckingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Cly4gAllCheckingActivity_ViewBinding(Cly4gAllCheckingActivity target, View source) {
    // Keeps the activity, so unbind can later clear the same fields.
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type, and the quoted field name goes into that error message. Every field below
    // follows the same rule.
    target.leftback = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'leftback'", LinearLayout.class);
    target.mFaultRV = Utils.findRequiredViewAsType(source, R.id.cly4g_fault_rv, "field 'mFaultRV'", RecyclerView.class);
    target.mNormalRV = Utils.findRequiredViewAsType(source, R.id.cly4g_checking_success_rv, "field 'mNormalRV'", RecyclerView.class);
    target.mFaultCountTV = Utils.findRequiredViewAsType(source, R.id.cly4g_fault_number_tv, "field 'mFaultCountTV'", TextView.class);
    target.mNormalCountTV = Utils.findRequiredViewAsType(source, R.id.cly4g_normal_number_tv, "field 'mNormalCountTV'", TextView.class);
    target.mHeadTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mHeadTitleTV'", TextView.class);
    target.mCheckingStatus = Utils.findRequiredViewAsType(source, R.id.checking_status_iv, "field 'mCheckingStatus'", ImageView.class);
    target.mScanProgressTv = Utils.findRequiredViewAsType(source, R.id.checking_process_tv, "field 'mScanProgressTv'", TextView.class);
    // The button is cast to RTextView because the activity reads its helper to recolour the
    // background when the scan ends.
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.btn_checking, "field 'mNextButton'", RTextView.class);
    target.mAnimateBg1 = Utils.findRequiredViewAsType(source, R.id.cly4g_animate_bg1, "field 'mAnimateBg1'", ImageView.class);
    target.mAnimateBgCar = Utils.findRequiredViewAsType(source, R.id.cly4g_animate_car, "field 'mAnimateBgCar'", ImageView.class);
    target.mAnimateRotate = Utils.findRequiredViewAsType(source, R.id.cly4g_animate_bg2, "field 'mAnimateRotate'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'mErrorView'", LinearLayout.class);
    target.mNormalView = Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'mNormalView'", LinearLayout.class);
    target.mFaultStatus = Utils.findRequiredViewAsType(source, R.id.all_check_fault_status_iv, "field 'mFaultStatus'", ImageView.class);
    target.mNormalStatus = Utils.findRequiredViewAsType(source, R.id.all_check_normal_status_iv, "field 'mNormalStatus'", ImageView.class);
    target.moveImageView = Utils.findRequiredViewAsType(source, R.id.clear_code_imageview, "field 'moveImageView'", DragButton.class);
  }

  @Override
  public void unbind() {
    Cly4gAllCheckingActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any code that touches them afterwards
    // fails with a NullPointerException.
    target.leftback = null;
    target.mFaultRV = null;
    target.mNormalRV = null;
    target.mFaultCountTV = null;
    target.mNormalCountTV = null;
    target.mHeadTitleTV = null;
    target.mCheckingStatus = null;
    target.mScanProgressTv = null;
    target.mNextButton = null;
    target.mAnimateBg1 = null;
    target.mAnimateBgCar = null;
    target.mAnimateRotate = null;
    target.mErrorView = null;
    target.mNormalView = null;
    target.mFaultStatus = null;
    target.mNormalStatus = null;
    target.moveImageView = null;
  }
}
