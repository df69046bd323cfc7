package com.fenlerio.stockfish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a game for a screen: the moves of the humans and of the engine (Debian's stockfish over
 * UCI), undo and redo, variations, clocks and the game's state, hints and evaluations. Every call
 * back to GUIInterface happens on the UI thread (engine results come through runOnUIThread).
 */
public class DroidChessController {
    /** Engine name that plays; any other name ("GamePlay", "TeachingOnline") means no engine. */
    private static final String ENGINE_NAME = "stockfish";
    /** How long the engine looks for the hints it shows the human (ms). */
    private static final int HINT_TIME = 300;

    private final GUIInterface gui;
    private final PgnScreenText gameTextListener;
    private final PGNOptions pgnOptions;

    private Game game;
    private GameMode gameMode = new GameMode(GameMode.TWO_PLAYERS);
    private TimeControlData tcData = new TimeControlData();
    private boolean guiPaused;

    private boolean engineEnabled = true;
    private int strength = 1000;
    private int multiPV = 1;
    private UciEngine engine;
    private ExecutorService engineThread;
    /** Raised whenever the game changes; a search result for an older value is dropped. */
    private int searchId;
    private boolean computerBusy;
    private GUIInterface.ThinkingInfo thinkingInfo = new GUIInterface.ThinkingInfo();
    private Move bestMove;

    /** A pawn move to the last rank waiting for reportPromotePiece. */
    private Move promoteMove;
    /** The promotion that reportPromotePiece completed last. */
    private Move promotedMove;

    public DroidChessController(GUIInterface gui, PgnScreenText gameTextListener, PGNOptions options) {
        this.gui = gui;
        this.gameTextListener = gameTextListener;
        this.pgnOptions = options;
        game = new Game(tcData);
    }

    /** Engine name and strength 0..1000 (skill level and search depth follow it). */
    public void setEngineStrength(String engineName, int strength) {
        engineEnabled = ENGINE_NAME.equals(engineName);
        this.strength = Math.max(0, Math.min(1000, strength));
        gui.updateEngineTitle();
    }

    /** How many best lines the hints show. */
    public void setMultiPVMode(int numPV) {
        multiPV = Math.max(1, numPV);
    }

    /** While the GUI is paused the clocks don't run. */
    public void setGuiPaused(boolean paused) {
        guiPaused = paused;
        updateClock();
    }

    public void newGame(GameMode gameMode, TimeControlData tcData) {
        this.gameMode = gameMode;
        this.tcData = tcData;
        game = new Game(tcData);
        promoteMove = null;
        searchId++;
        computerBusy = false;
        gui.updateTimeControlTitle();
    }

    /** Shows the game and lets the engine move if it is its turn. */
    public void startGame() {
        updateGUI();
        updateComputeThreads();
    }

    public void setGameMode(GameMode newMode) {
        if (!gameMode.equals(newMode)) {
            gameMode = newMode;
            updateComputeThreads();
        }
    }

    /**
     * Loads a game: the FEN as start position with the PGN's moves, or the PGN alone when the
     * FEN is empty, or the FEN alone (a first argument that is no FEN is read as PGN). The game
     * stands at its start afterwards.
     */
    public void setFENOrPGN(String fen, String pgn) throws ChessParseError {
        Game newGame = new Game(tcData);
        boolean hasFen = fen != null && !fen.trim().isEmpty();
        if (pgn != null && !pgn.trim().isEmpty()) {
            String header = hasFen ? "[FEN \"" + fen.trim() + "\"]\n[SetUp \"1\"]\n" : "";
            newGame.readPGN(header + pgn, pgnOptions);
        } else {
            try {
                newGame.setPos(TextIO.readFEN(fen));
            } catch (ChessParseError e) {
                if (!hasFen)
                    throw e;
                newGame.readPGN(fen, pgnOptions);
            }
        }
        game = newGame;
        promoteMove = null;
        searchId++;
        computerBusy = false;
        updateGUI();
        updateComputeThreads();
    }

