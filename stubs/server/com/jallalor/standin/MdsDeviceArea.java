// Stand-in for the diagnosis platform's device calls and the client server's downloads (part of
// StandInServer): a device's initialize (its signature checked; the settings, intervals, strategies,
// menus and QR codes it holds for devices, and the push of the confirm's serial number), confirm,
// token, heartbeats (kept as received), push token, the app's update query (its blocks with their
// MD5s) and confirm, the diagnosis resources a device should have, and the downloads of blocks,
// resources, database packages and QR images.
package com.jallalor.standin;

import com.umeng.message.PushAgent;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class MdsDeviceArea {
    /** What a device is given at its initialize (InitializeInfo's fields but sn and qrcodes). */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** Serial numbers given, by device id and Bluetooth address. */
    public final Map<String, String> devices = new LinkedHashMap<>();
    /** Push tokens by device serial number (or by device id before it has one). */
    public final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** The push serial numbers sent and not yet confirmed by a confirm or a heartbeat of type 3. */
    public final List<String> unconfirmedPushes = Collections.synchronizedList(new ArrayList<>());
    /** Devices whose initialize was confirmed. */
    public final List<String> confirmed = Collections.synchronizedList(new ArrayList<>());
    /** Heartbeats received: {sn, type, data}. */
    public final List<String[]> heartbeats = Collections.synchronizedList(new ArrayList<>());
    /** While set, heartbeats are refused (as a server error). */
    public volatile boolean down;
    /** Heartbeat types refused as if the server were down. */
    public final java.util.Set<String> downTypes = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** How many initializes still to refuse (as a server error). */
    public volatile int initializeFailures;
    /** The app offered: its version code (0: none), and its file in blocks. */
    public volatile int apkVersion;
    public final List<byte[]> apkBlocks = new ArrayList<>();
    /** A block served with a byte changed (-1: none). */
    public volatile int corruptBlock = -1;
    /** App versions confirmed (their verify values). */
    public final List<String> apkConfirms = Collections.synchronizedList(new ArrayList<>());
    /** Diagnosis resources every device should have: name to version. */
    public final Map<String, String> resources = new LinkedHashMap<>();
    /** Database packages by name: their files, name to content. */
    public final Map<String, Map<String, String>> packages = new LinkedHashMap<>();
    /** The tokens given: each device's serial number and the token's random text. */
    private final Map<String, String[]> tokens = new LinkedHashMap<>();

    MdsDeviceArea(StandInServer server) {
        settings.put("vciSn", "VCI20240001");
        settings.put("vciAddr", "00:11:22:33:44:55");
        settings.put("vciAuthCode", "1234");
        settings.put("modules", Arrays.asList(menu("ALL", "全车扫描", 1), menu("OBD", "OBD复检", 2)));
        settings.put("heartbeatStrategies", Arrays.asList(heartbeat(0, 60), heartbeat(1, 60), heartbeat(2, 60), heartbeat(4, 60), heartbeat(5, 1)));
        Map<String, Object> timer = new LinkedHashMap<>();
        timer.put("type", 0);
        timer.put("time", "03:30");
        timer.put("frequency", Arrays.asList(1, 3, 5));
        timer.put("state", 1);
        settings.put("upgradeStrategies", Collections.singletonList(timer));
        settings.put("configStrategies", "[{\"type\":\"REGULARREPORT\",\"state\":1,\"content\":\"{\\\"time\\\":600}\"},"
                + "{\"type\":\"REMIND\",\"state\":1,\"content\":\"{\\\"text\\\":\\\"请稍候\\\"}\"}]");

        server.onMethod("ds.maintain.initialize", r -> {
            if (initializeFailures > 0) {
                initializeFailures--;
                return StandInServer.Reply.status(500, "busy");
            }
            String source = "DEVICEINITIALIZE^" + r.param("sn") + "_" + r.param("bluetoothAddress");
            if (!mac(source, "JBTDSAPI^" + r.param("nonceStr") + "@" + r.param("timestamp")).equals(r.param("signature"))) {
                return StandInServer.Reply.json(rsp(false, "40001", "签名错误", null));
            }
            String sn;
            synchronized (this) {
                sn = devices.computeIfAbsent(r.param("sn") + "_" + r.param("bluetoothAddress"), k -> String.format("DS%06d", devices.size() + 1));
                pushTokens.put(sn, r.param("pushToken"));
            }
            Map<String, Object> data = new LinkedHashMap<>(settings);
            data.put("sn", sn);
            Map<String, String> qr = new LinkedHashMap<>();
            qr.put("type", "url");
            qr.put("data", "http://" + r.host + "/ds/qrcode.png");
            data.put("qrcodes", Collections.singletonList(qr));
            // The push serial number the confirm needs comes as a push of type 0.
            String pushSn = UUID.randomUUID().toString();
            unconfirmedPushes.add(pushSn);
            PushAgent.send(r.param("pushToken"), "{\"pushInfoType\":0,\"pushInfoSn\":\"" + pushSn + "\",\"json\":\"" + pushSn + "\"}");
            return StandInServer.Reply.json(rsp(true, "0", "成功", data));
        });
        server.onMethod("ds.maintain.confirm", r -> {
            if (!unconfirmedPushes.remove(r.param("pushSn"))) {
                return StandInServer.Reply.json(rsp(false, "40002", "推送序列号无效", null));
            }
            confirmed.add(r.param("pushSn"));
            return StandInServer.Reply.json(rsp(true, "0", "成功", null));
        });
        server.onMethod("ds.maintain.token", r -> {
            if (!devices.containsValue(r.param("sn"))) {
                return StandInServer.Reply.json(rsp(false, "40003", "设备未注册", null));
            }
            Map<String, String> token = new LinkedHashMap<>();
            token.put("token", UUID.randomUUID().toString());
            token.put("randStr", UUID.randomUUID().toString().substring(0, 8));
            synchronized (tokens) {
                tokens.put(token.get("token"), new String[]{r.param("sn"), token.get("randStr")});
            }
            return StandInServer.Reply.json(rsp(true, "0", "成功", token));
        });
        server.onMethod("ds.maintain.heartbeat", r -> {
            if (down || downTypes.contains(r.param("type"))) {
                return StandInServer.Reply.status(503, "down");
            }
            String[] holder = holder(r.header("token"));
            if (holder == null) {
                return StandInServer.Reply.status(401, "token");
            }
            heartbeats.add(new String[]{holder[0], r.param("type"), r.param("data")});
            if ("3".equals(r.param("type"))) {
                unconfirmedPushes.remove(r.param("data"));
            }
            return StandInServer.Reply.json(rsp(true, "0", "成功", null));
        });
        server.onMethod("ds.maintain.umeng.token", r -> {
            pushTokens.put(r.param("deviceId"), r.param("pushToken"));
            return StandInServer.Reply.json(rsp(true, "0", "成功", null));
        });
        server.onMethod("ds.maintain.apk.query", r -> {
            if (apkVersion <= Integer.parseInt(r.param("version"))) {
                return StandInServer.Reply.json(rsp(false, "100003", "已是最新版本", null));
            }
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            List<Map<String, Object>> parts = new ArrayList<>();
            for (int i = 0; i < apkBlocks.size(); i++) {
                whole.write(apkBlocks.get(i));
                Map<String, Object> part = new LinkedHashMap<>();
                part.put("index", i);
                part.put("url", "http://" + r.host + "/ds/apk/part?index=" + i);
                part.put("size", apkBlocks.get(i).length);
                part.put("verifyValue", md5(apkBlocks.get(i)));
                parts.add(part);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("needUpdate", true);
            info.put("version", apkVersion);
            info.put("versionName", "1." + apkVersion);
            info.put("name", "IMS_SCAN.apk");
            info.put("size", whole.size());
            info.put("verifyValue", md5(whole.toByteArray()));
            info.put("partCount", parts.size());
            info.put("clientPartInfoList", parts);
            return StandInServer.Reply.json(rsp(true, "0", "成功", info));
        });
        server.onPath("/ds/apk/part", r -> {
            int index = Integer.parseInt(r.param("index"));
            byte[] block = apkBlocks.get(index).clone();
            if (index == corruptBlock) {
                block[0]++;
            }
            return StandInServer.Reply.bytes(block);
        });
        server.onMethod("ds.maintain.apk.confirm", r -> {
            apkConfirms.add(r.param("verifyValue"));
            return StandInServer.Reply.json(rsp(true, "0", "成功", null));
        });
        server.onMethod("ds.maintain.resource.query", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> resource : resources.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("softName", resource.getKey());
                item.put("version", resource.getValue());
                item.put("filesize", resourceZip(resource.getKey()).length);
                list.add(item);
            }
            return StandInServer.Reply.json(rsp(true, "0", "成功", list));
        });
        server.onPath("/mds/download", r -> resources.containsKey(r.param("softName"))
                && resources.get(r.param("softName")).equals(r.param("version"))
                ? StandInServer.Reply.bytes(resourceZip(r.param("softName"))) : StandInServer.Reply.status(404, "no resource"));
        server.onPath("/ds/package", r -> packages.containsKey(r.param("name"))
                ? StandInServer.Reply.bytes(zip(packages.get(r.param("name")))) : StandInServer.Reply.status(404, "no package"));
        server.onPath("/ds/qrcode.png", r -> {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return StandInServer.Reply.bytes(png.toByteArray());
        });
    }

    /** The serial number of the device a token was given to, and the token's random text (null: no such token). */
    String[] holder(String token) {
        synchronized (tokens) {
            return tokens.get(token);
        }
    }

    /** Pushes a task (type 0–8, its data as JSON text) to the device; returns its push serial number. */
    public String push(String sn, int type, String json) {
        String pushSn = UUID.randomUUID().toString();
        unconfirmedPushes.add(pushSn);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("pushInfoType", type);
        message.put("pushInfoSn", pushSn);
        message.put("json", json);
        PushAgent.send(pushTokens.get(sn), StandInServer.GSON.toJson(message));
        return pushSn;
    }

    /** The address a database package is downloaded from, and its MD5. */
    public String[] packageLink(String host, String name) throws IOException {
        return new String[]{"http://" + host + "/ds/package?name=" + name, md5(zip(packages.get(name)))};
    }

    public byte[] resourceZip(String name) throws IOException {
        return zip(Collections.singletonMap(name + ".txt", name + " " + resources.get(name)));
    }

    public List<String[]> heartbeats(String sn, String type) {
        List<String[]> found = new ArrayList<>();
        synchronized (heartbeats) {
            for (String[] heartbeat : heartbeats) {
                if (heartbeat[0].equals(sn) && heartbeat[1].equals(type)) {
                    found.add(heartbeat);
                }
            }
        }
        return found;
    }

    static Map<String, Object> rsp(boolean success, String result, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("success", success);
        map.put("result", result);
        map.put("message", message);
        map.put("data", data);
        return map;
    }

    private static Map<String, Object> menu(String code, String name, int sort) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("name", name);
        map.put("sort", sort);
        return map;
    }

    private static Map<String, Object> heartbeat(int dataType, int interval) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("dataType", dataType);
        map.put("timeInterval", interval);
        map.put("application", 1);
        map.put("state", 1);
        return map;
    }

    private static String mac(String source, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
        return hex(mac.doFinal(source.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static byte[] zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
