// Stand-in for the 4G device (车里眼4G), which can't be had. Reached through Robolectric's Bluetooth
// (the RFCOMM socket that its shadows hand both ends of), it answers the app's frames as the device
// does: the check-code handshake; identification, with progress, the option menus it is given to ask
// and the outcome it is set to, uploading the identified brand (a near match's too) to the stand-in
// server as the device does over its 4G link; full and custom checks, reading the systems it is
// given; and clearing their fault codes. Each check and clearing uploads its report to the stand-in
// server (a clearing's of the kind, full or custom, of the check before it), and while powered it
// reports the count of its fault codes with its car's live state. While discovery runs it makes
// itself found under its name, its serial number.
package com.jallalor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.lib.datatransferplugin.DataTransfer4GPlugin;
import com.jallalor.lib.datatransferplugin.vcidevice.utils.PinUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cly4gDeviceStandIn {
    private static final Map<String, Cly4gDeviceStandIn> POWERED = new ConcurrentHashMap<>();
    public final String sn;
    public final BluetoothDevice device;
    /** Its check code; a device given another one refuses the app's handshake. */
    public volatile String pin;
    /** The menus identification asks, in order: the option type (10 country … 16), then its options. */
    public final List<String[]> menus = new CopyOnWriteArrayList<>();
    /** How identification ends: 1 identified, 2 not exactly (the vehicle can be entered), 0 failed. */
    public volatile int identifyStatus = 1;
    /** The brand it identifies unless a brand (type 11) is chosen. */
    public volatile String brand = "大众";
    /** The systems a check reads, with their fault codes (none: a normal system). */
    public final Map<String, List<String>> systems = new LinkedHashMap<>();
    /** The explanation of each fault code in its library. */
    public final Map<String, String> descriptions = new HashMap<>();
    /** Fault codes that clearing can't remove (the fault is still there). */
    public final Set<String> stuck = new HashSet<>();
    /** Set when the device can't make a check's report: it answers the uuid "-1". */
    public volatile boolean reportFails;
    /** Every event the app sent, in order. */
    public final List<Integer> events = new CopyOnWriteArrayList<>();
    /** The vehicle as the app last sent it with a chosen option (event 300). */
    public volatile JsonObject lastOption;
    /** A busy device's socket won't open. */
    public volatile boolean busy;
    private volatile boolean powered = true;
    private Thread thread;
    private boolean announced;
    private int menuIndex;
    private String chosenBrand;
    private boolean customChecked;
    private OutputStream out;

    private Cly4gDeviceStandIn(String sn) {
        this.sn = sn;
        this.pin = PinUtil.parsePin(sn);
        int hash = sn.hashCode();
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(String.format(Locale.US, "02:%02X:%02X:%02X:%02X:%02X",
                hash >>> 24 & 0xFF, hash >>> 16 & 0xFF, hash >>> 8 & 0xFF, hash & 0xFF, sn.length() & 0xFF));
        shadowOf(device).setName(sn);
    }

    public static Cly4gDeviceStandIn powerOn(String sn) {
        Cly4gDeviceStandIn standIn = new Cly4gDeviceStandIn(sn);
        standIn.thread = new Thread(standIn::run, "4g-device-" + sn);
        standIn.thread.setDaemon(true);
        standIn.thread.start();
        POWERED.put(sn, standIn);
        return standIn;
    }

    /** How many fault codes the powered device of this serial number holds (0 for none powered). */
    public static int faultCodeCount(String sn) {
        Cly4gDeviceStandIn standIn = POWERED.get(sn);
        int count = 0;
        for (List<String> codes : standIn == null ? new ArrayList<List<String>>() : standIn.systems.values()) {
            count += codes.size();
        }
        return count;
    }

    /** Powers off and waits until the device has let its link go. */
    public void powerOff() {
        POWERED.remove(sn, this);
        powered = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Cly4gDeviceStandIn menu(int type, String... options) {
        String[] menu = new String[options.length + 1];
        menu[0] = String.valueOf(type);
        System.arraycopy(options, 0, menu, 1, options.length);
        menus.add(menu);
        return this;
    }

    private void run() {
        try {
            while (powered) {
                BluetoothSocket socket;
                synchronized (ShadowBluetoothDevice.class) {
                    socket = device.createRfcommSocketToServiceRecord(DataTransfer4GPlugin.SPP_UUID);
                }
                boolean wasBusy = busy;
                if (wasBusy) {
                    shadowOf(socket).setConnectException(new IOException("设备忙"));
                    socket.close();
                }
                while (powered && !socket.isConnected() && busy == wasBusy) {
                    announce();
                    Thread.sleep(20);
                }
                if (powered && socket.isConnected()) {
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

    /** Answers the app's frames until it closes the socket or the device is powered off. */
    private void serve(BluetoothSocket socket) throws IOException, InterruptedException {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        InputStream in = shadow.getOutputStreamSink();
        out = shadow.getInputStreamFeeder();
        DataTransfer4GPlugin.FrameReader reader = new DataTransfer4GPlugin.FrameReader() {
            @Override
            protected void onFrame(int type, String json) {
                handle(type, JsonParser.parseString(json).getAsJsonObject());
            }
        };
        byte[] bytes = new byte[1024];
        while (powered && (socket.isConnected() || in.available() > 0)) {
            if (in.available() > 0) {
                reader.feed(bytes, in.read(bytes));
            } else {
                Thread.sleep(10);
            }
        }
        out.close();
    }

    private void handle(int type, JsonObject json) {
        if (type == DataTransfer4GPlugin.FRAME_HELLO) {
            JsonObject answer = new JsonObject();
            boolean ok = pin.equals(json.get("pin").getAsString());
            answer.addProperty("ok", ok);
            answer.addProperty("message", ok ? "" : "校验码错误");
            send(type, answer);
            return;
        }
        events.add(type);
        if (type == DataTransfer4GPlugin.EVENT_IDENTIFY) {
            menuIndex = 0;
            chosenBrand = null;
            progress(1, 3, "正在读取车辆信息");
            nextMenu();
        } else if (type == DataTransfer4GPlugin.EVENT_OPTION) {
            lastOption = json;
            if (json.get("selectType").getAsInt() == 11) {
                chosenBrand = json.get("selectValue").getAsString();
            }
            menuIndex++;
            progress(2, 3, "正在匹配车型");
            nextMenu();
        } else if (type == DataTransfer4GPlugin.EVENT_CHECK) {
            check(json);
        } else if (type == DataTransfer4GPlugin.EVENT_CLEAR) {
            clear(json.getAsJsonArray("systems"));
        }
    }

    private void nextMenu() {
        if (menuIndex < menus.size()) {
            String[] menu = menus.get(menuIndex);
            JsonObject selector = new JsonObject();
            selector.addProperty("type", Integer.parseInt(menu[0]));
            JsonArray options = new JsonArray();
            for (String value : Arrays.copyOfRange(menu, 1, menu.length)) {
                JsonObject option = new JsonObject();
                option.addProperty("value", value);
                options.add(option);
            }
            selector.add("options", options);
            JsonObject message = new JsonObject();
            message.add("optionSelector", selector);
            message.addProperty("done", false);
            send(DataTransfer4GPlugin.MSG_OPTION_SELECTOR, message);
            return;
        }
        progress(3, 3, "识别完成");
        JsonObject result = new JsonObject();
        result.addProperty("status", identifyStatus);
        StandInServer server = StandInServer.current();
        if (server != null && (identifyStatus == 1 || identifyStatus == 2)) {
            server.area(Cly4gArea.class).detect(sn, chosenBrand != null ? chosenBrand : brand);
        }
        if (identifyStatus != 1) {
            result.addProperty("message", identifyStatus == 2 ? "未能准确识别车型" : "车辆系统识别失败");
        }
        send(DataTransfer4GPlugin.MSG_IDENTIFY_RESULT, result);
    }

    /** Check type "1" reads every system; any other the systems the app lists (one not fitted: status 1). */
    private void check(JsonObject json) {
        boolean custom = !"1".equals(json.get("checkType").getAsString());
        customChecked = custom;
        List<String> names = new ArrayList<>(systems.keySet());
        if (custom) {
            names.clear();
            for (JsonElement name : json.getAsJsonArray("systems")) {
                names.add(name.getAsString());
            }
        }
        for (int i = 0; i < names.size(); i++) {
            progress(i + 1, names.size(), "正在检测" + names.get(i));
            JsonObject system = new JsonObject();
            system.addProperty("systemName", names.get(i));
            List<String> codes = systems.get(names.get(i));
            if (codes == null) {
                system.addProperty("status", 1);
            } else if (!codes.isEmpty()) {
                system.add("dtcList", dtcs(codes));
            }
            send(DataTransfer4GPlugin.MSG_SYSTEM_RESULT, system);
        }
        JsonObject report = new JsonObject();
        report.addProperty("uuid", reportFails ? "-1" : upload(names, custom));
        send(DataTransfer4GPlugin.MSG_REPORT, report);
    }

    /** Clears the codes of the systems sent: status 2 when all of a system's went, 3 when one stays. */
    private void clear(JsonArray sent) {
        List<String> names = new ArrayList<>();
        for (JsonElement element : sent) {
            JsonObject system = element.getAsJsonObject();
            String name = system.get("systemName").getAsString();
            List<String> codes = new ArrayList<>(systems.getOrDefault(name, new ArrayList<>()));
            boolean cleared = true;
            for (JsonElement dtc : system.getAsJsonArray("dtcList")) {
                String code = dtc.getAsJsonObject().get("faultCode").getAsString();
                if (stuck.contains(code)) {
                    cleared = false;
                } else {
                    codes.remove(code);
                }
            }
            systems.replace(name, codes);
            system.addProperty("clearStatus", cleared ? 2 : 3);
            names.add(name);
        }
        JsonObject result = new JsonObject();
        result.add("systems", sent);
        result.addProperty("reportId", upload(names, customChecked));
        send(DataTransfer4GPlugin.MSG_CLEAR_RESULT, result);
    }

    private JsonArray dtcs(List<String> codes) {
        JsonArray dtcs = new JsonArray();
        for (String code : codes) {
            JsonObject dtc = new JsonObject();
            dtc.addProperty("faultCode", code);
            dtc.addProperty("description", descriptions.getOrDefault(code, "未知故障"));
            dtcs.add(dtc);
        }
        return dtcs;
    }

    /** What the device uploads over its 4G link: the report of the systems read; its uuid. */
    private String upload(List<String> names, boolean custom) {
        String uuid = UUID.randomUUID().toString();
        StandInServer server = StandInServer.current();
        if (server != null) {
            List<Map<String, Object>> faults = new ArrayList<>();
            List<Map<String, Object>> normals = new ArrayList<>();
            int score = 100;
            for (String name : names) {
                List<String> codes = systems.get(name);
                if (codes != null && codes.isEmpty()) {
                    normals.add(ClyArea.system(name));
                } else if (codes != null) {
                    List<String> texts = new ArrayList<>();
                    for (String code : codes) {
                        texts.add(code);
                        texts.add(descriptions.getOrDefault(code, "未知故障"));
                    }
                    faults.add(ClyArea.system(name, texts.toArray(new String[0])));
                    score -= 10 * codes.size();
                }
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            Map<String, Object> report = server.area(ClyArea.class).addReport(sn, uuid, uuid, time, Math.max(score, 0), custom);
            report.put("FAULTSYSTEMS", faults);
            report.put("NORMALSYSTEMS", normals);
        }
        return uuid;
    }

    private void progress(int current, int max, String description) {
        JsonObject progress = new JsonObject();
        progress.addProperty("percent", current + "/" + max);
        progress.addProperty("description", description);
        send(DataTransfer4GPlugin.MSG_PROGRESS, progress);
    }

    private void send(int type, JsonObject json) {
        try {
            out.write(DataTransfer4GPlugin.frame(type, json.toString()));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
