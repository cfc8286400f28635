// Stand-in for the online look-up API the app calls; NOT the real service.
// Looks up its answers in api-data.json and serves them on 127.0.0.1 for the tests and the start.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiStubServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    // M月D日, the 日 optional
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})月(\\d{1,2})日?");

    private final JsonObject data;
    private final HttpServer server;

    private ApiStubServer() throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("/api-data.json")) {
            if (in == null) {
                throw new IOException("api-data.json not found on the class path");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port, starts and returns the server. */
    public static ApiStubServer start() throws IOException {
        ApiStubServer stub = new ApiStubServer();
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject body = switch (ex.getRequestURI().getPath()) {
                case "/fapigx/pyqwenan/query" -> wenAn();
                case "/fapig/constellation/query" -> constellation(q.get("keyword"));
                case "/fapigw/naming/query" -> naming(q.get("surname"), q.get("sex"), q.get("limit"));
                default -> null;
            };
            send(ex, body == null ? 404 : 200, body == null ? answer(404, "接口不存在", null) : body);
        } finally {
            ex.close();
        }
    }

    // One 朋友圈文案 picked at random.
    private JsonObject wenAn() {
        JsonArray all = data.getAsJsonArray("pyqwenan");
        return answer(0, "success", all.get(ThreadLocalRandom.current().nextInt(all.size())));
    }

    // By name fragment (白羊 / 白羊座) or by a date written M月D日.
    private JsonObject constellation(String keyword) {
        if (keyword == null || keyword.isBlank()) {
            return answer(10001, "缺少参数keyword", null);
        }
        String k = keyword.trim();
        Matcher m = DATE.matcher(k);
        int day = m.matches() ? Integer.parseInt(m.group(1)) * 100 + Integer.parseInt(m.group(2)) : 0;
        boolean badDate = m.matches() && (day / 100 < 1 || day / 100 > 12 || day % 100 < 1 || day % 100 > 31);
        for (JsonElement e : data.getAsJsonArray("constellations")) {
            JsonObject c = e.getAsJsonObject();
            if (!badDate && (day > 0 ? inRange(c.get("range").getAsString(), day)
                    : c.get("name").getAsString().contains(k))) {
                return answer(0, "success", c);
            }
        }
        return answer(10012, "查询不到该星座信息", null);
    }

    // range like "3月21日-4月19日"; day is month * 100 + day; 摩羯座 wraps the year end.
    private static boolean inRange(String range, int day) {
        Matcher m = DATE.matcher(range);
        int[] ends = new int[2];
        for (int i = 0; i < 2 && m.find(); i++) {
            ends[i] = Integer.parseInt(m.group(1)) * 100 + Integer.parseInt(m.group(2));
        }
        return ends[0] <= ends[1] ? day >= ends[0] && day <= ends[1] : day >= ends[0] || day <= ends[1];
    }

    // Up to limit names: surname + given name; score from the name's hash, tag from
    // the meanings of the given name's characters.
    private JsonObject naming(String surname, String sex, String limitText) {
        if (surname == null || surname.isBlank()) {
            return answer(10001, "缺少参数surname", null);
        }
        if (!"boy".equals(sex) && !"girl".equals(sex)) {
            return answer(10002, "参数sex错误，只能为boy或girl", null);
        }
        int limit;
        try {
            limit = Math.max(0, Integer.parseInt(limitText.trim()));
        } catch (RuntimeException e) {
            limit = 10; // missing or not a number
        }
        JsonObject meanings = data.getAsJsonObject("meanings");
        JsonArray list = new JsonArray();
        for (JsonElement g : data.getAsJsonObject("names").getAsJsonArray(sex)) {
            if (list.size() >= limit) {
                break;
            }
            String given = g.getAsString();
            String name = surname.trim() + given;
            StringBuilder tag = new StringBuilder();
            for (char ch : given.toCharArray()) {
                JsonElement mean = meanings.get(String.valueOf(ch));
                if (mean != null) {
                    tag.append(tag.length() > 0 ? "、" : "").append(mean.getAsString());
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("score", 80 + Math.floorMod(name.hashCode(), 20));
            item.addProperty("tag", tag.length() > 0 ? tag.toString() : "吉祥");
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("data", list);
        return answer(0, "success", result);
    }

    private static JsonObject answer(int code, String reason, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("reason", reason);
        o.add("result", result); // null is kept as JsonNull
        o.addProperty("error_code", code);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    // HttpServer already rejects malformed escapes with 400.
    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
