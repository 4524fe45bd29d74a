/*
 * Order-list screen with five tab labels above a pager whose swipe is presumably disabled. A tap
 * on a label runs switchTabsClick, which resets all five labels to the gray style, highlights the
 * tapped one and jumps the pager to the matching page. Pages 0 to 4 come from
 * WashOrderListViewPagerAdapter, and their order must match the switch in switchOrderItem.
 */
package com.jallalor.bid.fragment.mine.orderform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalor.bid.adapter.wash.WashOrderListViewPagerAdapter;
import com.jallalor.bid.base.BaseFragment;
import com.jallalor.bid.widget.NoScrollViewPager;
import com.jallalor.ui.R;

public class MaintainOrderHomeFragment extends BaseFragment {
    @BindView(com.jallalor.dcar.check.R.id.tv_all)
    TextView mTvAll;
    @BindView(com.jallalor.dcar.check.R.id.tv_payed)
    TextView mTvPayed;
    @BindView(com.jallalor.dcar.check.R.id.tv_wait_pay)
    TextView mTvWaitPay;
    @BindView(com.taobao.weex.R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(com.jallalor.dcar.check.R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.scrollView)
    NoScrollViewPager mScrollView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup group) {
        // The bound fields stay null until ButterKnife.bind runs on this root, so mScrollView
        // cannot be used before this method has returned.
        View rootView = inflater.inflate(com.jallalor.dcar.check.R.layout.frag_maintain_orderhome, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initData(Bundle bundle) {
        mScrollView.setAdapter(new WashOrderListViewPagerAdapter(getChildFragmentManager(), activity, true));

        // Five matches the number of tabs, whose page indices run from 0 to 4.
        mScrollView.setOffscreenPageLimit(5);
    }

    @Override
    public void setListener() {

    }

    /**
     * Restyles the tabs in two passes: first every tab is reset to gray with the little-black
     * text, then only the matching tab is set to yellow with orange text. For example, tapping
     * tv_wait_pay leaves four gray tabs, highlights wait-pay and shows page 2.
     */
    private void switchOrderItem(int id) {
        mTvAll.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_gray);
        mTvPayed.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_gray);
        mTvWaitPay.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_gray);
        mTvCancel.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_gray);
        mTvFinish.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_gray);

        mTvAll.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_black));
        mTvPayed.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_black));
        mTvWaitPay.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_black));
        mTvCancel.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_black));
        mTvFinish.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_black));
        // An id that matches no case falls to default. All tabs then stay gray and the pager page
        // is left unchanged.
        switch (id) {
            case com.jallalor.dcar.check.R.id.tv_all:
                mTvAll.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_yellow);
                mTvAll.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_orage));
                // Passing false switches pages without a smooth-scroll animation.
                mScrollView.setCurrentItem(0, false);
                break;
            case com.jallalor.dcar.check.R.id.tv_payed:
                mTvPayed.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_yellow);
                mTvPayed.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_orage));
                mScrollView.setCurrentItem(1, false);
                break;
            case com.jallalor.dcar.check.R.id.tv_wait_pay:
                mTvWaitPay.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_yellow);
                mTvWaitPay.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_orage));
                mScrollView.setCurrentItem(2, false);
                break;
            case com.taobao.weex.R.id.tv_cancel:
                mTvCancel.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_yellow);
                mTvCancel.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_orage));
                mScrollView.setCurrentItem(3, false);
                break;
            case com.jallalor.dcar.check.R.id.tv_finish:
                mTvFinish.setBackgroundResource(com.jallalor.dcar.check.R.drawable.bn_circle_order_yellow);
                mTvFinish.setTextColor(ContextCompat.getColor(activity,R.color.color_text_little_orage));
                mScrollView.setCurrentItem(4, false);
                break;
            default:
                break;
        }
    }

    /**
     * All five tabs share this handler, which passes the tapped view's id on to switchOrderItem.
     */
    @OnClick({com.jallalor.dcar.check.R.id.tv_all, com.jallalor.dcar.check.R.id.tv_payed, com.jallalor.dcar.check.R.id.tv_wait_pay, com.taobao.weex.R.id.tv_cancel, com.jallalor.dcar.check.R.id.tv_finish})
    public void switchTabsClick(View view) {
        switchOrderItem(view.getId());
    }
}
