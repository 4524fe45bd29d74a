// Stand-in for the 4G platform's trip record, oil price and detection calls (part of StandInServer):
// it answers from the trip statistics, the cities' oil prices, the custom price and the car models'
// systems it holds, the cars' trips (Cly4gArea's) and the devices' check reports (ClyArea's): a car's
// latest detection is its device's newest report, and its records are its device's reports.
package com.jallalor.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cly4gCheckArea {
    /** Trip statistics by "carSequence/kind/period" (kind "month" with "yyyy-MM", or "year" with "yyyy"): the TravelCycleStatistics fields. */
    public final Map<String, Map<String, Object>> statistics = new HashMap<>();
    /** Today's oil prices by city code: each "grade" and "price". */
    public final Map<String, List<Map<String, Object>>> oilPrices = new HashMap<>();
    /** The custom oil price ("grade", "price", "isUse"), none until one is submitted. */
    public volatile Map<String, Object> customOilPrice;
    /** The systems of each car model (by its id). */
    public final Map<String, List<String>> carSystems = new HashMap<>();

    Cly4gCheckArea(StandInServer server) {
        for (String kind : new String[]{"month", "year"}) {
            server.onMethod("statistic." + kind + ".get", r -> Cly4gArea.reply(true, "",
                    statistics.get(r.param("carSequence") + "/" + kind + "/" + r.param(kind))));
        }
        server.onMethod("statistic.list.get", r -> {
            List<Map<String, Object>> trips = new ArrayList<>(server.area(Cly4gArea.class).trips
                    .getOrDefault(r.param("carSequence"), Collections.emptyList()));
            Collections.reverse(trips);
            return Cly4gArea.reply(true, "", trips);
        });
        server.onMethod("misc.oilPrice.get", r -> {
            List<Map<String, Object>> prices = oilPrices.get(r.param("cityCode"));
            return Cly4gArea.reply(prices != null, prices == null ? "暂无该城市油价" : "", prices);
        });
        server.onMethod("misc.customOilPrice.get", r -> Cly4gArea.reply(true, "", customOilPrice));
        server.onMethod("misc.customOilPrice.submit", r -> {
            if (empty(r.param("grade")) || empty(r.param("price"))) {
                return Cly4gArea.reply(false, "请填写油号和油价", null);
            }
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("grade", r.param("grade"));
            price.put("price", r.param("price"));
            price.put("isUse", Boolean.parseBoolean(r.param("isUse")));
            customOilPrice = price;
            return Cly4gArea.reply(true, "成功", null);
        });
        server.onMethod("car.system.list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : carSystems.getOrDefault(r.param("carModelId"), Collections.emptyList())) {
                list.add(Collections.singletonMap("systemName", name));
            }
            return Cly4gArea.reply(!list.isEmpty(), list.isEmpty() ? "未知车型" : "", list);
        });
        server.onMethod("detect.latest.get", r -> {
            Map<String, Object> car = server.area(Cly4gArea.class).vehicles.get(r.param("carSequence"));
            if (car == null || empty(r.param("sn")) || !r.param("sn").equals(car.get("sn"))) {
                return Cly4gArea.reply(false, "设备未绑定", null);
            }
            List<Map<String, Object>> reports = server.area(ClyArea.class).reportsOf(r.param("sn"));
            return Cly4gArea.reply(true, "", reports.isEmpty() ? null : detection(reports.get(0)));
        });
        // Type 5, the 4G device's checks, is the only kind of record held.
        server.onMethod("detect.record.list", r -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> car : server.area(Cly4gArea.class).vehicles.values()) {
                if ("5".equals(r.param("type")) && car.get("frameNumber").equals(r.param("vin"))) {
                    records.addAll(server.area(ClyArea.class).reportsOf((String) car.get("sn")));
                }
            }
            return Cly4gArea.reply(true, "", records);
        });
    }

    /** A report as the DetectLatestResult fields. */
    private static Map<String, Object> detection(Map<String, Object> report) {
        Map<String, Object> detection = ClyArea.point("detectedTime", report.get("TIME"), "reportId", report.get("uuid"));
        detection.putAll(ClyArea.point("faultUnits", units(report.get("FAULTSYSTEMS")), "normalUnits", units(report.get("NORMALSYSTEMS"))));
        return detection;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> units(Object systems) {
        List<Map<String, Object>> units = new ArrayList<>();
        for (Map<String, Object> system : systems == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) systems) {
            List<Map<String, Object>> codes = new ArrayList<>();
            for (Map<String, Object> code : (List<Map<String, Object>>) system.get("falutcodeTranslations")) {
                codes.add(ClyArea.point("faultCode", code.get("FAULTCODE"), "description", code.get("TEXT")));
            }
            units.add(ClyArea.point("systemName", system.get("SYSTEMNAME"), "faultCodes", codes));
        }
        return units;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
