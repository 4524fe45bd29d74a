// Stand-in for the maker's backends (the ims.bid gateway, the car-device API, the bid service and
// the diagnosis platform), which can't be had. One small HTTP server on a free loopback port answers
// every call from the request and the state its areas hold. The app's literal hosts stay as written:
// start() points the JVM's http.proxyHost/http.proxyPort at this server, and OkHttp follows them.
package com.jallalor.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer current;

    private final HttpServer http;
    private final Map<String, Handler> byMethod = new HashMap<>();
    private final Map<String, Handler> byPath = new HashMap<>();
    private final Map<String, Handler> byService = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private Handler soap;
    /** Every request received, oldest first. */
    public final List<Request> received = new ArrayList<>();

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Starts a new server with fresh state (stopping the one before) and points the app's HTTP at it. */
    public static synchronized StandInServer start() {
        if (current != null) {
            current.stop();
        }
        try {
            current = new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(current.port()));
        System.setProperty("http.nonProxyHosts", "");
        return current;
    }

    public static StandInServer current() {
        return current;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        add(new BidArea(this));
        add(new ClyArea(this));
        add(new Cly4gArea(this));
        add(new InspectionStationArea(this));
        add(new VeDuArea(this));
        add(new Cly4gCheckArea(this));
        add(new CbbArea(this));
        add(new MdsDeviceArea(this));
        add(new MdsPlatformArea(this));
        // further areas: one line each

        http.start();
    }

    private void add(Object area) {
        areas.put(area.getClass(), area);
    }

    @SuppressWarnings("unchecked")
    public <T> T area(Class<T> type) {
        return (T) areas.get(type);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the calls whose "method" parameter is this name. */
    public void onMethod(String method, Handler handler) {
        byMethod.put(method, handler);
    }

    /** Answers the calls of the service-number API whose "SERVICE" parameter is this number. */
    public void onService(String service, Handler handler) {
        byService.put(service, handler);
    }

    /** Answers the calls to this path (of any host). */
    public void onPath(String path, Handler handler) {
        byPath.put(path, handler);
    }

    /** Answers the SOAP calls (those with a SOAPAction header) to any host and path. */
    public void onSoap(Handler handler) {
        soap = handler;
    }

    public synchronized List<Request> received(String method) {
        List<Request> found = new ArrayList<>();
        for (Request r : received) {
            if (method.equals(r.param("method")) || method.equals(r.path)) {
                found.add(r);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                received.add(request);
            }
            Handler handler = byMethod.get(request.param("method"));
            if (handler == null && request.param("SERVICE") != null) {
                handler = byService.get(request.param("SERVICE"));
            }
            if (handler == null) {
                handler = byPath.get(request.path);
            }
            if (handler == null && request.headers.containsKey("soapaction")) {
                handler = soap;
            }
            reply = handler == null ? Reply.status(404, "no stand-in for " + request.path + " " + request.param("method"))
                    : handler.handle(request);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One HTTP request: its host and path, and the query, form or multipart fields as params. */
    public static class Request {
        public final String httpMethod;
        public final String host;
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            httpMethod = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = uri.getHost() != null ? uri.getHost() : hostHeader;
            path = uri.getRawPath();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            body = readAll(exchange.getRequestBody());
            parseForm(uri.getRawQuery());
            String type = header("content-type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.UTF_8);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4);
                params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] body) {
            return new Reply(200, "application/octet-stream", body);
        }

        public static Reply status(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The common head of the gateway's replies, with the given fields after it. */
    public static Map<String, Object> result(String code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("result_code", code);
        map.put("message", message);
        return map;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> map = result("0000", "成功");
        map.put("data", data);
        return map;
    }
}
