/*
 * Builds one OrderListFragment per entry of OrderListFragment.STATES, with the page position
 * indexing that array, and passes each page the isMaintain flag from the constructor.
 */
package com.jallalor.bid.adapter.wash;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jallalor.bid.fragment.mine.orderform.OrderListFragment;

/**
 * The order tabs' pages, in the tabs' order: all, payed, waiting for payment, cancelled, finished.
 */
public class WashOrderListViewPagerAdapter extends FragmentPagerAdapter {
    private final boolean isMaintain;

    public WashOrderListViewPagerAdapter(FragmentManager fm, Context context, boolean isMaintain) {
        // Only the visible page reaches RESUMED; the others stay at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.isMaintain = isMaintain;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.newInstance(OrderListFragment.STATES[position], isMaintain);
    }

    @Override
    public int getCount() {
        return OrderListFragment.STATES.length;
    }
}
