/*
 * Stand-in for the three outside services the app talks to, none of which can be reached here:
 *  - the app's own account and config backend: register, login (token + refresh token), refresh, configs,
 *    AI use count and feature rights, account deletion, password reset by pay order number, event counts;
 *  - the PPT service the app names at zwapi.xfyun.cn (signed with the headers appId / timestamp / signature):
 *    outline from a query or a document, template list, create from outline, progress, the file itself,
 *    and the preview page the app names at xdocin.com (/xdoc);
 *  - the AI text service behind AiInterface (streamed answer, audit, token) and the text-censor service behind
 *    TextCensorHelper (aip.baidubce.com), both checking against the AITOOL_BLACK_WORDS list.
 * One JDK HttpServer, all state in memory. The billing side never pays: a paid order or the AI_TOOL right
 * exists only after a test's own call to addPaidOrder / grantRight.
 *
 * Run: java -cp <main classes + gson> server.StandInServer [port]   (default port 8866)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {
    static final String[] STYLES = {"简约", "商务", "科技", "卡通", "中国风"};
    static final String[] COLORS = {"蓝色", "红色", "绿色", "紫色", "橙色"};
    static final int[] RGB = {0x3B82F6, 0xEF4444, 0x22C55E, 0x8B5CF6, 0xF97316};
    static final String[] INDUSTRIES = {"教育培训", "金融", "互联网", "医疗健康", "政务"};
    static final String[] SECTIONS = {"背景与意义", "现状分析", "核心内容", "实施路径", "总结与展望"};
    static final long TOKEN_MS = 2 * 3600_000L, REFRESH_MS = 30 * 24 * 3600_000L;

    static class User {
        String name, password;
        int aiUseCount;
        Set<String> rights = new HashSet<>();
    }

    static class Session {
        String user;
        long expire;
    }

    static class Template {
        String key, style, color, industry;
        int rgb;
    }

    static class Job {
        JsonObject outline;
        Template template;
        int process;
    }

    static class Reply {
        int status;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String appId = randomHex(8), secret = randomHex(32);
    private final Map<String, String> configs = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>(); // paid order number -> user name
    private final Map<String, Integer> eventCounts = new HashMap<>();
    private final Set<String> serviceTokens = new HashSet<>();
    private final Map<String, Job> jobs = new HashMap<>();
    private final List<Template> templates = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println("stand-in server at http://localhost:" + server.port());
    }

    /** Starts on localhost; port 0 picks a free one (see port()). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        configs.put("AITOOL_PPT_APPID", appId);
        configs.put("AITOOL_PPT_SECRET", secret);
        configs.put("AITOOL_BLACK_WORDS", "赌博,毒品,诈骗,暴恐");
        configs.put("AITOOL_ENABLE_TEXTCENSOR", "true");
        configs.put("AITOOL_NEED_PAY", "true");
        for (int s = 0; s < STYLES.length; s++) {
            for (int c = 0; c < COLORS.length; c++) {
                Template t = new Template();
                t.key = String.format("tpl%02d", s * COLORS.length + c + 1);
                t.style = STYLES[s];
                t.color = COLORS[c];
                t.rgb = RGB[c];
                t.industry = INDUSTRIES[(s + c) % INDUSTRIES.length];
                templates.add(t);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- test hooks

    /** Records a paid order of the user (the only way an order exists). */
    public synchronized void addPaidOrder(String orderNo, String userName) {
        orders.put(orderNo, userName);
    }

    /** Grants the user a feature right, e.g. "AI_TOOL" (the only way a right is granted). */
    public synchronized void grantRight(String userName, String feature) {
        User user = users.get(userName);
        if (user == null) throw new IllegalArgumentException("no user " + userName);
        user.rights.add(feature);
    }

    public synchronized int eventCount(String event) {
        return eventCounts.getOrDefault(event, 0);
    }

    public synchronized int aiUseCount(String userName) {
        User user = users.get(userName);
        return user == null ? 0 : user.aiUseCount;
    }

    public synchronized String config(String key) {
        return configs.get(key);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/ai/chat")) {
                chat(ex);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            synchronized (this) {
                reply = route(ex, path, body);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, String path, byte[] body) throws IOException {
        switch (path) {
            // account and config backend: {"code":0,"msg":..,"data":..}
            case "/api/user/register": return register(json(body));
            case "/api/user/login": return login(json(body));
            case "/api/user/refreshToken": return refresh(json(body));
            case "/api/config/list": return ok(configs);
            case "/api/user/useInfo": return useInfo(currentUser(ex));
            case "/api/user/delete": return delete(currentUser(ex), json(body));
            case "/api/user/resetPasswordByOrder": return resetPassword(json(body));
            case "/api/event/count": return countEvent(currentUser(ex), json(body));
            // AI text service
            case "/api/ai/audit": return audit(json(body));
            case "/api/ai/token": return serviceToken();
            // text censor, answers as TextCensorHelper reads them
            case "/rest/2.0/solution/v1/text_censor/v2/user_defined": return censor(query(ex), form(body));
            // preview page of a generated PPT
            case "/xdoc": return preview(query(ex).get("_xdoc"));
            default:
        }
        if (path.startsWith("/api/aippt/file/")) return pptFile(path.substring("/api/aippt/file/".length()));
        if (path.startsWith("/api/aippt/cover/")) return cover(path.substring("/api/aippt/cover/".length()));
        if (path.startsWith("/api/aippt/")) {
            // PPT service: signed calls, {"flag":..,"code":0,"desc":..,"data":..}
            String error = checkSignature(ex);
            if (error != null) return pptFail(11200, error);
            switch (path) {
                case "/api/aippt/createOutline": return outlineReply(form(body).get("query"));
                case "/api/aippt/createOutlineByDoc": return outlineFromDoc(ex, body);
                case "/api/aippt/themeList": return themeList(ex, query(ex));
                case "/api/aippt/createPptByOutline": return createPpt(ex, json(body));
                case "/api/aippt/progress": return progress(ex, query(ex).get("sid"));
                default:
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- accounts

    private Reply register(JsonObject req) {
        String name = str(req, "userName"), password = str(req, "password");
        if (name.isEmpty() || password.isEmpty()) return fail(1000, "用户名和密码不能为空");
        if (users.containsKey(name)) return fail(1000, "用户名已存在");
        User user = new User();
        user.name = name;
        user.password = password;
        users.put(name, user);
        return ok(null);
    }

    private Reply login(JsonObject req) {
        User user = users.get(str(req, "userName"));
        if (user == null || !user.password.equals(str(req, "password"))) return fail(1001, "用户名或密码错误");
        return ok(issueTokens(user.name));
    }

    private Reply refresh(JsonObject req) {
        Session session = refreshTokens.remove(str(req, "refreshToken"));
        if (session == null || session.expire < System.currentTimeMillis() || !users.containsKey(session.user)) {
            return fail(1002, "登录已过期，请重新登录");
        }
        return ok(issueTokens(session.user));
    }

    private JsonObject issueTokens(String userName) {
        long now = System.currentTimeMillis();
        Session access = new Session(), refresh = new Session();
        access.user = refresh.user = userName;
        access.expire = now + TOKEN_MS;
        refresh.expire = now + REFRESH_MS;
        String token = randomHex(32), refreshToken = randomHex(32);
        tokens.put(token, access);
        refreshTokens.put(refreshToken, refresh);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("tokenExpire", access.expire);
        data.addProperty("encryptedRefreshToken", refreshToken);
        data.addProperty("refreshTokenExpire", refresh.expire);
        return data;
    }

    private User currentUser(HttpExchange ex) {
        Session session = tokens.get(ex.getRequestHeaders().getFirst("token"));
        if (session == null || session.expire < System.currentTimeMillis()) return null;
        return users.get(session.user);
    }

    private Reply useInfo(User user) {
        if (user == null) return fail(401, "请先登录");
        JsonObject data = new JsonObject();
        data.addProperty("aiUseCount", user.aiUseCount);
        data.add("rights", gson.toJsonTree(user.rights));
        return ok(data);
    }

    private Reply delete(User user, JsonObject req) {
        if (user == null) return fail(401, "请先登录");
        if (req.has("phone")) {
            if (!user.name.equals(str(req, "phone"))) return fail(1003, "手机号码不正确");
        } else if (!user.password.equals(str(req, "password"))) {
            return fail(1003, "密码错误");
        }
        users.remove(user.name);
        tokens.values().removeIf(s -> s.user.equals(user.name));
        refreshTokens.values().removeIf(s -> s.user.equals(user.name));
        return ok(null);
    }

    private Reply resetPassword(JsonObject req) {
        String userName = orders.get(str(req, "orderNo"));
        User user = userName == null ? null : users.get(userName);
        if (user == null) return fail(1004, "未找到该订单，请核对商户单号");
        if (str(req, "password").isEmpty()) return fail(1000, "密码不能为空");
        user.password = str(req, "password");
        JsonObject data = new JsonObject();
        data.addProperty("userName", user.name);
        return ok(data);
    }

    /** Counts the event; an event sent by a signed-in user is one AI use of that user. */
    private Reply countEvent(User user, JsonObject req) {
        String event = str(req, "event");
        if (event.isEmpty()) return fail(1000, "event不能为空");
        eventCounts.merge(event, 1, Integer::sum);
        if (user != null) user.aiUseCount++;
        return ok(null);
    }

    // ---------------------------------------------------------------- AI text and censor

    private List<String> blackWordsIn(String text) {
        List<String> hits = new ArrayList<>();
        for (String word : configs.get("AITOOL_BLACK_WORDS").split(",")) {
            if (!word.trim().isEmpty() && text != null && text.contains(word.trim())) hits.add(word.trim());
        }
        return hits;
    }

    private Reply audit(JsonObject req) {
        JsonObject data = new JsonObject();
        data.addProperty("result", blackWordsIn(str(req, "content")).isEmpty() ? 1 : -1);
        return ok(data);
    }

    private Reply serviceToken() {
        String token = randomHex(32);
        serviceTokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    private Reply censor(Map<String, String> query, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        answer.addProperty("log_id", random.nextInt(Integer.MAX_VALUE));
        String text = form.get("text");
        // A token from /api/ai/token stays valid here until the server stops, while the real
        // service's access tokens expire after a set time.
        if (!serviceTokens.contains(query.get("access_token"))) {
            answer.addProperty("error_code", 110);
            answer.addProperty("error_msg", "Access token invalid or no longer valid");
        } else if (text == null || text.isEmpty()) {
            answer.addProperty("error_code", 216100);
            answer.addProperty("error_msg", "invalid param");
        } else {
            // Only the configured word list decides here, so the answer is always 合规 or 不合规. The
            // real service also judges with its own models and can answer conclusionType 3
            // (suspected) or 4 (check failed).
            List<String> hits = blackWordsIn(text);
            answer.addProperty("conclusion", hits.isEmpty() ? "合规" : "不合规");
            answer.addProperty("conclusionType", hits.isEmpty() ? 1 : 2);
            // Hits are bare strings here and the item has no type or subType fields, while in the
            // real service each hit is an object whose words list holds the matched words.
            if (!hits.isEmpty()) {
                JsonObject item = new JsonObject();
                item.addProperty("conclusion", "不合规");
                item.addProperty("msg", "存在敏感词");
                item.add("hits", gson.toJsonTree(hits));
                JsonArray data = new JsonArray();
                data.add(item);
                answer.add("data", data);
            }
        }
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Streams an answer built from the request: lines of {"content":"piece"}, several pieces, chunked. */
    private void chat(HttpExchange ex) throws IOException {
        String content = str(json(ex.getRequestBody().readAllBytes()), "content").trim();
        if (content.isEmpty()) {
            byte[] msg = "内容不能为空".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(400, msg.length);
            ex.getResponseBody().write(msg);
            return;
        }
        String topic = cut(content.replaceAll("\\s+", " "), 40);
        StringBuilder answer = new StringBuilder("围绕“" + topic + "”，生成内容如下：\n");
        answer.append("一、概述：本文以“").append(topic).append("”为主题，分点展开。\n二、要点：\n");
        List<String> points = pieces(content, "[，。！？,.!?；;\\n]+", 3);
        for (int i = 0; i < points.size(); i++) {
            answer.append(i + 1).append(". ").append(cut(points.get(i), 30)).append("：结合实际情况具体说明。\n");
        }
        answer.append("三、总结：以上内容围绕“").append(topic).append("”展开，可按需修改后使用。");
        ex.getResponseHeaders().set("Content-Type", "application/x-ndjson; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        for (int i = 0; i < answer.length(); i += 8) {
            JsonObject piece = new JsonObject();
            piece.addProperty("content", answer.substring(i, Math.min(answer.length(), i + 8)));
            out.write((gson.toJson(piece) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // ---------------------------------------------------------------- PPT service

    String sign(String appId, String secret, long ts) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + ts).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(hex.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the headers are right, else what is wrong. */
    private String checkSignature(HttpExchange ex) {
        String id = ex.getRequestHeaders().getFirst("appId");
        String timestamp = ex.getRequestHeaders().getFirst("timestamp");
        String signature = ex.getRequestHeaders().getFirst("signature");
        if (!appId.equals(id)) return "appId不存在";
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return "timestamp错误";
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - ts) > 300) return "timestamp已过期";
        if (!sign(appId, secret, ts).equals(signature)) return "签名校验失败";
        return null;
    }

    private Reply outlineReply(String text) {
        if (text == null || text.trim().isEmpty()) return pptFail(10002, "内容不能为空");
        if (!blackWordsIn(text).isEmpty()) return pptFail(20002, "内容含有敏感信息");
        JsonObject outline = outline(text);
        JsonObject data = new JsonObject();
        data.addProperty("sid", randomHex(16));
        data.addProperty("title", outline.get("title").getAsString());
        data.addProperty("subTitle", outline.get("subTitle").getAsString());
        data.add("outlineFormat", outline);
        return pptOk(data);
    }

    private Reply outlineFromDoc(HttpExchange ex, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        byte[] file = parts.get("file");
        String fileName = parts.containsKey("fileName") ? new String(parts.get("fileName"), StandardCharsets.UTF_8) : "";
        String text = file == null ? "" : docText(fileName, file);
        if (text.trim().isEmpty()) return pptFail(20003, "文档内容为空或无法识别");
        return outlineReply(text);
    }

    /** Title, subtitle and chapters derived from the text: a topic gets the usual sections, a longer text one chapter per sentence. */
    private JsonObject outline(String text) {
        List<String> sentences = new ArrayList<>();
        for (String sentence : pieces(text, "[。！？!?；;\\n\\r]+", 7)) {
            sentence = sentence.replaceFirst("^[（(]?[一二三四五六七八九十0-9]+[)）、.．]\\s*", "");
            if (!sentence.isEmpty()) sentences.add(sentence);
        }
        if (sentences.isEmpty()) sentences.add(text.trim());
        String title = cut(sentences.get(0), 20);
        JsonArray chapters = new JsonArray();
        String subTitle;
        if (sentences.size() >= 3) {
            subTitle = cut(sentences.get(1), 30);
            for (String sentence : sentences.subList(1, sentences.size())) {
                List<String> phrases = pieces(sentence, "[，,、：:]+", 5);
                List<String> contents = new ArrayList<>();
                for (String phrase : phrases.subList(1, phrases.size())) contents.add(cut(phrase, 20));
                if (contents.isEmpty()) contents.add(cut(sentence, 30));
                chapters.add(chapter(cut(phrases.get(0), 20), contents));
            }
        } else {
            subTitle = sentences.size() > 1 ? cut(sentences.get(1), 30) : "关于“" + title + "”的演示";
            for (String section : SECTIONS) {
                List<String> contents = new ArrayList<>();
                contents.add(title + "：" + section + "概述");
                contents.add(section + "的关键要点");
                contents.add(section + "的案例说明");
                chapters.add(chapter(section, contents));
            }
        }
        JsonObject outline = new JsonObject();
        outline.addProperty("title", title);
        outline.addProperty("subTitle", subTitle);
        outline.add("chapters", chapters);
        return outline;
    }

    private JsonObject chapter(String title, List<String> contents) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("chapterTitle", title);
        JsonArray array = new JsonArray();
        for (String content : contents) {
            JsonObject sub = new JsonObject();
            sub.addProperty("chapterTitle", content);
            array.add(sub);
        }
        chapter.add("chapterContents", array);
        return chapter;
    }

    private Reply themeList(HttpExchange ex, Map<String, String> query) {
        JsonArray list = new JsonArray();
        for (Template t : templates) {
            if (matches(query.get("style"), t.style) && matches(query.get("color"), t.color)
                    && matches(query.get("industry"), t.industry)) {
                JsonObject dto = new JsonObject();
                dto.addProperty("key", t.key);
                dto.addProperty("style", t.style);
                dto.addProperty("color", t.color);
                dto.addProperty("industry", t.industry);
                JsonObject detail = new JsonObject();
                detail.addProperty("titleCoverImage", host(ex) + "/api/aippt/cover/" + t.key + ".png");
                dto.addProperty("detailImage", gson.toJson(detail));
                list.add(dto);
            }
        }
        return pptOk(list);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private Template template(String key) {
        for (Template t : templates) if (t.key.equals(key)) return t;
        return null;
    }

    private Reply createPpt(HttpExchange ex, JsonObject req) {
        Template template = template(str(req, "templateId"));
        if (template == null) return pptFail(10004, "模板不存在");
        JsonElement outline = req.get("outline");
        if (outline == null || !outline.isJsonObject() || !outline.getAsJsonObject().has("chapters")
                || outline.getAsJsonObject().getAsJsonArray("chapters").size() == 0) {
            return pptFail(10002, "大纲不能为空");
        }
        Job job = new Job();
        job.outline = outline.getAsJsonObject();
        job.template = template;
        String sid = randomHex(16);
        jobs.put(sid, job);
        JsonObject data = new JsonObject();
        data.addProperty("sid", sid);
        data.addProperty("title", str(job.outline, "title"));
        data.addProperty("subTitle", str(job.outline, "subTitle"));
        data.addProperty("coverImgSrc", host(ex) + "/api/aippt/cover/" + template.key + ".png");
        return pptOk(data);
    }

    /** Each poll moves the build on by 25; at 100 the answer carries the file's URL. */
    private Reply progress(HttpExchange ex, String sid) {
        Job job = jobs.get(sid);
        if (job == null) return pptFail(10005, "任务不存在");
        // Only polling moves the build on here, while on the real service progress follows the
        // actual generation whether or not it is polled.
        job.process = Math.min(100, job.process + 25);
        JsonObject data = new JsonObject();
        data.addProperty("process", job.process);
        if (job.process == 100) data.addProperty("pptUrl", host(ex) + "/api/aippt/file/" + sid + ".ppt");
        return pptOk(data);
    }

    /** The built file: a plain text stand-in for a deck, made from the outline. */
    private Reply pptFile(String name) {
        Job job = jobs.get(name.replace(".ppt", ""));
        if (job == null || job.process < 100) return new Reply(404, "text/plain", new byte[0]);
        StringBuilder text = new StringBuilder("PPT (stand-in) template " + job.template.key + " "
                + job.template.style + "/" + job.template.color + "/" + job.template.industry + "\n");
        text.append(str(job.outline, "title")).append("\n").append(str(job.outline, "subTitle")).append("\n");
        JsonArray chapters = job.outline.getAsJsonArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject chapter = chapters.get(i).getAsJsonObject();
            text.append(i + 1).append(" ").append(str(chapter, "chapterTitle")).append("\n");
            for (String sub : subTitles(chapter)) text.append("  - ").append(sub).append("\n");
        }
        return new Reply(200, "application/vnd.ms-powerpoint", text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The preview page for a file URL: the outline as HTML. */
    private Reply preview(String fileUrl) {
        String name = fileUrl == null ? "" : fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        Job job = jobs.get(name.replace(".ppt", ""));
        if (job == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>文件不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(str(job.outline, "title"))).append("</title></head><body><h1>")
                .append(esc(str(job.outline, "title"))).append("</h1><h2>")
                .append(esc(str(job.outline, "subTitle"))).append("</h2><ol>");
        for (JsonElement element : job.outline.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            html.append("<li>").append(esc(str(chapter, "chapterTitle"))).append("<ul>");
            for (String sub : subTitles(chapter)) html.append("<li>").append(esc(sub)).append("</li>");
            html.append("</ul></li>");
        }
        html.append("</ol></body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<String> subTitles(JsonObject chapter) {
        List<String> list = new ArrayList<>();
        JsonElement contents = chapter.get("chapterContents");
        if (contents != null && contents.isJsonArray()) {
            for (JsonElement e : contents.getAsJsonArray()) list.add(str(e.getAsJsonObject(), "chapterTitle"));
        }
        return list;
    }

    /** A small PNG in the template's colour. */
    private Reply cover(String name) throws IOException {
        Template t = template(name.replace(".png", ""));
        if (t == null) return new Reply(404, "text/plain", new byte[0]);
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(t.rgb));
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** Text of an uploaded document: .docx through its word/document.xml, other files as UTF-8 text ("" if not text). */
    private static String docText(String fileName, byte[] bytes) throws IOException {
        if (fileName.toLowerCase().endsWith(".docx")) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals("word/document.xml")) {
                        String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                        return xml.replace("</w:p>", "\n").replaceAll("<[^>]+>", "")
                                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
                    }
                }
            }
            return "";
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        return text.indexOf('\uFFFD') >= 0 || text.indexOf('\0') >= 0 ? "" : text;
    }

    // ---------------------------------------------------------------- helpers

    private Reply ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "成功");
        answer.put("data", data instanceof JsonElement ? data : gson.toJsonTree(data));
        return jsonReply(answer);
    }

    private Reply fail(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return jsonReply(answer);
    }

    private Reply pptOk(JsonElement data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("flag", true);
        answer.put("code", 0);
        answer.put("desc", "成功");
        answer.put("data", data);
        return jsonReply(answer);
    }

    private Reply pptFail(int code, String desc) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("flag", false);
        answer.put("code", code);
        answer.put("desc", desc);
        return jsonReply(answer);
    }

    private Reply jsonReply(Object answer) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(byte[] body) {
        return params(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = namePattern.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static List<String> pieces(String text, String separators, int max) {
        List<String> list = new ArrayList<>();
        for (String piece : text.split(separators)) {
            if (!piece.trim().isEmpty() && list.size() < max) list.add(piece.trim());
        }
        if (list.isEmpty()) list.add(text.trim());
        return list;
    }

    private static String cut(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
