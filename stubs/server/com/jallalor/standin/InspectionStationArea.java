// Stand-in for the inspection station's SOAP web service (part of StandInServer, reached at the
// address the app's setting names) and for the public mobile-number demo service. The station's
// values travel as Base64 of their GB2312 bytes, both ways; its answers are JSON with code "1"
// for success and "0" otherwise, from the users, cars and uploads it holds.
package com.jallalor.standin;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class InspectionStationArea {
    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** PDA users: user name to {password, device number}. */
    public final Map<String, String[]> users = new LinkedHashMap<>();
    /** Cars to inspect: JCLSH (serial number, also the order number), JCCS (count), HPHM, HPZL, RLZL, VIN. */
    public final List<Map<String, String>> cars = new ArrayList<>();
    /** The real-time data documents uploaded. */
    public final List<String> rtData = new ArrayList<>();
    /** The OBD and exterior check results uploaded, decoded, by JCLSH. */
    public final Map<String, Map<String, String>> obdResults = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> outResults = new LinkedHashMap<>();
    /** The demo service's numbers: a 7-digit prefix to "province city card". */
    public final Map<String, String> mobilePrefixes = new LinkedHashMap<>();

    InspectionStationArea(StandInServer server) {
        server.onSoap(this::answer);
    }

    private StandInServer.Reply answer(StandInServer.Request request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body))
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element call = firstElement(body.getFirstChild());
        Map<String, String> p = new LinkedHashMap<>();
        for (Element e = firstElement(call.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
            p.put(e.getLocalName(), "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")) ? null : e.getTextContent());
        }
        String method = call.getLocalName();
        if ("getMobileCodeInfo".equals(method)) {
            return reply(call, mobileCode(p.get("mobileCode")));
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            e.setValue(decode(e.getValue()));
        }
        String json;
        switch (method) {
            case "PDALogin":
                String[] user = users.get(p.get("UserName"));
                json = user != null && user[0].equals(p.get("Pwd")) && user[1].equals(p.get("Devno"))
                        ? code("1", "登录成功") : code("0", "用户名、密码或设备号错误");
                break;
            case "QueryTime":
                json = json("1", "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                break;
            case "QueryCarInfo":
                Map<String, String> car = car(p.get("JCLSH"));
                json = car != null && car.get("JCCS").equals(p.get("JCCS")) ? data(car) : code("0", "未找到车辆信息");
                break;
            case "GetObdOrderList":
                List<Map<String, String>> waiting = new ArrayList<>();
                for (Map<String, String> c : cars) {
                    if (!obdResults.containsKey(c.get("JCLSH"))) {
                        waiting.add(c);
                    }
                }
                json = data(waiting);
                break;
            case "GetOrderList":
                List<Map<String, String>> found = new ArrayList<>();
                if (car(p.get("Number")) != null) {
                    found.add(car(p.get("Number")));
                }
                json = data(found);
                break;
            case "HBObdRTData":
                rtData.add(p.get("RTDataXml"));
                json = code("1", "成功");
                break;
            case "HBObdCheckCar":
            case "HBOutCheckCar":
                if (car(p.get("JCLSH")) == null) {
                    json = code("0", "流水号不存在");
                    break;
                }
                (method.equals("HBObdCheckCar") ? obdResults : outResults).put(p.get("JCLSH"), p);
                json = code("1", "成功");
                break;
            default:
                return fault("Client", "no method " + method);
        }
        return reply(call, Base64.getEncoder().encodeToString(json.getBytes(GB2312)));
    }

    private Map<String, String> car(String jclsh) {
        for (Map<String, String> c : cars) {
            if (c.get("JCLSH").equals(jclsh)) {
                return c;
            }
        }
        return null;
    }

    private String mobileCode(String number) {
        if (number == null || !number.matches("1\\d{6,10}")) {
            return "手机号码错误";
        }
        String place = mobilePrefixes.get(number.substring(0, 7));
        return place == null ? "没有此号码记录" : number + "：" + place;
    }

    /** An empty or missing optional value came unencoded. */
    private static String decode(String value) {
        return value == null || value.isEmpty() ? value : new String(Base64.getMimeDecoder().decode(value), GB2312);
    }

    private static String code(String code, String message) {
        return json(code, "message", message);
    }

    private static String data(Object data) {
        return json("1", "data", data);
    }

    private static String json(String code, String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put(key, value);
        return StandInServer.GSON.toJson(map);
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static StandInServer.Reply reply(Element call, String result) {
        String name = call.getLocalName();
        return soap(200, "<" + name + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + name + "Result>"
                + escape(result) + "</" + name + "Result></" + name + "Response>");
    }

    private static StandInServer.Reply fault(String code, String text) {
        return soap(500, "<soap:Fault><faultcode>soap:" + code + "</faultcode><faultstring>" + escape(text)
                + "</faultstring></soap:Fault>");
    }

    private static StandInServer.Reply soap(int status, String body) {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
        return new StandInServer.Reply(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
