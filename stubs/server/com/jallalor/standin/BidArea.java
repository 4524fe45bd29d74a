// Stand-in for the ims.bid gateway's calls (part of StandInServer): start-page ads per city.
package com.jallalor.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BidArea {
    /** Start-page advertisements by city. */
    public final Map<String, List<Map<String, String>>> adsByCity = new HashMap<>();

    BidArea(StandInServer server) {
        server.onMethod("ims.bid.certified.getStartPageAdvertisement", r -> {
            if (r.param("latitude") == null || r.param("longitude") == null) {
                return StandInServer.Reply.json(StandInServer.result("1001", "缺少经纬度"));
            }
            List<Map<String, String>> ads = adsByCity.get(r.param("city"));
            return StandInServer.Reply.json(StandInServer.ok(ads == null ? new ArrayList<>() : ads));
        });
    }

    public void addAd(String city, String title, String image, String url) {
        Map<String, String> ad = new LinkedHashMap<>();
        ad.put("title", title);
        ad.put("image", image);
        ad.put("url", url);
        adsByCity.computeIfAbsent(city, c -> new ArrayList<>()).add(ad);
    }
}
