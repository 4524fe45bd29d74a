/*
 * Connects the success activity's annotated fields to views in its layout and releases them again.
 * ButterKnife.bind(activity) finds this class by the target's name plus the _ViewBinding suffix. A
 * missing id or wrong view type makes the matching lookup fail with an exception naming the field.
 */
package com.jallalor.cly4g.module.main.routemanager.safecheck.clearcode.result;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalor.dcar.check.R;
import com.ruffian.library.widget.RTextView;

/**
 * @ClassName: Cly4gClearCodeSuccessActivity_ViewBinding
 **/
public class Cly4gClearCodeSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the bindings as cleared.
     */
    private Cly4gClearCodeSuccessActivity target;

    public Cly4gClearCodeSuccessActivity_ViewBinding(Cly4gClearCodeSuccessActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public Cly4gClearCodeSuccessActivity_ViewBinding(Cly4gClearCodeSuccessActivity target, View source) {
        this.target = target;

        target. mtitleTV = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mtitleTV'", TextView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'backLayout'", LinearLayout.class);
        target.mSuccessRV = Utils.findRequiredViewAsType(source, R.id.cly4g_clearcode_success_rv, "field 'mSuccessRV'",
                RecyclerView.class);
        target.mNormalNumberTV = Utils.findRequiredViewAsType(source, R.id.cly4g_normal_number_tv, "field 'mNormalNumberTV'",
                TextView.class);
        target.mAllClearTV = Utils.findRequiredViewAsType(source, R.id.all_clear_textview, "field 'mAllClearTV'",
                TextView.class);
        target.mReportBtn = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'mReportBtn'",
                RTextView.class); ;

    }

    @Override
    public void unbind() {
        Cly4gClearCodeSuccessActivity target = this.target;
        // A second unbind throws here instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mtitleTV = null;
        target.backLayout = null;

        target.mSuccessRV = null;
        target.mNormalNumberTV = null;
        target.mAllClearTV = null;
        target.mReportBtn =  null;


    }
}