    public String getFEN() {
        return TextIO.toFEN(game.currPos());
    }

    /** The whole PGN with its tags, or (withHeaders false) only the move text ("" with no moves). */
    public String getPGN(boolean withHeaders) {
        String pgn = game.getPGN(pgnOptions);
        return withHeaders ? pgn : moveText(pgn);
    }

    /** The move text of the line from the start to the current move, without variations. */
    public String getPgnByParent() {
        GameTree line = new GameTree();
        line.setStartPos(game.tree.startPos);
        for (Move m : game.tree.getMoveList())
            line.goForward(line.addMove(m));
        return moveText(line.toPGN(pgnOptions));
    }

    private static String moveText(String pgn) {
        StringBuilder sb = new StringBuilder();
        for (String line : pgn.split("\n"))
            if (!line.startsWith("["))
                sb.append(line).append(' ');
        String text = sb.toString().trim();
        for (String result : new String[] { "*", "1-0", "0-1", "1/2-1/2" })
            if (text.endsWith(result))
                return text.substring(0, text.length() - result.length()).trim();
        return text;
    }

    public void getHeaders(TreeMap<String, String> headers) {
        game.tree.getHeaders(headers);
    }

    /** The position shown: SKPositionActivity sets pieces on it, then calls updateGUI. */
    public Position getPosition() {
        return game.currPos();
    }

    public GameTree.Node getCurrentNode() {
        return game.tree.currentNode;
    }

    /** Plies on the main line from the start. */
    public int getGameTreeLength() {
        int n = 0;
        for (GameTree.Node node = game.tree.rootNode; !node.children.isEmpty(); n++)
            node = node.children.get(node.defaultChild);
        return n;
    }

    /** Goes to the main line position after index - 1 plies (clamped to the end) and shows it on board. */
    public void gotoNodeByIndex(int index, ChessBoardPlay board) {
        while (game.canUndoMove())
            game.undoMove();
        for (int i = 1; i < index && game.canRedoMove(); i++)
            game.redoMove();
        searchId++;
        computerBusy = false;
        updateGUI();
        if (board != null) {
            board.setPosition(game.currPos());
            board.setSelection(game.getLastMove());
        }
        updateComputeThreads();
    }

    /** True when a human moves next (white to move in getPlayColorForWhite's terms). */
    public boolean humansTurn() {
        return gameMode.humansTurn(game.currPos().whiteMove);
    }

    public boolean computerBusy() {
        return computerBusy;
    }

    /** White is to move. */
    public boolean getPlayColorForWhite() {
        return game.currPos().whiteMove;
    }

    /**
     * Plays a human move. A pawn move to the last rank without a piece asks the GUI for one
     * (requestPromotePiece) and completes in reportPromotePiece; an illegal move is reported.
     */
    public void makeHumanMove(Move m, int unused) {
        if (m == null || !humansTurn())
            return;
        Position pos = game.currPos();
        Move legal = null;
        for (Move lm : MoveGen.instance.legalMoves(pos, 0)) {
            if (lm.from != m.from || lm.to != m.to)
                continue;
            if (lm.promoteTo != 0 && m.promoteTo == 0) {
                promoteMove = m;
                gui.requestPromotePiece();
                return;
            }
            if (lm.promoteTo == m.promoteTo)
                legal = lm;
        }
        if (legal == null) {
            gui.reportInvalidMove(m);
            return;
        }
        doMove(legal);
        updateComputeThreads();
    }

    /** The piece for the waiting promotion: 0 queen, 1 rook, 2 bishop, 3 knight. */
    public void reportPromotePiece(int choice) {
        if (promoteMove == null)
            return;
        int piece = Piece.WQUEEN + Math.max(0, Math.min(3, choice)) + (game.currPos().whiteMove ? 0 : 6);
        promotedMove = new Move(promoteMove.from, promoteMove.to, piece);
        promoteMove = null;
        makeHumanMove(promotedMove, 0);
    }

