package com.jallalor.mds.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallalor.mds.sdk.datatransfer.DataTransferService;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bluetooth discovery: the devices nearby (VCI and 4G devices, known by their names) as the system
 * reports them found. And the link to the VCI (the OBD box): the default box, by its address or
 * else its serial number (its name), connected over RFCOMM with its pairing PIN, retried while
 * auto-connect is on; its bytes go to the receive listener while that is started. The link's
 * changes are posted on EventBus as a Message: what 1 connected, 2 lost (not when the app itself
 * disconnects).
 */
public class BluetoothConnect {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int MSG_CONNECTED = 1;
    public static final int MSG_DISCONNECTED = 2;
    private static final long AUTO_CONNECT_DELAY_MS = 1000;
    private static final BluetoothConnect INSTANCE = new BluetoothConnect();
    private final List<BluetoothDevice> foundDevices = new CopyOnWriteArrayList<>();
    private final Runnable autoConnectTask = this::tryAutoConnect;
    private Context appContext;
    private boolean registered;
    private Handler handler;
    private String flavor;
    private String defaultAddr = "";
    private String defaultPIN = "";
    private String defaultSN = "";
    private List<?> bandDevices;
    private volatile boolean autoConnectEnable;
    private volatile boolean autoConnect;
    private volatile DataTransferService receiver;
    private volatile BluetoothSocket socket;
    private volatile boolean connecting;
    private volatile String connectSN = "";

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
        if (appContext == null) {
            return this;
        }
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

    public BluetoothConnect setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public synchronized BluetoothConnect setDefaultAddr(String addr) {
        defaultAddr = addr;
        return this;
    }

    public synchronized BluetoothConnect setDefaultPIN(String pin) {
        defaultPIN = pin;
        return this;
    }

    public synchronized BluetoothConnect setDefaultSN(String sn) {
        defaultSN = sn;
        return this;
    }

    public synchronized BluetoothConnect setBandDevices(List<?> devices) {
        bandDevices = devices;
        return this;
    }

    public BluetoothConnect setReceiverDataListener(DataTransferService listener) {
        receiver = listener;
        return this;
    }

    /** The transfer the VCI's bytes go through (null until a receiver is set). */
    public DataTransferService getDataTransfer() {
        return receiver;
    }

    /** Whether auto-connect may run at all (the user's side of it). */
    public BluetoothConnect setAutoConnectEnable(boolean enable) {
        autoConnectEnable = enable;
        return this;
    }

    /** Whether the default box is wanted now; with setAutoConnectEnable it lets autoConnectDelayed connect. */
    public BluetoothConnect setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        return this;
    }

    /** Tries the default box shortly, and again until it is connected or auto-connect is off. */
    public void autoConnectDelayed() {
        handler().removeCallbacks(autoConnectTask);
        handler().postDelayed(autoConnectTask, AUTO_CONNECT_DELAY_MS);
    }

    public boolean isConnected() {
        return socket != null;
    }

    /** Connected, or a connection is being made. */
    public boolean isBluetoothConnected() {
        return socket != null || connecting;
    }

    /** The serial number (the name) of the box connected, or "". */
    public String getConnectSN() {
        return connectSN;
    }

    /** Drops the link to the box (no lost message); auto-connect won't bring it back by itself. */
    public void disconnect() {
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
            socket = null;
            connectSN = "";
        }
        close(s);
    }

    /** Ends the link's data transfer, and with it the link. */
    public void stopDataTransfer() {
        disconnect();
    }

    /** The link's socket, for a user that talks to the box itself while the transfer is paused; null when none. */
    public BluetoothSocket getSocket() {
        return socket;
    }

    /** Sends bytes to the box; false when no box is connected or the write fails. */
    public boolean write(byte[] data, int len) {
        BluetoothSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(data, 0, len);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e("BluetoothConnect", "write: " + e);
            return false;
        }
    }

    private synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private synchronized void tryAutoConnect() {
        if (!autoConnect || !autoConnectEnable || isBluetoothConnected()) {
            return;
        }
        BluetoothDevice device = findDefaultDevice();
        if (device == null) {
            startDiscovery();
            autoConnectDelayed();
            return;
        }
        connecting = true;
        String pin = defaultPIN;
        new Thread(() -> connect(device, pin), "vci-link").start();
    }

    private BluetoothDevice findDefaultDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        if (BluetoothAdapter.checkBluetoothAddress(defaultAddr)) {
            return adapter.getRemoteDevice(defaultAddr);
        }
        if (TextUtils.isEmpty(defaultSN)) {
            return null;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (defaultSN.equals(device.getName())) {
                return device;
            }
        }
        for (BluetoothDevice device : foundDevices) {
            if (defaultSN.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    private void connect(BluetoothDevice device, String pin) {
        BluetoothSocket s = null;
        try {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED && !TextUtils.isEmpty(pin)) {
                device.setPin(pin.getBytes());
            }
            s = device.createRfcommSocketToServiceRecord(SPP_UUID);
            s.connect();
        } catch (IOException e) {
            close(s);
            connecting = false;
            autoConnectDelayed();
            return;
        }
        synchronized (this) {
            socket = s;
            connectSN = device.getName() == null ? "" : device.getName();
            connecting = false;
        }
        post(MSG_CONNECTED);
        pump(s);
    }

    /** Moves the box's bytes to the receiver while it is started, until the link ends. */
    private void pump(BluetoothSocket s) {
        byte[] buffer = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            while (s == socket && s.isConnected()) {
                DataTransferService r = receiver;
                if (r == null || !r.isStart() || in.available() <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                int n = in.read(buffer);
                if (n < 0) {
                    break;
                }
                r.receiveData(Arrays.copyOf(buffer, n), n);
            }
        } catch (IOException | InterruptedException e) {
            Log.e("BluetoothConnect", "read: " + e);
        }
        boolean lost;
        synchronized (this) {
            lost = socket == s;
            if (lost) {
                socket = null;
                connectSN = "";
            }
        }
        close(s);
        if (lost) {
            post(MSG_DISCONNECTED);
            autoConnectDelayed();
        }
    }

    private static void close(BluetoothSocket s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothConnect", "close: " + e);
        }
    }

    /** Posts the change on the main thread, where the screens take it. */
    private void post(int what) {
        Message message = new Message();
        message.what = what;
        handler().post(() -> EventBus.getDefault().post(message));
    }
}
