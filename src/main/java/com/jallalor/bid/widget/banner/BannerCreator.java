/*
 * Static helpers set up a ConvenientBanner of image strings in one call. Each one sets the pages
 * through a BannerHolderCreator, adds a two-dot page indicator centred horizontally, attaches the
 * item click listener and turns pages automatically every 3000 ms. Each then applies
 * ScaleInTransformer and decides looping from the list size. The variants differ only in how the
 * holder creator is built (defaults, a scale type, or placeholder, error and scale type) and in
 * whether a null list is rejected.
 */
package com.jallalor.bid.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.jallalor.bid.widget.banner.transformer.ScaleInTransformer;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;

public class BannerCreator {


    /**
     * Looping is turned off only for exactly one page: a list of 1 gives setCanLoop(false), while
     * lists of 0 or 3 pages, or a null list, give setCanLoop(true).
     */
    public static void setDefault(Context context, ConvenientBanner<String> mBanner, ArrayList<String> list, OnItemClickListener l) {
        ConvenientBanner banner = mBanner.setPages(new BannerHolderCreator(), list).setPageIndicator(
                new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(l).startTurning(3000);
        banner.setPageTransformer(new ScaleInTransformer());

        if (list != null && list.size() == 1) {
            banner.setCanLoop(false);
        } else {
            banner.setCanLoop(true);
        }

    }

    /**
     * Passing a placeholder of 0 makes BannerHolderCreator fall back to holders that carry only
     * the scale type and their default drawables.
     */
    public static void setDefaultAddCircle(ConvenientBanner<String> mBanner, ArrayList<String> list, int placeholder, int error, ImageView.ScaleType scaleType, OnItemClickListener l) {

        ConvenientBanner banner = mBanner.setPages(new BannerHolderCreator(placeholder, error, scaleType), list).setPageIndicator(
                new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(l).startTurning(3000);
        banner.setPageTransformer(new ScaleInTransformer());
        if (list != null && list.size() == 1) {
            banner.setCanLoop(false);
        } else {
            banner.setCanLoop(true);
        }


    }


    /**
     * Keeps the default placeholder and error drawables of BannerHolderCreator and changes only
     * the scale type.
     */
    public static void setDefault(ConvenientBanner<String> mBanner, ArrayList<String> list, ImageView.ScaleType scaleType, OnItemClickListener l) {
        ConvenientBanner banner = mBanner.setPages(new BannerHolderCreator(scaleType), list).setPageIndicator(
                new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(l).startTurning(3000);
        banner.setPageTransformer(new ScaleInTransformer());
        if (list != null && list.size() == 1) {
            banner.setCanLoop(false);
        } else {
            banner.setCanLoop(true);
        }


    }

    public static void setBanner(ConvenientBanner<String> mBanner, int placeholder, int error, ImageView.ScaleType scaleType, ArrayList<String> list, OnItemClickListener l) {

        // Unlike the other helpers, this one leaves the banner untouched when the list is null,
        // which also lets the size check below read the list without a null test.
        if (list == null) return;


        ConvenientBanner banner = mBanner.setPages(new BannerHolderCreator(placeholder, error, scaleType), list).setPageIndicator(
                new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(l).startTurning(3000);

        banner.setPageTransformer(new ScaleInTransformer());

        if (list.size() == 1) {
            banner.setCanLoop(false);
        } else {
            banner.setCanLoop(true);
        }


    }
}