    /** The move that the last reportPromotePiece completed. */
    public Move getPromotePiece() {
        return promotedMove;
    }

    /** The legal move that SAN or coordinate text ("e7e8q") names in the current position, or null. */
    public Move getMoveByString(String str) {
        return TextIO.stringToMove(game.currPos(), str);
    }

    /** Takes back a move; against the engine, back to the human's turn. */
    public void undoMove() {
        if (!game.canUndoMove())
            return;
        game.undoMove();
        if (!humansTurn() && game.canUndoMove())
            game.undoMove();
        afterStep();
    }

    /** Replays a taken-back move; against the engine, on to the human's turn. */
    public void redoMove() {
        if (!game.canRedoMove())
            return;
        game.redoMove();
        if (!humansTurn() && game.canRedoMove())
            game.redoMove();
        afterStep();
    }

    /** Replaces the current move by the variation delta places away. */
    public void changeVariation(int delta) {
        game.changeVariation(delta);
        afterStep();
    }

    private void afterStep() {
        promoteMove = null;
        searchId++;
        computerBusy = false;
        updateGUI();
        updateComputeThreads();
    }

    private void doMove(Move m) {
        Position before = new Position(game.currPos());
        game.processString(TextIO.moveToUCIString(m));
        gui.setAnimMove(before, m, true);
        updateGUI();
    }

    /** Shows the position, its move text, state, clocks and material, and updates the move list. */
    public void updateGUI() {
        GameTree.Node node = game.tree.currentNode;
        StringBuilder info = new StringBuilder();
        ArrayList<Move> variantMoves = new ArrayList<>();
        if (node.parent != null) {
            for (GameTree.Node sibling : node.parent.children) {
                if (info.length() > 0)
                    info.append(' ');
                info.append(sibling == node ? "<b>" + sibling.moveStr + "</b>" : sibling.moveStr);
                variantMoves.add(sibling.move);
            }
        }
        Position pos = new Position(game.currPos());
        updateMoveList(false);
        gui.setPosition(pos, info.toString(), variantMoves);
        gui.setSelection(node.move);
        GUIInterface.GameStatus status = new GUIInterface.GameStatus();
        status.state = game.getGameState();
        gui.setStatus(status);
        updateClock();
        gui.updateMaterialDifferenceTitle(Util.getMaterialDiff(pos));
    }

    /** Rebuilds the move list text and tells the GUI. */
    public void updateMoveList(boolean force) {
        if (gameTextListener != null)
            game.tree.pgnTreeWalker(pgnOptions, gameTextListener);
        gui.moveListUpdated();
    }

    /** Reports both clocks (ms) and when they next change by a second. */
    public void updateRemainingTime() {
        int wTime = game.getRemainingTime(true);
        int bTime = game.getRemainingTime(false);
        int running = game.currPos().whiteMove ? wTime : bTime;
        int nextUpdate = (running > 0) ? running % 1000 + 1 : 0;
        gui.setRemainingTime(wTime, bTime, nextUpdate);
    }

    private void updateClock() {
        if (guiPaused || game.getGameState() != Game.GameState.ALIVE)
            game.stopClock();
        else
            game.startClock();
        updateRemainingTime();
    }

    /** Starts what the engine has to do now: its move, or hints for the human. */
    private void updateComputeThreads() {
        searchId++;
        computerBusy = false;
        if (!engineEnabled || game.getGameState() != Game.GameState.ALIVE || promoteMove != null)
            return;
        boolean engineGame = !gameMode.playerWhite() || !gameMode.playerBlack();
        if (!humansTurn()) {
            computerBusy = true;
            int inc = tcData.increment;
            String go = String.format(Locale.US, "depth %d wtime %d btime %d winc %d binc %d",
                    1 + strength * 19 / 1000, game.getRemainingTime(true), game.getRemainingTime(false), inc, inc);
            search(go, strength * 20 / 1000, 1, true);
        } else if (engineGame || gameMode.analysisMode()) {
            search("movetime " + HINT_TIME, 20, multiPV, false);
        }
    }

