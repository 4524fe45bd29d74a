// Stand-in for the 4G platform's trip record, oil price and detection calls (part of StandInServer):
// it answers from the trip statistics, the cities' oil prices, the custom price, the car models'
// systems and the devices' latest detections it holds.
package com.jallalor.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Cly4gCheckArea {
    /** Trip statistics by "carSequence/period" (period "yyyy-MM" or "yyyy"): the TravelCycleStatistics fields. */
    public final Map<String, Map<String, Object>> statistics = new HashMap<>();
    /** Today's oil prices by city code: each "grade" and "price". */
    public final Map<String, List<Map<String, Object>>> oilPrices = new HashMap<>();
    /** The custom oil price ("grade", "price", "isUse"), none until one is submitted. */
    public volatile Map<String, Object> customOilPrice;
    /** The systems of each car model (by its id). */
    public final Map<String, List<String>> carSystems = new HashMap<>();
    /** The latest detection by car sequence: the DetectLatestResult fields. */
    public final Map<String, Map<String, Object>> detections = new HashMap<>();

    Cly4gCheckArea(StandInServer server) {
        server.onMethod("statistic.month.get", r -> Cly4gArea.reply(true, "", statistics.get(r.param("carSequence") + "/" + r.param("month"))));
        server.onMethod("statistic.year.get", r -> Cly4gArea.reply(true, "", statistics.get(r.param("carSequence") + "/" + r.param("year"))));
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
            return Cly4gArea.reply(true, "", detections.get(r.param("carSequence")));
        });
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
