package com.fenlerio.stockfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameTreeTest {

    private static final String PGN = "[Event \"Club\"]\n[Site \"?\"]\n[Date \"2020.01.02\"]\n[Round \"1\"]\n"
            + "[White \"A\"]\n[Black \"B\"]\n[Result \"*\"]\n[ECO \"C20\"]\n\n"
            + "{Start} 1. e4 e5 2. Nf3 $1 (2. f4 exf4 {gambit}) 2... Nc6 3. Bb5 *";

    @Test
    public void pgnWithVariationIsReadReplayedAndWrittenBack() throws ChessParseError {
        Game game = new Game(new TimeControlData());
        game.readPGN(PGN, new PGNOptions());
        while (game.canRedoMove())
            game.redoMove();
        assertEquals("r1bqkbnr/pppp1ppp/2n5/1B2p3/4P3/5N2/PPPP1PPP/RNBQK2R b KQkq - 3 3",
                TextIO.toFEN(game.currPos()));

        // Into the variation: back to 2. Nf3 and one sibling down.
        game.undoMove();
        game.undoMove();
        game.changeVariation(1);
        game.redoMove();
        assertEquals("rnbqkbnr/pppp1ppp/8/8/4Pp2/8/PPPP2PP/RNBQKBNR w KQkq - 0 3",
                TextIO.toFEN(game.currPos()));

        // The move list shows the tree with the current move marked.
        PgnScreenText text = new PgnScreenText();
        game.tree.pgnTreeWalker(new PGNOptions(), text);
        String shown = text.getSpannableData().toString();
        assertEquals("Start 1. e4 e5 2. Nf3! (2. f4 exf4 gambit) 2... Nc6 3. Bb5", shown);
        assertEquals(shown.indexOf("exf4"), text.getCurrPos());

        String out = game.getPGN(new PGNOptions());
        assertTrue(out, out.contains("[ECO \"C20\"]"));
        assertTrue(out, out.contains("{Start} 1. e4 e5 2. Nf3! (2. f4 exf4 {gambit}) 2... Nc6 3. Bb5 *"));

        PGNOptions bare = new PGNOptions();
        bare.exp.variations = bare.exp.comments = bare.exp.nag = false;
        assertTrue(game.getPGN(bare).contains("\n1. e4 e5 2. Nf3 Nc6 3. Bb5 *"));

        // The written text reads back to the same tree.
        Game again = new Game(new TimeControlData());
        again.readPGN(out, new PGNOptions());
        assertEquals(out, again.getPGN(new PGNOptions()));
    }

    @Test
    public void badTextIsRefused() {
        Game game = new Game(new TimeControlData());
        try {
            game.readPGN("1. e5 e4", new PGNOptions());
            assertFalse("read", true);
        } catch (ChessParseError expected) {
        }
        try {
            TextIO.readFEN("8/8/8 w - - 0 1", -1);
            assertFalse("read", true);
        } catch (ChessParseError expected) {
        }
        assertFalse(game.processString("Ke2"));
    }
}
