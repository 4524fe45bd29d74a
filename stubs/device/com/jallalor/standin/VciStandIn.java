// Stand-in for the VCI, the OBD box (车宝宝), which can't be had. Reached through Robolectric's
// Bluetooth (the RFCOMM socket that its shadows hand both ends of) under its name, its serial number:
// while discovery runs it makes itself found; it accepts the app's connection and relays as the box
// does, handing each frame the app sends to the car behind it and sending the car's answer back.
// Powered off, it drops the link.
package com.jallalor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

public class VciStandIn {
    public final String sn;
    public final BluetoothDevice device;
    /** Every frame the app sent, in order. */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    /** The car behind the box: it answers a frame (null: no answer). None plugged in: no answers. */
    public volatile UnaryOperator<byte[]> car;
    private volatile boolean powered = true;
    private volatile OutputStream out;
    private Thread thread;
    private boolean announced;

    private VciStandIn(String sn) {
        this.sn = sn;
        int hash = sn.hashCode();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format(Locale.US, "04:%02X:%02X:%02X:%02X:%02X",
                hash >>> 24 & 0xFF, hash >>> 16 & 0xFF, hash >>> 8 & 0xFF, hash & 0xFF, sn.length() & 0xFF));
        shadowOf(device).setName(sn);
    }

    public static VciStandIn powerOn(String sn) {
        VciStandIn box = new VciStandIn(sn);
        box.thread = new Thread(box::run, "vci-" + sn);
        box.thread.setDaemon(true);
        box.thread.start();
        return box;
    }

    /** Powers off and waits until the box has let its link go. */
    public void powerOff() {
        powered = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isConnected() {
        return out != null;
    }

    /** Sends bytes to the app, as the car's frames come through the box. */
    public synchronized void send(byte[] bytes) {
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void run() {
        try {
            while (powered) {
                BluetoothSocket socket;
                synchronized (ShadowBluetoothDevice.class) {
                    socket = device.createRfcommSocketToServiceRecord(BluetoothConnect.SPP_UUID);
                }
                while (powered && !socket.isConnected()) {
                    announce();
                    Thread.sleep(20);
                }
                if (socket.isConnected()) {
                    serve(socket);
                }
                synchronized (ShadowBluetoothDevice.class) {
                    ShadowBluetoothDevice.reset();
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void announce() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isDiscovering() && !announced) {
            announced = true;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, sn));
        } else if (!adapter.isDiscovering()) {
            announced = false;
        }
    }

    /** Relays until the app closes the link or the box is powered off. */
    private void serve(BluetoothSocket socket) throws IOException, InterruptedException {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        InputStream in = shadow.getOutputStreamSink();
        out = shadow.getInputStreamFeeder();
        byte[] bytes = new byte[1024];
        while (powered && socket.isConnected()) {
            if (in.available() > 0) {
                byte[] frame = Arrays.copyOf(bytes, in.read(bytes));
                received.add(frame);
                UnaryOperator<byte[]> behind = car;
                byte[] answer = behind == null ? null : behind.apply(frame);
                if (answer != null) {
                    send(answer);
                }
            } else {
                Thread.sleep(10);
            }
        }
        out = null;
        socket.close();
    }
}
