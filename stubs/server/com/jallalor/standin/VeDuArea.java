// Stand-in for the education platform (part of StandInServer): the zhijiao.* calls, answered from
// the users, infos and materials it holds (the login's password read from its form body only);
// result "10000" is success, "53006" a token it never issued (log in again).
package com.jallalor.standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class VeDuArea {
    /** Users: principal, credentials, userType ("20" teacher, "30" student), school, username. */
    public final List<Map<String, String>> users = new ArrayList<>();
    /** Ids and names: type, id, name, classId. */
    public final List<Map<String, String>> infos = new ArrayList<>();
    /** Materials: id, name, type (a number), url, classId, description. */
    public final List<Map<String, Object>> materials = new ArrayList<>();
    /** The tokens issued (token_type + access_token, as the app sends them back). */
    public final Set<String> tokens = new HashSet<>();

    VeDuArea(StandInServer server) {
        server.onMethod("zhijiao.user.login", r -> {
            for (Map<String, String> user : users) {
                if (user.get("principal").equals(r.param("principal")) && user.get("credentials").equals(formField(r, "credentials"))
                        && user.get("userType").equals(r.param("userType")) && user.get("school").equals(r.param("school"))
                        && "2".equals(r.param("loginType"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("userType", Integer.valueOf(user.get("userType")));
                    data.put("username", user.get("username"));
                    data.put("token_type", "bearer");
                    data.put("access_token", UUID.randomUUID().toString());
                    tokens.add("bearer" + data.get("access_token"));
                    return result("10000", "登录成功", data);
                }
            }
            return result("20001", "账号或密码错误", null);
        });
        server.onMethod("zhijiao.info.get", r -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> info : infos) {
                if (info.get("type").equals(r.param("type")) && has(info.get("name"), r.param("key"))
                        && (empty(r.param("classId")) || info.get("classId").equals(r.param("classId")))) {
                    found.add(info);
                }
            }
            return signedIn(r, found);
        });
        server.onMethod("zhijiao.material.list", r -> signedIn(r, materials(r.param("classId"), 0, null)));
        server.onMethod("zhijiao.material.search", r ->
                signedIn(r, materials(null, Integer.parseInt(r.param("type")), r.param("param"))));
        server.onMethod("zhijiao.material.detail", r -> {
            for (Map<String, Object> material : materials) {
                if (material.get("id").equals(r.param("materialId"))) {
                    return signedIn(r, material);
                }
            }
            return tokens.contains(r.param("token")) ? result("40004", "资料不存在", null) : signedIn(r, null);
        });
    }

    private List<Map<String, Object>> materials(String classId, int type, String key) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> material : materials) {
            if ((classId == null || classId.equals(material.get("classId"))) && (type == 0 || material.get("type").equals(type))
                    && has((String) material.get("name"), key)) {
                found.add(material);
            }
        }
        return found;
    }

    /** A field of the request's form body (not of its address). */
    private static String formField(StandInServer.Request r, String name) throws UnsupportedEncodingException {
        for (String pair : r.bodyText().split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private StandInServer.Reply signedIn(StandInServer.Request r, Object data) {
        return tokens.contains(r.param("token")) ? result("10000", "成功", data) : result("53006", "登录已失效，请重新登录", null);
    }

    private static StandInServer.Reply result(String result, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result", result);
        map.put("message", message);
        map.put("data", data);
        return StandInServer.Reply.json(map);
    }

    private static boolean has(String name, String key) {
        return empty(key) || name.contains(key);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
