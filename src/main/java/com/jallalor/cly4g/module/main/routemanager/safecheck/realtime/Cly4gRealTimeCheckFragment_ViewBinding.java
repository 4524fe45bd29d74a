/*
 * Binds the fragment's `mScrollView` from the inflated view by id and clears it in `unbind`.
 * Because `target` is nulled first, a second `unbind` throws `IllegalStateException`.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.realtime;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalor.msc.R;

public class Cly4gRealTimeCheckFragment_ViewBinding implements Unbinder {
  private Cly4gRealTimeCheckFragment target;

  public Cly4gRealTimeCheckFragment_ViewBinding(Cly4gRealTimeCheckFragment target, View source) {
    this.target = target;

    // Butter Knife's `Utils` fails when the id is missing or of the wrong type; the field label is
    // used in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    Cly4gRealTimeCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
  }
}
