// Stand-in for the ims.bid gateway's box (车宝宝) calls (part of StandInServer): binding a box to a
// car, the box's diagnostic resources for its car (the grade: the car's brand and country, the
// diagnosis programs and path libraries with their versions, sizes and download addresses), their
// download, and unbinding; each from the boxes, cars and packages it holds.
package com.jallalor.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CbbArea {
    /** The packages a grade offers, by their place in it. */
    public static final String[] PACKAGES = {"diagnosis/Function", "diagnosis/OBDII", "path/Function", "path/OBDII"};
    /** Boxes by serial number, with the car sequence each is bound to ("" none). */
    public final Map<String, String> boxes = new HashMap<>();
    /** Cars by sequence: their English brand and country. */
    public final Map<String, String[]> cars = new HashMap<>();
    /** Per package: its version. */
    public final Map<String, String> versions = new HashMap<>();
    /** Per package: the files of its zip, name to content. */
    public final Map<String, Map<String, String>> files = new HashMap<>();
    /** Downloads are served holding this lock: while a test holds it, they wait. */
    public final Object downloads = new Object();

    CbbArea(StandInServer server) {
        for (String name : PACKAGES) {
            versions.put(name, "V1.00");
            Map<String, String> content = new LinkedHashMap<>();
            content.put(name.replace('/', '_') + ".txt", name + " V1.00");
            files.put(name, content);
            server.onPath("/cbb/download/" + name + ".zip", r -> {
                synchronized (downloads) {
                    return StandInServer.Reply.bytes(zip(name));
                }
            });
        }
        server.onMethod("ims.bid.cbb.device.bind", r -> {
            String car = boxes.get(r.param("deviceSN"));
            if (car == null || !cars.containsKey(r.param("carSequence"))) {
                return StandInServer.Reply.json(StandInServer.result("1001", "设备或车辆不存在"));
            }
            if (!car.isEmpty() && !car.equals(r.param("carSequence"))) {
                return StandInServer.Reply.json(StandInServer.result("1002", "设备已绑定其他车辆"));
            }
            boxes.put(r.param("deviceSN"), r.param("carSequence"));
            return StandInServer.Reply.json(StandInServer.result("0000", "成功"));
        });
        server.onMethod("ims.bid.cbb.device.upgrade", r -> {
            String carSequence = r.param("carSequence");
            if (!carSequence.equals(boxes.get(r.param("deviceSN")))) {
                return StandInServer.Reply.json(StandInServer.result("1003", "设备未绑定该车辆"));
            }
            Map<String, Object> grade = new LinkedHashMap<>();
            grade.put("carSeq", carSequence);
            grade.put("carBrandEN", cars.get(carSequence)[0]);
            grade.put("carCountryEN", cars.get(carSequence)[1]);
            grade.put("diagnosisResources", group("diagnosis", "maxver", r));
            grade.put("pathLibraryVersions", group("path", "version", r));
            return StandInServer.Reply.json(StandInServer.ok(grade));
        });
        server.onMethod("ims.bid.cbb.device.unbind", r -> {
            if (!r.param("carSequence").equals(boxes.get(r.param("deviceSN")))) {
                return StandInServer.Reply.json(StandInServer.result("1003", "设备未绑定该车辆"));
            }
            boxes.put(r.param("deviceSN"), "");
            return StandInServer.Reply.json(StandInServer.result("0000", "成功"));
        });
    }

    private Map<String, Object> group(String kind, String versionName, StandInServer.Request r) throws IOException {
        Map<String, Object> group = new LinkedHashMap<>();
        for (String type : new String[]{"Function", "OBDII"}) {
            String name = kind + "/" + type;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put(versionName, versions.get(name));
            item.put("fileSize", zip(name).length);
            item.put("url", "http://" + r.host + "/cbb/download/" + name + ".zip");
            group.put(type, item);
        }
        return group;
    }

    private byte[] zip(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.get(name).entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
