package com.fenlerio.stockfish;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.synodor.chess.logic.ChessUtil;
import com.synodor.chess.logic.GameNode;
import com.synodor.chess.logic.PgnToken;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The move list text of a game, with the current move in bold. It is filled by
 * GameTree.pgnTreeWalker(options, this), which sends the game's PGN tokens and then the current
 * node; the moves show the piece names set by TextIO.setPieceNames.
 */
public class PgnScreenText implements PgnToken.PgnTokenReceiver {
    private SpannableStringBuilder sb = new SpannableStringBuilder();
    private final Map<GameNode, int[]> nodeToText = new IdentityHashMap<>();
    private final StyleSpan currSpan = new StyleSpan(Typeface.BOLD);
    private int prevType = PgnToken.EOF;
    private int currPos;
    private boolean upToDate;
    private PGNOptions options = new PGNOptions();
    /** The controller whose game this text shows. */
    private DroidChessController ctrl;

    public void setPGNOptions(PGNOptions options) {
        this.options = options;
    }

    public void setControl(DroidChessController ctrl) {
        this.ctrl = ctrl;
    }

    public SpannableStringBuilder getSpannableData() {
        return sb;
    }

    /** The text offset of the current move (0 before the first move). */
    public int getCurrPos() {
        return currPos;
    }

    @Override
    public void processToken(GameNode node, int type, String data) {
        boolean headers = options.view.headers;
        switch (type) {
        case PgnToken.LEFT_BRACKET:
            if (headers)
                sb.append('[');
            break;
        case PgnToken.TAG:
            if (headers)
                sb.append(data);
            break;
        case PgnToken.STRING:
            if (headers)
                sb.append(" \"").append(data).append('"');
            break;
        case PgnToken.RIGHT_BRACKET:
            if (headers)
                sb.append("]\n");
            break;
        case PgnToken.INTEGER:
            space();
            sb.append(data);
            break;
        case PgnToken.PERIOD:
            sb.append('.');
            break;
        case PgnToken.SYMBOL:
            space();
            int start = sb.length();
            sb.append(TextIO.toLocal(data));
            nodeToText.put(node, new int[] { start, sb.length() });
            break;
        case PgnToken.NAG:
            sb.append(ChessUtil.nag2Str(Integer.parseInt(data)));
            break;
        case PgnToken.COMMENT:
            space();
            sb.append(data.trim());
            break;
        case PgnToken.LEFT_PAREN:
            space();
            sb.append('(');
            break;
        case PgnToken.RIGHT_PAREN:
            sb.append(')');
            break;
        case PgnToken.RESULT:
            // An unfinished game shows no "*".
            if (!data.equals("*")) {
                space();
                sb.append(data);
            }
            break;
        case PgnToken.EOF:
            upToDate = true;
            break;
        default:
            break;
        }
        prevType = type;
    }

    /** A space between tokens, not at a line start, after "(" or inside "12.". */
    private void space() {
        int n = sb.length();
        if (n > 0 && sb.charAt(n - 1) != '\n' && prevType != PgnToken.LEFT_PAREN)
            sb.append(' ');
    }

    @Override
    public void setCurrent(GameNode current) {
        sb.removeSpan(currSpan);
        int[] range = current == null ? null : nodeToText.get(current);
        currPos = range == null ? 0 : range[0];
        if (range != null)
            sb.setSpan(currSpan, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void clear() {
        sb = new SpannableStringBuilder();
        nodeToText.clear();
        prevType = PgnToken.EOF;
        currPos = 0;
        upToDate = false;
    }

    @Override
    public boolean isUpToDate() {
        return upToDate;
    }
}
