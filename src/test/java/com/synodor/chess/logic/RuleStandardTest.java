package com.synodor.chess.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlerio.stockfish.Game;
import com.fenlerio.stockfish.TextIO;
import com.fenlerio.stockfish.TimeControlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RuleStandardTest {
    private final Rule rule = RuleBuilder.standard;

    /** Plays SAN moves and gives the FEN after them. */
    private String play(String fen, String moves) {
        Position pos = PositionBuilder.create(fen);
        for (String s : moves.split(" ")) {
            Move m = rule.stringToMove(pos, s);
            assertEquals(s, rule.moveToString(pos, m));
            rule.makeMove(pos, m, new UndoInfo());
        }
        return PositionBuilder.toFEN(pos);
    }

    @Test
    public void castlingEnPassantAndPromotion() {
        String fen = "r3k2r/8/8/8/8/8/8/R3K2R w KQkq - 0 1";
        assertEquals("r4rk1/8/8/8/8/8/8/2KR3R w - - 2 2", play(fen, "O-O-O O-O"));
        // Through an attacked square there is no castling; a moved rook loses its right.
        assertNull(rule.stringToMove(PositionBuilder.create("r3k2r/8/8/8/8/8/5r2/R3K2R w KQkq - 0 1"), "O-O"));
        assertEquals("r3k2r/8/8/8/8/8/8/1R2K2R b Kkq - 1 1", play(fen, "Rb1"));

        Position pos = PositionBuilder.create("4k3/8/8/8/4p3/8/3P4/4K3 w - - 0 1");
        String before = PositionBuilder.toFEN(pos);
        rule.makeMove(pos, rule.stringToMove(pos, "d4"), new UndoInfo());
        assertEquals("4k3/8/8/8/3Pp3/8/8/4K3 b - d3 0 1", PositionBuilder.toFEN(pos));
        Move ep = rule.stringToMove(pos, "exd3");
        UndoInfo ui = new UndoInfo();
        rule.makeMove(pos, ep, ui);
        assertEquals("4k3/8/8/8/8/3p4/8/4K3 w - - 0 2", PositionBuilder.toFEN(pos));
        rule.undoMove(pos, ep, ui);
        assertEquals("4k3/8/8/8/3Pp3/8/8/4K3 b - d3 0 1", PositionBuilder.toFEN(pos));

        assertEquals("1N2k3/8/8/8/8/8/8/4K3 b - - 0 1", play("1r2k3/P7/8/8/8/8/8/4K3 w - - 0 1", "axb8=N"));
        assertEquals("Q3k3/8/8/8/8/8/8/4K3 b - - 0 1", TextIO.toFEN(afterUci("4k3/P7/8/8/8/8/8/4K3 w - - 0 1", "a7a8")));
        assertEquals("4k3/8/8/8/8/8/8/4K2q w - - 0 2", TextIO.toFEN(afterUci("4k3/8/8/8/8/8/7p/4K3 b - - 0 1", "h2h1q")));
        assertEquals(before, PositionBuilder.toFEN(PositionBuilder.create(before)));
    }

    private static com.fenlerio.stockfish.Position afterUci(String fen, String uci) {
        try {
            com.fenlerio.stockfish.Position pos = TextIO.readFEN(fen, -1);
            pos.makeMove(TextIO.stringToMove(pos, uci, 0), new com.fenlerio.stockfish.UndoInfo());
            return pos;
        } catch (com.fenlerio.stockfish.ChessParseError e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mateStalemateAndDraws() throws Exception {
        Game game = new Game(new TimeControlData());
        for (String s : "f3 e5 g4 Qh4#".split(" "))
            assertTrue(game.processString(s));
        assertEquals(Game.GameState.BLACK_MATE, game.getGameState());
        assertTrue(game.getPGN(new com.fenlerio.stockfish.PGNOptions()).contains("2. g4 Qh4# 0-1"));

        game.setPos(TextIO.readFEN("7k/5Q2/6K1/8/8/8/8/8 b - - 0 1"));
        assertEquals(Game.GameState.BLACK_STALEMATE, game.getGameState());
        game.setPos(TextIO.readFEN("7k/8/6K1/8/8/8/8/5B2 b - - 0 1"));
        assertEquals(Game.GameState.DRAW_NO_MATE, game.getGameState());
        game.setPos(TextIO.readFEN("7k/8/6K1/8/8/8/8/R7 b - - 99 80"));
        assertEquals(Game.GameState.ALIVE, game.getGameState());
        game.processString("Kg8");
        assertEquals(Game.GameState.DRAW_50, game.getGameState());

        // Threefold, in the board logic's game as the ladder plays it.
        com.synodor.chess.logic.Game g = new com.synodor.chess.logic.Game(rule, PositionBuilder.createStart(), null, 0, 0);
        Position pos = PositionBuilder.createStart();
        for (String s : "Nf3 Nf6 Ng1 Ng8 Nf3 Nf6 Ng1 Ng8".split(" ")) {
            assertEquals(GameState.ALIVE, g.getCurrentGameState());
            Move m = rule.stringToMove(pos, s);
            rule.makeMove(pos, m, new UndoInfo());
            g.addMoveToGameTree(m);
        }
        assertEquals(GameState.DRAW_REP, g.getCurrentGameState());
        assertEquals(8, g.getIndex());
        g.undoMove();
        assertFalse(g.getCurrentGameState() == GameState.DRAW_REP);
        assertEquals(Move.create(g.getCurrentMove().getValue() | 0xffff0000), g.getCurrentMove());
    }
}
