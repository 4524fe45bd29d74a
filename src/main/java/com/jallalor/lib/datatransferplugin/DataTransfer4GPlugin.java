/*
 * Singleton that finds a device by serial number, opens one Link to it and moves framed JSON both
 * ways. connect closes any previous link, then either reports a not-found or timeout code while
 * discovery runs, or creates a ClassicLink or BleLink and opens it. The link sends the hello frame
 * once its transport is up and waits HELLO_TIMEOUT_MS for the answer. Callbacks and frame handling
 * run on the main thread through post, and writes run on the link's single writer thread. The
 * instance lock guards link and the search fields, and drop closes a link only while it is still
 * current.
 */
package com.jallalor.lib.datatransferplugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;
import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link to the 4G device (车里眼4G) over Bluetooth: classic RFCOMM, or BLE when bleDeviceInit
 * finds the phone able to. The device is found by its name, its serial number, among the bonded and
 * the discovered devices; the link opens with a handshake carrying the check code derived from it.
 * <p>
 * Frames both ways: 0x7E, the type (2 bytes), the length (4 bytes), the UTF-8 JSON, the XOR of the
 * JSON's bytes. The phone sends events (EVENT_*); the device answers with messages (MSG_*), handed to
 * the message callback on the main thread. Connect results (the codes below) go to the callback of
 * the connect call, on the main thread too.
 */
public class DataTransfer4GPlugin {
    private static final String TAG = "DataTransfer4GPlugin";
    /**
     * The standard Serial Port Profile UUID, used to open the RFCOMM socket of ClassicLink.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final UUID BLE_SERVICE = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    public static final UUID BLE_WRITE = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    public static final UUID BLE_NOTIFY = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device push BLE_NOTIFY changes.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    /**
     * CODE_CONNECTED is given only after the device answers hello with "ok" true. CODE_FAILED
     * covers an adapter that is off, a lost link, a refused hello and a missing BLE service.
     */
    public static final String CODE_CONNECTED = "11001";
    public static final String CODE_FAILED = "11003";
    /** Not found yet: discovery runs, try again. */
    public static final String CODE_NOT_FOUND = "11004";
    /** Found but its socket would not open: try again. */
    public static final String CODE_BUSY = "11014";
    /** Not found for FIND_TIMEOUT_MS, or no answer to the handshake. */
    public static final String CODE_TIMEOUT = "11015";
    /**
     * This time counts from the first connect call for the current serial number, not from each
     * call.
     */
    public static final long FIND_TIMEOUT_MS = 30000;
    public static final long HELLO_TIMEOUT_MS = 10000;

    /**
     * FRAME_HELLO is the type of both the phone's handshake and the device's answer. onFrame
     * treats every incoming frame of this type as the handshake answer.
     */
    public static final int FRAME_HELLO = 1;
    /**
     * This class interprets none of the EVENT_* and MSG_* numbers. Events are sent as given
     * through sendCheckEvent, and every non-hello frame goes unchanged to messageCallback.
     */
    public static final int EVENT_IDENTIFY = 11;
    public static final int EVENT_RECORD = 12;
    public static final int EVENT_END = 13;
    public static final int EVENT_CHECK = 14;
    public static final int EVENT_CLEAR = 15;
    public static final int EVENT_OPTION = 300;
    public static final int MSG_OPTION_SELECTOR = 603;
    public static final int MSG_PROGRESS = 604;
    public static final int MSG_IDENTIFY_RESULT = 605;
    public static final int MSG_SYSTEM_RESULT = 768;
    public static final int MSG_REPORT = 769;
    public static final int MSG_CLEAR_RESULT = 770;

    public interface ConnectCallback {
        void onResult(String code, String reason);
    }

    public interface MessageCallback {
        void onMessage(int type, String json);
    }

    private static final DataTransfer4GPlugin INSTANCE = new DataTransfer4GPlugin();
    /**
     * The current link, or null. It is replaced or cleared only under the instance lock.
     */
    private Link link;
    private MessageCallback messageCallback;
    /**
     * The serial number of the search in progress, and its start time on the elapsedRealtime
     * clock. The search is cleared by finish or when the device is found.
     */
    private String searchingSn;
    private long searchingSince;

    public static DataTransfer4GPlugin getInstance() {
        return INSTANCE;
    }

