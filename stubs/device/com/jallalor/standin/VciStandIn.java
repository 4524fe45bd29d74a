// Stand-in for the VCI, the OBD box (车宝宝), which can't be had. Reached through Robolectric's
// Bluetooth (the RFCOMM socket that its shadows hand both ends of) under its name, its serial number:
// while discovery runs it makes itself found; it accepts the app's connection and relays as the box
// does, handing each frame the app sends to the car behind it and sending the car's answer back.
// Powered off, it drops the link. The box's own frames (command, 16-bit length, payload, 8-bit sum)
// it answers itself: its flash of 8 sections (C7 info, C8 erase, C9 write, CA read, CB CRC check,
// CC install, C1 "RESET"), and its update (C4 versions, C1 "UPDATE", AA, C3, C1 "BTFORCE", C1
// "DLSDK"/"DLAPP" then a YModem download of the image, C1 "START"), answering 05 "OK" or "ERROR".
package com.jallalor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.jallalor.mds.sdk.bluetooth.BluetoothConnect;
import com.jallalor.mds.sdk.ecu.BinEncryptUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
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
    private volatile BluetoothSocket appSocket;
    private Thread thread;
    private boolean announced;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public static final int SECTION = 0x400000, WIPE_UNIT = 0x1000;
    private static final String BOX_COMMANDS = "C1 C3 C4 C7 C8 C9 CA CB CC AA";
    private final byte[][] flash = new byte[8][];
    /** The versions of the images it runs. */
    public volatile String sdkVersion = "1.0.0", appVersion = "1.0.0";
    /** The app image it last installed (CC), decrypted. */
    public volatile byte[] installed;
    /** The images received over YModem, by file name. */
    public final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    /** The commands it fails (by name: "CA", "UPDATE", …): a failed status, or "ERROR". */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** A silent box answers none of its own commands. */
    public volatile boolean silent;
    public volatile int resets;
    private boolean ymodem, receiving, eotSeen;
    private String download, fileName;
    private int fileSize, expected;
    private ByteArrayOutputStream image;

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
            try {
                out.write(bytes);
            } catch (IOException e) {
                holdAppSideReader();
                out.write(bytes);
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric's socket is a pipe that refuses writes once the thread that last read the app's
     * side has ended (as the SDK's flash-writing threads do, one a run). A parked thread of the
     * box's takes that reader's place: it starts a read and is interrupted before anything comes.
     */
    private void holdAppSideReader() throws IOException {
        InputStream appSide = appSocket.getInputStream();
        Thread holder = new Thread(() -> {
            try {
                appSide.read();
                throw new IllegalStateException("the holder read a byte of the app's");
            } catch (IOException interrupted) {
                while (true) {
                    java.util.concurrent.locks.LockSupport.park();
                }
            }
        }, "vci-pipe-holder");
        holder.setDaemon(true);
        holder.start();
        while (holder.getState() != Thread.State.TIMED_WAITING) {
            Thread.onSpinWait();
        }
        holder.interrupt();
        while (holder.getState() != Thread.State.WAITING) {
            Thread.onSpinWait();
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
        appSocket = socket;
        byte[] bytes = new byte[2048];
        pending.reset();
        ymodem = false;
        while (powered && socket.isConnected()) {
            if (in.available() > 0) {
                pending.write(bytes, 0, in.read(bytes));
                for (byte[] frame = nextFrame(); frame != null; frame = nextFrame()) {
                    received.add(frame);
                    if (box(frame)) {
                        continue;
                    }
                    UnaryOperator<byte[]> behind = car;
                    byte[] answer = behind == null ? null : behind.apply(frame);
                    if (answer != null) {
                        send(answer);
                    }
                }
            } else {
                Thread.sleep(10);
            }
        }
        out = null;
        socket.close();
    }

    /** The next whole frame received: the box's by its length, a YModem packet, else the car's as it came. */
    private byte[] nextFrame() {
        byte[] data = pending.toByteArray();
        if (data.length == 0) {
            return null;
        }
        int length = data.length;
        if (ymodem) {
            length = data[0] == 0x01 ? 133 : data[0] == 0x02 ? 1029 : 1;
        } else if (BOX_COMMANDS.contains(String.format("%02X", data[0]))) {
            length = data.length < 3 ? Integer.MAX_VALUE : Math.max(4, ((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
        }
        if (data.length < length) {
            return null;
        }
        pending.reset();
        pending.write(data, length, data.length - length);
        return Arrays.copyOf(data, length);
    }

    /** Answers a frame of the box's own; false for the car's. */
    private boolean box(byte[] f) {
        if (ymodem) {
            ymodem(f);
            return true;
        }
        int cmd = f[0] & 0xFF;
        String name = String.format("%02X", cmd);
        if (!BOX_COMMANDS.contains(name)) {
            return false;
        }
        if (silent) {
            return true;
        }
        if (sum(f, f.length - 1) != f[f.length - 1] || (cmd == 0xC1 && f.length < 6)) {
            send(cmd >= 0xC7 ? new byte[]{0, 0, 5, 1, 6} : frame(0x05, "ERROR".getBytes(StandardCharsets.US_ASCII)));
            return true;
        }
        if (cmd == 0xC1) {
            name = new String(f, 4, f.length - 5, StandardCharsets.US_ASCII);
        }
        byte status = (byte) (failing.contains(name) ? 1 : 0);
        int address = f.length >= 8 ? int32(f, 3) : 0;
        byte[] at = Arrays.copyOfRange(f, 3, 7);
        switch (name) {
            case "C7":
                send(frame(0xC7, concat(bytes32(8 * SECTION), bytes32(WIPE_UNIT))));
                break;
            case "C8":
                for (int i = 0; i < int32(f, 7) * WIPE_UNIT; i++) {
                    flash(address + i, (byte) 0xFF);
                }
                send(frame(0xC8, new byte[]{status}));
                break;
            case "C9":
                for (int i = 7; i < f.length - 1; i++) {
                    flash(address + i - 7, f[i]);
                }
                send(frame(0xC9, concat(at, new byte[]{status})));
                break;
            case "CA":
                send(frame(0xCA, concat(at, new byte[]{status}, read(address, int32(f, 7)))));
                break;
            case "CB":
                send(frame(0xCB, concat(at, new byte[]{status != 0 || image(address) == null ? (byte) 1 : 0})));
                break;
            case "CC":
                byte[] app = image(address);
                int size = int32(read(address, 4), 0);
                status = (byte) (size > SECTION - 12 ? 1 : app == null ? 2 : status != 0 ? 3 : 0);
                if (status == 0) {
                    installed = BinEncryptUtils.encryption(app, app.length);
                }
                send(frame(0xCC, new byte[]{status}));
                break;
            case "C4":
                send(frame(0xC4, concat(version(sdkVersion), version(appVersion))));
                break;
            case "RESET":
                resets++;
                send(frame(0x05, "OK".getBytes(StandardCharsets.US_ASCII)));
                break;
            case "DLSDK":
            case "DLAPP":
                download = name;
                ymodem = true;
                receiving = false;
                send(new byte[]{0x43});
                break;
            default:
                send(frame(0x05, (status != 0 ? "ERROR" : "OK").getBytes(StandardCharsets.US_ASCII)));
        }
        return true;
    }

    /** The YModem receiver: the header block (name, size), the data blocks, EOT (NAKed once), the empty end block. */
    private void ymodem(byte[] p) {
        byte ack = 0x06, nak = 0x15, c = 0x43;
        if (p[0] == 0x04) {
            send(new byte[]{eotSeen ? ack : nak});
            if (eotSeen) {
                send(new byte[]{c});
            }
            eotSeen = true;
            return;
        }
        int size = p[0] == 0x02 ? 1024 : 128;
        if (p.length != size + 5 || (byte) ~p[1] != p[2]
                || crc16(p, 3, size) != (((p[size + 3] & 0xFF) << 8) | (p[size + 4] & 0xFF))) {
            send(new byte[]{nak});
            return;
        }
        int number = p[1] & 0xFF;
        if (number == 0 && !receiving) {
            String[] header = new String(p, 3, size, StandardCharsets.US_ASCII).split("\0");
            fileName = header[0];
            fileSize = Integer.parseInt(header[1]);
            image = new ByteArrayOutputStream();
            receiving = true;
            eotSeen = false;
            expected = 1;
            send(new byte[]{ack});
            send(new byte[]{c});
        } else if (number == 0) {
            byte[] file = Arrays.copyOf(image.toByteArray(), fileSize);
            downloads.put(fileName, file);
            String version = fileName.replace(".bin", "");
            if (download.equals("DLSDK")) {
                sdkVersion = version;
            } else {
                appVersion = version;
            }
            ymodem = false;
            send(new byte[]{ack});
        } else {
            if (number == (expected & 0xFF)) {
                image.write(p, 3, size);
                expected++;
            }
            send(new byte[]{ack});
        }
    }

    /** The image whose size field is at address (then its CRC, then it), if its CRC holds. */
    private byte[] image(int address) {
        int size = int32(read(address, 4), 0);
        if (size < 0 || size > SECTION - 12) {
            return null;
        }
        byte[] content = read(address + 8, size);
        CRC32 crc = new CRC32();
        crc.update(content);
        return int32(read(address + 4, 4), 0) == (int) crc.getValue() ? content : null;
    }

    private void flash(int address, byte value) {
        section(address)[address % SECTION] = value;
    }

    private byte[] read(int address, int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = section(address + i)[(address + i) % SECTION];
        }
        return data;
    }

    /** A section, erased (0xFF) until written. */
    private byte[] section(int address) {
        int s = address / SECTION;
        if (flash[s] == null) {
            flash[s] = new byte[SECTION];
            Arrays.fill(flash[s], (byte) 0xFF);
        }
        return flash[s];
    }

    private static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) cmd;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) frame.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        return frame;
    }

    private static byte sum(byte[] data, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i];
        }
        return sum;
    }

    private static int int32(byte[] data, int at) {
        return ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
    }

    private static byte[] bytes32(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    private static byte[] version(String version) {
        String[] parts = version.split("\\.");
        return new byte[]{Byte.parseByte(parts[0]), Byte.parseByte(parts[1]), Byte.parseByte(parts[2])};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.write(part, 0, part.length);
        }
        return all.toByteArray();
    }

    private static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