    private void search(final String go, final int skill, final int numPV, final boolean engineMove) {
        final int id = searchId;
        final Position pos = new Position(game.currPos());
        final StringBuilder position = new StringBuilder("fen ").append(TextIO.toFEN(game.tree.startPos)).append(" moves");
        for (Move m : game.getMoveList())
            position.append(' ').append(TextIO.moveToUCIString(m));
        engineThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UciEngine.Result r = engine().search(position.toString(), go, skill, numPV);
                    gui.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (id == searchId)
                                searchDone(pos, r, engineMove);
                        }
                    });
                } catch (final IOException e) {
                    reportError(id, e);
                }
            }
        });
    }

    private void searchDone(Position pos, UciEngine.Result r, boolean engineMove) {
        computerBusy = false;
        thinkingInfo = new GUIInterface.ThinkingInfo();
        for (List<String> pv : r.pvs)
            thinkingInfo.pvMoves.add(uciToMoves(pos, pv));
        bestMove = (r.bestMove == null) ? null : TextIO.stringToMove(pos, r.bestMove);
        if (bestMove == null)
            return;
        if (engineMove) {
            String san = TextIO.moveToString(pos, bestMove, true);
            doMove(bestMove);
            gui.computerMoveMade(san);
            updateComputeThreads();
        } else {
            gui.setThinkingInfo(thinkingInfo, bestMove);
            if (gameMode.analysisMode())
                gui.getEvaluation(scoreText(pos, r));
        }
    }

    /** Reports the engine's latest lines and best move again. */
    public void ThinkingInfo() {
        if (bestMove != null)
            gui.setThinkingInfo(thinkingInfo, bestMove);
    }

    /** Asks the engine to evaluate pos; the score comes back through getEvaluation. */
    public void getEval(Position pos) {
        if (!engineEnabled)
            return;
        final Position p = new Position(pos);
        final String fen = "fen " + TextIO.toFEN(p);
        engineThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UciEngine.Result r = engine().search(fen, "depth 10", 20, 1);
                    gui.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            gui.getEvaluation(scoreText(p, r));
                        }
                    });
                } catch (IOException e) {
                    reportError(searchId, e);
                }
            }
        });
    }

    /** Pawns ("0.35") or mate in moves ("M3", "-M3"), from white's side if whiteBasedScores. */
    private String scoreText(Position pos, UciEngine.Result r) {
        int score = (gui.whiteBasedScores() && !pos.whiteMove) ? -r.score : r.score;
        return r.mate ? (score < 0 ? "-M" + -score : "M" + score) : String.format(Locale.US, "%.2f", score / 100.0);
    }

    private static ArrayList<Move> uciToMoves(Position pos, List<String> pv) {
        ArrayList<Move> moves = new ArrayList<>();
        Position p = new Position(pos);
        for (String s : pv) {
            Move m = TextIO.stringToMove(p, s);
            if (m == null)
                break;
            moves.add(m);
            p.makeMove(m, new UndoInfo());
        }
        return moves;
    }

    private void reportError(final int id, final IOException e) {
        gui.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (id == searchId) {
                    computerBusy = false;
                    gui.reportEngineError(e.getMessage());
                }
            }
        });
    }

    private synchronized UciEngine engine() throws IOException {
        if (engine == null) {
            engine = new UciEngine();
            final String name = engine.start();
            gui.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    gui.reportEngineName(name);
                }
            });
        }
        return engine;
    }

    private synchronized ExecutorService engineThread() {
        if (engineThread == null) {
            engineThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stockfish");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return engineThread;
    }

    /** Ends the engine process; a later search starts a new one. */
    public void shutdownEngine() {
        searchId++;
        computerBusy = false;
        synchronized (this) {
            if (engine != null)
                engine.stop();
            engine = null;
            if (engineThread != null)
                engineThread.shutdownNow();
            engineThread = null;
        }
    }
}
