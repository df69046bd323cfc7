package com.fenlerio.stockfish;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The stockfish process that DroidChessController drives over UCI, one search at a time.
 */
final class UciEngine {
    private static final String[] PATHS = {"/usr/games/stockfish", "/usr/bin/stockfish"};

    /** What one search found. score is in centipawns for the side to move, mate in moves when mate is true. */
    static final class Result {
        String bestMove;
        ArrayList<ArrayList<String>> pvs = new ArrayList<>();
        int score;
        boolean mate;
    }

    private volatile Process process;
    private BufferedReader in;
    private Writer out;
    private String name = "";

    static String enginePath() {
        for (String p : PATHS)
            if (new File(p).canExecute())
                return p;
        return "stockfish";
    }

    synchronized String start() throws IOException {
        if (process != null)
            return name;
        process = new ProcessBuilder(enginePath()).redirectErrorStream(true).start();
        in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        out = new OutputStreamWriter(process.getOutputStream());
        send("uci");
        String line;
        while ((line = in.readLine()) != null && !line.equals("uciok")) {
            if (line.startsWith("id name "))
                name = line.substring(8);
        }
        return name;
    }

    /**
     * Searches position (UCI "position" arguments) with the given "go" arguments at a skill level
     * 0..20 and multiPV lines, and waits for the best move.
     */
    synchronized Result search(String position, String go, int skill, int multiPV) throws IOException {
        start();
        send("setoption name Skill Level value " + skill);
        send("setoption name MultiPV value " + multiPV);
        send("isready");
        String line;
        while ((line = in.readLine()) != null && !line.equals("readyok")) {
        }
        send("position " + position);
        send("go " + go);
        Result r = new Result();
        for (int i = 0; i < multiPV; i++)
            r.pvs.add(new ArrayList<String>());
        while ((line = in.readLine()) != null) {
            String[] t = line.split(" ");
            if (t[0].equals("bestmove")) {
                r.bestMove = (t.length > 1 && !t[1].equals("(none)")) ? t[1] : null;
                return r;
            }
            if (!t[0].equals("info"))
                continue;
            int pvIdx = 0;
            for (int i = 1; i < t.length; i++) {
                if (t[i].equals("multipv") && i + 1 < t.length) {
                    pvIdx = Integer.parseInt(t[++i]) - 1;
                } else if (t[i].equals("score") && i + 2 < t.length && pvIdx == 0) {
                    r.mate = t[i + 1].equals("mate");
                    r.score = Integer.parseInt(t[i + 2]);
                    i += 2;
                } else if (t[i].equals("pv") && pvIdx < multiPV) {
                    ArrayList<String> pv = r.pvs.get(pvIdx);
                    pv.clear();
                    for (int j = i + 1; j < t.length; j++)
                        pv.add(t[j]);
                    break;
                }
            }
        }
        throw new IOException("engine stopped");
    }

    /** Ends the process; a search that is waiting fails. */
    void stop() {
        Process p = process;
        process = null;
        if (p != null)
            p.destroy();
    }

    private void send(String cmd) throws IOException {
        out.write(cmd + "\n");
        out.flush();
    }
}
