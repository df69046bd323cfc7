package com.fenlerio.stub.server;

import static com.fenlerio.stub.server.StubServer.COACH_ID;
import static com.fenlerio.stub.server.StubServer.HOMEWORK_ID;
import static com.fenlerio.stub.server.StubServer.MATCH_ID;
import static com.fenlerio.stub.server.StubServer.PACKAGE_ID;
import static com.fenlerio.stub.server.StubServer.SCHOOL_ID;
import static com.fenlerio.stub.server.StubServer.SCHOOL_NAME;
import static com.fenlerio.stub.server.StubServer.arr;
import static com.fenlerio.stub.server.StubServer.obj;

import com.fenlerio.stub.server.StubServer.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

/**
 * Stand-in for the game server's HTTP API (server_url and home_url: http://127.0.0.1:8080/ChessCoachService/),
 * its resource files (resource_url: http://127.0.0.1:8080/res/ or /resources/, an uploaded avatar, any other name a small PNG) and the OSS
 * bucket that biz/oss OssService uploads to (path style, http://127.0.0.1:8080/oss/&lt;bucket&gt;/&lt;key&gt;) and the
 * agreement pages (*.html).
 * Every path the app calls answers in the JSON shape its response class or parsing code reads, from the
 * state of StubServer. Membership (isValid), course payState and coin purchases answer expired or unpaid.
 */
final class HttpStub {

    private static final String CONTEXT = "/ChessCoachService/";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    /** Players waiting for a game, by room id. */
    private final Map<String, Map<String, String>> waiting = new LinkedHashMap<>();
    /** Training roles, by user id. */
    private final Map<Integer, JsonObject> roles = new java.util.concurrent.ConcurrentHashMap<>();
    /** The SMS code last sent to each phone number (the stand-in's log shows it, as the phone would). */
    private final Map<String, String> smsCodes = new java.util.concurrent.ConcurrentHashMap<>();
    /** What pupils sent on homework/updateDetails.do, oldest first, with the pupil's id under "user". */
    private final List<Map<String, String>> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Course reviews in the order they were posted (package/addAppraise.do). */
    private final List<JsonObject> appraisals = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** A pupil's latest answer on a course exercise (package/addExercisesRecord.do), by "userId/exercisesId". */
    private final Map<String, Map<String, String>> exerciseRecords = new java.util.concurrent.ConcurrentHashMap<>();
    /** Uploaded pictures, by their path under /res/. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Certificates (ID card, chess level card), by user id. */
    private final Map<Integer, JsonObject> extend = new java.util.concurrent.ConcurrentHashMap<>();
    /** Training, as sent: answers (insExercisesLog), chapter times (uptTechChapterTotalTime), castle levels cleared (saveRanking). */
    private final List<Map<String, String>> trainLogs = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Map<String, String>> trainTimes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<Map<String, String>> castleCleared = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Collected exercises by "role_id type exercises_id": type 1 the mistakes, type 2 the key problems. */
    private final Map<String, JsonObject> collected = new LinkedHashMap<>();
    /** Ladder results (thirdUser/calMark.do), by game id: both players send each game. */
    private final Map<String, JsonObject> marks = new java.util.concurrent.ConcurrentHashMap<>();

