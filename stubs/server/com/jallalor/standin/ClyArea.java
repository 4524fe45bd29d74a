// Stand-in for the devices' service-number API (part of StandInServer): the average speeds and
// battery voltages each device recorded, its check reports, and the biddings asked for on the
// ims.bid gateway.
package com.jallalor.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClyArea {
    /** Average speeds by SN: TIME ("yyyy-MM-dd HH:mm:ss") and SPEED (km/h). */
    public final Map<String, List<Map<String, Object>>> speeds = new LinkedHashMap<>();
    /** Battery voltages by SN: TIME and VOLTAGE (V). */
    public final Map<String, List<Map<String, Object>>> voltages = new LinkedHashMap<>();
    /** Check reports: the CheckRecord fields (ID, SN, TIME, SCORE, uuid, customCheck, FAULTSYSTEMS, …). */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Biddings asked for: the fields of each call. */
    public final List<Map<String, String>> biddings = new ArrayList<>();

    ClyArea(StandInServer server) {
        server.onService("121", r -> {
            if (empty(r.param("SN"))) {
                return StandInServer.Reply.json(StandInServer.result("1001", "设备未绑定"));
            }
            Map<String, Object> reply = StandInServer.result("0000", "成功");
            reply.put("SPEEDDATA", inDays(speeds.get(r.param("SN")), r.param("DATE"), r.param("DATE")));
            return StandInServer.Reply.json(reply);
        });
        server.onService("122", r -> {
            if (empty(r.param("SN"))) {
                return StandInServer.Reply.json(StandInServer.result("1001", "设备未绑定"));
            }
            Map<String, Object> reply = StandInServer.result("0000", "成功");
            reply.put("VOLTAGEDATA", inDays(voltages.get(r.param("SN")), r.param("STARTTIME"), r.param("ENDTIME")));
            return StandInServer.Reply.json(reply);
        });
        // The report kept under UUID, or else the device's latest.
        server.onService("131", r -> {
            Map<String, Object> found = null;
            for (Map<String, Object> report : reports) {
                boolean match = empty(r.param("UUID")) ? report.get("SN").equals(r.param("SN"))
                        : report.get("uuid").equals(r.param("UUID"));
                if (match && (found == null || ((String) report.get("TIME")).compareTo((String) found.get("TIME")) > 0)) {
                    found = report;
                }
            }
            if (found == null) {
                return StandInServer.Reply.json(StandInServer.result("1002", "暂无检测报告"));
            }
            Map<String, Object> reply = StandInServer.result("0000", "成功");
            reply.putAll(found);
            return StandInServer.Reply.json(reply);
        });
        server.onMethod("ims.bid.bidding.push", r -> {
            if (empty(r.param("guid"))) {
                return StandInServer.Reply.json(StandInServer.result("0002", "用户不存在"));
            }
            biddings.add(new LinkedHashMap<>(r.params));
            return StandInServer.Reply.json(StandInServer.result("0000", "发布成功"));
        });
    }

    public void addSpeed(String sn, String time, float speed) {
        speeds.computeIfAbsent(sn, s -> new ArrayList<>()).add(point("TIME", time, "SPEED", speed));
    }

    public void addVoltage(String sn, String time, float voltage) {
        voltages.computeIfAbsent(sn, s -> new ArrayList<>()).add(point("TIME", time, "VOLTAGE", voltage));
    }

    /** A report; put its FAULTSYSTEMS and NORMALSYSTEMS (made with system) in the map returned. */
    public Map<String, Object> addReport(String sn, String id, String uuid, String time, int score, boolean customCheck) {
        Map<String, Object> report = point("SN", sn, "ID", id);
        report.putAll(point("uuid", uuid, "TIME", time));
        report.putAll(point("SCORE", score, "customCheck", customCheck));
        reports.add(report);
        return report;
    }

    /** A device's reports, newest first (of two at the same time, the later uploaded). */
    List<Map<String, Object>> reportsOf(String sn) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> report : reports) {
            if (report.get("SN").equals(sn)) {
                found.add(0, report);
            }
        }
        found.sort((a, b) -> ((String) b.get("TIME")).compareTo((String) a.get("TIME")));
        return found;
    }

    /** A system of a report with its fault codes, given as code, text, code, text, … */
    public static Map<String, Object> system(String name, String... codesAndTexts) {
        List<Map<String, Object>> codes = new ArrayList<>();
        for (int i = 0; i < codesAndTexts.length; i += 2) {
            codes.add(point("FAULTCODE", codesAndTexts[i], "TEXT", codesAndTexts[i + 1]));
        }
        return point("SYSTEMNAME", name, "falutcodeTranslations", codes);
    }

    /** The points whose day lies from the first day to the last. */
    private static List<Map<String, Object>> inDays(List<Map<String, Object>> points, String first, String last) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : points == null ? new ArrayList<Map<String, Object>>() : points) {
            String day = ((String) p.get("TIME")).substring(0, 10);
            if (first != null && last != null && day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                found.add(p);
            }
        }
        return found;
    }

    static Map<String, Object> point(String key1, Object value1, String key2, Object value2) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
