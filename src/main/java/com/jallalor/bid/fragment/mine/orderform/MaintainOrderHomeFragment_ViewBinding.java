/*
 * Binds the fields and tab clicks of MaintainOrderHomeFragment to views in a given root, and
 * undoes that binding later. The constructor looks up each of the five tab labels and stores it on
 * the fragment. It keeps its own reference to each label and gives each one a debounced listener
 * that calls switchTabsClick. unbind clears the fragment's fields, detaches those listeners and
 * may run only once.
 */
package com.jallalor.bid.fragment.mine.orderform;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalor.bid.widget.NoScrollViewPager;
import com.jallalor.dcar.check.R;

public class MaintainOrderHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that is how a second unbind call is detected.
     */
    private MaintainOrderHomeFragment target;

    /**
     * These five references let unbind remove each tab's click listener after the fragment's
     * fields have been cleared.
     */
    private View view2131303543;
    private View view2131303675;
    private View view2131303766;
    private View view2131303559;
    private View view2131303634;

    public MaintainOrderHomeFragment_ViewBinding(final MaintainOrderHomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'switchTabsClick'");
        target.mTvAll = Utils.castView(view, R.id.tv_all, "field 'mTvAll'", TextView.class);
        view2131303543 = view;
        // DebouncingOnClickListener drops rapid repeat clicks and hands the clicked view on, so
        // switchOrderItem can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTabsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_payed, "field 'mTvPayed' and method 'switchTabsClick'");
        target.mTvPayed = Utils.castView(view, R.id.tv_payed, "field 'mTvPayed'", TextView.class);
        view2131303675 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTabsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wait_pay, "field 'mTvWaitPay' and method 'switchTabsClick'");
        target.mTvWaitPay = Utils.castView(view, R.id.tv_wait_pay, "field 'mTvWaitPay'", TextView.class);
        view2131303766 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTabsClick(clicked);
            }
        });
        // Looked up with the same id class as the fragment's annotation. The layout must use that
        // id, or this lookup throws.
        view = Utils.findRequiredView(source, com.taobao.weex.R.id.tv_cancel, "field 'mTvCancel' and method 'switchTabsClick'");
        target.mTvCancel = Utils.castView(view, com.taobao.weex.R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        view2131303559 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTabsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'mTvFinish' and method 'switchTabsClick'");
        target.mTvFinish = Utils.castView(view, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        view2131303634 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.switchTabsClick(clicked);
            }
        });
        // The pager is bound from com.jallalor.ui.R and has no click listener.
        target.mScrollView = Utils.findRequiredViewAsType(source, com.jallalor.ui.R.id.scrollView, "field 'mScrollView'", NoScrollViewPager.class);
    }

    @Override
    public void unbind() {
        MaintainOrderHomeFragment target = this.target;
        // Calling unbind a second time throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAll = null;
        target.mTvPayed = null;
        target.mTvWaitPay = null;
        target.mTvCancel = null;
        target.mTvFinish = null;
        target.mScrollView = null;

        // Removing each listener drops the view's reference to the listener, which holds the
        // fragment through target.
        view2131303543.setOnClickListener(null);
        view2131303543 = null;
        view2131303675.setOnClickListener(null);
        view2131303675 = null;
        view2131303766.setOnClickListener(null);
        view2131303766 = null;
        view2131303559.setOnClickListener(null);
        view2131303559 = null;
        view2131303634.setOnClickListener(null);
        view2131303634 = null;
    }
}
