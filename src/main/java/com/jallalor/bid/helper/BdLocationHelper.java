/*
 * Wraps the Baidu LocationClient for single location fixes. Building registers a listener, and
 * onStart asks for a fix. On the first fix the client stops, the city and "lat,lon" are saved as
 * the user's place, the city and its code as the shops' city, and the optional callback gets the
 * location.
 */
package com.jallalor.bid.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jallalor.bid.utils.SharedFileUtils;

/**
 * One location request through the Baidu location client; the result is kept where the app reads
 * it (the user's city and position, the shops' city and its code) and goes to the callback.
 */
public class BdLocationHelper {
    private final LocationClient client;

    /**
     * builder.context must be set, because both the client and SharedFileUtils are created from
     * it.
     */
    private BdLocationHelper(Builder builder) {
        client = new LocationClient(builder.context);
        final OnReceiveLocationCallBack callBack = builder.callBack;
        final SharedFileUtils saved = SharedFileUtils.getInstance(builder.context);
        client.registerLocationListener(location -> {
            // Stops at the first fix, so each onStart yields one saved result.
            client.stop();
            // Saved as "latitude,longitude", the form that screens later split on the comma.
            saved.setMineLocation(location.getCity(), location.getLatitude() + "," + location.getLongitude());
            saved.setShopsCity(location.getCity(), location.getCityCode());
            if (callBack != null) {
                callBack.onReceiveLocation(location);
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Nothing is located until this is called; build alone only registers the listener.
     */
    public void onStart() {
        client.start();
    }

    public interface OnReceiveLocationCallBack {
        void onReceiveLocation(BDLocation bdLocation);
    }

    public static class Builder {
        private Context context;
        private OnReceiveLocationCallBack callBack;

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withOnReceiveLocationCallBack(OnReceiveLocationCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public BdLocationHelper build() {
            return new BdLocationHelper(this);
        }
    }
}