    /** The rows sent for the chapter that p names, of p's role where the row names one. */
    private static List<Map<String, String>> ofChapter(List<Map<String, String>> rows, Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (Objects.equals(r.get("table_code"), p.get("table_code")) && Objects.equals(r.get("topic_code"), p.get("topic_code"))
                    && Objects.equals(r.get("chapter_code"), p.get("chapter_code"))
                    && (!r.containsKey("role_id") || Objects.equals(r.get("role_id"), p.get("role_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    /** Adds the exercise that p names to its role's collection of the type; false when it is there already. */
    private synchronized boolean collect(Map<String, String> p, String type) {
        String key = p.get("role_id") + " " + type + " " + p.get("exercises_id");
        if (collected.containsKey(key)) {
            return false;
        }
        JsonObject exercise = (JsonObject) routes.get("train/getGameChapter.do").apply(Map.of());
        int id = StubServer.IDS.incrementAndGet();
        JsonObject row = obj("id", id, "error_id", id, "exercises_id", parse(p.get("exercises_id"), 1), "role_id",
                p.get("role_id"), "type", type, "date", p.getOrDefault("date", p.getOrDefault("end_time", "")),
                "import_date", p.getOrDefault("date", p.getOrDefault("end_time", "")), "control", "0", "ai", "0", "depict", "", "uuid", "");
        for (String k : new String[]{"name", "fen", "pgn", "hand", "judge", "steps", "viewpoint"}) {
            row.add(k, exercise.get(k));
        }
        collected.put(key, row);
        return true;
    }

    HttpStub(int port) throws IOException {
        routes();
        server = HttpServer.create(new InetSocketAddress(StubServer.HOST, port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
        server.start();
    }

    void close() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            if (path.startsWith("/res/") || path.startsWith("/resources/")) {
                reply(ex, 200, "image/png", files.getOrDefault(path.substring(path.indexOf('/', 1) + 1), PNG));
            } else if (path.startsWith("/oss/")) {
                ex.getResponseHeaders().add("ETag", "\"" + StubServer.sha1(new String(body, StandardCharsets.ISO_8859_1)) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", "stub-" + StubServer.IDS.incrementAndGet());
                reply(ex, 200, "application/xml", new byte[0]);
            } else {
                String key = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path.substring(1);
                Function<Map<String, String>, Object> route = routes.get(key);
                if (route == null && key.endsWith(".html")) {
                    reply(ex, 200, "text/html;charset=UTF-8", ("<html><body><h1>" + key + "</h1><p>" + SCHOOL_NAME
                            + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (route == null) {
                    System.err.println("http stub: no route for " + path);
                    reply(ex, 404, "application/json", ok("error_msg", "no such path").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object out = route.apply(params(ex, body));
                byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
                reply(ex, 200, out instanceof byte[] ? "image/png" : "application/json;charset=UTF-8", bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json", fail(e.toString()).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** Query, form and JSON body parameters in one map. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.contains("multipart")) {
            p.put("multipart", new String(body, StandardCharsets.ISO_8859_1));
            for (String part : text.split("--")) {
                int name = part.indexOf("name=\"");
                int sep = part.indexOf("\r\n\r\n");
                if (name >= 0 && sep > 0 && !part.substring(0, sep).contains("filename=")) {
                    p.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(sep + 4).trim());
                }
            }
        } else {
            decode(text, p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The status keys the app's response classes read, under each spelling they use. */
    static JsonObject ok(Object... kv) {
        JsonObject o = obj("status_code", "200", "statusCode", "200", "state_code", "200", "stateCode", "200",
                "error_msg", "", "errorMsg", "");
        obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject fail(String msg) {
        return obj("status_code", "500", "statusCode", "500", "state_code", "500", "stateCode", "500",
                "error_msg", msg, "errorMsg", msg);
    }

    private static User user(Map<String, String> p) {
        for (String k : new String[]{"userId", "user_id", "uid", "stuId", "stu_id", "id"}) {
            User u = StubServer.findUser(p.get(k));
            if (u != null) {
                return u;
            }
        }
        return StubServer.USERS.get(101);
    }

    private JsonObject extendInfo(User u) {
        return extend.computeIfAbsent(u.id, id -> obj("idcard_name", "", "idcard_num", "", "idcard_url", "", "idcard_reverseurl", "",
                "certificate_name", "", "certificate_num", "", "certificate_url", "", "getcertificate_time", "", "play_leval", ""));
    }

    /** The Qingdao school, whose home (package/packageIsOpen.do) is open: pupil3's. */
    private static final int QINGDAO_SCHOOL_ID = 2;
    /** The school's shop (externalLink), a page of the stand-in's own. */
    private static final String SHOP_LINK = "http://127.0.0.1:8080" + CONTEXT + "shop.html";

    private static JsonObject school(User u) {
        return obj("school_id", u.id == 103 ? QINGDAO_SCHOOL_ID : SCHOOL_ID, "school_name", SCHOOL_NAME, "school_type", "1", "coach_id", COACH_ID,
                "coach_name", "Coach Lee", "class_id", u.classId);
    }

    /** The avatar path that each user last chose (resourceHandle/updateUserAvatar.do), by user id. */
    private static final Map<Integer, String> avatars = new java.util.concurrent.ConcurrentHashMap<>();

    /** Everything the login, user-info and player-info readers take from one user, in both spellings. */
    private static JsonObject userInfo(User u) {
        String img = avatars.getOrDefault(u.id, "avatar/" + u.id + ".png");
        return obj("user_id", u.id, "userId", u.id, "id", u.id, "user_name", u.name, "userName", u.name,
                "real_name", u.realName, "realName", u.realName, "nice_name", u.realName, "nickname", u.realName,
                "name", u.realName, "cur_score", u.score, "curScore", u.score, "user_score", u.score,
                "face_img", img, "faceImg", img, "user_img", img, "img", img, "level_name", "Level 3",
                "sex", 1, "age", 10, "title", "", "iden", u.iden, "pay_endtime", "2024-01-01", "phone_number", u.phone,
                "school_id", SCHOOL_ID, "school_name", SCHOOL_NAME, "class_id", u.classId, "userScore", u.score, "ranking", 1);
    }

    /** Renames on user_name, changes the password on password (after ole_password), or both. */
    private synchronized JsonObject updatePassword(Map<String, String> p) {
        User u = user(p);
        String name = p.get("user_name");
        User other = StubServer.findUser(name);
        if (other != null && other != u) {
            return fail("用户名已存在");
        }
        if (p.containsKey("password") && !StubServer.passwordMatches(u, p.get("ole_password"))) {
            return fail("原始密码有误");
        }
        if (name != null) {
            u.name = name;
        }
        if (p.containsKey("password")) {
            u.password = p.get("password"); // the SHA-1 in hex that the app sends
        }
        return ok("userNameNew", u.name);
    }

    /** Sets the new password when the SMS code is the one sent to the phone; the answer's state is under "status". */
    private synchronized JsonObject retrievePassword(Map<String, String> p) {
        User u = StubServer.findUser(p.get("username"));
        JsonObject o = u == null ? fail("用户不存在") : !smsCodes.remove(p.getOrDefault("phoneNumber", ""), p.getOrDefault("inputCaptcha", ""))
                ? fail("短信验证码错误") : ok("error_msg", "密码重置成功");
        if (u != null && o.get("status_code").getAsString().equals("200")) {
            u.password = p.get("password");
        }
        o.add("status", o.get("status_code"));
        return o;
    }

    /** Friends by user id; at first the other pupils of the user's class. */
    private final Map<Integer, java.util.Set<Integer>> friends = new HashMap<>();

    private synchronized java.util.Set<Integer> friendsOf(User u) {
        return friends.computeIfAbsent(u.id, id -> {
            java.util.Set<Integer> s = new java.util.LinkedHashSet<>();
            StubServer.pupils().stream().filter(f -> f.id != id && f.classId == u.classId).forEach(f -> s.add(f.id));
            return s;
        });
    }

    private synchronized JsonObject befriend(User u, int friendId, boolean add) {
        boolean changed = add ? friendId != u.id && friendsOf(u).add(friendId) : friendsOf(u).remove(friendId);
        return changed ? ok() : fail(add ? "已经是好友" : "不是好友");
    }

    private synchronized List<JsonObject> friendRows(User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (int id : friendsOf(u)) {
            User f = StubServer.USERS.get(id);
            NettyStub.Table t = NettyStub.tableOf(id);
            rows.add(obj("friend_id", f.id, "friend_name", f.realName, "nice_name", f.realName,
                    "face_img", "avatar/" + f.id + ".png", "level", 3, "cur_score", f.score,
                    "onlineStatus", NettyStub.online(id) ? "1" : "0", "table_id", t == null ? "" : t.id));
        }
        return rows;
    }

    /** Users who are not yet friends, whose login or real name contains the keyword. */
    private synchronized List<JsonObject> strangerRows(User u, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (User f : StubServer.USERS.values()) {
            if (f != u && !friendsOf(u).contains(f.id) && (f.name.contains(keyword) || f.realName.contains(keyword))) {
                rows.add(obj("user_id", f.id, "user_name", f.name, "friend_limit", "0", "face_img", "avatar/" + f.id + ".png",
                        "real_name", f.realName, "nice_name", f.realName, "level", 3, "cur_score", f.score));
            }
        }
        return rows;
    }

    private static JsonArray levels() {
        return arr(obj("level_name", "1", "level_start", 0, "level_end", 999),
                obj("level_name", "2", "level_start", 1000, "level_end", 1499),
                obj("level_name", "3", "level_start", 1500, "level_end", 9999));
    }

    private JsonObject login(Map<String, String> p) {
        User u = StubServer.findUser(p.containsKey("user_name") ? p.get("user_name") : p.get("userName"));
        if (u == null || !StubServer.passwordMatches(u, p.get("password"))) {
            return fail("用户名或密码错误");
        }
        return ok("user_id", String.valueOf(u.id), "user_name", u.name, "nice_name", u.realName, "real_name", u.realName,
                "password", u.password.length() == 40 ? u.password : StubServer.sha1(u.password), "phone_number", u.phone, "redis_uuid", u.uuid(),
                "uuid", u.uuid(), "iden", u.iden, "firstLogin", 0, "isOpen", 0, "externalLink", SHOP_LINK,
                "levels", levels(), "allInfo", userInfo(u), "school", school(u), "data", userInfo(u));
    }

    private JsonObject studentStatus(Map<String, String> p) {
        User u = user(p);
        // membership stays in force: every pupil here is expired and unpaid (the notice under both names the app reads)
        String expired = u.iden == 2 ? "" : "您的会员已过期，请到pc端进行续费";
        return ok("user_id", u.id, "iden", u.iden, "status", 0, "vaild", u.iden == 2, "isValid", u.iden == 2,
                "pay_state", "1", "pay_endtime", "2024-01-01", "spay_endtime", "2024-01-01", "hint", expired,
                "expiredHint", expired, "firstLoginHint", "",
                "liable_phone", "010-0000000");
    }

    private JsonObject gameInfo(Map<String, String> p) {
        User u = user(p);
        JsonObject info = userInfo(u);
        // the user's places in the ranking lists served here (weekly/getRankingList.do), of all (of the
        // school schoolId where one is asked) and of his school, -1 if in none
        String school = school(u).get("school_id").getAsString();
        int place = ranked(p.get("schoolId")).indexOf(u), schoolPlace = ranked(school).indexOf(u);
        place = place < 0 ? -1 : place + 1;
        info.addProperty("ranking", place);
        JsonObject o = ok("golds", 100, "user_gold", 100, "user_level", 3, "user_level2", u.level, "win_rate", 0.5,
                "game_status", 0, "schoolRanking", schoolPlace < 0 ? -1 : schoolPlace + 1, "ranking", place, "school_id", school,
                "game_count", 4, "win_count", 2, "lose_count", 1,
                "draw_count", 1, "escape_count", 0, "victory", 1, "max_victory", 2, "user_title", u.title, "user_star", u.stars,
                "user_score", u.points, "user_grade", 3, "color", 0, "resourceUrl", "http://127.0.0.1:8080/res/", "data", info);
        info.entrySet().forEach(e -> {
            if (!o.has(e.getKey())) {
                o.add(e.getKey(), e.getValue());
            }
        });
        return o;
    }

    /** The pupils of the ranking lists, of the school schoolId (all where it is null), best score first. */
    private static List<User> ranked(String schoolId) {
        List<User> l = StubServer.pupils();
        l.removeIf(u -> schoolId != null && !schoolId.equals(school(u).get("school_id").getAsString()));
        l.sort((a, b) -> b.score - a.score);
        return l;
    }

    /** The players waiting and the tables open in one hall (its games' type) and room, a table with its time played. */
    private JsonArray waitingList(String room, String gameType) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Map<String, String>> e : waiting.entrySet()) {
            Map<String, String> w = e.getValue();
            if (Objects.equals(room, w.get("roomId")) && gameType.equals(w.get("gameType"))) {
                User u = user(w);
                a.add(obj("user_id", String.valueOf(u.id), "user_name", u.realName, "rival_name", "", "rival_id", "",
                        "minite", w.getOrDefault("minite", "10"), "second", w.getOrDefault("second", "10"),
                        "min_score", "0", "max_score", "9999", "color", w.getOrDefault("color", "0"),
                        "img", "avatar/" + u.id + ".png", "rival_img", "", "game_status", "0", "operation", "0",
                        "hall_number", w.getOrDefault("hallNumber", "0"), "table_id", ""));
            }
        }
        for (NettyStub.Table t : NettyStub.TABLES.values()) {
            if (!t.over && Objects.equals(room, t.room) && gameType.equals(t.gameType)) {
                long played = (System.currentTimeMillis() - t.begun) / 60_000;
                a.add(obj("user_id", String.valueOf(t.white), "user_name", StubServer.USERS.get(t.white).realName,
                        "rival_id", String.valueOf(t.black), "rival_name", StubServer.USERS.get(t.black).realName,
                        "minite", String.valueOf(t.minute), "second", String.valueOf(t.second), "min_score", "0",
                        "max_score", "9999", "color", "1", "img", "", "rival_img", "", "game_status", "1",
                        "operation", "1", "hall_number", "0", "table_id", t.id, "hour", String.valueOf(played / 60),
                        "minute", String.format("%02d", played % 60)));
            }
        }
        return a;
    }

    /** Queues the player, or pairs him with one already waiting in the same room and hall (op 3 for both). */
    private synchronized JsonObject matching(Map<String, String> p, String gameType) {
        User u = user(p);
        for (Map.Entry<String, Map<String, String>> e : waiting.entrySet()) {
            Map<String, String> w = e.getValue();
            if (!e.getKey().equals(String.valueOf(u.id)) && Objects.equals(p.get("roomId"), w.get("roomId"))
                    && gameType.equals(w.get("gameType")) && NettyStub.online(Integer.parseInt(e.getKey()))) {
                waiting.remove(e.getKey());
                play(Integer.parseInt(e.getKey()), u.id, w.get("color"), w);
                return ok("data", obj("match_status", "secondMatch"));
            }
        }
        Map<String, String> w = new HashMap<>(p);
        w.put("gameType", gameType);
        waiting.put(String.valueOf(u.id), w);
        return ok("data", obj("match_status", "waiting"));
    }

    /** colour of the first player: "1" white, "2" black, else random. */
    private static void play(int first, int second, String color, Map<String, String> p) {
        boolean firstWhite = "1".equals(color) || !"2".equals(color) && Math.random() < 0.5;
        int minute = parse(p.get("minite"), 10), sec = parse(p.get("second"), 10);
        NettyStub.startGame(firstWhite ? first : second, firstWhite ? second : first, minute, sec, p.get("gameType"), p.get("roomId"));
    }

    private synchronized JsonObject challenge(Map<String, String> p) {
        User u = user(p);
        int rival = parse(p.get("rivalId"), 0);
        // a hall's challenge names its room (roomId): the rival is found only in the room he waits in
        Map<String, String> w = p.containsKey("roomId") && waiting.containsKey(String.valueOf(rival))
                && !p.get("roomId").equals(waiting.get(String.valueOf(rival)).get("roomId")) ? null : waiting.remove(String.valueOf(rival));
        if (w == null || !NettyStub.online(rival) || !NettyStub.online(u.id)) {
            return obj("status_code", "500", "userId", String.valueOf(rival), "error_msg", "对方已经掉线");
        }
        play(rival, u.id, w.get("color"), w);
        return ok("userId", String.valueOf(u.id), "error_msg", "对局开始");
    }

    private static int parse(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return d;
        }
    }

    private static JsonObject page(List<JsonObject> rows) {
        return ok("recordsTotal", rows.size(), "recordsFiltered", rows.size(), "data", arr(rows));
    }

    /** The rows from the page's "start" on, so that a list that loads more reaches its end. */
    private static List<JsonObject> from(List<JsonObject> rows, Map<String, String> p) {
        return rows.subList(Math.min(parse(String.valueOf(p.get("start")), 0), rows.size()), rows.size());
    }

    /** The pupil's latest answer on a question or record (in the homework hwId, or any where null), or an empty map. */
    private Map<String, String> answer(User u, int exId, String hwId) {
        Map<String, String> last = Map.of();
        for (Map<String, String> a : answers) {
            if (a.get("user").equals(String.valueOf(u.id)) && String.valueOf(exId).equals(a.get("exId"))
                    && (hwId == null || hwId.equals(a.get("hwId")))) {
                last = a;
            }
        }
        return last;
    }

    /**
     * The pupil's finished items of a homework (its questions answered right and its records watched to the end
     * there, its games played as games() lists them), right answers, answers, records watched, games played.
     */
    private int[] finished(User u, JsonObject h) {
        int[] n = new int[5];
        String hw = h.get("id").getAsString();
        for (int id : ids(h, "exers")) {
            int result = parse(answer(u, id, hw).get("exerResult"), 0);
            n[1] += result == 1 ? 1 : 0;
            n[2] += result > 0 ? 1 : 0;
        }
        for (int id : ids(h, "pgns")) {
            n[3] += Double.parseDouble(answer(u, id, hw).getOrDefault("chessProg", "0")) >= 100 ? 1 : 0;
        }
        n[4] = (int) games(u, h).stream().filter(r -> r.has("game_result")).count();
        n[0] = n[1] + n[3] + n[4];
        return n;
    }

    /** The ids of a homework's questions (exers) or records (pgns), as the wizard sent them: "[211, 212]". */
    private static List<Integer> ids(JsonObject h, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String id : h.get(key).getAsString().replaceAll("[\\[\\] ]", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(parse(id, 0));
            }
        }
        return ids;
    }

    /** A homework's items: its questions, records and games. */
    private static int total(JsonObject h) {
        return ids(h, "exers").size() + ids(h, "pgns").size() + parse(h.get("game_times").getAsString(), 0);
    }

    private static JsonObject homework(Map<String, String> p) {
        return StubServer.HOMEWORK.stream().filter(h -> h.get("id").getAsString().equals(p.get("hwId"))).findFirst()
                .orElse(StubServer.HOMEWORK.get(0));
    }

    private List<JsonObject> homeworkRows(User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : StubServer.HOMEWORK) {
            JsonObject r = h.deepCopy();
            r.addProperty("stu_id", u.id);
            r.addProperty("my_total", total(h));
            r.addProperty("my_finish", finished(u, h)[0]);
            rows.add(r);
        }
        return rows;
    }

    /** The questions (type 2: the records) of the homework h with the pupil's answers there, or all of them (h null) with his latest answers. */
    private List<JsonObject> questions(User u, int type, JsonObject h) {
        List<JsonObject> rows = new ArrayList<>();
        int i = 0;
        String hw = h == null ? null : h.get("id").getAsString();
        for (JsonObject q : type == 2 ? StubServer.RECORDS : StubServer.QUESTIONS) {
            if (h != null && !ids(h, type == 2 ? "pgns" : "exers").contains(q.get("id").getAsInt())) {
                continue;
            }
            JsonObject r = q.deepCopy();
            r.addProperty("stu_id", u.id);
            r.addProperty("ex_id", q.get("id").getAsInt());
            r.addProperty("exer_id", q.get("id").getAsInt());
            r.addProperty("pgn_id", q.get("id").getAsInt());
            r.addProperty("index", i);
            r.addProperty("chess_index", i++);
            r.addProperty("chess_prog", (int) Double.parseDouble(answer(u, q.get("id").getAsInt(), hw).getOrDefault("chessProg", "0")));
            r.addProperty("used_time", 0);
            r.addProperty("pur", 0);
            r.addProperty("exer_result", parse(answer(u, q.get("id").getAsInt(), hw).get("exerResult"), 0));
            r.addProperty("exer_wrong", 0);
            r.addProperty("viewpoint", "0");
            r.addProperty("control", "0");
            r.addProperty("ai", "0");
            r.addProperty("begin_time", "2024-05-01 10:00:00");
            r.addProperty("end_time", "2030-01-01 00:00:00");
            JsonObject extra = obj("chapter", "Tactics", "directory", "Tactics", "emp", 0, "rel_id", q.get("id").getAsInt(),
                    "puzzle_set_id", 1, "sort", i, "desc", "", "game_type", type, "req_type", type, "chip_id",
                    q.get("id").getAsString(), "user_name", u.realName, "user_img", "avatar/" + u.id + ".png",
                    "rival_name", "Computer", "rival_img", "", "color", "0", "is_win", "0", "game_result", "",
                    "game_wintype", "", "create_time", "2024-05-01 10:00:00");
            extra.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            rows.add(r);
        }
        return rows;
    }

    /**
     * A homework's games (game_times rows): first the pupil's games that count for it (his games saved after it was set,
     * whose ids come later), from the pupil's side (game_result 2 won, 1 drawn, 0 lost, "" where the game holds none),
     * then a row without game_result for each game still to play.
     */
    private static List<JsonObject> games(User u, JsonObject h) {
        List<JsonObject> rows = new ArrayList<>();
        int times = parse(h.get("game_times").getAsString(), 0), reqType = parse(h.get("game_type").getAsString(), 0);
        for (JsonObject g : StubServer.SAVED_GAMES) {
            if (rows.size() < times && g.get("user_id").getAsInt() == u.id && g.get("id").getAsInt() > h.get("id").getAsInt()) {
                String win = g.has("is_win") ? g.get("is_win").getAsString() : "";
                rows.add(obj("id", g.get("id"), "chip_id", g.get("id").getAsString(), "user_name", u.realName,
                        "user_img", "avatar/" + u.id + ".png", "rival_name", g.has("rival_name") ? g.get("rival_name") : g.get("black"),
                        "rival_img", "", "color", u.realName.equals(g.get("black").getAsString()) ? "2" : "1",
                        "game_result", win.equals("1") ? "2" : win.equals("2") ? "1" : win.equals("0") ? "0" : "",
                        "end_time", g.get("create_time"), "req_type", reqType, "hw_id", h.get("id"), "stu_id", u.id));
            }
        }
        while (rows.size() < times) {
            rows.add(obj("req_type", reqType, "hw_id", h.get("id"), "stu_id", u.id));
        }
        return rows;
    }

    private static List<JsonObject> matchRows(User only) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : StubServer.MATCH_DETAILS) {
            if (only == null || d.get("whiteId").getAsInt() == only.id || d.get("blackId").getAsInt() == only.id) {
                JsonObject r = d.deepCopy();
                r.addProperty("whiteImg", "avatar/" + d.get("whiteId").getAsInt() + ".png");
                r.addProperty("blackImg", "avatar/" + d.get("blackId").getAsInt() + ".png");
                r.addProperty("gameStatus", d.get("status").getAsInt());
                r.addProperty("online", NettyStub.online(d.get("whiteId").getAsInt())
                        && NettyStub.online(d.get("blackId").getAsInt()));
                rows.add(r);
            }
        }
        return rows;
    }

    private static JsonObject paged(List<JsonObject> rows) {
        return ok("data", obj("total", rows.size(), "datas", arr(rows)));
    }

    private static JsonObject coursePackage(User u) {
        // not bought: payState answers unpaid
        return obj("id", PACKAGE_ID, "package_name", "Endgame basics", "teacher_name", "Coach Lee", "level", 1,
                "lesson_face_path", "course/401.png", "course_count", StubServer.COURSES.size(), "lesson_details", "Endgame basics: king and pawn, rook endings",
                "lesson_desc", "Two video lessons with exercises", "price", 99.0, "trait", "video", "school_id", SCHOOL_ID,
                "update_user", COACH_ID, "create_user", COACH_ID, "update_date", "2024-03-01", "create_date",
                "2024-03-01", "lesson_period", 30, "status", 1, "buy_cnt", 0, "buy_state", 0, "payState", 0,
                "buy_date", "");
    }

    private void routes() {
        Function<Map<String, String>, Object> okOnly = p -> ok();
        // accounts
        routes.put("base/login.do", this::login);
        routes.put("thirdUser/login.do", p -> ok("firstLogin", 0));
        routes.put("thirdUser/findUser.do", p -> ok("data", userInfo(user(p)), "origin_path", "", "originPath", ""));
        // ids "[101,102]": a row per id with the ladder's uid and sign
        routes.put("thirdUser/findUserList.do", p -> {
            JsonArray a = new JsonArray();
            for (String id : p.getOrDefault("ids", "").replaceAll("[\\[\\] ]", "").split(",")) {
                User u = StubServer.USERS.get(parse(id, 0));
                if (u != null) {
                    JsonObject r = userInfo(u);
                    r.addProperty("uid", u.id);
                    r.addProperty("sign", "");
                    a.add(r);
                }
            }
            return ok("data", a);
        });
        // white and black "[score,rating,user_id,1]": white's score 1, 0.5 or 0 moves 8 points each way, once a game
        routes.put("thirdUser/calMark.do", p -> marks.computeIfAbsent(p.getOrDefault("gid", ""), gid -> {
            String[] w = p.get("white").replaceAll("[\\[\\]]", "").split(","), b = p.get("black").replaceAll("[\\[\\]]", "").split(",");
            User wu = StubServer.USERS.get(parse(w[2], 0)), bu = StubServer.USERS.get(parse(b[2], 0));
            int add = Math.round((Float.parseFloat(w[0]) - 0.5f) * 16);
            wu.score += add;
            bu.score -= add;
            return ok("white", obj("score", wu.score, "add", add), "black", obj("score", bu.score, "add", -add));
        }));
        routes.put("base/sendPhoneCaptcha.do", p -> {
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            smsCodes.put(p.getOrDefault("phoneNumber", ""), code);
            System.out.println("http stub: SMS code " + code + " sent to " + p.get("phoneNumber"));
            return ok();
        });
        routes.put("base/sendPhoneCaptchaForBind.do", routes.get("base/sendPhoneCaptcha.do"));
        routes.put("base/createCheckCode.do", p -> PNG);
        routes.put("base/validateCheckCode.do", okOnly);
        // a new pupil (of Class A) when the SMS code is the one sent to the phone and the name is free
        routes.put("base/invitationAndPhoneNumber.do", p -> {
            if (!smsCodes.remove(p.getOrDefault("phoneNumber", ""), p.getOrDefault("inputCaptcha", ""))) {
                return fail("短信验证码错误");
            }
            if (StubServer.findUser(p.get("username")) != null) {
                return fail("用户名已存在");
            }
            User u = new User(StubServer.IDS.incrementAndGet(), p.get("username"), p.get("password"), p.get("realName"), 1, 11, 1000);
            u.phone = p.get("phoneNumber");
            StubServer.USERS.put(u.id, u);
            return ok();
        });
        routes.put("base/checkUsername.do", p -> StubServer.findUser(p.get("username")) == null ? ok()
                : fail("用户名已存在"));
        routes.put("base/checkUsernameAndPhoneNumber.do", p -> StubServer.findUser(p.get("username")) != null ? ok()
                : fail("用户不存在"));
        routes.put("base/retrievePassword.do", this::retrievePassword);
        // the newest version is the one installed (versionName 1.0): no update
        routes.put("base/getMaxVersions.do", p -> ok("result", obj("version", obj("version", "1.0"),
                "downloadUrl", "http://127.0.0.1:8080/res/app.apk")));
        routes.put("registryCoach/getprovince.do", p -> arr(obj("code", "11", "name", "Beijing", "data", arr())));
        routes.put("registryCoach/getcity.do", p -> arr(obj("code", "1101", "name", "Beijing", "data", arr())));
        routes.put("admin/cla/getInvitationQRCode.do", p -> PNG);
        routes.put("gameshare/share.do", okOnly);
        // home
        routes.put("homepage/getHomePageInfo.do", p -> ok("golds", 100, "notice", obj("content", "Welcome to " + SCHOOL_NAME),
                "data", obj("isValid", user(p).iden == 2, "noticeInfo", obj("content", "Welcome to " + SCHOOL_NAME),
                        "msgInfo", obj("firstLoginMsg", "", "msg", "您的会员已过期，请到pc端进行续费"),
                        "homeWorkInfo", obj("hasHomework", true, "endTime", "2030-01-01 00:00:00"))));
        routes.put("school/getStudentStatusInfo.do", this::studentStatus);
        routes.put("weekly/getUserGameInfo.do", this::gameInfo);
        routes.put("game/getUserGameInfo.do", this::gameInfo);
        routes.put("friend/getUserGameInfo.do", this::gameInfo);
        routes.put("friend/getUserAllInfo.do", p -> {
            // the user's info with the level and the game counts of the game info (all of them school games)
            JsonObject o = gameInfo(p), info = o.getAsJsonObject("data");
            for (String k : new String[]{"win_rate", "game_count", "win_count", "lose_count", "draw_count", "escape_count"}) {
                info.add(k, o.get(k));
            }
            info.add("level", o.get("user_level"));
            info.add("schoolCount", o.get("game_count"));
            info.addProperty("opponentCount", StubServer.pupils().size() - 1);
            return ok("data", info);
        });
        routes.put("friend/getFriendList.do", p -> ok("data", arr(friendRows(user(p)))));
        routes.put("friend/findFriendList.do", p -> ok("data", arr(strangerRows(user(p), p.getOrDefault("userName", "")))));
        routes.put("friend/addFriend.do", p -> {
            User f = StubServer.findUser(p.get("friendId"));
            return f == null ? fail("用户不存在") : befriend(user(p), f.id, true);
        });
        routes.put("friend/delFriend.do", p -> befriend(user(p), parse(p.get("friendId"), 0), false));
        routes.put("friend/getListUserInfo.do", p -> ok("data", arr(userInfo(StubServer.USERS.get(102)))));
        routes.put("schoolhomepage/getSchoolHomePageInfo.do", p -> ok("golds", 100,
                "notice", obj("content", "Classes start at 9:00", "title", "Notice", "data", "2024-05-01")));
        routes.put("package/packageIsOpen.do", p -> ok("isOpen", String.valueOf(QINGDAO_SCHOOL_ID).equals(p.get("schoolId")) ? 1 : 0,
                "externalLink", SHOP_LINK));
        routes.put("class/hasClass.do", p -> ok("data", arr(StubServer.CLASSES)));
        routes.put("live/getLiveInfo.do", p -> ok("data", obj("roomId", StubServer.LIVE_ROOM, "title", "City league", "userId", String.valueOf(user(p).id),
                "sdkAppId", 1400000000L, "userSig", "stub-sig")));
        // user centre
        // profiles by user id, as updateinfor.do last changed them
        Map<Integer, JsonObject> profiles = new java.util.concurrent.ConcurrentHashMap<>();
        routes.put("studentinformation/getstudentNew.do", p -> profiles.computeIfAbsent(user(p).id, id -> {
            User u = user(p);
            return ok("userId", u.id, "name", u.realName, "nickname", u.realName, "sex", "1", "birthday", "2014-01-01",
                    "school", SCHOOL_NAME, "nschoolname", SCHOOL_NAME, "mainCoach", "Coach Lee", "studentNum", "S" + u.id,
                    "homeProvinceName", "Beijing", "homeCityName", "Beijing", "homeAddress", "");
        }));
        routes.put("studentinformation/updateinfor.do", p -> {
            // each field sent under the name that getstudentNew.do answers (Beijing is the only province and city here)
            String[] names = {"nickname", "nickname", "name", "name", "school", "school", "home_address", "homeAddress",
                    "sex", "sex", "birthday", "birthday"};
            // the profile screen names the user by user_id, the old one (ModifyDataActivity) by user_name
            Map<String, String> q = new HashMap<>(p);
            User named = StubServer.findUser(p.get("user_name"));
            if (named != null) q.putIfAbsent("user_id", String.valueOf(named.id));
            JsonObject profile = (JsonObject) routes.get("studentinformation/getstudentNew.do").apply(q);
            for (int i = 0; i < names.length; i += 2) {
                if (p.containsKey(names[i])) profile.addProperty(names[i + 1], p.get(names[i]));
            }
            return ok("name", p.getOrDefault("name", ""), "nickname", p.getOrDefault("nickname", ""));
        });
        routes.put("studentinformation/getBindInfo.do", p -> ok("data", obj("phoneNumber", user(p).phone, "phone", user(p).phone, "qq", "", "wechat", "", "weibo", "")));
        // binds the phone when the SMS code is the one sent to it
        routes.put("studentinformation/bindPhone.do", p -> {
            if (!smsCodes.remove(p.getOrDefault("phone_num", ""), p.getOrDefault("phone_code", ""))) {
                return fail("短信验证码错误");
            }
            user(p).phone = p.get("phone_num");
            return ok();
        });
        routes.put("studentinformation/updateBindPhone.do", okOnly);
        routes.put("studentinformation/updatepassword.do", this::updatePassword);
        routes.put("studentinformation/removeCertification.do", p -> {
            // type 1 is the ID card, 2 the chess level card, as the app lists them
            JsonObject info = extendInfo(user(p));
            info.keySet().stream().filter(k -> k.startsWith("idcard") == "1".equals(p.get("type"))).forEach(k -> info.addProperty(k, ""));
            return ok();
        });
        routes.put("studentinformation/updateUserExtend.do", p -> {
            // each form field under the name that getExtendInfo answers
            String[] names = {"card_name", "idcard_name", "card_num", "idcard_num", "idCardUp", "idcard_url", "idCardDown",
                    "idcard_reverseurl", "certificate_name", "certificate_name", "certificate_num", "certificate_num",
                    "certificate_url", "certificate_url", "get_title_time", "getcertificate_time", "per_title", "play_leval"};
            for (int i = 0; i < names.length; i += 2) {
                if (p.containsKey(names[i])) extendInfo(user(p)).addProperty(names[i + 1], p.get(names[i]));
            }
            return ok();
        });
        routes.put("studentinformation/getExtendInfo.do", p -> ok("data", extendInfo(user(p))));
        routes.put("studentinformation/getchessTable.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            int owner = user(p).id;
            for (JsonObject g : StubServer.SAVED_GAMES) {
                if (g.get("user_id").getAsInt() != owner) {
                    continue;
                }
                JsonObject r = g.deepCopy();
                r.add("chip", g.get("pgn"));
                r.addProperty("color", "0");
                r.addProperty("fen", NettyStub.START_FEN);
                r.add("rival_name", g.has("rival_name") ? g.get("rival_name") : g.get("black"));
                rows.add(r);
            }
            return page(rows);
        });
        routes.put("manual/insertChip.do", p -> {
            StubServer.SAVED_GAMES.add(obj("id", StubServer.IDS.incrementAndGet(), "user_id", user(p).id,
                    "name", "Saved game", "white", "", "black", "", "pgn", p.getOrDefault("pgn", p.getOrDefault("chip", "")),
                    "create_time", "2024-05-03", "is_win", p.getOrDefault("isWin", ""), "rival_name", p.getOrDefault("rivalName", "")));
            return ok();
        });
        routes.put("manual/getManualDetail.do", p -> ok("data", StubServer.SAVED_GAMES.get(0)));
        routes.put("resourceHandle/receiveUserAvatar.do", p -> {
            // keeps the file part's bytes: from the blank line after its headers to the closing boundary
            String body = p.get("multipart"), name = "avatar/upload_" + StubServer.IDS.incrementAndGet() + ".jpg";
            files.put(name, body.substring(body.indexOf("\r\n\r\n", body.indexOf("filename=")) + 4,
                    body.lastIndexOf("\r\n--")).getBytes(StandardCharsets.ISO_8859_1));
            return ok("origin_path", "http://127.0.0.1:8080/res/" + name, "origin_path_short", name, "small_path", name,
                    "small_ali_path", name);
        });
        routes.put("resourceHandle/updateUserAvatar.do", p -> {
            // the user's avatar becomes the uploaded picture: its path is kept and answered, and the screens that
            // load the name by id get the picture too
            avatars.put(user(p).id, p.get("avatar_path"));
            files.put("avatar/" + user(p).id + ".png", files.get(p.get("avatar_path")));
            return ok("originPath", p.get("avatar_path"), "originPathShort", p.get("avatar_path"));
        });
        routes.put("resourceHandle/getOssAccessInfo.do", p -> obj("endpoint", "http://127.0.0.1:8080/oss",
                "accessid", "stub-access-id", "accessKey", "stub-access-key", "bucket", "chess-school"));
        routes.put("resourceHandle/setVideoRadis.do", p -> ok("is_video", "0", "video_uid", "v1", "video_id", "1",
                "system_time", System.currentTimeMillis(), "name", "Pawn play"));
        routes.put("resourceHandle/tcVideo.do", p -> ok("data", "http://127.0.0.1:8080/res/video.mp4"));
        routes.put("main/getCoachClassRoomByUserId.do", p -> ok("data", obj("invitation", "INV" + user(p).id, "inviteCode", "INV" + user(p).id,
                "classes", arr(obj("groupName", "Class A", "id", 11)))));
        // games
        routes.put("gameroom/getGameRules.do", p -> ok("data", obj("name", "School rule", "minute", 10, "second", 10, "minutes", 10, "seconds", 10, "ruleType",
                p.getOrDefault("ruleType", "1"), "relId", p.getOrDefault("relId", ""), "content", "10 minutes + 10 seconds")));
        for (String prefix : new String[]{"game/", "gameroom/", "weekly/"}) {
            // the ranked hall (weekly/) starts ranked games, the others school games
            String gameType = prefix.equals("weekly/") ? "GAME_WEEKLY" : "GAME_SCHOOL";
            routes.put(prefix + "matchingGame.do", p -> matching(p, gameType));
            routes.put(prefix + "challenge.do", this::challenge);
            routes.put(prefix + "getWaitingList.do", p -> ok("data", waitingList(p.get("roomId"), gameType)));
            routes.put(prefix + "cancelMatchingGame.do", p -> {
                synchronized (this) {
                    waiting.remove(String.valueOf(user(p).id));
                }
                return ok();
            });
            routes.put(prefix + "onLookerGame.do", p -> {
                String table = p.getOrDefault("tableId", "");
                if (!NettyStub.TABLES.containsKey(table)) {
                    NettyStub.Table t = NettyStub.tableOf(parse(p.get("friendId"), 0));
                    table = t == null ? "" : t.id;
                }
                // the game hall's watch (gameroom/) reads iden LOOKER, the other watching screens SEE
                return NettyStub.look(table, user(p).id, prefix.equals("gameroom/") ? "LOOKER" : "SEE") ? ok()
                        : fail("好友没有对弈");
            });
        }
        // the pupils of the school schoolId (all without it), best score first, the page from start
        // (limit rows); one in a ranked game carries its table (game_status 1), which the row's 观战 watches
        routes.put("weekly/getRankingList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (User u : ranked(p.get("schoolId"))) {
                NettyStub.Table t = NettyStub.TABLES.values().stream().filter(x -> !x.over
                        && "GAME_WEEKLY".equals(x.gameType) && (x.white == u.id || x.black == u.id)).findFirst().orElse(null);
                JsonObject r = userInfo(u);
                r.addProperty("ranking", rows.size() + 1);
                r.addProperty("user_title", u.title);
                r.addProperty("user_level2", u.level);
                r.addProperty("user_star", u.stars);
                r.addProperty("game_status", t == null ? 0 : 1);
                r.addProperty("table_id", t == null ? "" : t.id);
                rows.add(r);
            }
            List<JsonObject> page = from(rows, p);
            return ok("data", arr(page.subList(0, Math.min(page.size(), parse(p.get("limit"), page.size())))));
        });
        routes.put("game/getSchoolRankingList.do", p -> routes.get("weekly/getRankingList.do").apply(p));
        routes.put("game/lookerGame.do", p -> NettyStub.look(p.getOrDefault("tableId", ""), user(p).id, "LOOKER") ? ok()
                : fail("对局已结束"));
        routes.put("chessroom/getTable.do", p -> ok("data", arr(obj("id", 1, "room_id", "11", "room_name", "Class A room",
                "rm_name", "Class A room", "name", "Class A room", "class_name", "Class A", "coa_name", "Coach Lee",
                "minutes", 10, "seconds", 10, "person", 2, "create_time", "2024-05-01"))));
        routes.put("chessroom/getRoomDetail.do", p -> routes.get("chessroom/getTable.do").apply(p));
        routes.put("main/getStudentClassRoom.do", p -> ok("data", arr(obj("id", 11, "shortName", "Class A", "name", "Class A", "teachingId", 701, "img", "avatar/100.png", "count", 2,
                "user_id", COACH_ID, "coach_name", "Coach Lee", "user_img", "avatar/100.png", "class_name", "Class A"))));
        // one row per class of the coach; each class teaches in room 690 + its id (class 11: 701)
        routes.put("main/getCoachClassRoom.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : StubServer.CLASSES) {
                int id = c.get("id").getAsInt();
                if (c.get("coach_id").getAsInt() == user(p).id) {
                    rows.add(obj("id", id, "shortName", c.get("name"), "name", c.get("name"), "teachingId", 690 + id,
                            "img", "avatar/" + user(p).id + ".png", "count", StubServer.pupils().stream().filter(u -> u.classId == id).count(),
                            "user_id", user(p).id, "coach_name", c.get("coach_name"), "class_name", c.get("class_name")));
                }
            }
            return ok("data", arr(rows));
        });
        routes.put("main/getPrimaryTeacherList.do", p -> ok("data", arr(obj("coach_name", "Coach Lee",
                "user_img", "avatar/100.png"))));
        // round robin matches
        routes.put("game/match/getMatchList.do", p -> {
            JsonObject m = StubServer.MATCHES.get(0).deepCopy();
            m.addProperty("beginTime", "2024-04-01");
            m.addProperty("teacherName", "Coach Lee");
            m.addProperty("matchStatus", 1);
            m.addProperty("breakType", 1); // BreakType's codes 1 to 3: 1 对手分
            m.addProperty("total", 3);
            return paged(List.of(m));
        });
        routes.put("game/match/getMatch.do", p -> ok("data", obj("matchId", MATCH_ID, "beginTime", "2024-04-01",
                "breakType", 1, "codeType", 0, "matchType", 1, "minute", 10, "second", 5, "total", 3)));
        routes.put("game/match/getMatchDetailList.do", p -> paged(matchRows(null)));
        routes.put("game/match/getMatchMyDetailList.do", p -> paged(matchRows(user(p))));
        routes.put("game/match/getMatchRankings.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            int rank = 1;
            for (User u : StubServer.pupils()) {
                rows.add(obj("rankings", rank++, "userName", u.realName, "score", 0, "winCount", 0, "loseCount", 0,
                        "drawCount", 0));
            }
            return paged(rows);
        });
        routes.put("game/match/enterMatch.do", p -> p.getOrDefault("password", "").isEmpty() ? ok("data", MATCH_ID)
                : fail("密码错误"));
        routes.put("game/match/inviteGame.do", p -> {
            // the rival of the match detail gets op 31; accept (34) then starts the game
            User u = user(p);
            for (JsonObject d : StubServer.MATCH_DETAILS) {
                if (d.get("id").getAsString().equals(p.get("matchDetailId"))) {
                    int rival = d.get("whiteId").getAsInt() == u.id ? d.get("blackId").getAsInt() : d.get("whiteId").getAsInt();
                    if (!NettyStub.online(rival)) {
                        return fail("对方不在线");
                    }
                    NettyStub.push(rival, obj("opType", "31", "interface", "match", "userId", String.valueOf(rival),
                            "rivalId", String.valueOf(u.id), "rivalName", u.realName, "matchId", String.valueOf(MATCH_ID),
                            "matchDetailId", p.get("matchDetailId"), "code", p.get("matchDetailId")));
                    return ok("data", obj("matchDetailId", p.get("matchDetailId")));
                }
            }
            return fail("没有这场对局");
        });
        // wheel games: the coach's game, for a user whose coach (the login's coach_id) is the teacher asked
        routes.put("match/getStudentWheelMatchPageList.do", p -> ok("data", StubServer.findUser(p.get("user_id")) != null
                && String.valueOf(COACH_ID).equals(p.get("teacher_id")) ? arr(obj("id", StubServer.WHEEL_MATCH,
                "matchName", "Coach simul", "beginTime", "2024-05-01 10:00", "personNum", 3)) : arr()));
        routes.put("match/startWheelMatchStudent.do", p -> NettyStub.online(COACH_ID) ? ok() : fail("老师不在线"));
        // live games
        routes.put("liveMatch/getMatchCityList.do", p -> ok("data", arr(obj("beginDate", "2024-05-01", "datas",
                arr(obj("id", 1, "name", "Round 1", "beginDate", "2024-05-01", "status", 1)), "name", "Round 1"))));
        routes.put("liveMatch/getMatchClubList.do", p -> ok("data", obj("cityName", "Loopback City", "roundName", "Round 1",
                "datas", arr(obj("clubAName", "Club A", "clubBName", "Club B", "clubAScore", "1", "clubBScore", "0",
                        "status", 1, "datas", arr(obj("playerAName", "Anna", "playerBName", "Ben", "playerAScore", "0",
                                "playerBScore", "0", "color", 0, "result", 0, "status", 1,
                                "roomCode", String.valueOf(StubServer.LIVE_ROOM))))))));
        routes.put("liveMatch/getRankingList.do", p -> ok("data", arr(obj("name", "Club A", "ranking", 1, "score", 3),
                obj("name", "Club B", "ranking", 2, "score", 1))));
        // homework
        // status 2: the homework the pupil named (userId) has finished, else the rest (a list naming no one, the coach's:
        // status 2 empty); a pupil's, only that published to his class; finish of total: the pupils who have finished it
        routes.put("homework/getHomeWorkList.do", p -> page(from(homeworkRows(user(p)).stream()
                .filter(h -> !p.containsKey("userId") || ids(h, "group_ids").contains(user(p).classId)).filter(h -> "2".equals(p.get("status"))
                == (p.containsKey("userId") && h.get("my_finish").getAsInt() >= h.get("my_total").getAsInt())).peek(h -> h.addProperty("total", StubServer.pupils().size()))
                .peek(h -> h.addProperty("finish", StubServer.pupils().stream().filter(u -> finished(u, h)[0] >= h.get("my_total").getAsInt())
                .count())).collect(java.util.stream.Collectors.toList()), p)));
        routes.put("homework/findLatestHomework.do", p -> ok("data", homeworkRows(user(p)).get(0)));
        routes.put("homework/getStudentAllListByHid.do", p -> {
            List<JsonObject> rows = homeworkRows(user(p));
            JsonObject h = rows.stream().filter(x -> x.get("id").getAsString().equals(p.get("hwId"))).findFirst().orElse(rows.get(0));
            // those the homework holds (0 questions, 1 games, 2 records), and of them those the pupil has done:
            // every question answered right, the games played, every record watched to its end
            int[] n = finished(user(p), h), held = {ids(h, "exers").size(), parse(h.get("game_times").getAsString(), 0), ids(h, "pgns").size()},
                    done = {n[1], n[4], n[3]};
            JsonArray types = new JsonArray(), complete = new JsonArray();
            for (int t = 0; t < 3; t++) {
                if (held[t] > 0) types.add(t);
                if (held[t] > 0 && done[t] >= held[t]) complete.add(t);
            }
            return ok("name", h.get("name"), "types", types, "total", h.get("my_total"), "complete", complete,
                    "finish", h.get("my_finish"), "end_time", h.get("end_time"), "data", arr(questions(user(p), 1, h)));
        });
        routes.put("homework/getStudentDetailsListByHid.do", p -> {
            int type = parse(p.getOrDefault("type", p.getOrDefault("reqType", "1")), 1);
            // the homework's own questions and records, or its games (type 1)
            List<JsonObject> rows = type == 1 ? games(user(p), homework(p)) : questions(user(p), type, homework(p));
            JsonObject o = page(from(rows, p));
            // finished: questions answered right (type 0), games played (type 1), records watched to the end (type 2)
            o.addProperty("finishChess", rows.stream().filter(r -> type == 0 ? r.get("exer_result").getAsInt() == 1
                    : type == 1 ? r.has("game_result") : r.get("chess_prog").getAsInt() >= 100).count());
            // the homework's game type routes its games (3: against the computer)
            o.addProperty("reqType", StubServer.HOMEWORK.stream().filter(h -> h.get("id").getAsString().equals(p.get("hwId")))
                    .mapToInt(h -> parse(h.get("game_type").getAsString(), 0)).findFirst().orElse(0));
            return o;
        });
        routes.put("homework/getRankingList.do", p -> {
            JsonArray a = new JsonArray();
            int no = 1;
            JsonObject h = homework(p);
            for (User u : StubServer.pupils()) {
                int[] n = finished(u, h); // the share of the pupil's answers that are right
                a.add(obj("no", no++, "name", u.realName, "rate", n[2] == 0 ? 0 : (double) n[1] / n[2], "user_img", "avatar/" + u.id + ".png"));
            }
            return ok("complete", 0, "types", "1,2", "data", a);
        });
        routes.put("homework/getCommentByPage.do", p -> page(from(StubServer.COMMENTS, p)));
        routes.put("homework/addComment.do", p -> {
            StubServer.COMMENTS.add(obj("id", StubServer.IDS.incrementAndGet(), "type", 1, "name", user(p).realName,
                    "user_img", "avatar/" + user(p).id + ".png", "user_id", user(p).id, "text", p.getOrDefault("text", p.getOrDefault("content", "")),
                    "user_name", user(p).realName, "create_time", "2024-05-03"));
            return ok();
        });
        // a like or dislike names its exercise (exId) and the exercise's row (relId)
        routes.put("homework/addLike.do", p -> p.getOrDefault("exId", "").isEmpty() || p.getOrDefault("relId", "").isEmpty() ? fail("没有这道题") : ok());
        routes.put("homework/updateDetails.do", p -> {
            Map<String, String> a = new HashMap<>(p);
            a.put("user", String.valueOf(user(p).id));
            a.put("id", String.valueOf(StubServer.IDS.incrementAndGet()));
            answers.add(a);
            return ok();
        });
        // coins: the purchase of an answer answers unpaid
        routes.put("homework/addPurchased.do", p -> fail("金币不足，购买失败"));
        routes.put("homework/getPgnCollectionList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : StubServer.STARS) {
                if (s.has("pgn_id")) {
                    rows.add(s);
                }
            }
            return page(from(rows, p));
        });
        routes.put("homework/getKeyProblemList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : StubServer.STARS) {
                if (s.has("exer_id")) {
                    JsonObject r = s.deepCopy();
                    r.addProperty("index", rows.size() + 1);
                    rows.add(r);
                }
            }
            return page(from(rows, p));
        });
        routes.put("homework/addPgnCollection.do", p -> {
            StubServer.STARS.add(obj("pgn_id", parse(p.get("pgnId"), 221), "name", "Italian game",
                    "content", "1. e4 e5 2. Nf3 Nc6 3. Bc4 Bc5", "pgn", "1. e4 e5 2. Nf3 Nc6 3. Bc4 Bc5"));
            return ok();
        });
        routes.put("homework/addKeyProblem.do", p -> {
            int id = parse(p.getOrDefault("exerId", p.get("relId")), 211);
            JsonObject q = StubServer.QUESTIONS.stream().filter(x -> x.get("id").getAsInt() == id).findFirst()
                    .orElse(StubServer.QUESTIONS.get(0)).deepCopy();
            q.addProperty("exer_id", id);
            q.addProperty("rel_id", id);
            StubServer.STARS.add(q);
            return ok();
        });
        routes.put("homework/deletePgnCollection.do", p -> {
            StubServer.STARS.removeIf(s -> s.has("pgn_id"));
            return ok();
        });
        routes.put("homework/delKeyProblem.do", p -> {
            StubServer.STARS.removeIf(s -> s.has("exer_id"));
            return ok();
        });
        routes.put("homework/getHomeWork.do", p -> ok("data", homeworkRows(user(p)).stream()
                .filter(h -> h.get("id").getAsString().equals(p.get("hwId"))).findFirst().orElse(homeworkRows(user(p)).get(0))));
        // the coach's game records, to pick for a homework (the wizard's records step)
        routes.put("homework/getAllChess.do", p -> ok("data", arr(questions(user(p), 2, null).stream().peek(r -> r.add("content", r.get("pgn"))).toArray())));
        routes.put("homework/getDirectoryList.do", p -> ok("data", arr(obj("id", 1, "name", "Tactics", "directory", "Tactics"))));
        routes.put("homework/getExercisesListByIds.do", p -> ok("data", arr(questions(user(p), 1, null))));
        // the old LiulanChessManualActivity (hwId and exId) reads the homework's exercises, others the record
        routes.put("homework/getPgnDetails.do", p -> p.containsKey("exId") ? ok("data", arr(questions(user(p), 1, null).stream()
                .filter(q -> q.get("hw_id").getAsString().equals(p.get("hwId"))).toArray())) : ok("data", StubServer.RECORDS.get(0)));
        // old homework screens and the coach's homework wizard
        routes.put("homework/getExercisesDetailsByExId.do", p -> {
            List<JsonObject> rows = questions(user(p), 1, null);
            JsonObject r = rows.get(Math.max(0, Math.min(parse(p.get("index"), 0), rows.size() - 1)));
            rows.addAll(questions(user(p), 2, null));
            for (JsonObject q : rows) {
                if (q.get("id").getAsString().equals(p.getOrDefault("exId", p.getOrDefault("pgnId", "")))) {
                    r = q;
                }
            }
            r.add("content", r.get("pgn"));
            r.addProperty("total", StubServer.QUESTIONS.size());
            return ok("data", r);
        });
        routes.put("homework/getExercisesList.do", p -> page(questions(user(p), 1, null)));
        routes.put("homework/getChapterList.do", p -> ok("data", arr(obj("id", 1, "name", "Mates", "count", 2))));
        routes.put("homework/getGrade.do", p -> {
            JsonArray a = new JsonArray();
            StubServer.CLASSES.forEach(c -> a.add(obj("group_id", c.get("id"), "group_name", c.get("name"), "count",
                    c.get("student_count"))));
            return ok("data", a);
        });
        routes.put("homework/getCoach.do", p -> ok("data", arr(StubServer.USERS.values().stream().filter(u -> u.iden == 2
                && (u.realName + " " + u.name).contains(p.getOrDefault("keyword", ""))).map(u -> obj("user_id", u.id, "real_name", u.realName)).toArray())));
        routes.put("homework/getStudentListByHid.do", p -> {
            JsonArray a = new JsonArray();
            JsonObject h = homework(p);
            for (User u : StubServer.pupils()) {
                int[] n = finished(u, h);
                a.add(obj("username", u.realName, "rate", String.valueOf(n[2] == 0 ? 0f : (float) n[1] / n[2]), "finish", n[0], "total", total(h), "stu_id", u.id, "user_id", u.id,
                        "group_id", u.classId, "group_name", "Class A", "used_time", 0, "hw_id", p.get("hwId"),
                        "comment_status", 0, "finish_time", ""));
            }
            return ok("data", a);
        });
        routes.put("homework/getRecordList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Map<String, String> a : answers) {
                if (a.containsKey("exerResult") && Objects.equals(a.get("exId"), p.get("detailsId"))) {
                    rows.add(obj("id", a.get("id"), "details_id", a.get("exId"), "result", a.get("exerResult"), "text",
                            a.getOrDefault("text", ""), "used_time", a.getOrDefault("usedTime", "0"), "create_time", a.getOrDefault("endTime", "")));
                }
            }
            return page(from(rows, p));
        });
        routes.put("homework/createHomeWork.do", p -> {
            JsonObject h = StubServer.HOMEWORK.stream().filter(x -> x.get("id").getAsString().equals(p.get("hwId")))
                    .findFirst().orElse(null);
            if (h == null) {
                int id = StubServer.IDS.incrementAndGet();
                h = obj("id", id, "hw_id", id, "types", "1,2", "end_time", "", "start_time", "", "coach_name", "Coach Lee",
                        "total", 0, "complete", 0, "finish", 0, "status", 0, "group_ids", "[]");
                StubServer.HOMEWORK.add(h);
            }
            h.addProperty("name", p.getOrDefault("name", ""));
            h.addProperty("exers", p.getOrDefault("exers", "[]"));
            h.addProperty("pgns", p.getOrDefault("pgns", "[]"));
            h.addProperty("names", arr(StubServer.RECORDS.stream().filter(r -> p.getOrDefault("pgns", "")
                    .matches(".*\\b" + r.get("id") + "\\b.*")).map(r -> r.get("name")).toArray()).toString());
            h.addProperty("game_times", p.getOrDefault("gameTimes", ""));
            h.addProperty("game_type", p.getOrDefault("getGameType", "0"));
            return ok();
        });
        routes.put("homework/publishHomeWork.do", p -> {
            StubServer.HOMEWORK.stream().filter(x -> x.get("id").getAsString().equals(p.get("hwId"))).forEach(h -> {
                h.addProperty("status", 1);
                h.addProperty("begin_time", p.getOrDefault("beginTime", ""));
                h.addProperty("end_time", p.getOrDefault("endTime", ""));
                h.addProperty("group_ids", p.getOrDefault("groupIds", "[]"));
            });
            return ok();
        });
        routes.put("homework/pushHomeWork.do", okOnly);
        routes.put("homework/delHomeWork.do", p -> {
            StubServer.HOMEWORK.removeIf(h -> h.get("id").getAsString().equals(p.get("hwId")));
            return ok();
        });
        // courses: nothing is bought
        routes.put("package/getCoursePackageTable.do", p -> page(List.of(coursePackage(user(p)))));
        routes.put("package/getCoursePackageInfo.do", p -> ok("data", coursePackage(user(p))));
        routes.put("package/getMyCoursePackageTable.do", p -> page(List.of()));
        routes.put("package/getMyCoursePackageOrderTable.do", p -> page(List.of()));
        // a course's required exercise is done once the pupil's latest answer to it in that course is right
        routes.put("package/getCourseTable.do", p -> page(StubServer.COURSES.stream().map(c -> {
            Map<String, String> r = exerciseRecords.getOrDefault(user(p).id + "/421", Map.of());
            JsonObject row = c.deepCopy();
            row.addProperty("already_mast_cnt", "1".equals(r.get("isRight")) && (c.get("id").getAsString().equals(r.get("courseId"))
                    || c.get("rv_id").getAsString().equals(r.get("courseId"))) ? 1 : 0); // the outline screen opens it by rv_id
            return row;
        }).collect(java.util.stream.Collectors.toList())));
        routes.put("package/getAppraiseTable.do", p -> page(appraisals.stream().filter(a -> a.get("packageId").getAsString()
                .equals(p.get("packageId"))).collect(java.util.stream.Collectors.toList())));
        routes.put("package/addAppraise.do", p -> {
            appraisals.add(obj("packageId", p.get("packageId"), "userName", user(p).realName, "headImg", "avatar/" + user(p).id + ".png",
                    "appraiseDetail", p.getOrDefault("appraiseDetail", ""), "createDate", java.time.LocalDate.now().toString()));
            return ok();
        });
        routes.put("package/getCourseExercisesTable.do", p -> {
            Map<String, String> r = exerciseRecords.getOrDefault(user(p).id + "/421", Map.of());
            return ok("rate", "0", "data", arr(obj("id", 421, "course_id",
                parse(p.get("courseId"), 411), "do_type", parse(p.get("doType"), 1), "name", "Pawn race", "desc", "",
                "index", 1, "fen", "8/5k2/8/8/8/8/1P6/6K1 w - - 0 1", "pgn", "1.b4", "viewpoint", 0, "hand", 0,
                "judge", 1, "exercises_type", 1, "steps", 1, "control", 0, "ai", 0, "update_time", "", "exer_result", r.getOrDefault("isRight", ""),
                "exer_wrong", "", "pur", "0", "options", arr(), "record", obj("id", "", "course_id", r.getOrDefault("courseId", ""), "exercises_id", "421",
                "user_id", String.valueOf(user(p).id), "user_key", r.getOrDefault("userKey", ""), "is_right", r.getOrDefault("isRight", "0"),
                "right_key", r.getOrDefault("rightKey", "")))));
        });
        routes.put("package/addExercisesRecord.do", p -> {
            exerciseRecords.put(user(p).id + "/" + p.get("exercisesId"), p);
            return ok();
        });
        // training
        routes.put("train/getTechTableOpenStatus.do", p -> {
            // every tab and level that HighTechTabOpenStatusResponse reads is open
            JsonObject open = obj("status", 200);
            for (String tab : ("2 4 5 2_1 4_1 4_2 5_1 2_1_1 2_1_2 2_1_3 2_1_4 2_1_5 4_1_1 4_1_2 4_1_3 4_1_4 4_1_5 4_1_6 4_1_7 4_1_8"
                    + " 4_2_1 4_2_2 5_1_1 5_1_2 5_1_3 5_1_4 5_1_5").split(" ")) {
                open.addProperty(tab, true);
            }
            return open;
        });
        // a chapter's progress: the exercises solved, the share of right answers, the time spent
        routes.put("train/getChapterSchedule.do", p -> {
            List<Map<String, String>> logs = ofChapter(trainLogs, p);
            long right = logs.stream().filter(l -> "1".equals(l.get("result"))).count();
            long solved = logs.stream().filter(l -> "1".equals(l.get("result"))).map(l -> l.get("exercises_id")).distinct().count();
            List<Map<String, String>> times = ofChapter(trainTimes, p);
            int time = times.isEmpty() ? 0 : parse(times.get(times.size() - 1).get("total_time"), 0); // the last total sent
            return obj("id", 1, "total_time", time, "rate", logs.isEmpty() ? 0 : right * 100 / logs.size(), "table_code",
                    parse(p.get("table_code"), 1), "role_id", user(p).id, "status", 200, "topic_code", parse(p.get("topic_code"), 1),
                    "finish_number", solved, "type", 1, "chapter_code", parse(p.get("chapter_code"), 1), "serial_number", solved);
        });
        // the role's last logged answer, or status 0 when it has none
        routes.put("train/getLastTime.do", p -> {
            Map<String, String> last = null;
            for (Map<String, String> l : trainLogs) {
                last = Objects.equals(l.get("role_id"), p.get("role_id")) ? l : last;
            }
            String day = last == null ? "" : last.getOrDefault("end_time", "").replaceAll("\\D", "");
            return last == null ? ok("status", 0) : ok("status", 200, "chapterCode", last.get("chapter_code"), "tableCode",
                    parse(last.get("table_code"), 1), "topicCode", parse(last.get("topic_code"), 1), "serialNumber",
                    parse(last.get("serial_number"), 1), "endTime", day.substring(0, Math.min(8, day.length())));
        });
        // a pupil without a training role gets "300" (both home screens then ask for one)
        routes.put("train/getRoles.do", p -> roles.containsKey(user(p).id) ? ok("role", roles.get(user(p).id))
                : obj("status_code", "300", "error_msg", ""));
        routes.put("train/regedit.do", p -> {
            JsonObject role = obj("id", user(p).id, "role_id", user(p).id, "sex", parse(p.get("sex"), 0), "nick_name",
                    p.getOrDefault("nick_name", user(p).realName), "nickname", p.getOrDefault("nick_name", user(p).realName),
                    "user_id", user(p).id);
            roles.put(user(p).id, role);
            return ok("role", role);
        });
        // one object, in the spellings of both readers: HighTechDetailResponse and GaoKeJiXunLianShiActivity
        routes.put("train/getGameChapter.do", p -> obj("status", 200, "id", 1, "exercisesId", 1, "exercises_id", 1,
                "exercisesRelId", 1, "exercises_rel_id", 1, "name", "Back rank", "fen", "6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1",
                "pgn", "1.Rd8#", "hand", "0", "judge", "0", "steps", "1", "type", "0", "viewpoint", "0",
                "serialNumber", parse(p.get("serial_number"), 1), "serial_number", parse(p.get("serial_number"), 1)));
        routes.put("train/uptTechChapterTotalTime.do", p -> {
            trainTimes.add(p);
            return ok();
        });
        routes.put("train/insExercisesLog.do", p -> {
            trainLogs.add(p);
            if ("0".equals(p.get("result"))) {
                collect(p, "1"); // a wrong answer is one of the role's mistakes
            }
            return ok();
        });
        routes.put("train/delExercisesColl.do", p -> {
            List<String> ids = List.of(p.getOrDefault("ids", "").split(","));
            synchronized (this) {
                collected.values().removeIf(r -> ids.contains(r.get("id").getAsString()));
            }
            return ok();
        });
        routes.put("train/insExercisesColl.do", p -> {
            boolean added = collect(p, p.get("type"));
            JsonObject answer = added ? ok() : fail("请勿重复添加");
            answer.addProperty("row", added ? 1 : 0);
            return answer;
        });
        routes.put("train/getExercisesCollList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            synchronized (this) {
                collected.forEach((k, r) -> {
                    if (k.startsWith(p.get("role_id") + " " + p.get("type") + " ")) {
                        rows.add(r);
                    }
                });
            }
            List<JsonObject> page = from(rows, p);
            page = page.subList(0, Math.min(page.size(), parse(p.get("limit"), page.size())));
            return ok("recordsTotal", rows.size(), "data", arr(page), "result", arr(page)); // Retrofit reads data, HttpPostTask callers result
        });
        // a user_id that names no user is refused
        routes.put("train/getExercise.do", p -> p.containsKey("user_id") && StubServer.findUser(p.get("user_id")) == null ? fail("用户不存在")
                : ok("id", parse(p.get("exercises_num"), 1), "name", "Castle " + p.get("exercises_num"),
                "des", "", "fen", "6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1", "pgn", "1.Rd8#", "hand", "0", "judge", "0", "steps", "1", "type", "0",
                "time", "60", "checkpoint_type", "1", "start_index", "0", "end_index", "0"));
        // the castle's ranking: each role's highest level cleared (a role's id is its user's)
        routes.put("train/getRankingList.do", p -> {
            Map<String, Integer> best = new LinkedHashMap<>();
            castleCleared.forEach(c -> best.merge(c.get("role_id"), parse(c.getOrDefault("exercises_num", c.get("exericises_num")), 0), Math::max));
            List<Map.Entry<String, Integer>> ranked = new ArrayList<>(best.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            User asking = Objects.requireNonNullElse(StubServer.findUser(p.get("role_id")), user(p));
            JsonObject own = obj("checkpoint", 0, "name", asking.realName, "ranking", ranked.size() + 1, "user_img", "");
            JsonArray list = new JsonArray();
            for (int i = 0; i < ranked.size(); i++) {
                User u = StubServer.findUser(ranked.get(i).getKey());
                JsonObject row = obj("ranking", i + 1, "name", u == null ? ranked.get(i).getKey() : u.realName, "checkpoint",
                        ranked.get(i).getValue(), "user_img", u == null ? "" : "avatar/" + u.id + ".png");
                list.add(row);
                own = ranked.get(i).getKey().equals(p.get("role_id")) ? row : own;
            }
            return ok("own", own, "rankingList", list);
        });
        routes.put("train/saveRanking.do", p -> {
            castleCleared.add(p);
            return ok();
        });
        routes.put("train/getRanking.do", p -> obj("checkpoint", 0, "beyondFriends", 0, "ranking", 1));
        // online classes
        routes.put("teaching/getTeachingStudent.do", p -> ok("data", arr(StubServer.pupils().stream().map(HttpStub::userInfo).toArray())));
        routes.put("teaching/openTeacherWindow.do", p -> ok("errorCode", "0"));
        routes.put("teaching/openStudentWindow.do", p -> {
            // the pupil enters the class; the Netty link then brings op 104, which opens the classroom
            NettyStub.enterTeaching(user(p).id, p.getOrDefault("teachingId", "701"));
            return ok("errorCode", "0", "data", obj("teachingId", 701));
        });
        routes.put("teaching/getPrimaryTeaching.do", p -> ok("data", obj("teaching_id", 701, "teaching_name", "Endgames",
                "class_id", 11, "user_id", COACH_ID, "user_name", "Coach Lee", "level", 1, "begin_time", "2024-05-01 09:00")));
        routes.put("teaching/getTeachingonlineList.do", p -> ok("data", arr(obj("id", 701, "title",
                "Endgames", "level", "1", "begin_time", "2024-05-01 09:00"))));
        routes.put("school/schoolOnlineState.do", p -> ok("data", obj("olStuCount", "1")));
        routes.put("qqCloud/getQQIndependentInfo.do", p -> ok("skdAppid", 1400000000L, "skdAppType", 0,
                "userId", String.valueOf(user(p).id), "userSig", "stub-sig"));
        // the school's lessons, each of one class; a pupil joined those of his own class
        List<JsonObject> lessons = List.of(
                obj("courseId", 1, "courseName", "Endgames", "classId", 11, "groupName", "Class A", "courseDate", "2024-05-01"),
                obj("courseId", 2, "courseName", "Rook endings", "classId", 11, "groupName", "Class A", "courseDate", "2024-06-05"),
                obj("courseId", 3, "courseName", "Pawn play", "classId", 12, "groupName", "Class B", "courseDate", "2024-06-12"));
        routes.put("tea/getSelectList.do", p -> ok("data", obj("classList", arr(StubServer.CLASSES.stream().map(c -> obj("classId",
                c.get("class_id"), "className", c.get("name"))).toArray()), "monthList", arr(lessons.stream().map(l -> l.get("courseDate")
                .getAsString().substring(0, 7)).distinct().map(m -> obj("dateKey", m, "dateName", m)).toArray()))));
        routes.put("tea/getRecordList.do", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : lessons) {
                if (p.getOrDefault("classId", "").matches("|" + l.get("classId"))
                        && l.get("courseDate").getAsString().startsWith(p.getOrDefault("month", ""))) {
                    JsonObject r = obj("coachName", "Coach Lee", "roomName", "Room 1", "rewardCnt", 2,
                            "isJoin", user(p).classId == l.get("classId").getAsInt() ? 1 : 0);
                    l.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
                    rows.add(r);
                }
            }
            long joined = rows.stream().filter(r -> r.get("isJoin").getAsInt() == 1).count();
            return ok("data", obj("courseCnt", rows.size(), "joinCnt", joined, "joinPer",
                    String.valueOf(rows.isEmpty() ? 0 : joined * 100 / rows.size()), "list", arr(from(rows, p))));
        });
        routes.put("tea/getRecordDetail.do", p -> ok("errorCode", "0", "data", obj("recordDetail", obj("recordId",
                p.getOrDefault("recordId", "1"), "courseName", "Endgames", "coachName", "Coach Lee", "courseDate", "2024-05-01",
                "courseStartTime", "09:00", "courseEndTime", "10:00", "groupName", "Class A", "roomName", "Room 1",
                "isJoin", 1, "rewardCnt", "2"), "signData", obj("signPer", "100", "signList", arr(obj("signId", "1",
                "signState", 1))), "interactData", obj("totalRewardNum", "2", "interactPer", "100", "interactList",
                arr(obj("interactId", "1", "title", "Find mate", "fen", NettyStub.START_FEN, "rewardNum", "2",
                        "ansTime", "10", "interactState", 1, "userAnswer", "Qh5"))))));
        routes.put("api/4/news/latest", p -> obj("date", "20240501", "stories", arr(obj("id", 1, "title", "Stub news"))));
    }
}
