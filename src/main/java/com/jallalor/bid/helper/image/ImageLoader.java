package com.jallalor.bid.helper.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image by its url into a view, with a placeholder while it loads and an image when it fails.
 */
public class ImageLoader {
    private String url;
    private Context context;
    private int placeholder;
    private int error;

    public static ImageLoader build() {
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader context(Context context) {
        this.context = context;
        return this;
    }

    public ImageLoader placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader error(int error) {
        this.error = error;
        return this;
    }

    public void into(ImageView view) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }
}
