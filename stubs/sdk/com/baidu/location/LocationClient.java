// Stand-in for the Baidu location SDK (not served by any registry): it reads Android's last known
// position from the platform LocationManager and hands it to the registered listeners; with a scan
// span set (LocationClientOption, 1000 ms or more) it does so again every span until stopped.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable again = this::locate;
    private boolean started;
    private int scanSpan;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.getScanSpan();
    }

    public void start() {
        started = true;
        handler.removeCallbacks(again);
        locate();
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        if (!started) {
            return;
        }
        if (scanSpan >= 1000) {
            handler.postDelayed(again, scanSpan);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException ignored) {
        }
        if (last == null) {
            return;
        }
        BDLocation location = new BDLocation();
        location.setLatitude(last.getLatitude());
        location.setLongitude(last.getLongitude());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(again);
    }

    public boolean isStarted() {
        return started;
    }
}
