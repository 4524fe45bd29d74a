package com.jallalor.bid.helper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonHelper {
    /** The result_code of a reply of the bid service, or "" when it has none. */
    public static String getMapResultDtc(String json) {
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement code = object.get("result_code");
            return code == null || code.isJsonNull() ? "" : code.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
