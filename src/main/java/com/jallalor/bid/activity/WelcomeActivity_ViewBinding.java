/*
 * Binds WelcomeActivity's views and clicks for ButterKnife. The constructor looks up views in the
 * given root, assigns the activity's fields and attaches debounced click listeners for continue
 * and quit. unbind clears the fields and listeners, and may run only once.
 */
package com.jallalor.bid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View bnAgreeContinueView;

  private View tvNoAgreeQuitView;

  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // This single-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.bnAgreeContinue, "field 'bnAgreeContinue' and method 'agreeContinueClick'");
    target.bnAgreeContinue = Utils.castView(view, R.id.bnAgreeContinue, "field 'bnAgreeContinue'", Button.class);
    bnAgreeContinueView = view;
    // The debounced listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeContinueClick();
      }
    });
    target.tvAgreementWe = Utils.findRequiredViewAsType(source, R.id.tvAgreementWe, "field 'tvAgreementWe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvNoAgreeQuit, "method 'noAgreeQuitClick'");
    tvNoAgreeQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noAgreeQuitClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnAgreeContinue = null;
    target.tvAgreementWe = null;

    bnAgreeContinueView.setOnClickListener(null);
    bnAgreeContinueView = null;
    tvNoAgreeQuitView.setOnClickListener(null);
    tvNoAgreeQuitView = null;
  }
}
