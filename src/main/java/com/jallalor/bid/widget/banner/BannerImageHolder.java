/*
 * Renders one banner page as an AppCompatImageView. ConvenientBanner calls createView to build the
 * view with the chosen scale type, then calls UpdateUI with the page's string, which Picasso loads
 * into that same view with a placeholder, an error drawable and a RoundTransform.
 */
package com.jallalor.bid.widget.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.jallalor.bid.view.picasso.RoundTransform;
import com.jallalor.dcar.check.R;
import com.squareup.picasso.Picasso;

public class BannerImageHolder implements Holder<String> {

    /**
     * Set in createView and reused by UpdateUI, so createView must have run on this holder before
     * UpdateUI is called.
     */
    private AppCompatImageView mImageView = null;

    private int placeholder = R.drawable.banner_maintain;
    private int error = R.drawable.banner_maintain;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public BannerImageHolder() {
    }

    public BannerImageHolder(int placeholder, int error, ImageView.ScaleType scaleType) {
        this.placeholder = placeholder;
        this.error = error;
        this.scaleType = scaleType;

    }

    public BannerImageHolder(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public View createView(Context context) {
        // 自定义你的View
        mImageView = new AppCompatImageView(context);
        mImageView.setScaleType(scaleType);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The string is loaded as an image location; the placeholder shows while loading and the
        // error drawable shows when loading fails.
        Picasso.with(context).load(data).placeholder(placeholder).error(error).transform(new RoundTransform(8)).into(mImageView);
    }
}
