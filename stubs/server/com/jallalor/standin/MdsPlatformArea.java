// Stand-in for the diagnosis platform's report, income, testable-system and TTZ calls, and the
// client server's login (part of StandInServer): a day's income; a report's upload (a duplicate is
// refused with 53011) and its ticket's query ("preparing" for the first queries, then its end
// status); the testable systems of a VIN, encrypted as the SDK decrypts them for the device and token
// that MdsDeviceArea gave the asking device; the TTZ login's QR code and state; the second-hand-car
// look-ups and a report's supplementary car info; and the login of a user with the VCIs bound to them
// and the vehicles each is licensed for (none unless a test puts them there).
package com.jallalor.standin;

import static com.jallalor.standin.MdsDeviceArea.rsp;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class MdsPlatformArea {
    /** A day's income detail by date ("2024-05-01"). */
    public final Map<String, String> incomes = new LinkedHashMap<>();
    /** Reports uploaded, by ticket: {info, queries, sn, carInfo}. */
    public final Map<String, Map<String, Object>> reports = new LinkedHashMap<>();
    /** How many queries of a ticket answer "preparing"; the status they end in; whether reports are paid for. */
    public volatile int preparingQueries = 1;
    public volatile String endStatus = "ready";
    public volatile boolean needPay;
    /** The testable systems (TestableSysInfo's fields) by VIN. */
    public final Map<String, Map<String, Object>> testableSystems = new LinkedHashMap<>();
    /** The TTZ user logged in by the QR code (null: none yet). */
    public volatile String ttzUser;
    /** The look-ups' answers, id to name, by method (and the id asked under, after a colon). */
    public final Map<String, Map<String, String>> lookups = new LinkedHashMap<>();
    /** Users by name: {customer number, password}; the VCIs bound to each; the vehicles each VCI is licensed for. */
    public final Map<String, String[]> users = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> boundVcis = new LinkedHashMap<>();
    public final Map<String, List<String>> authorisations = new LinkedHashMap<>();

    MdsPlatformArea(StandInServer server) {
        lookups.put("ds.report.province", Collections.singletonMap("11", "北京市"));
        lookups.put("ds.report.cities:11", Collections.singletonMap("1101", "北京市"));
        lookups.put("ds.report.brands", Collections.singletonMap("1", "大众"));
        lookups.put("ds.report.family:1", Collections.singletonMap("11", "高尔夫"));
        lookups.put("ds.report.vehicle:11", Collections.singletonMap("111", "2008款 1.4T"));
        users.put("zhang", new String[]{"C001", "123456"});
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("bluetoothadd", "001122334455");
        bound.put("isdefault", 1);
        bound.put("vcisn", "VCI20240001");
        bound.put("pairingpwd", "1234");
        boundVcis.put("zhang", new ArrayList<>(Collections.singletonList(bound)));

        server.onMethod("ds.pay.income.detail", r -> {
            if (!String.valueOf(r.param("year") + r.param("month") + r.param("date")).matches("\\d{4}\\d\\d?\\d\\d?")) {
                return StandInServer.Reply.json(rsp(false, "40004", "参数错误", null));
            }
            String day = String.format("%s-%02d-%02d", r.param("year"), Integer.parseInt(r.param("month")), Integer.parseInt(r.param("date")));
            return StandInServer.Reply.json(rsp(true, "0", "成功", incomes.getOrDefault(day, "[]")));
        });
        server.onMethod("ds.diagnose.upload", r -> {
            String info = r.param("info");
            if (info == null || info.isEmpty()) {
                return StandInServer.Reply.json(rsp(false, "40004", "参数错误", null));
            }
            synchronized (reports) {
                for (Map<String, Object> report : reports.values()) {
                    if (info.equals(report.get("info"))) {
                        return StandInServer.Reply.json(rsp(false, "53011", "报告已成功上传", null));
                    }
                }
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("info", info);
                report.put("queries", 0);
                report.put("sn", String.format("RPT%06d", reports.size() + 1));
                String ticket = UUID.randomUUID().toString();
                reports.put(ticket, report);
                return StandInServer.Reply.json(rsp(true, "0", "成功", ticket));
            }
        });
        server.onMethod("ds.diagnose.upload.query", r -> {
            Map<String, Object> report = reports.get(r.param("ticket"));
            if (report == null) {
                return StandInServer.Reply.json(rsp(false, "40005", "单号不存在", null));
            }
            int queries = (Integer) report.merge("queries", 1, (a, b) -> (Integer) a + (Integer) b);
            String status = queries <= preparingQueries ? "preparing" : endStatus;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sn", report.get("sn"));
            data.put("needPay", needPay);
            Map<String, Object> reply = rsp(true, "0", "成功", "ready".equals(status) ? data : null);
            reply.put("status", status);
            reply.put("needPay", needPay);
            return StandInServer.Reply.json(reply);
        });
        server.onMethod("ds.resource.testable.system", r -> {
            String[] holder = server.area(MdsDeviceArea.class).holder(r.header("token"));
            if (holder == null) {
                return StandInServer.Reply.status(401, "token");
            }
            Map<String, Object> systems = testableSystems.get(r.param("vin"));
            if (systems == null) {
                return StandInServer.Reply.json(rsp(false, "53020", "无可测系统", null));
            }
            return StandInServer.Reply.json(rsp(true, "0", "成功", encrypt(StandInServer.GSON.toJson(systems),
                    "JBTDSACCESS^SYSTEM^" + holder[0], "JBTDSACCESS^SYSTEM^SALT^" + holder[1], "JBTRES^GXJBTDEV^", 20202)));
        });
        server.onMethod("ds.maintain.ttz.login.qr", r ->
                StandInServer.Reply.json(rsp(true, "0", "成功", "http://" + r.host + "/ttz/login?code=" + UUID.randomUUID())));
        server.onMethod("ds.maintain.ttz.login.query", r -> {
            Map<String, Object> reply = rsp(true, "0", "成功", ttzUser);
            reply.put("login", ttzUser != null);
            return StandInServer.Reply.json(reply);
        });
        String[][] lookupParams = {{"ds.report.province", null}, {"ds.report.cities", "upid"}, {"ds.report.brands", null},
                {"ds.report.family", "brandid"}, {"ds.report.vehicle", "familyid"}};
        for (String[] lookup : lookupParams) {
            server.onMethod(lookup[0], r -> {
                List<Map<String, String>> found = new ArrayList<>();
                lookups.getOrDefault(lookup[1] == null ? lookup[0] : lookup[0] + ":" + r.param(lookup[1]), Collections.emptyMap())
                        .forEach((id, name) -> {
                            Map<String, String> item = new LinkedHashMap<>();
                            item.put("id", id);
                            item.put("name", name);
                            found.add(item);
                        });
                return StandInServer.Reply.json(rsp(true, "0", "成功", found));
            });
        }
        server.onMethod("ds.report.get.vehicle.info", r -> {
            Map<String, Object> report = report(r.param("reportNum"));
            if (report == null) {
                return StandInServer.Reply.json(rsp(false, "40005", "报告不存在", null));
            }
            JsonObject info = JsonParser.parseString((String) report.get("info")).getAsJsonObject();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("vin", info.has("vinCode") ? info.get("vinCode").getAsString() : null);
            data.put("carInfo", report.get("carInfo"));
            return StandInServer.Reply.json(rsp(true, "0", "成功", data));
        });
        server.onMethod("ds.report.supplement.carinfo", r -> {
            Map<String, Object> report = report(r.param("reportNum"));
            if (report == null) {
                return StandInServer.Reply.json(rsp(false, "40005", "报告不存在", null));
            }
            Map<String, String> carInfo = new LinkedHashMap<>(r.params);
            carInfo.remove("method");
            carInfo.remove("reportNum");
            report.put("carInfo", carInfo);
            return StandInServer.Reply.json(rsp(true, "0", "成功", null));
        });
        server.onPath("/mds/", r -> {
            if (!"1101".equals(r.param("serviceno"))) {
                return StandInServer.Reply.status(404, "no service " + r.param("serviceno"));
            }
            String[] user = users.get(r.param("username"));
            Map<String, Object> login = new LinkedHashMap<>();
            if (user == null || !user[0].equals(r.param("customerno")) || !user[1].equals(r.param("password"))) {
                login.put("resultcode", "0002");
                return StandInServer.Reply.json(login);
            }
            List<Map<String, Object>> vcis = boundVcis.getOrDefault(r.param("username"), new ArrayList<>());
            List<Map<String, Object>> licensed = new ArrayList<>();
            for (Map<String, Object> vci : vcis) {
                Map<String, Object> author = new LinkedHashMap<>();
                author.put("vcisn", vci.get("vcisn"));
                author.put("content", authorisations.getOrDefault((String) vci.get("vcisn"), new ArrayList<>()));
                licensed.add(author);
            }
            login.put("resultcode", "0000");
            login.put("guid", UUID.randomUUID().toString());
            login.put("ciphercode", UUID.randomUUID().toString().substring(0, 8));
            login.put("username", r.param("username"));
            login.put("password", r.param("password"));
            login.put("vcicount", vcis.size());
            login.put("vcilist", vcis);
            login.put("data", licensed);
            return StandInServer.Reply.json(login);
        });
    }

    private Map<String, Object> report(String sn) {
        synchronized (reports) {
            return reports.values().stream().filter(report -> report.get("sn").equals(sn)).findFirst().orElse(null);
        }
    }

    static String encrypt(String text, String key, String salt, String iv, int iterations) throws Exception {
        byte[] secret = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterations, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