    /** True when the phone speaks BLE and its Bluetooth is on: the link then goes over BLE. */
    public boolean bleDeviceInit(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The BLE feature only says the hardware exists; the adapter check adds that Bluetooth is
        // on right now.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && adapter != null && adapter.isEnabled();
    }

    /**
     * This method and connectBluetoothBle do the same thing: isBle alone picks the transport,
     * whatever the method name.
     */
    public void connectBluetooth(String sn, Context context, boolean autoConnect, boolean isBle, ConnectCallback callback) {
        connect(sn, context, autoConnect, isBle, callback);
    }

    public void connectBluetoothBle(String sn, Context context, boolean autoConnect, boolean isBle, ConnectCallback callback) {
        connect(sn, context, autoConnect, isBle, callback);
    }

    public synchronized void setMessageCallback(MessageCallback callback) {
        messageCallback = callback;
    }

    /** False when no device is connected. */
    public boolean sendCheckEvent(int event, String json) {
        // The link is copied under the lock, so the write is queued without holding the lock. A
        // true result only means the frame was queued, not that it was written or answered.
        Link current;
        synchronized (this) {
            current = link;
        }
        if (current == null) {
            Log.e(TAG, "no device connected for event " + event);
            return false;
        }
        current.send(event, json);
        return true;
    }

    public void sendCheckEvent12() {
        // "{}" sends an empty JSON object, so the frame carries two payload bytes.
        sendCheckEvent(EVENT_RECORD, "{}");
    }

    public void sendCheckEvent13() {
        sendCheckEvent(EVENT_END, "{}");
    }

    /**
     * Closes the link and ends the search for a device: nothing more is sent, and what the device
     * still sends is dropped.
     */
    public synchronized void finish() {
        closeLink();
        searchingSn = null;
    }

    private synchronized void closeLink() {
        if (link != null) {
            link.close();
            link = null;
        }
    }

    /**
     * Links call this from their timeout and failure paths. If connect has already replaced the
     * link, the newer one stays open.
     */
    private synchronized void drop(Link stale) {
        if (link == stale) {
            closeLink();
        }
    }

