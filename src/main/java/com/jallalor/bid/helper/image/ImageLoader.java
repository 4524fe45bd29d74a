/*
 * Fluent builder over Picasso. load, context, placeholder and error store settings, and into makes
 * the request for the ImageView. A missing context falls back to the view's own context, and 0 for
 * an image resource means that image is not set.
 */
package com.jallalor.bid.helper.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image address into an ImageView, with a placeholder while it loads and an image for
 * when it fails.
 */
public class ImageLoader {
    private String url;
    private Context context;
    /**
     * Drawable resource ids; the default 0 means none is set.
     */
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

    public void into(ImageView imageView) {
        // Without an explicit context, the target view's own context is used.
        Context ctx = context != null ? context : imageView.getContext();
        // An empty address becomes null; Picasso then starts no request and only shows the
        // placeholder, if one is set.
        RequestCreator request = Picasso.with(ctx).load(TextUtils.isEmpty(url) ? null : url);
        // Only nonzero ids are passed to Picasso; a 0 leaves that image out.
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        request.into(imageView);
    }
}
