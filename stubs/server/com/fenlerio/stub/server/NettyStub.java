package com.fenlerio.stub.server;

import static com.fenlerio.stub.server.StubServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the server end of the JSON-over-TCP link that com.fenlerio.service.NettyService
 * opens (port 8071). The client writes bare JSON objects; every frame from here is a JSON object
 * followed by "@", so it ends in "}@". It logs users in (op 1), answers heartbeats 0 and 18 with 99,
 * drops acknowledgements (98), starts games with op 3 for both players, relays moves and the draw,
 * resign and result messages of a table (keeps a ranked game's records, op 41, and sends them to its
 * watchers as op 40), turns invites 32-38 into 33-39 for the rival, relays wheel games to the coach
 * and teaching messages to the others of a teaching room, sends a pupil entering a teaching its state
 * (op 104), and serves one live board (301 to 302/303, then 306).
 */
final class NettyStub {

    /** One game table: two players and any lookers, made in a hall's room (null for none) at begun. */
    static final class Table {
        final String id, gameType, room;
        final int white, black, minute, second;
        final long begun = System.currentTimeMillis();
        final Set<Integer> lookers = new CopyOnWriteArraySet<>();
        String fen = START_FEN, text = "";
        boolean over;
        /** Each side's time left at the last recorded move (op 41), made then, and whose move it is now. */
        long wLeft, bLeft, since = begun;
        boolean whiteToMove = true;

        Table(String id, int white, int black, int minute, int second, String gameType, String room) {
            this.id = id; this.white = white; this.black = black; this.minute = minute; this.second = second;
            this.gameType = gameType; this.room = room;
            wLeft = bLeft = minute * 60_000L;
        }

        int rivalOf(int userId) {
            return userId == white ? black : white;
        }

        /** White's and black's time left now: the side to move has used its own since the last move. */
        long[] clocks() {
            long used = System.currentTimeMillis() - since;
            return new long[]{wLeft - (whiteToMove ? used : 0), bLeft - (whiteToMove ? 0 : used)};
        }
    }

    static final String START_FEN = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    static final Map<String, Table> TABLES = new ConcurrentHashMap<>();
    private static final Map<Integer, Conn> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Set<Integer>> ROOMS = new ConcurrentHashMap<>();
    /** The coach's op 101 of each begun teaching, by teachingId, until op 102 ends it. */
    private static final Map<String, JsonObject> BEGUN = new ConcurrentHashMap<>();

    private final ServerSocket server;

    NettyStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(StubServer.HOST));
        Thread t = new Thread(this::accept, "netty-stub");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        SESSIONS.values().forEach(Conn::close);
        SESSIONS.clear();
        TABLES.clear();
        ROOMS.clear();
        BEGUN.clear();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                Thread t = new Thread(c, "netty-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static boolean online(int userId) {
        return SESSIONS.containsKey(userId);
    }

    /** Sends one frame to a user if connected; adds the signalKey the client acknowledges. */
    static void push(int userId, JsonObject msg) {
        Conn c = SESSIONS.get(userId);
        if (c == null) {
            return;
        }
        if (!msg.has("signalKey")) {
            msg.addProperty("signalKey", UUID.randomUUID().toString());
        }
        c.write(msg.toString() + "@");
    }

    /**
     * A pupil enters a teaching (teaching/openStudentWindow.do): joins its room and gets op 104 with
     * the teaching's state, the board and switches of the coach's op 101 once the class has begun.
     */
    static void enterTeaching(int userId, String teachingId) {
        ROOMS.computeIfAbsent("teach" + teachingId, k -> new CopyOnWriteArraySet<>()).add(userId);
        JsonObject begun = BEGUN.get(teachingId);
        JsonObject msg = obj("opType", "104", "interface", "teach", "teachingId", Integer.parseInt(teachingId),
                "userId", userId, "title", "Endgames", "teachingBegin", begun != null ? "BEGIN" : "END",
                "teachingAsk", "END", "teachingAnalyze", "END", "teachingSign", "END", "fen", START_FEN,
                "from", -1, "to", -1, "graphs", StubServer.arr(), "teachingLive", 0);
        for (String key : List.of("teachingAsk", "teachingAnalyze", "teachingSign", "fen", "from", "to", "graphs")) {
            if (begun != null && begun.has(key)) {
                msg.add(key, begun.get(key));
            }
        }
        push(userId, msg);
    }

    static Table startGame(int white, int black, int minute, int second, String gameType) {
        return startGame(white, black, minute, second, gameType, null);
    }

    /** Opens a table in a hall's room and sends op 3 to both players: iden BUSY for the ranked screens, else PLAYER. */
    static Table startGame(int white, int black, int minute, int second, String gameType, String room) {
        Table t = new Table(String.valueOf(StubServer.IDS.incrementAndGet()), white, black, minute, second, gameType, room);
        TABLES.put(t.id, t);
        String iden = "GAME_WEEKLY".equals(gameType) ? "BUSY" : "PLAYER";
        push(white, gameStart(t, white, iden));
        push(black, gameStart(t, black, iden));
        return t;
    }

    static JsonObject gameStart(Table t, int userId, String iden) {
        StubServer.User w = StubServer.USERS.get(t.white), b = StubServer.USERS.get(t.black);
        long ms = t.minute * 60_000L;
        long[] left = t.clocks();
        // the school screens read colour 0 as white; the ranked ones (BUSY, SEE) read "1" as white.
        // A player's rivalId and friendId are his rival; a watcher's are black and white (its two panels),
        // and the ranked watcher reads the clocks left as getwRemainTime and getbRemainTime
        boolean ranked = iden.equals("BUSY") || iden.equals("SEE");
        return obj("opType", "3", "interface", "game", "iden", iden, "tableId", t.id, "userId", userId,
                "color", (userId == t.black) == ranked ? 0 : 1, "rivalId", String.valueOf(userId == t.black ? t.white : t.black),
                "friendId", String.valueOf(t.rivalOf(userId)), "whiteId", t.white, "blackId", t.black,
                "whiteName", w.realName, "blackName", b.realName, "whiteScore", w.score, "blackScore", b.score,
                "minute", t.minute, "minite", t.minute, "second", t.second, "wRemainTime", ms, "bRemainTime", ms,
                "getwRemainTime", left[0], "getbRemainTime", left[1], "fen", t.fen, "text", t.text, "opening", START_FEN,
                "gameType", t.gameType, "gameName", "School game", "gameStatus", "ING");
    }

    /** Lets a user watch a table: op 3 with iden LOOKER or SEE, as the watching screen reads. */
    static boolean look(String tableId, int userId, String iden) {
        Table t = TABLES.get(tableId);
        if (t == null || t.over) {
            return false;
        }
        t.lookers.add(userId);
        push(userId, gameStart(t, userId, iden));
        return true;
    }

    static Table tableOf(int userId) {
        for (Table t : TABLES.values()) {
            if (!t.over && (t.white == userId || t.black == userId)) {
                return t;
            }
        }
        return null;
    }

    private static void toTable(Table t, int except, JsonObject msg) {
        for (int id : members(t)) {
            if (id != except) {
                push(id, msg.deepCopy());
            }
        }
    }

    private static List<Integer> members(Table t) {
        List<Integer> l = new ArrayList<>(List.of(t.white, t.black));
        l.addAll(t.lookers);
        return l;
    }

    /**
     * Ends a table: op 22 to players and lookers. result is white's score ("1", "0", "0.5") and
     * winType a WinType code; "white" and "black" carry each side's own result and rank for the
     * ranked screens, wChipId and bChipId each side's saved game.
     */
    private static void finish(Table t, String result, int winType) {
        if (t.over) {
            return;
        }
        t.over = true;
        StubServer.User w = StubServer.USERS.get(t.white), b = StubServer.USERS.get(t.black);
        int wAdd = result.equals("1") ? 8 : result.equals("0") ? -8 : 0;
        w.score += wAdd;
        b.score -= wAdd;
        JsonObject r = obj("result", result, "winType", winType, "whiteId", t.white, "whiteName", w.realName,
                "whiteScore", w.score, "whiteAdd", wAdd, "whiteEqu", 0, "blackId", t.black, "blackName", b.realName,
                "blackScore", b.score, "blackAdd", -wAdd, "blackEqu", 0);
        JsonObject msg = r.deepCopy();
        String bResult = result.equals("1") ? "0" : result.equals("0") ? "1" : result;
        msg.add("white", obj("gameResult", result, "add", wAdd, "preGrade", 1, "grade", 1, "preLevel", 1, "level", 1,
                "preStar", 2, "star", 2 + Integer.signum(wAdd)));
        msg.add("black", obj("gameResult", bResult, "add", -wAdd, "preGrade", 1, "grade", 1, "preLevel", 1, "level", 1,
                "preStar", 2, "star", 2 - Integer.signum(wAdd)));
        msg.addProperty("opType", "22");
        msg.addProperty("interface", "game");
        msg.addProperty("tableId", t.id);
        // each side keeps the game among its saved games: wChipId and bChipId, with its own result
        // (is_win 1 won, 0 lost, 2 drawn) and its rival
        for (StubServer.User u : List.of(w, b)) {
            int chip = StubServer.IDS.incrementAndGet();
            StubServer.SAVED_GAMES.add(obj("id", chip, "chip_id", chip, "user_id", u.id, "name", w.realName + " - "
                    + b.realName, "white", w.realName, "black", b.realName, "pgn", t.text, "create_time",
                    java.time.LocalDate.now().toString(), "is_win", result.equals("0.5") ? "2"
                    : (u == w) == result.equals("1") ? "1" : "0", "rival_name", (u == w ? b : w).realName));
            msg.addProperty(u == w ? "wChipId" : "bChipId", String.valueOf(chip));
        }
        msg.add("gameResult", r);
        toTable(t, 0, msg);
    }

    private static int intOf(JsonObject m, String key) {
        try {
            return m.has(key) && !m.get(key).isJsonNull() ? Integer.parseInt(m.get(key).getAsString().trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** What the server does with one message of a logged-in (or logging-in) client. */
    static void handle(Conn c, JsonObject m) {
        int op = intOf(m, "opType");
        int user = m.has("userId") ? intOf(m, "userId") : c.userId;
        String key = str(m, "signalKey");
        Table t = m.has("tableId") ? TABLES.get(str(m, "tableId")) : null;
        if (t == null && c.userId != 0 && op >= 2 && op <= 41) {
            t = tableOf(c.userId);
        }
        switch (op) {
            case 1:
                StubServer.User u = StubServer.USERS.get(user);
                boolean ok = u != null && u.uuid().equals(str(m, "uuid"));
                if (ok) {
                    c.userId = user;
                    Conn old = SESSIONS.put(user, c);
                    if (old != null && old != c) {
                        // the earlier client (the same account on another phone) is told why it is closed: op 6, 强制下线
                        old.write(obj("opType", "6", "signalKey", UUID.randomUUID().toString(), "userId", user,
                                "msg", "您的账号已在其他设备登录").toString() + "@");
                        old.close();
                    }
                }
                c.write(obj("opType", "1", "signalKey", key, "userId", user, "statusCode", ok ? "200" : "401",
                        "msg", ok ? "login ok" : "unknown user or uuid").toString() + "@");
                return;
            case 0:
            case 18:
                c.write(obj("opType", "99", "signalKey", key).toString() + "@");
                return;
            case 98:
                return;
            case 2:
                if (t != null) {
                    if (m.has("fen")) {
                        t.fen = str(m, "fen");
                    }
                    t.text = (t.text + " " + str(m, "text")).trim();
                    toTable(t, c.userId, m);
                }
                return;
            case 13:
                if (t != null) {
                    toTable(t, c.userId, m);
                    finish(t, c.userId == t.white ? "0" : "1", 15);
                }
                return;
            case 24:
                if (t != null) {
                    toTable(t, c.userId, m);
                    // the school screens send 24 only to agree; the ranked ones also ask and refuse with it
                    if (!"REQUEST".equals(str(m, "type")) && !"REFUSE".equals(str(m, "result"))) {
                        finish(t, "0.5", 1);
                    }
                }
                return;
            case 25:
                if (t != null) {
                    toTable(t, c.userId, m);
                    String result = str(m, "result");
                    if (result.isEmpty()) {
                        // the ranked screens send event LOSE or WIN from the sender's side, state 1
                        // to resign and 2 on a timeout
                        result = (c.userId == t.white) == "WIN".equals(str(m, "event")) ? "1" : "0";
                    }
                    finish(t, result, m.has("winType") ? intOf(m, "winType") : "2".equals(str(m, "state")) ? 12 : 11);
                }
                return;
            case 41:
                if (t != null) {
                    // a ranked screen records each own move ("1e4", "e5", "2d4"): the table's record, in the
                    // saved games' writing ("1. e4 e5 2. d4"); the mover's clock loses the time used less the
                    // increment; the watchers get the record and both clocks (op 40). The table gets op 41 below.
                    long[] left = t.clocks();
                    boolean byWhite = c.userId == t.white;
                    t.wLeft = left[0] + (byWhite ? t.second * 1000L : 0);
                    t.bLeft = left[1] + (byWhite ? 0 : t.second * 1000L);
                    t.whiteToMove = !byWhite;
                    t.since = System.currentTimeMillis();
                    t.text = (t.text + " " + str(m, "text").replaceFirst("^(\\d+)\\.?", "$1. ")).trim();
                    for (int id : t.lookers) {
                        push(id, obj("opType", "40", "interface", "game", "tableId", t.id, "text", t.text,
                                "getwRemainTime", t.wLeft, "getbRemainTime", t.bLeft));
                    }
                }
                break;
            case 32: case 34: case 36: case 37: case 38:
                int rival = intOf(m, "rivalId");
                JsonObject answer = m.deepCopy();
                answer.addProperty("opType", String.valueOf(op == 37 ? 39 : op + 1));
                answer.remove("signalKey");
                push(rival, answer);
                if (op == 34) {
                    startGame(rival, user, 10, 5, "GAME_ROUND_MATCH");
                }
                return;
            case 301:
                String room = str(m, "roomId");
                boolean known = room.equals(String.valueOf(StubServer.LIVE_ROOM));
                if (known) {
                    ROOMS.computeIfAbsent("live" + room, k -> new CopyOnWriteArraySet<>()).add(c.userId);
                }
                String reply = obj("opType", known ? "302" : "303", "signalKey", UUID.randomUUID().toString(), "roomId",
                        room, "roomName", "City league board 1", "whiteName", "Anna", "blackName", "Ben",
                        "pgn", known ? StubServer.LIVE_PGN : "").toString() + "@";
                int watcher = c.userId;
                // The answer comes after a network's moment, and the next move of the live game a
                // second later, as it is played.
                new Thread(() -> {
                    try {
                        Thread.sleep(300);
                        c.write(reply);
                        if (known) {
                            Thread.sleep(1000);
                            push(watcher, obj("opType", "306", "roomId", room, "pgn", StubServer.LIVE_PGN + " 6. Re1 b5"));
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }, "netty-stub-live").start();
                return;
            case 304:
                Set<Integer> watchers = ROOMS.get("live" + str(m, "roomId"));
                if (watchers != null) {
                    watchers.remove(c.userId);
                }
                return;
            default:
                break;
        }
        if (op >= 200 && op < 300) {
            // wheel games: students talk to the coach who runs the boards; the coach's answers
            // (204-207, 215, 221) go back to the student named in userId
            int to = c.userId == StubServer.COACH_ID ? user : StubServer.COACH_ID;
            push(to, m);
            return;
        }
        if (m.has("teachingId")) {
            Set<Integer> room = ROOMS.computeIfAbsent("teach" + str(m, "teachingId"), k -> new CopyOnWriteArraySet<>());
            room.add(c.userId);
            if (op == 101) {
                BEGUN.put(str(m, "teachingId"), m.deepCopy());
            } else if (op == 102) {
                BEGUN.remove(str(m, "teachingId"));
            }
            for (int id : room) {
                if (id != c.userId) {
                    push(id, m.deepCopy());
                }
            }
            if (op == 110 && c.userId == StubServer.COACH_ID) { // a pupil's 110 asks for the manual
                JsonObject online = obj("opType", "112", "interface", "teaching", "teachingId", str(m, "teachingId"),
                        "userId", c.userId, "onlineUser", room.size());
                room.forEach(id -> push(id, online.deepCopy()));
            }
            return;
        }
        if (t != null) {
            // the other table messages (draw offers 20, undo 21/23, results 22, clocks 26 ...) go to the rest of the table
            toTable(t, c.userId, m);
        }
    }

    /** One client connection: splits the stream into JSON objects by brace depth. */
    static final class Conn implements Runnable {
        final Socket socket;
        volatile int userId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(String frame) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(frame.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            int depth = 0;
            char quote = 0;
            try (InputStream in = socket.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                java.io.ByteArrayOutputStream pending = new java.io.ByteArrayOutputStream();
                while ((n = in.read(buf)) > 0) {
                    pending.write(buf, 0, n);
                    String s = pending.toString(StandardCharsets.UTF_8);
                    if (s.endsWith("\uFFFD")) {
                        continue; // a UTF-8 character split across reads
                    }
                    pending.reset();
                    for (char ch : s.toCharArray()) {
                        if (depth == 0 && ch != '{') {
                            continue;
                        }
                        sb.append(ch);
                        if (quote != 0) {
                            if (ch == quote && sb.charAt(sb.length() - 2) != '\\') {
                                quote = 0;
                            }
                        } else if (ch == '"' || ch == '\'') {
                            quote = ch;
                        } else if (ch == '{') {
                            depth++;
                        } else if (ch == '}' && --depth == 0) {
                            dispatch(sb.toString());
                            sb.setLength(0);
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                if (userId != 0) {
                    SESSIONS.remove(userId, this);
                }
                close();
            }
        }

        private void dispatch(String json) {
            try {
                handle(this, JsonParser.parseString(json).getAsJsonObject());
            } catch (RuntimeException e) {
                System.err.println("netty stub: bad message " + json + ": " + e);
            }
        }
    }
}
