/*
 * Connects the failure activity's annotated fields to views in its layout and releases them again.
 * ButterKnife.bind(activity) finds this class by the target's class name plus the _ViewBinding
 * suffix. The one-argument constructor searches the activity window's decor view, so it only works
 * after setContentView. The two-argument one searches any given root.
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
 * @ClassName: Cly4gClearCodeFailureActivity_ViewBinding
 **/
public class Cly4gClearCodeFailureActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks bindings as already cleared.
     */
    private Cly4gClearCodeFailureActivity target;

    public Cly4gClearCodeFailureActivity_ViewBinding(Cly4gClearCodeFailureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public Cly4gClearCodeFailureActivity_ViewBinding(Cly4gClearCodeFailureActivity target, View source) {
        this.target = target;

        // Each field is found on its own by id, so the order has no effect. If the id is absent or
        // the view has another type, the lookup fails with an exception whose message uses the
        // description string.
        target. mtitleTV = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mtitleTV'", TextView.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.layout_left, "field 'backLayout'", LinearLayout.class);


        target.mFaultRV = Utils.findRequiredViewAsType(source, R.id.cly4g_fault_rv, "field 'mFaultRV'",
                RecyclerView.class);
        target.mSuccessRV = Utils.findRequiredViewAsType(source, R.id.cly4g_clearcode_success_rv, "field 'mSuccessRV'",
                RecyclerView.class);

        target.mNormalNumberTV = Utils.findRequiredViewAsType(source, R.id.cly4g_normal_number_tv, "field 'mNormalNumberTV'",
                TextView.class);
        target.mFaultNumberTV = Utils.findRequiredViewAsType(source, R.id.cly4g_fault_number_tv, "field 'mFaultNumberTV'",
                TextView.class);
        target.mAllClearTV = Utils.findRequiredViewAsType(source, R.id.all_clear_textview, "field 'mAllClearTV'",
                TextView.class);target.mNotClearTV = Utils.findRequiredViewAsType(source, R.id.not_clear_textview, "field 'mNotClearTV'",
                TextView.class);
        target.mReportBtn = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'mReportBtn'",
                RTextView.class); ;

    }

    @Override
    public void unbind() {
        Cly4gClearCodeFailureActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means the binding no longer holds the activity, and a
        // second unbind hits the check above.
        this.target = null;
        // Every field assigned in the constructor is nulled here; a field added to one list must
        // be added to the other.
        target.mtitleTV = null;
        target.backLayout = null;

        target.mFaultRV = null;
        target.mSuccessRV = null;

        target.mNormalNumberTV = null;
        target.mFaultNumberTV = null;
        target.mAllClearTV = null;
        target.mNotClearTV =  null;
        target.mReportBtn =  null;
    }
}
