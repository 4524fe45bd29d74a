// Stand-in for the ims.bid gateway's calls and the bid service (part of StandInServer): the users'
// sign-in, start-page ads, the app's newest version, the user's orders and messages, the gold shops
// and their free-check bookings.
package com.jallalor.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BidArea {
    /** Users by user name: password, guid, nickname, and the token and IM sign of their last sign-in. */
    public final Map<String, Map<String, String>> users = new HashMap<>();
    /** Start-page advertisements by city. */
    public final Map<String, List<Map<String, String>>> adsByCity = new HashMap<>();
    /** The newest version of the app ("V1.2.3") and what is new in it. */
    public String latestVersion = "V1.0.0";
    public String versionDescription = "";
    /** Orders: guid, state (payed, wait_pay, cancel, finish), orderType (maintain, wash), serviceModule. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    /** Messages: guid, id, message, image, additional, createTime, readMessage. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Gold shops: the GoldShopsModel fields, and brandId. */
    public final List<Map<String, String>> goldShops = new ArrayList<>();
    /** Free checks booked: the fields of each booking call. */
    public final List<Map<String, String>> bookings = new ArrayList<>();

    BidArea(StandInServer server) {
        server.onMethod("ims.bid.passport.login", r -> {
            Map<String, String> user = users.get(r.param("userName"));
            if (user == null) {
                return StandInServer.Reply.json(StandInServer.result("1005", "用户不存在"));
            }
            if (!user.get("password").equals(r.param("password"))) {
                return StandInServer.Reply.json(StandInServer.result("1006", "密码错误"));
            }
            user.put("token", UUID.randomUUID().toString());
            user.put("imSign", UUID.randomUUID().toString());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", user.get("token"));
            data.put("guid", user.get("guid"));
            data.put("userInfo", map("userName", r.param("userName"), "nickname", user.get("nickname"), "avatars", ""));
            data.put("imSign", map("userId", user.get("guid"), "sign", user.get("imSign")));
            return StandInServer.Reply.json(StandInServer.ok(data));
        });
        server.onMethod("ims.bid.certified.getStartPageAdvertisement", r -> {
            if (r.param("latitude") == null || r.param("longitude") == null) {
                return StandInServer.Reply.json(StandInServer.result("1001", "缺少经纬度"));
            }
            List<Map<String, String>> ads = adsByCity.get(r.param("city"));
            return StandInServer.Reply.json(StandInServer.ok(ads == null ? new ArrayList<>() : ads));
        });
        server.onMethod("ims.bid.client.checkUpdate", r -> {
            if (empty(r.param("clientNumber"))) {
                return StandInServer.Reply.json(StandInServer.result("1001", "缺少客户端编号"));
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("version", latestVersion);
            data.put("description", versionDescription);
            return StandInServer.Reply.json(StandInServer.ok(data));
        });
        server.onMethod("ims.bid.order.list", r -> {
            Set<String> modules = new LinkedHashSet<>();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> order : orders) {
                if (!order.get("guid").equals(r.param("guid")) || !order.get("orderType").equals(r.param("orderType"))
                        || !"all".equals(r.param("state")) && !order.get("state").equals(r.param("state"))) {
                    continue;
                }
                modules.add(order.get("serviceModule"));
                if (empty(r.param("serviceModule")) || order.get("serviceModule").equals(r.param("serviceModule"))) {
                    found.add(order);
                }
            }
            List<Map<String, String>> filters = new ArrayList<>();
            for (String module : modules) {
                filters.add(map("serviceModuleDesc", module));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("filters", filters);
            data.put("orders", found);
            return StandInServer.Reply.json(StandInServer.ok(data));
        });
        server.onMethod("ims.bid.message.list", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> message : messages) {
                if (message.get("guid").equals(r.param("guid"))) {
                    found.add(message);
                }
            }
            Map<String, Object> reply = StandInServer.result("0000", "成功");
            reply.put("messages", found);
            return StandInServer.Reply.json(reply);
        });
        server.onMethod("ims.bid.message.read", r -> {
            for (Map<String, Object> message : messages) {
                if (message.get("guid").equals(r.param("guid")) && message.get("id").equals(r.param("messageId"))) {
                    message.put("readMessage", true);
                    return StandInServer.Reply.json(StandInServer.result("0000", "成功"));
                }
            }
            return StandInServer.Reply.json(StandInServer.result("1002", "消息不存在"));
        });
        server.onMethod("ims.bid.shop.getFreeCheckShops", r -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> shop : goldShops) {
                if (empty(r.param("brandId")) || r.param("brandId").equals(shop.get("brandId"))) {
                    Map<String, String> copy = new LinkedHashMap<>(shop);
                    if (!empty(r.param("latitude")) && !empty(shop.get("gps"))) {
                        String[] gps = shop.get("gps").split(",");
                        copy.put("distance", String.format("%.1f", km(Double.parseDouble(r.param("latitude")),
                                Double.parseDouble(r.param("longitude")), Double.parseDouble(gps[0]), Double.parseDouble(gps[1]))));
                    }
                    found.add(copy);
                }
            }
            return StandInServer.Reply.json(StandInServer.ok(found));
        });
        server.onMethod("ims.bid.shop.goldStoreFreeCheck", r -> {
            if (empty(r.param("guid"))) {
                return StandInServer.Reply.json(StandInServer.result("1003", "请先登录"));
            }
            if (shop(r.param("shopUserId")) == null) {
                return StandInServer.Reply.json(StandInServer.result("1004", "门店不存在"));
            }
            bookings.add(new LinkedHashMap<>(r.params));
            return StandInServer.Reply.json(StandInServer.result("0000", "预约成功"));
        });
        // The bid service: its calls are told apart by serviceno; 3001 books a free check, 3002 again.
        server.onPath("/bid/Service/", r -> {
            String serviceno = r.param("serviceno");
            if (!"3001".equals(serviceno) && !"3002".equals(serviceno)) {
                return StandInServer.Reply.json(StandInServer.result("0001", "参数错误"));
            }
            if (empty(r.param("guid"))) {
                return StandInServer.Reply.json(StandInServer.result("0002", "用户不存在"));
            }
            Map<String, String> shop = shop(r.param("business_id"));
            if (shop == null || "3002".equals(serviceno) && r.param("business_id").equals(r.param("old_business_id"))) {
                return StandInServer.Reply.json(StandInServer.result("0004", "门店不存在"));
            }
            if (!inHours(r.param("appointment_time"), shop.get("shop_hours"))) {
                return StandInServer.Reply.json(StandInServer.result("0003", "预约时间不在营业时间内"));
            }
            bookings.add(new LinkedHashMap<>(r.params));
            return StandInServer.Reply.json(StandInServer.result("0000", "预约成功"));
        });
    }

    public void addUser(String userName, String password, String guid, String nickname) {
        users.put(userName, map("password", password, "guid", guid, "nickname", nickname));
    }

    public void addAd(String city, String title, String image, String url) {
        Map<String, String> ad = new LinkedHashMap<>();
        ad.put("title", title);
        ad.put("image", image);
        ad.put("url", url);
        adsByCity.computeIfAbsent(city, c -> new ArrayList<>()).add(ad);
    }

    public void addOrder(String guid, String state, String orderType, String serviceModule) {
        orders.add(map("guid", guid, "state", state, "orderType", orderType, "serviceModule", serviceModule));
    }

    public void addMessage(String guid, String id, String message, String additional, long createTime, boolean read) {
        Map<String, Object> m = new LinkedHashMap<>(map("guid", guid, "id", id, "message", message, "additional", additional));
        m.put("createTime", createTime);
        m.put("readMessage", read);
        messages.add(m);
    }

    /** A shop open in shopHours ("HH:mm-HH:mm"); put more of its fields in the map returned. */
    public Map<String, String> addGoldShop(String id, String abbreviation, String gps, String shopHours) {
        Map<String, String> shop = map("id", id, "abbreviation", abbreviation, "gps", gps, "shop_hours", shopHours, "scope", "");
        goldShops.add(shop);
        return shop;
    }

    private Map<String, String> shop(String id) {
        for (Map<String, String> shop : goldShops) {
            if (shop.get("id").equals(id)) {
                return shop;
            }
        }
        return null;
    }

    /** Whether "yyyy-MM-dd HH:mm" lies in "HH:mm-HH:mm" (any time when the hours are not given so). */
    private static boolean inHours(String time, String hours) {
        Calendar at = Calendar.getInstance();
        try {
            at.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
        String[] range = hours == null ? new String[0] : hours.split("-");
        if (range.length != 2) {
            return true;
        }
        int minutes = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        return minutes >= minutes(range[0]) && minutes <= minutes(range[1]);
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
