// Stand-in for the app's backend (and the FlashRecognizer speech service), which cannot be had here: a small
// JDK HTTP server with in-memory state. Products, the 我的 menu and settings come from the JSON files beside
// this class. Pay orders are created and never paid. Speech: the transcript beside the stored audio
// (<stored file>.txt, one sentence a line) stands in for recognition.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints (the "token" header names the signed-in user where marked *):
 * POST api/user/login, GET api/user/info*, api/user/vip*, api/user/menu, api/voice/enabled,
 * api/product/list?kind=, POST api/pay/wechat*, api/pay/alipay*, GET api/voice/list*,
 * POST api/voice/del?id=*, api/voice/save*, api/voice/check_time?voice_time=*, GET api/voice/token*,
 * POST api/upload/file*, api/upload/pic* (multipart "file"), GET uploads/NAME, GET share/ID,
 * POST stream/v1/FlashRecognizer?appkey=&token=&format=&audio_address=.
 */
public class StubServer {

    private final Gson gson = new Gson();
    private final File store;
    private final JsonObject products = load("products.json").getAsJsonObject();
    private final JsonArray menu = load("menu.json").getAsJsonArray();
    private final JsonObject settings = load("settings.json").getAsJsonObject();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, JsonObject> voiceTokens = new HashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        store = Files.createTempDirectory("stub-uploads").toFile();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("StubServer on http://127.0.0.1:" + args[0] + "/");
    }

    private static JsonElement load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JsonObject user(String openid) {
        JsonObject user = users.get(openid);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextId++);
            user.addProperty("openid", openid);
            user.addProperty("voice_lefttime", 0);
            users.put(openid, user);
        }
        return user;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = read(ex.getRequestBody());
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/uploads/")) {
                File file = new File(store, new File(path).getName());
                if (file.isFile()) {
                    send(ex, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                } else {
                    fail(ex, 404, "文件不存在");
                }
                return;
            }
            if (path.startsWith("/share/")) {
                share(ex, courses.get(Integer.valueOf(path.substring(7))), query.get("pwd"));
                return;
            }
            switch (path) {
                case "/api/user/login":
                    login(ex, json(body));
                    return;
                case "/api/user/menu":
                    JsonArray items = new JsonArray();
                    for (JsonElement e : menu) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        item.addProperty("href", base(ex) + item.get("href").getAsString());
                        items.add(item);
                    }
                    JsonObject data = new JsonObject();
                    data.add("menu", items);
                    ok(ex, "", data);
                    return;
                case "/api/voice/enabled":
                    JsonObject can = new JsonObject();
                    can.add("enabledVoice", settings.get("enabledVoice"));
                    can.add("enabledVoiceMsg", settings.get("enabledVoiceMsg"));
                    ok(ex, "", can);
                    return;
                case "/api/product/list":
                    if (!products.has(query.get("kind"))) {
                        fail(ex, 404, "没有该类产品");
                        return;
                    }
                    JsonObject list = new JsonObject();
                    list.add("menu", products.get(query.get("kind")));
                    ok(ex, "", list);
                    return;
                case "/stream/v1/FlashRecognizer":
                    recognize(ex, query);
                    return;
            }
            String sent = ex.getRequestHeaders().getFirst("token");
            JsonObject user = tokens.get(sent);
            if (user == null) {
                fail(ex, 401, sent == null ? "请先登录" : "登录已失效，请重新登录");
                return;
            }
            switch (path) {
                case "/api/user/info":
                    ok(ex, "", user);
                    return;
                case "/api/user/vip":
                    boolean vip = user.has("vip_end");
                    JsonObject info = new JsonObject();
                    info.addProperty("isUserVip", vip);
                    info.addProperty("vip_name", vip ? "VIP会员" : "普通用户");
                    info.addProperty("vip_endTime", vip ? user.get("vip_end").getAsString() : "未开通");
                    info.addProperty("btnName", vip ? "续费会员" : "升级会员");
                    ok(ex, "", info);
                    return;
                case "/api/pay/wechat":
                case "/api/pay/alipay":
                    pay(ex, user, path.endsWith("wechat"), json(body));
                    return;
                case "/api/voice/list":
                    List<JsonObject> mine = new ArrayList<>();
                    for (JsonObject course : courses.values()) {
                        if (course.get("user_id").equals(user.get("id"))) {
                            mine.add(0, course);
                        }
                    }
                    ok(ex, "", mine);
                    return;
                case "/api/voice/del":
                    JsonObject gone = courses.get(Integer.valueOf(query.get("id")));
                    boolean own = gone != null && gone.get("user_id").equals(user.get("id"));
                    if (own) {
                        courses.remove(gone.get("id").getAsInt());
                    }
                    ok(ex, own ? "删除成功" : "课程不存在", own);
                    return;
                case "/api/voice/save":
                    save(ex, user, json(body));
                    return;
                case "/api/voice/check_time":
                    int seconds = Integer.parseInt(query.get("voice_time"));
                    int left = user.get("voice_lefttime").getAsInt();
                    if (seconds <= 0) {
                        ok(ex, "无法读取语音时长", false);
                    } else if (left < seconds) {
                        ok(ex, "剩余时长不足，请先充值", false);
                    } else {
                        user.addProperty("voice_lefttime", left - seconds);
                        ok(ex, "", true);
                    }
                    return;
                case "/api/voice/token":
                    String id = UUID.randomUUID().toString().replace("-", "");
                    voiceTokens.put(id, user);
                    JsonObject token = new JsonObject();
                    token.addProperty("Id", id);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("ErrMsg", "");
                    answer.add("Token", token);
                    ok(ex, "", gson.toJson(answer));
                    return;
                case "/api/upload/file":
                case "/api/upload/pic":
                    upload(ex, body);
                    return;
            }
            fail(ex, 404, "接口不存在");
        } catch (RuntimeException e) {
            fail(ex, 400, "请求有误：" + e);
        }
    }

    private void login(HttpExchange ex, JsonObject body) throws IOException {
        if (!body.has("openid")) {
            fail(ex, 400, "缺少openid");
            return;
        }
        JsonObject user = user(body.get("openid").getAsString());
        for (String key : new String[]{"nickname", "headimgurl", "sex", "city", "province"}) {
            if (body.has(key)) {
                user.add(key, body.get(key));
            }
        }
        tokens.values().remove(user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.add("info", user);
        ok(ex, "登录成功", data);
    }

    private void pay(HttpExchange ex, JsonObject user, boolean wechat, JsonObject body) throws IOException {
        JsonObject product = null;
        for (Map.Entry<String, JsonElement> kind : products.entrySet()) {
            for (JsonElement p : kind.getValue().getAsJsonArray()) {
                if (p.getAsJsonObject().get("product_id").equals(body.get("product_id"))) {
                    product = p.getAsJsonObject();
                }
            }
        }
        if (product == null) {
            fail(ex, 404, "产品不存在");
            return;
        }
        String orderNo = String.valueOf(nextId++);
        JsonObject order = new JsonObject();
        order.addProperty("order_no", orderNo);
        order.add("user_id", user.get("id"));
        order.add("product", product);
        order.addProperty("pay_type", wechat ? "wechat" : "alipay");
        order.addProperty("paid", false);
        orders.add(order);
        JsonObject data = new JsonObject();
        if (wechat) {
            data.add("appId", settings.get("wx_app_id"));
            data.add("partnerId", settings.get("wx_partner_id"));
            data.addProperty("prepay_id", orderNo);
            data.addProperty("package", "Sign=WXPay");
            data.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("paySign", Integer.toHexString(data.toString().hashCode()));
        } else {
            data.addProperty("content", "app_id=" + settings.get("alipay_app_id").getAsString()
                    + "&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + product.get("price").getAsString());
        }
        ok(ex, "", data);
    }

    private void save(HttpExchange ex, JsonObject user, JsonObject body) throws IOException {
        JsonObject course;
        if (body.has("id")) {
            course = courses.get(body.get("id").getAsInt());
            if (course == null || !course.get("user_id").equals(user.get("id"))) {
                fail(ex, 404, "课程不存在");
                return;
            }
        } else {
            int id = nextId++;
            course = new JsonObject();
            course.addProperty("id", id);
            course.add("user_id", user.get("id"));
            course.addProperty("listen_times", 0);
            course.addProperty("share_url", base(ex) + "share/" + id);
            courses.put(id, course);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id")) {
                course.add(e.getKey(), e.getValue());
            }
        }
        ok(ex, "保存成功", course.get("id").getAsString());
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !m.find() || m.start() > head) {
                continue;
            }
            String name = m.group(1);
            int dot = name.lastIndexOf('.');
            File file = new File(store, nextId++ + (dot < 0 ? "" : name.substring(dot).replaceAll("[^A-Za-z0-9.]", "")));
            Files.write(file.toPath(), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            ok(ex, "上传成功", base(ex) + "uploads/" + file.getName());
            return;
        }
        fail(ex, 400, "没有文件");
    }

    /** Answers like the FlashRecognizer: sentences from the transcript, spread over the course's voice_time. */
    private void recognize(HttpExchange ex, Map<String, String> query) throws IOException {
        // Only the query is read. appkey and format are ignored, and audio sent in the request
        // body is not used, whereas the real FlashRecognizer checks the appkey and can take the
        // audio from the body.
        JsonObject user = voiceTokens.get(query.get("token"));
        String address = query.get("audio_address");
        File audio = address == null ? null : new File(store, new File(URI.create(address).getPath()).getName());
        JsonObject answer = new JsonObject();
        if (user == null || audio == null || !audio.isFile()) {
            answer.addProperty("status", user == null ? 40000001 : 40000003);
            answer.addProperty("message", user == null ? "Invalid token" : "Audio not found");
            send(ex, user == null ? 401 : 400, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            return;
        }
        // When no course of the token's user has this voice_url, duration stays 0 and every
        // sentence gets begin_time and end_time 0. The real service reports the length it measures
        // from the audio itself.
        long duration = 0;
        for (JsonObject course : courses.values()) {
            if (course.get("user_id").equals(user.get("id")) && course.has("voice_url")
                    && address.equals(course.get("voice_url").getAsString())) {
                duration = course.get("voice_time").getAsLong() * 1000;
            }
        }
        List<String> lines = new ArrayList<>();
        File text = new File(audio.getPath() + ".txt");
        if (text.isFile()) {
            for (String line : Files.readAllLines(text.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line.trim());
                }
            }
        }
        JsonArray sentences = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject s = new JsonObject();
            s.addProperty("text", lines.get(i));
            s.addProperty("begin_time", duration * i / lines.size());
            s.addProperty("end_time", duration * (i + 1) / lines.size());
            sentences.add(s);
        }
        JsonObject result = new JsonObject();
        result.addProperty("duration", duration);
        result.add("sentences", sentences);
        answer.addProperty("task_id", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("status", 20000000);
        answer.addProperty("message", "SUCCESS");
        answer.add("flash_result", result);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The shared course page: counts a listen; a course with a password asks for it (?pwd=). */
    private void share(HttpExchange ex, JsonObject course, String pwd) throws IOException {
        if (course == null) {
            fail(ex, 404, "课程不存在");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (course.has("listen_type") && course.get("listen_type").getAsInt() == 1
                && !course.get("listen_pwd").getAsString().equals(pwd)) {
            html.append("<form>请输入密码 <input name=\"pwd\"><button>确定</button></form>");
        } else {
            course.addProperty("listen_times", course.get("listen_times").getAsInt() + 1);
            html.append("<h3>").append(escape(course, "voice_title")).append("</h3><p>讲师：")
                    .append(escape(course, "author_name")).append("</p><audio controls src=\"")
                    .append(escape(course, "voice_url")).append("\"></audio><pre>")
                    .append(escape(course, "subtitle")).append("</pre>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") : "";
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static JsonObject json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void ok(HttpExchange ex, String message, Object data) throws IOException {
        answer(ex, 200, message, data);
    }

    private void fail(HttpExchange ex, int status, String message) throws IOException {
        answer(ex, status, message, null);
    }

    /** A NetBean: {"Status":…,"Message":…,"Data":…}; the HTTP status is the same as Status. */
    private void answer(HttpExchange ex, int status, String message, Object data) throws IOException {
        JsonObject bean = new JsonObject();
        bean.addProperty("Status", status);
        bean.addProperty("Message", message);
        bean.add("Data", gson.toJsonTree(data));
        send(ex, status, "application/json; charset=utf-8", gson.toJson(bean).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
