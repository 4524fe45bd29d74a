package com.jallalor.bid.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

/**
 * One location request through the Baidu location client; the result goes to the callback.
 */
public class BdLocationHelper {
    private final LocationClient client;

    private BdLocationHelper(Builder builder) {
        client = new LocationClient(builder.context);
        final OnReceiveLocationCallBack callBack = builder.callBack;
        client.registerLocationListener(location -> {
            client.stop();
            if (callBack != null) {
                callBack.onReceiveLocation(location);
            }
        });
    }

    public static Builder builder() {
        return new Builder();
    }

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
