/*
 * Attaches the fragment's annotated view fields and its click handler to a view tree, and detaches
 * them later. The constructor looks up each id in the source view, assigns the typed view to the
 * fragment field, and wires five clickable views to onViewClicked. unbind clears those fields and
 * listeners so the fragment no longer holds the views; one instance serves one binding, and unbind
 * may run only once.
 */
package com.jallalor.cly4g.module.main.routemanager.carcondition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalor.dcar.check.R;
import com.jallalor.ui.pullrefreshandload.PullToRefreshLayout;
import com.ruffian.library.widget.RRelativeLayout;

public class Cly4gCarconditionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; null afterwards marks the binding as released.
     */
    private Cly4gCarconditionFragment target;

    /**
     * The click views are held here only so unbind can remove their listeners. The settings view
     * is also stored in a fragment field; the other four have no field.
     */
    private View viewRecordSettings;
    private View viewRecordOils;
    private View viewRecordMiles;
    private View viewRecordMoneys;
    private View viewRecordHundredMiles;

    public Cly4gCarconditionFragment_ViewBinding(final Cly4gCarconditionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is of
        // another type, so the layout and the fields must match.
        target.tvRecordMilesValue = Utils.findRequiredViewAsType(source, R.id.tvRecordMilesValue, "field 'tvRecordMilesValue'", TextView.class);
        target.tvRecordOilsValue = Utils.findRequiredViewAsType(source, R.id.tvRecordOilsValue, "field 'tvRecordOilsValue'", TextView.class);
        target.tvRecordHundredMilesValue = Utils.findRequiredViewAsType(source, R.id.tvRecordHundredMilesValue, "field 'tvRecordHundredMilesValue'", TextView.class);
        target.tvRecordMoneysValue = Utils.findRequiredViewAsType(source, R.id.tvRecordMoneysValue, "field 'tvRecordMoneysValue'", TextView.class);
        target.tvRecordSpeedValue = Utils.findRequiredViewAsType(source, R.id.tvRecordSpeedValue, "field 'tvRecordSpeedValue'", TextView.class);
        target.tvRecordMaxSpeedValue = Utils.findRequiredViewAsType(source, R.id.tvRecordMaxSpeedValue, "field 'tvRecordMaxSpeedValue'", TextView.class);
        target.rlRecordPrice = Utils.findRequiredViewAsType(source, R.id.rlRecordPrice, "field 'rlRecordPrice'", RRelativeLayout.class);
        target.tvRecordCity = Utils.findRequiredViewAsType(source, R.id.tvRecordCity, "field 'tvRecordCity'", TextView.class);
        target.tvRecordPriceValue = Utils.findRequiredViewAsType(source, R.id.tvRecordPriceValue, "field 'tvRecordPriceValue'", TextView.class);
        target.tvRecordCustomPriceValue = Utils.findRequiredViewAsType(source, R.id.tvRecordCustomPriceValue, "field 'tvRecordCustomPriceValue'", TextView.class);
        // ivRecordSettings is both a field and a click target, so it is found untyped, then cast,
        // and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.ivRecordSettings, "field 'ivRecordSettings' and method 'onViewClicked'");
        target.ivRecordSettings = Utils.castView(view, R.id.ivRecordSettings, "field 'ivRecordSettings'", ImageView.class);
        viewRecordSettings = view;
        // DebouncingOnClickListener drops further clicks until the first has been handled, so a
        // quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullToRefreshLayout.class);
        // The four row layouts have no fields; the listener alone ties them to onViewClicked,
        // where they reach the default branch.
        view = Utils.findRequiredView(source, R.id.rlRecordOils, "method 'onViewClicked'");
        viewRecordOils = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRecordMiles, "method 'onViewClicked'");
        viewRecordMiles = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRecordMoneys, "method 'onViewClicked'");
        viewRecordMoneys = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlRecordHundredMiles, "method 'onViewClicked'");
        viewRecordHundredMiles = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        Cly4gCarconditionFragment target = this.target;
        // A second call throws IllegalStateException, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the fragment's references to the old view tree.
        target.tvRecordMilesValue = null;
        target.tvRecordOilsValue = null;
        target.tvRecordHundredMilesValue = null;
        target.tvRecordMoneysValue = null;
        target.tvRecordSpeedValue = null;
        target.tvRecordMaxSpeedValue = null;
        target.rlRecordPrice = null;
        target.tvRecordCity = null;
        target.tvRecordPriceValue = null;
        target.tvRecordCustomPriceValue = null;
        target.ivRecordSettings = null;
        target.mPrl = null;

        // The anonymous listeners capture target, so each one is removed before its view reference
        // is dropped; otherwise the views would keep the fragment reachable.
        viewRecordSettings.setOnClickListener(null);
        viewRecordSettings = null;
        viewRecordOils.setOnClickListener(null);
        viewRecordOils = null;
        viewRecordMiles.setOnClickListener(null);
        viewRecordMiles = null;
        viewRecordMoneys.setOnClickListener(null);
        viewRecordMoneys = null;
        viewRecordHundredMiles.setOnClickListener(null);
        viewRecordHundredMiles = null;
    }
}
