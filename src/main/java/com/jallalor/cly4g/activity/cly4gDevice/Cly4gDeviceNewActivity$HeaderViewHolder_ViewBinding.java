/*
 * Looks up each view of the device screen's header layout by its resource id and stores it in the
 * matching field of a Cly4gDeviceNewActivity.HeaderViewHolder, then clears those same fields again
 * on request. The constructor does all lookups at once from one source view, and unbind is the
 * only way back. The target reference held between the two calls is what ties them together. Every
 * field set in the constructor is nulled in unbind, so adding a view means adding a line to both
 * places.
 */
package com.jallalor.cly4g.activity.cly4gDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.jallalor.bid.widget.DashboardView2;
import com.jallalor.dcar.check.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RTextView;

/**
 * Implements Butter Knife's Unbinder, so a caller that keeps this object can release all of the
 * holder's views with a single unbind call.
 */
public class Cly4gDeviceNewActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is non-null from construction until the first unbind
   * and null afterwards, which is how a second unbind is detected.
   */
  private Cly4gDeviceNewActivity.HeaderViewHolder target;

  public Cly4gDeviceNewActivity$HeaderViewHolder_ViewBinding(
      Cly4gDeviceNewActivity.HeaderViewHolder target, View source) {
    // Stored before the lookups so that unbind can reach the same holder later.
    this.target = target;

    // Each findRequiredViewAsType call finds the view under source by id and casts it to the given
    // class. The quoted field text is used in the library's error when the id is missing or the
    // view has another type, so a layout change fails here at construction rather than later as a
    // null field.
    target.tvMainCarLocation = Utils.findRequiredViewAsType(source, R.id.tvMainCarLocation, "field 'tvMainCarLocation'", TextView.class);
    target.tvMainCarRecord = Utils.findRequiredViewAsType(source, R.id.tvMainCarRecord, "field 'tvMainCarRecord'", TextView.class);
    target.tvMainCarManager = Utils.findRequiredViewAsType(source, R.id.tvMainCarManager, "field 'tvMainCarManager'", TextView.class);
    target.tvMainCheckSafe = Utils.findRequiredViewAsType(source, R.id.tvMainCheckSafe, "field 'tvMainCheckSafe'", TextView.class);
    target.tvMainUpSpeed = Utils.findRequiredViewAsType(source, R.id.tvMainUpSpeed, "field 'tvMainUpSpeed'", TextView.class);
    target.tv_car_band = Utils.findRequiredViewAsType(source, R.id.tv_car_band, "field 'tv_car_band'", TextView.class);
    target.layout_car_band = Utils.findRequiredViewAsType(source, R.id.layout_car_band, "field 'layout_car_band'", RConstraintLayout.class);
    // The map is taken as a TextureMapView, so the layout must declare that class, or a subclass
    // of it, under mapViewCly.
    target.mapViewCly = Utils.findRequiredViewAsType(source, R.id.mapViewCly, "field 'mapViewCly'", TextureMapView.class);
    target.tvClyCoolantValue = Utils.findRequiredViewAsType(source, R.id.tvClyCoolantValue, "field 'tvClyCoolantValue'", TextView.class);
    target.tvClyVoltgeValue = Utils.findRequiredViewAsType(source, R.id.tvClyVoltgeValue, "field 'tvClyVoltgeValue'", TextView.class);
    target.tvClyDrvingMilesValue = Utils.findRequiredViewAsType(source, R.id.tvClyDrvingMilesValue, "field 'tvClyDrvingMilesValue'", TextView.class);
    target.tvClyRemainOilValue = Utils.findRequiredViewAsType(source, R.id.tvClyRemainOilValue, "field 'tvClyRemainOilValue'", TextView.class);
    target.tvCarUpSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarUpSpeed, "field 'tvCarUpSpeed'", TextView.class);
    target.tvCarShowDownSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarShowDownSpeed, "field 'tvCarShowDownSpeed'", TextView.class);
    target.tvCarMaxTurnSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarMaxTurnSpeed, "field 'tvCarMaxTurnSpeed'", TextView.class);
    target.tvCarMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarMaxSpeed, "field 'tvCarMaxSpeed'", TextView.class);
    target.tvCarIdleSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarIdleSpeed, "field 'tvCarIdleSpeed'", TextView.class);
    target.tvHundredMilesOil = Utils.findRequiredViewAsType(source, R.id.tvHundredMilesOil, "field 'tvHundredMilesOil'", TextView.class);
    target.tvCarMileage = Utils.findRequiredViewAsType(source, R.id.tvCarMileage, "field 'tvCarMileage'", TextView.class);
    target.tvCarAverageSpeed = Utils.findRequiredViewAsType(source, R.id.tvCarAverageSpeed, "field 'tvCarAverageSpeed'", TextView.class);
    target.tvCarShowTime = Utils.findRequiredViewAsType(source, R.id.tvCarShowTime, "field 'tvCarShowTime'", TextView.class);
    target.tvMile6 = Utils.findRequiredViewAsType(source, R.id.tvMile6, "field 'tvMile6'", TextView.class);
    target.tvMile5 = Utils.findRequiredViewAsType(source, R.id.tvMile5, "field 'tvMile5'", TextView.class);
    target.tvMile4 = Utils.findRequiredViewAsType(source, R.id.tvMile4, "field 'tvMile4'", TextView.class);
    target.tvMile3 = Utils.findRequiredViewAsType(source, R.id.tvMile3, "field 'tvMile3'", TextView.class);
    target.tvMile2 = Utils.findRequiredViewAsType(source, R.id.tvMile2, "field 'tvMile2'", TextView.class);
    target.tvMile1 = Utils.findRequiredViewAsType(source, R.id.tvMile1, "field 'tvMile1'", TextView.class);
    // Both gauges share the DashboardView2 type; the holder's constructor later gives them
    // different bottom texts and maxima.
    target.dashBoardViewSpeed = Utils.findRequiredViewAsType(source, R.id.dashBoardViewSpeed, "field 'dashBoardViewSpeed'", DashboardView2.class);
    target.dashBoardViewTurnSpeed = Utils.findRequiredViewAsType(source, R.id.dashBoardViewTurnSpeed, "field 'dashBoardViewTurnSpeed'", DashboardView2.class);
    target.tv_cly_type = Utils.findRequiredViewAsType(source, R.id.tv_cly_type, "field 'tv_cly_type'", RTextView.class);
    target.tv_cly = Utils.findRequiredViewAsType(source, R.id.tv_cly, "field 'tv_cly'", TextView.class);
    target.image_device = Utils.findRequiredViewAsType(source, R.id.image_device, "field 'image_device'", ImageView.class);
    target.tvSystemCountError = Utils.findRequiredViewAsType(source, R.id.tvSystemCountError, "field 'tvSystemCountError'", TextView.class);
    target.tv_bind_time = Utils.findRequiredViewAsType(source, R.id.tv_bind_time, "field 'tv_bind_time'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the holder can still be reached after this.target is cleared.
    Cly4gDeviceNewActivity.HeaderViewHolder target = this.target;
    // A second unbind throws instead of quietly doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding holds no reference to the holder afterwards.
    this.target = null;

    // Nulls the fields in the same order the constructor set them. After this the holder keeps no
    // views, and any later use of these fields throws NullPointerException.
    target.tvMainCarLocation = null;
    target.tvMainCarRecord = null;
    target.tvMainCarManager = null;
    target.tvMainCheckSafe = null;
    target.tvMainUpSpeed = null;
    target.tv_car_band = null;
    target.layout_car_band = null;
    target.mapViewCly = null;
    target.tvClyCoolantValue = null;
    target.tvClyVoltgeValue = null;
    target.tvClyDrvingMilesValue = null;
    target.tvClyRemainOilValue = null;
    target.tvCarUpSpeed = null;
    target.tvCarShowDownSpeed = null;
    target.tvCarMaxTurnSpeed = null;
    target.tvCarMaxSpeed = null;
    target.tvCarIdleSpeed = null;
    target.tvHundredMilesOil = null;
    target.tvCarMileage = null;
    target.tvCarAverageSpeed = null;
    target.tvCarShowTime = null;
    target.tvMile6 = null;
    target.tvMile5 = null;
    target.tvMile4 = null;
    target.tvMile3 = null;
    target.tvMile2 = null;
    target.tvMile1 = null;
    target.dashBoardViewSpeed = null;
    target.dashBoardViewTurnSpeed = null;
    target.tv_cly_type = null;
    target.tv_cly = null;
    target.image_device = null;
    target.tvSystemCountError = null;
    target.tv_bind_time = null;
  }
}
