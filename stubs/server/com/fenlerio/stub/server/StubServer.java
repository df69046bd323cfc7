package com.fenlerio.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the chess school's game server, on 127.0.0.1 only: the HTTP API with the OSS upload
 * endpoint and the resource files (HttpStub, port 8080), the JSON-over-TCP link of NettyService
 * (NettyStub, port 8071), the old binary link of com.fenlerio.synodor.tcp (OldTcpStub, UDP lookup
 * 8800, TCP 8801) and the robot of com.normenia.leocontroller (RobotStub, UDP 33333). State lives in
 * memory and is seeded at start. Membership, course payState and coin purchases answer unpaid or
 * expired.
 */
public final class StubServer {

    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 8080;
    public static final int NETTY_PORT = 8071;
    public static final int OLD_UDP_PORT = 8800;
    public static final int OLD_TCP_PORT = 8801;
    public static final int ROBOT_PORT = 33333;

    static final Gson GSON = new Gson();
    static final AtomicInteger IDS = new AtomicInteger(9000);

    /** One account of the school: the coach (iden 2) or a pupil (iden 1). */
    static final class User {
        final int id, iden, classId;
        final String realName;
        String name, password;
        int score;
        String phone = "";
        /** The ranked hall's title and its level, the stars and the points toward the next star. */
        String title = "倔强小兵", level = "Ⅰ";
        int stars, points;

        User(int id, String name, String password, String realName, int iden, int classId, int score) {
            this.id = id; this.name = name; this.password = password; this.realName = realName;
            this.iden = iden; this.classId = classId; this.score = score;
        }

        String uuid() {
            return "uuid-" + id;
        }
    }

    static final Map<Integer, User> USERS = new ConcurrentHashMap<>();
    static final List<JsonObject> CLASSES = new ArrayList<>();
    static final List<JsonObject> HOMEWORK = new ArrayList<>();
    static final List<JsonObject> QUESTIONS = new ArrayList<>();
    static final List<JsonObject> RECORDS = new ArrayList<>();
    static final List<JsonObject> SAVED_GAMES = new ArrayList<>();
    static final List<JsonObject> MATCHES = new ArrayList<>();
    static final List<JsonObject> MATCH_DETAILS = new ArrayList<>();
    static final List<JsonObject> COURSES = new ArrayList<>();
    static final List<JsonObject> COMMENTS = new ArrayList<>();
    static final List<JsonObject> STARS = new ArrayList<>();
    static final int SCHOOL_ID = 1, COACH_ID = 100, HOMEWORK_ID = 201, MATCH_ID = 301, PACKAGE_ID = 401,
            LIVE_ROOM = 501, WHEEL_MATCH = 601;
    static final String SCHOOL_NAME = "Loopback Chess School";
    static final String LIVE_PGN = "1. e4 e5 2. Nf3 Nc6 3. Bb5 a6 4. Ba4 Nf6 5. O-O Be7";

