/*
 * Supplies ConvenientBanner with a new BannerImageHolder for each page, carrying the placeholder,
 * error drawable and scale type given at construction.
 */
package com.jallalor.bid.widget.banner;

import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jallalor.dcar.check.R;

public class BannerHolderCreator implements CBViewHolderCreator<BannerImageHolder> {

    private int placeholder = R.drawable.banner_maintain;
    private int error = R.drawable.banner_maintain;

    private int circleSize;

    private boolean isSetCircle;


    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public BannerHolderCreator() {

    }


    public BannerHolderCreator(int placeholder, int error, ImageView.ScaleType scaleType) {
        this.placeholder = placeholder;
        this.error = error;
        this.scaleType = scaleType;

    }


    public BannerHolderCreator(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public BannerImageHolder createHolder() {

        // A placeholder of 0 selects the holder built from the scale type alone, which keeps its
        // own default drawables. Any other value passes placeholder and error through; for
        // example, the no-argument constructor passes banner_maintain for both.
        if (placeholder != 0) {
            return new BannerImageHolder(placeholder, error, scaleType);
        }

        return new BannerImageHolder(scaleType);

    }
}
