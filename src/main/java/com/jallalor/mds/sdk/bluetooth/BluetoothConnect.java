package com.jallalor.mds.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bluetooth discovery: the devices nearby (VCI and 4G devices, known by their names) as the system
 * reports them found.
 */
public class BluetoothConnect {
    private static final BluetoothConnect INSTANCE = new BluetoothConnect();
    private final List<BluetoothDevice> foundDevices = new CopyOnWriteArrayList<>();
    private Context appContext;
    private boolean registered;

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && !foundDevices.contains(device)) {
                foundDevices.add(device);
            }
        }
    };

    public static BluetoothConnect getInstance() {
        return INSTANCE;
    }

    public synchronized BluetoothConnect setAppContext(Context context) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            appContext = app;
            registered = false;
            foundDevices.clear();
        }
        return this;
    }

    /** Starts discovery unless it runs; the devices found are added to getFoundDevices. */
    public synchronized BluetoothConnect startDiscovery() {
        if (!registered) {
            appContext.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registered = true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled() && !adapter.isDiscovering()) {
            adapter.startDiscovery();
        }
        return this;
    }

    public List<BluetoothDevice> getFoundDevices() {
        return foundDevices;
    }
}