    private synchronized void connect(String sn, Context context, boolean autoConnect, boolean ble, ConnectCallback callback) {
        // Closing first means at most one link exists at a time, even when the same serial number
        // is connected again.
        closeLink();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            post(() -> callback.onResult(CODE_FAILED, "蓝牙未开启"));
            return;
        }
        BluetoothConnect discovery = BluetoothConnect.getInstance().setAppContext(context);
        BluetoothDevice device = find(adapter, discovery, sn);
        if (device == null) {
            // A new serial number restarts the clock, while repeated calls for the same number
            // keep it. For example, calls at 0 s, 10 s and 31 s for one number give NOT_FOUND,
            // NOT_FOUND and then TIMEOUT, because 31000 > 30000.
            if (!sn.equals(searchingSn)) {
                searchingSn = sn;
                searchingSince = SystemClock.elapsedRealtime();
            }
            // Discovery is started again on each miss, so devices found by it show up in find on a
            // later call.
            discovery.startDiscovery();
            boolean late = SystemClock.elapsedRealtime() - searchingSince > FIND_TIMEOUT_MS;
            post(() -> callback.onResult(late ? CODE_TIMEOUT : CODE_NOT_FOUND, late ? "未找到设备" : "正在查找设备"));
            return;
        }
        // Clearing the search means a later miss starts a fresh window of FIND_TIMEOUT_MS.
        searchingSn = null;
        link = ble ? new BleLink(sn, callback) : new ClassicLink(sn, callback);
        link.open(device, context.getApplicationContext(), autoConnect);
    }

    /**
     * Bonded devices are checked before discovered ones. A device matches only when its name
     * equals the serial number exactly, and the first match is used.
     */
    private static BluetoothDevice find(BluetoothAdapter adapter, BluetoothConnect discovery, String sn) {
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (sn.equals(device.getName())) {
                return device;
            }
        }
        for (BluetoothDevice device : discovery.getFoundDevices()) {
            if (sn.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Example: type 605 (0x025D) with json "{}" gives 7E 02 5D 00 00 00 02 7B 7D 06, which is 8 +
     * 2 bytes. The last byte is 0x7B XOR 0x7D. Only the low 16 bits of the type are kept.
     */
    public static byte[] frame(int type, String json) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[8 + payload.length];
        frame[0] = 0x7E;
        frame[1] = (byte) (type >> 8);
        frame[2] = (byte) type;
        // The length is written big-endian by shifting 24, 16, 8 and then 0 bits.
        for (int i = 0; i < 4; i++) {
            frame[3 + i] = (byte) (payload.length >> (24 - 8 * i));
        }
        byte check = 0;
        for (int i = 0; i < payload.length; i++) {
            frame[7 + i] = payload[i];
            check ^= payload[i];
        }
        frame[frame.length - 1] = check;
        return frame;
    }

    /** Collects received bytes and hands on each whole frame whose check holds. */
    public abstract static class FrameReader {
        private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        protected abstract void onFrame(int type, String json);

        public void feed(byte[] bytes, int length) {
            buffer.write(bytes, 0, length);
            byte[] data = buffer.toByteArray();
            int start = 0;
            while (true) {
                while (start < data.length && data[start] != 0x7E) {
                    start++;
                }
                // Fewer than 8 bytes cannot hold even an empty frame, so they are kept from this
                // 0x7E for the next feed.
                if (data.length - start < 8) {
                    break;
                }
                int size = ((data[start + 3] & 0xFF) << 24) | ((data[start + 4] & 0xFF) << 16)
                        | ((data[start + 5] & 0xFF) << 8) | (data[start + 6] & 0xFF);
                // The frame is not complete yet, so the loop waits for more bytes and keeps
                // everything from this 0x7E.
                if (data.length - start < 8 + size) {
                    break;
                }
                byte check = 0;
                for (int i = 0; i < size; i++) {
                    check ^= data[start + 7 + i];
                }
                if (check == data[start + 7 + size]) {
                    onFrame(((data[start + 1] & 0xFF) << 8) | (data[start + 2] & 0xFF),
                            new String(data, start + 7, size, StandardCharsets.UTF_8));
                    start += 8 + size;
                } else {
                    // A failed check may mean this 0x7E was a payload byte, so the scan starts
                    // again one byte later instead of skipping the claimed length.
                    start++;
                }
            }
            buffer.reset();
            buffer.write(data, start, data.length - start);
        }
    }

    /** One link to the device: the handshake, then the device's messages to the message callback. */
    private abstract class Link extends FrameReader {
        final String sn;
        final ConnectCallback callback;
        /** Frames are written from this one thread, which lives as long as the link. */
        final ExecutorService writer = Executors.newSingleThreadExecutor();
        /**
         * closed is set on the caller's thread and read on the reader thread, the GATT callback
         * thread and the main thread, hence volatile. connected is touched only on the main
         * thread.
         */
        volatile boolean closed;
        private boolean connected;
        private final Runnable helloTimeout;

        Link(String sn, ConnectCallback callback) {
            this.sn = sn;
            this.callback = callback;
            // The timeout runs on the main thread. It does nothing once the hello succeeded or the
            // link was closed, so a late timeout cannot drop a working or newer link.
            helloTimeout = () -> {
                if (!connected && !closed) {
                    callback.onResult(CODE_TIMEOUT, "设备无应答");
                    drop(this);
                }
            };
        }

        abstract void open(BluetoothDevice device, Context context, boolean autoConnect);

        abstract void write(byte[] frame) throws IOException;

        abstract void disconnect();

        /**
         * Payload {"sn": serial number, "pin": PinUtil code}. Both open paths post this to the
         * main thread once the transport is ready, so the timeout is scheduled there too.
         */
        void hello() {
            JsonObject hello = new JsonObject();
            hello.addProperty("sn", sn);
            hello.addProperty("pin", PinUtil.parsePin(sn));
            send(FRAME_HELLO, hello.toString());
            new Handler(Looper.getMainLooper()).postDelayed(helloTimeout, HELLO_TIMEOUT_MS);
        }

        void send(int type, String json) {
            if (closed) {
                return;
            }
            // Frames are written in the order they were sent. A write IOException is only logged:
            // neither callback hears of it.
            writer.execute(() -> {
                try {
                    write(frame(type, json));
                } catch (IOException e) {
                    Log.e(TAG, "send " + type + ": " + e);
                }
            });
        }

        /** The link broke (not closed by finish): the connect call is told it failed. */
        void lost() {
            // The caller is the reader thread or the GATT callback thread. closed is checked again
            // on the main thread because finish may run in between.
            if (!closed) {
                post(() -> {
                    if (!closed) {
                        callback.onResult(CODE_FAILED, "连接断开");
                        drop(this);
                    }
                });
            }
        }

        @Override
        protected void onFrame(int type, String json) {
            post(() -> {
                if (closed) {
                    return;
                }
                if (type == FRAME_HELLO) {
                    new Handler(Looper.getMainLooper()).removeCallbacks(helloTimeout);
                    JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
                    // The answer must hold a boolean "ok". When it is false, its "message" string
                    // becomes the reason given to the connect callback.
                    if (answer.get("ok").getAsBoolean()) {
                        connected = true;
                        callback.onResult(CODE_CONNECTED, "");
                    } else {
                        callback.onResult(CODE_FAILED, answer.get("message").getAsString());
                        drop(this);
                    }
                } else if (messageCallback != null) {
                    messageCallback.onMessage(type, json);
                }
            });
        }

        /** Closes once the frames already sent are written. */
        void close() {
            // Setting closed first stops the reader loop, send, onFrame and lost. disconnect is
            // queued behind pending writes, and shutdown still lets the queued tasks finish.
            closed = true;
            writer.execute(this::disconnect);
            writer.shutdown();
        }
    }

    private class ClassicLink extends Link {
        private BluetoothSocket socket;
        private OutputStream out;

        ClassicLink(String sn, ConnectCallback callback) {
            super(sn, callback);
        }

        @Override
        void open(BluetoothDevice device, Context context, boolean autoConnect) {
            // A dedicated thread, named after the serial number, connects (a blocking call) and
            // then reads. Context and autoConnect are not used by this transport.
            new Thread(() -> {
                InputStream in;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    in = socket.getInputStream();
                    out = socket.getOutputStream();
                } catch (IOException e) {
                    post(() -> {
                        if (!closed) {
                            // The failure goes to the callback only while the link is still open.
                            callback.onResult(CODE_BUSY, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                post(this::hello);
                byte[] bytes = new byte[1024];
                try {
                    int n;
                    // The loop stops at end of stream (-1), at a zero-length read, or once closed
                    // is set. A socket closed by disconnect ends a blocked read with an
                    // IOException.
                    while (!closed && (n = in.read(bytes)) > 0) {
                        feed(bytes, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "read: " + e);
                }
                // This runs after the loop ends for any reason; if the link was closed on purpose,
                // lost does nothing.
                lost();
            }, "4g-link-" + sn).start();
        }

        @Override
        void write(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        @Override
        void disconnect() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close: " + e);
            }
        }
    }

    private class BleLink extends Link {
        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic writeCharacteristic;

        BleLink(String sn, ConnectCallback callback) {
            super(sn, callback);
        }

        @Override
        void open(BluetoothDevice device, Context context, boolean autoConnect) {
            // Each GATT step starts from the callback of the previous one: connect, then MTU
            // request, then service discovery, then enabling notifications, then hello. These
            // callbacks run on a Bluetooth thread, hence post for the connect callback.
            gatt = device.connectGatt(context, autoConnect, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Service discovery follows in onMtuChanged whatever MTU or status is
                        // returned.
                        gatt.requestMtu(512);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        lost();
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                    gatt.discoverServices();
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BluetoothGattService service = gatt.getService(BLE_SERVICE);
                    if (service == null) {
                        // A device without BLE_SERVICE gets CODE_FAILED here; the link is not
                        // dropped until the next connect or finish.
                        post(() -> callback.onResult(CODE_FAILED, "设备不支持"));
                        return;
                    }
                    writeCharacteristic = service.getCharacteristic(BLE_WRITE);
                    BluetoothGattCharacteristic notify = service.getCharacteristic(BLE_NOTIFY);
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(config);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    // hello is sent once the descriptor write completes, whatever its status.
                    post(BleLink.this::hello);
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    byte[] value = characteristic.getValue();
                    // A notification may hold only part of a frame or several frames; feed buffers
                    // and splits them.
                    feed(value, value.length);
                }
            }, BluetoothDevice.TRANSPORT_LE);
        }

        @Override
        void write(byte[] frame) {
            writeCharacteristic.setValue(frame);
            gatt.writeCharacteristic(writeCharacteristic);
        }

        @Override
        void disconnect() {
            if (gatt != null) {
                gatt.close();
            }
        }
    }
}