    private static HttpStub http;
    private static NettyStub netty;
    private static OldTcpStub oldTcp;
    private static RobotStub robot;

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server up: http " + HTTP_PORT + ", netty " + NETTY_PORT + ", old tcp udp "
                + OLD_UDP_PORT + "/tcp " + OLD_TCP_PORT + ", robot udp " + ROBOT_PORT);
        Thread.currentThread().join();
    }

    /** Seeds the state and brings every link up on 127.0.0.1; a second call does nothing. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        seed();
        try {
            http = new HttpStub(HTTP_PORT);
        } catch (java.net.BindException e) {
            // Already served in this machine (e.g. by this class under another Robolectric sandbox).
            System.out.println("stub server: port " + HTTP_PORT + " already served, using it");
            return;
        }
        netty = new NettyStub(NETTY_PORT);
        oldTcp = new OldTcpStub(OLD_UDP_PORT, OLD_TCP_PORT);
        robot = new RobotStub(ROBOT_PORT);
    }

    public static synchronized void stop() {
        if (http == null) {
            return;
        }
        http.close();
        netty.close();
        oldTcp.close();
        robot.close();
        http = null;
    }

    static void seed() {
        USERS.clear();
        for (List<JsonObject> l : List.of(CLASSES, HOMEWORK, QUESTIONS, RECORDS, SAVED_GAMES, MATCHES, MATCH_DETAILS,
                COURSES, COMMENTS, STARS)) {
            l.clear();
        }
        add(new User(COACH_ID, "coach", "coach123", "Coach Lee", 2, 11, 1800));
        add(new User(101, "pupil1", "pupil123", "Anna", 1, 11, 1200));
        add(new User(102, "pupil2", "pupil123", "Ben", 1, 11, 1150));
        add(new User(103, "pupil3", "pupil123", "Cleo", 1, 12, 1000));
        rank(101, "英勇骑士", "Ⅱ", 3, 45);
        rank(102, "英勇骑士", "Ⅰ", 1, 20);
        rank(103, "倔强小兵", "Ⅲ", 2, 30);
        CLASSES.add(obj("id", 11, "class_id", 11, "name", "Class A", "class_name", "Class A", "coach_id", COACH_ID,
                "coach_name", "Coach Lee", "room_id", "11", "student_count", 2));
        CLASSES.add(obj("id", 12, "class_id", 12, "name", "Class B", "class_name", "Class B", "coach_id", COACH_ID,
                "coach_name", "Coach Lee", "room_id", "12", "student_count", 1));
        HOMEWORK.add(obj("id", HOMEWORK_ID, "hw_id", HOMEWORK_ID, "name", "Opening drills", "types", "1,2",
                "end_time", "2030-01-01 00:00:00", "start_time", "2024-01-01 00:00:00", "coach_name", "Coach Lee",
                "game_times", "1", "game_type", "0", "exers", "[211,212]", "pgns", "[221]", "names", "[\"Italian game\"]",
                "total", 3, "complete", 0, "finish", 0, "status", 0, "group_ids", "[11,12]"));
        QUESTIONS.add(obj("id", 211, "hw_id", HOMEWORK_ID, "name", "Mate in one", "type", 1, "hand", 0, "judge", 1,
                "steps", 1, "fen", "6k1/5ppp/8/8/8/8/5PPP/3R2K1 w - - 0 1", "pgn", "1.Rd8#", "finish", 0,
                "is_right", 0, "price", 10, "purchased", 0));
        QUESTIONS.add(obj("id", 212, "hw_id", HOMEWORK_ID, "name", "Win the queen", "type", 1, "hand", 0, "judge", 1,
                "steps", 1, "fen", "4k3/8/8/8/8/8/3q4/3RK3 w - - 0 1", "pgn", "1.Rxd2", "finish", 0,
                "is_right", 0, "price", 10, "purchased", 0));
        RECORDS.add(obj("id", 221, "hw_id", HOMEWORK_ID, "name", "Italian game", "type", 2,
                "pgn", "1. e4 e5 2. Nf3 Nc6 3. Bc4 Bc5", "fen", "", "finish", 0, "progress", 0));
        SAVED_GAMES.add(obj("id", 231, "chip_id", 231, "user_id", 101, "name", "Anna - Ben",
                "white", "Anna", "black", "Ben", "pgn", "1. d4 d5 2. c4 e6 3. Nc3 Nf6", "create_time", "2024-05-01"));
        SAVED_GAMES.add(obj("id", 232, "chip_id", 232, "user_id", 101, "name", "Anna - Computer",
                "white", "Anna", "black", "Computer", "pgn", "1. e4 c5 2. Nf3 d6", "create_time", "2024-05-02"));
        MATCHES.add(obj("id", MATCH_ID, "matchId", MATCH_ID, "matchName", "Spring round robin", "matchType", 1,
                "status", 1, "startTime", "2024-04-01", "endTime", "2030-01-01", "minute", 10, "second", 5,
                "password", "", "playerCount", 3));
        int d = 311;
        // status 1: Anna and Ben may invite each other; 2: Ben and Cleo are playing, the others may watch
        for (int[] p : new int[][]{{101, 102, 1}, {101, 103, 0}, {102, 103, 2}}) {
            MATCH_DETAILS.add(obj("id", d, "matchDetailId", d++, "matchId", MATCH_ID, "whiteId", p[0],
                    "whiteName", USERS.get(p[0]).realName, "blackId", p[1], "blackName", USERS.get(p[1]).realName,
                    "status", p[2], "result", "", "tableId",
                    p[2] == 2 ? NettyStub.startGame(p[0], p[1], 10, 5, "GAME_ROUND_MATCH").id : ""));
        }
        COURSES.add(obj("id", 411, "course_id", 411, "pac_id", PACKAGE_ID, "pac_index", 1, "course_name", "Pawn play",
                "coach_name", "Coach Lee", "video_type", 0, "video_time", "600", "publish_status", 1, "chip_count", 1,
                "rv_id", 1, "create_date", "2024-03-01", "youku_video_id", "v1", "must_do_cnt", 1, "choose_do_cnt", 0,
                "already_mast_cnt", 0, "already_choose_cnt", 0));
        COURSES.add(obj("id", 412, "course_id", 412, "pac_id", PACKAGE_ID, "pac_index", 2, "course_name", "Rook endings",
                "coach_name", "Coach Lee", "video_type", 1, "video_time", "900", "publish_status", 1, "chip_count", 1,
                "rv_id", 2, "create_date", "2024-03-01", "youku_video_id", "v2", "must_do_cnt", 1, "choose_do_cnt", 0,
                "already_mast_cnt", 0, "already_choose_cnt", 0));
    }

    private static void add(User u) {
        USERS.put(u.id, u);
    }

    static User findUser(String nameOrId) {
        if (nameOrId == null) {
            return null;
        }
        for (User u : USERS.values()) {
            if (u.name.equals(nameOrId) || String.valueOf(u.id).equals(nameOrId) || u.phone.equals(nameOrId)) {
                return u;
            }
        }
        return null;
    }

    /** Accepts the plain password or its SHA-1 in hex, which is what the app sends. */
    static boolean passwordMatches(User u, String given) {
        return given != null && (given.equals(u.password) || given.equalsIgnoreCase(sha1(u.password)));
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seeds the ranked hall's title, level, stars and points of the user id. */
    private static void rank(int id, String title, String level, int stars, int points) {
        User u = USERS.get(id);
        u.title = title; u.level = level; u.stars = stars; u.points = points;
    }

    static List<User> pupils() {
        List<User> l = new ArrayList<>();
        for (User u : USERS.values()) {
            if (u.iden == 1) {
                l.add(u);
            }
        }
        l.sort((a, b) -> a.id - b.id);
        return l;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(tree(i));
        }
        return a;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonElement tree(Object v) {
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }
}
