package com.fenlerio.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the server of the old binary link of com.fenlerio.synodor.tcp: a UDP lookup that
 * answers 9 big-endian bytes (short, byte, TCP port, IPv4 address), then a TCP link whose frames are a
 * 4-byte little-endian header (24-bit length, 8-bit type) and data, both XOR'd with the 4-byte key
 * that the first frame (type 0, sent in the clear) hands out. It serves login (1 to 2), heartbeat
 * (33 echoed), matching (15 or 40 pairs two players with 21 for both, 14 cancels), the watch list of
 * the games being played (38, 3), watching one by its id (38, 1: the game's opening with its moves so
 * far for the watcher, 23 stops) and the relay of game messages (28) to the opponent, moves to the
 * watchers too; a resignation, a timeout or a draw that both offered ends the game with the game-end
 * message (28, 10) to both and the watchers. Strings go out as a varint length and UTF-8 bytes.
 */
final class OldTcpStub {

    private static final Pattern KEY = Pattern.compile("ZY(\\d+)");

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private final Map<Link, Link> opponents = new ConcurrentHashMap<>();
    private volatile Link waiting;

    OldTcpStub(int udpPort, int tcpPort) throws IOException {
        InetAddress host = InetAddress.getByName(StubServer.HOST);
        udp = new DatagramSocket(udpPort, host);
        tcp = new ServerSocket(tcpPort, 50, host);
        daemon(this::lookup);
        daemon(this::accept);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "old-tcp-stub");
        t.setDaemon(true);
        t.start();
    }

    void close() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        links.values().forEach(Link::close);
    }

    private void lookup() {
        byte[] buf = new byte[256];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                ByteBuffer r = ByteBuffer.allocate(9).order(ByteOrder.BIG_ENDIAN);
                r.putShort((short) 0).put((byte) 0).putShort((short) tcp.getLocalPort()).put(new byte[]{127, 0, 0, 1});
                udp.send(new DatagramPacket(r.array(), 9, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void accept() {
        while (!tcp.isClosed()) {
            try {
                Link l = new Link(tcp.accept());
                daemon(l);
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void match(Link l) {
        if (waiting == null || waiting == l || waiting.socket.isClosed()) {
            waiting = l;
            return;
        }
        Link white = waiting, black = l;
        waiting = null;
        opponents.put(white, black);
        opponents.put(black, white);
        white.white = true;
        black.white = false;
        white.drawOffered = black.drawOffered = false;
        white.gid = black.gid = StubServer.IDS.incrementAndGet();
        white.date = black.date = System.currentTimeMillis() / 1000;
        white.moves = black.moves = new ByteArrayOutputStream();
        byte[] open = gameOpen(white, black);
        white.send((byte) 21, open);
        open[20] = 1; // the receiver's side (host): 0 white, 1 black
        black.send((byte) 21, open);
    }

    /** Type 21: game id, type, date, the receiver's side (byte 20, white's here), clock, both players, the moves so far. */
    private static byte[] gameOpen(Link w, Link b) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteBuffer head = le(8 + 2 + 2 + 8 + 4);
        head.putLong(w.gid).putShort((short) 1).put((byte) 0).put((byte) 0)
                .putLong(w.date).put((byte) 0).put((byte) 10).put((byte) 0).put((byte) 0);
        o.writeBytes(head.array());
        player(o, w);
        player(o, b);
        o.write(w.moves.size() / 2); // moves, two bytes each
        o.writeBytes(w.moves.toByteArray());
        o.write(0); // white rank
        o.write(0); // black rank
        return o.toByteArray();
    }

    private static void player(ByteArrayOutputStream o, Link l) {
        StubServer.User u = StubServer.USERS.get(l.uid);
        o.writeBytes(le(4).putInt(l.uid).array());
        byte[] name = (u == null ? "ZY" + l.uid : u.realName).getBytes(StandardCharsets.UTF_8);
        for (int v = name.length; ; v >>>= 7) {
            if (v < 0x80) {
                o.write(v);
                break;
            }
            o.write((v & 0x7F) | 0x80);
        }
        o.writeBytes(name);
        o.writeBytes(le(4).putInt(u == null ? 1000 : u.score).array());
        o.writeBytes(le(2).putShort((short) 6000).array()); // 10 minutes in 1/100 units
    }

    /** Type 28, 10 to both: result (1 white wins, 2 black wins, 3 draw), scores, changes, game counts, reason. */
    private void end(Link l, int result, int reason) {
        Link rival = opponents.get(l);
        if (rival == null) {
            return;
        }
        Link w = l.white ? l : rival, b = l.white ? rival : l;
        StubServer.User wu = StubServer.USERS.get(w.uid), bu = StubServer.USERS.get(b.uid);
        int wAdd = result == 1 ? 8 : result == 2 ? -8 : 0;
        ByteBuffer f = le(1 + 1 + 4 + 4 + 2 + 2 + 4 + 4 + 1);
        f.put((byte) 10).put((byte) result).putInt(wu.score).putInt(bu.score).putShort((short) wAdd)
                .putShort((short) -wAdd).putInt(0).putInt(0).put((byte) reason);
        w.send((byte) 28, f.array());
        b.send((byte) 28, f.array());
        watchers(w).forEach(x -> x.send((byte) 28, f.array()));
        opponents.remove(w);
        opponents.remove(b);
    }

    /**
     * Type 38, 3 (the watch list): a count byte, then per running game its id, type, date, clock
     * (10 minutes, no increment), white's uid and score, black's, each a varint.
     */
    private byte[] watchList() {
        ByteArrayOutputStream games = new ByteArrayOutputStream();
        int n = 0;
        for (Map.Entry<Link, Link> e : opponents.entrySet()) {
            Link w = e.getKey(), b = e.getValue();
            if (w.white) {
                n++;
                for (long v : new long[]{w.gid, 1, w.date, 10, 0, w.uid, score(w.uid), b.uid, score(b.uid)}) {
                    for (; v >= 0x80; v >>>= 7) {
                        games.write((int) (v & 0x7F) | 0x80);
                    }
                    games.write((int) v);
                }
            }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(3);
        o.write(n);
        o.writeBytes(games.toByteArray());
        return o.toByteArray();
    }

    /** The links watching the game of the player p. */
    private java.util.stream.Stream<Link> watchers(Link p) {
        return links.values().stream().filter(x -> x.watching != null && x.watching.gid == p.gid);
    }

    private static int score(int uid) {
        StubServer.User u = StubServer.USERS.get(uid);
        return u == null ? 1000 : u.score;
    }

    private static ByteBuffer le(int n) {
        return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** One client: hands out the key, then reads frames. */
    private final class Link implements Runnable {
        final Socket socket;
        final byte[] key = new byte[4];
        int uid;
        boolean white, drawOffered;
        long gid, date;
        ByteArrayOutputStream moves;
        Link watching;

        Link(Socket socket) {
            this.socket = socket;
            new Random().nextBytes(key);
        }

        synchronized void send(byte type, byte[] data) {
            byte[] f = new byte[data.length + 4];
            f[0] = (byte) data.length;
            f[1] = (byte) (data.length >>> 8);
            f[2] = (byte) (data.length >>> 16);
            f[3] = type;
            System.arraycopy(data, 0, f, 4, data.length);
            if (type != 0) {
                xor(f);
            }
            try {
                socket.getOutputStream().write(f);
            } catch (IOException e) {
                close();
            }
        }

        void xor(byte[] b) {
            for (int i = 0; i < b.length; i++) {
                b[i] ^= key[i & 3];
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
            send((byte) 0, key.clone());
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                in.readFully(new byte[4]); // the client answers the key with an empty type 0, in the clear
                while (true) {
                    byte[] head = new byte[4];
                    in.readFully(head);
                    xor(head);
                    byte[] data = new byte[(head[0] & 0xFF) | (head[1] & 0xFF) << 8 | (head[2] & 0xFF) << 16];
                    in.readFully(data);
                    xor(data);
                    onFrame(head[3], data);
                }
            } catch (IOException ignored) {
            } finally {
                links.remove(uid, this);
                Link rival = opponents.remove(this);
                if (rival != null) {
                    opponents.remove(rival);
                }
                close();
            }
        }

        private void onFrame(byte type, byte[] data) {
            switch (type) {
                case 1: // login: the key string is "ZY" + user id
                    Matcher m = KEY.matcher(new String(data, StandardCharsets.ISO_8859_1));
                    uid = m.find() ? Integer.parseInt(m.group(1)) : 0;
                    if (StubServer.USERS.containsKey(uid)) {
                        links.put(uid, this);
                        send((byte) 2, le(12).putInt(0).putInt(uid).putInt(0).array());
                    } else {
                        byte[] msg = "unknown user".getBytes(StandardCharsets.UTF_8); // code, then a message
                        send((byte) 3, le(5 + msg.length).putInt(1).put((byte) msg.length).put(msg).array());
                    }
                    break;
                case 33:
                    send((byte) 33, new byte[0]);
                    break;
                case 15:
                case 40:
                    match(this);
                    break;
                case 14:
                    synchronized (OldTcpStub.this) {
                        if (waiting == this) {
                            waiting = null;
                        }
                    }
                    break;
                case 28:
                    Link rival = opponents.get(this);
                    if (rival != null) {
                        rival.send((byte) 28, data);
                        // 0 a move, 1 an offer: 2 draw, 3 resign, 4 timeout (reasons 9, 2, 3)
                        if (data.length > 1 && data[0] == 0) {
                            drawOffered = rival.drawOffered = false;
                            moves.write(data, 4, 2); // index, white's clock, the move, black's clock
                            watchers(this).forEach(x -> x.send((byte) 28, data));
                        } else if (data.length > 1 && data[0] == 1 && (data[1] == 3 || data[1] == 4)) {
                            end(this, white ? 2 : 1, data[1] == 3 ? 2 : 3);
                        } else if (data.length > 1 && data[0] == 1 && data[1] == 2) {
                            drawOffered = true;
                            if (rival.drawOffered) {
                                end(this, 3, 9);
                            }
                        }
                    }
                    break;
                case 38:
                    if (data.length > 0 && data[0] == 3) {
                        send((byte) 38, watchList());
                    } else if (data.length > 8 && data[0] == 1) { // by the game's id (a long after the kind)
                        long id = ByteBuffer.wrap(data, 1, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
                        watching = opponents.keySet().stream().filter(x -> x.white && x.gid == id).findFirst().orElse(null);
                        send((byte) 38, new byte[]{1, (byte) (watching == null ? 1 : 0)});
                        if (watching != null) {
                            byte[] open = gameOpen(watching, opponents.get(watching));
                            open[20] = 2; // the receiver's side: 2 a watcher
                            send((byte) 21, open);
                        }
                    }
                    break;
                case 23:
                    watching = null;
                    Link left = opponents.remove(this);
                    if (left != null) {
                        opponents.remove(left);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
