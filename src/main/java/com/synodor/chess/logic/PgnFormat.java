/*
 * Converts between PGN text and a GameTree of GameNodes in both directions. Reading runs text
 * through the PgnScanner token stream: readPGN collects the bracketed tag pairs, puts back the
 * first token that is not part of a tag, and lets parsePgn build the move tree under a fresh root
 * node. The tags then choose the rule, start position and header fields. Writing walks the tree in
 * pgnTreeWalker and addPgnData and feeds tokens to any PgnTokenReceiver; PgnText is one such
 * receiver and lays the tokens out as text with lines under 80 characters. MoveNumber tracks the
 * move number and side to move while writing.
 */
package com.synodor.chess.logic;

import java.util.ArrayList;
import java.util.List;

/***********
 * <p>这个文件里保存和定义了PGN对象的各种表示方法和相互转换.
 * 这里定义了PgnText类和PgnScanner类, 通过继承和实现PgnToken.PgnTokenReceiver
 * 接口, 可以实现GameTree/GameNode和PGN对象文本表示形式的转换.</p>
 */
public class PgnFormat {
    
    /**
     * <p>这个函数把一个PGN文本表示转换成GameTree和GameNode.</p>
     */
    public static GameTree readPGN(PgnToken.PgnTokenReceiver receiver, String data) {
        // PGN文本表示扫描器
        PgnScanner scanner = new PgnScanner(data);

        // 标签对: TAG_PAIR = '[' symbol space string ']' ;
        PgnToken tok;
        // Tag pairs are gathered first and applied only after the movetext is parsed, because the
        // FEN and Variant values must be known before the GameTree is constructed.
        List<GameTree.TagPair> tagPairs = new ArrayList<>();
        // Between tags, nextToken keeps comments, so a comment there ends the tag section and is
        // put back, becoming the first node's preComment; comments inside a tag are skipped by
        // nextTokenDropComments.
        tok = scanner.nextToken();
        while (tok.type == PgnToken.LEFT_BRACKET) {
            GameTree.TagPair tagPair = new GameTree.TagPair();
            tok = scanner.nextTokenDropComments();              // tag name
            // A malformed tag leaves the loop without being added, and the token that broke it is
            // put back for the movetext parser.
            if (tok.type != PgnToken.SYMBOL) {
                break;
            } else {
                tagPair.tagName = tok.token;
            }
            tok = scanner.nextTokenDropComments();              // tag value
            if (tok.type != PgnToken.STRING) {
                break;
            } else {
                tagPair.tagValue = tok.token;
            }
            tok = scanner.nextTokenDropComments();
            if (tok.type != PgnToken.RIGHT_BRACKET) {
                // The scanner ends a tag value at any inner quote, so [Event "A "B" C"] arrives as
                // STRING "A ", SYMBOL B, STRING " C". A quote is put back at each STRING/SYMBOL
                // switch, giving A "B" C. The dummy token has type STRING, so a leading STRING
                // gets no quote. The token that stops the loop is dropped.
                PgnToken prevToken = new PgnToken(PgnToken.STRING, "");
                // 处理标签值中嵌套了引号的情况, 两个相邻的标识符号之间需要添加一个空格
                while (tok.type == PgnToken.STRING || tok.type == PgnToken.SYMBOL) {
                    if (tok.type != prevToken.type) {
                        tagPair.tagValue += "\"";
                    }
                    if (tok.type == PgnToken.SYMBOL && prevToken.type == PgnToken.SYMBOL) {
                        tagPair.tagValue += " ";
                    }
                    tagPair.tagValue += tok.token;
                    prevToken = tok;
                    tok = scanner.nextTokenDropComments();
                }
            }

            // The pair is kept whatever ended the value loop, so a value with unbalanced inner
            // quotes keeps its name and the text gathered so far.
            tagPairs.add(tagPair);
            tok = scanner.nextToken();
        }

        // 回推最后读取的Token, 读取着法
        scanner.putBack(tok);
        // parsePgn hangs the first move and all later moves beneath this root, starting with the
        // token just put back.
        GameNode rootNode = new GameNode();
        parsePgn(scanner, rootNode);

        // Defaults used when no FEN or Variant tag is present.
        Position startPos = PositionBuilder.createStart();
        Rule rule = RuleBuilder.standard;

        String fen = null;
        // Setup 字段暂未使用
        for (int i = 0, size = tagPairs.size(); i < size; i++) {
            // If a tag repeats, the last FEN or Variant value wins because later matches overwrite
            // earlier ones.
            if (tagPairs.get(i).tagName.equals("FEN")) {
                fen = tagPairs.get(i).tagValue;
            } else if (tagPairs.get(i).tagName.equals("Variant")) {
                rule = RuleBuilder.create(tagPairs.get(i).tagValue);
            }
        }
        // The Setup tag is never consulted, so a FEN tag on its own is enough to change the start
        // position.
        startPos = (fen != null) ? PositionBuilder.create(fen) : startPos;

        // 生成一个新的游戏树对象
        GameTree tree = new GameTree(rule, receiver);
        tree.setStartPos(startPos);

        for (int i = 0, size = tagPairs.size(); i < size; i++) {
            String key = tagPairs.get(i).tagName;
            String value = tagPairs.get(i).tagValue;
            // FEN, Setup and Variant are dropped here so that pgnTreeWalker can regenerate them
            // from startPos and rule without writing duplicates. The seven standard tags go to
            // fields; any other tag is kept, in input order, in tree.tagPairs.
            if (!key.equals("FEN") && !key.equals("Setup") && !key.equals("Variant")) {
                if (key.equals("Event")) {
                    tree.event = value;
                } else if (key.equals("Site")) {
                    tree.site = value;
                } else if (key.equals("Date")) {
                    tree.date = value;
                } else if (key.equals("Round")) {
                    tree.round = value;
                } else if (key.equals("White")) {
                    tree.white = value;
                } else if (key.equals("Black")) {
                    tree.black = value;
                } else if (key.equals("Result")) {
                    // The Result text is stored as a GameResult via nameOf; pgnTreeWalker writes
                    // it back from result.name.
                    tree.result = GameResult.nameOf(value);
                } else {
                    tree.tagPairs.add(tagPairs.get(i));
                }
            }
        }
        // The parsed tree is attached after setStartPos, and the current node is set to the root,
        // so navigation starts before the first move.
        tree.rootNode = rootNode;
        tree.currentNode = tree.rootNode;
        tree.updateListener();
        return tree;
    }

    /**
     * The returned text holds the tag lines, an empty line, the wrapped movetext ending in the
     * result, and two trailing newlines.
     */
    public static String gameTree2Pgn(GameTree gameTree) {
        PgnText pgnText = new PgnText();
        pgnTreeWalker(gameTree, pgnText);
        return pgnText.getPgnString();
    }

    /**
     * Emits tokens in PGN order: the seven standard tags (always written), the optional FEN, Setup
     * and Variant tags, the remaining tags, the movetext, the result and a closing EOF. Tag and
     * result tokens carry a null node; movetext tokens carry the GameNode they belong to.
     */
    public static void pgnTreeWalker(GameTree gameTree, PgnToken.PgnTokenReceiver receiver) {
        // 7 个标准标签对: "Event", "Site", "Date", "Round", "White", "Black", "Result"
        addTagPair(receiver, "Event", gameTree.event);
        addTagPair(receiver, "Site", gameTree.site);
        addTagPair(receiver, "Date", gameTree.date);
        addTagPair(receiver, "Round", gameTree.round);
        addTagPair(receiver, "White", gameTree.white);
        addTagPair(receiver, "Black", gameTree.black);
        addTagPair(receiver, "Result", gameTree.result.name);

        Position stdStartPos = PositionBuilder.createStart();
        // Position.equals also compares the half-move clock and full-move counter, so a standard
        // board with different counters still gets a FEN tag.
        if (!stdStartPos.equals(gameTree.startPos)) {
            addTagPair(receiver, "FEN", gameTree.startPos.toString());
            addTagPair(receiver, "Setup", "1");
        }

        // Variant is written only when the rule supplies a tag string; readPGN turns it back into
        // a rule with RuleBuilder.create.
        String variantStr = gameTree.rule.getVariantTag();
        if (variantStr != null) {
            addTagPair(receiver, "Variant", variantStr);
        }

        // Non-standard tags are written back in the order readPGN stored them.
        for (int i = 0; i < gameTree.tagPairs.size(); i++) {
            addTagPair(receiver, gameTree.tagPairs.get(i).tagName, gameTree.tagPairs.get(i).tagValue);
        }

        // prev() steps back one ply because addPgnData applies the given number to the root node
        // and advances it before each child. Example: counter 1 with White to move gives (0,
        // Black) for the root and (1, White) for the first move; counter 5 with Black to move
        // gives (5, White), then (5, Black), which prints as 5... because the flag starts true.
        MoveNumber mn = new MoveNumber(gameTree.startPos.fullMoveCounter, gameTree.startPos.whiteMove);

        addPgnData(receiver, gameTree.rootNode, mn.prev());

        // The result goes out as its own token after all movetext, matching a game termination at
        // which parsePgn stops.
        receiver.processToken(null, PgnToken.RESULT, gameTree.result.name);
        receiver.processToken(null, PgnToken.EOF, null);
    }

    /**
     * Each tag is sent as four tokens; PgnText turns them into [Name "value"] on its own line.
     */
    private static void addTagPair(PgnToken.PgnTokenReceiver receiver, String key, String value) {
        receiver.processToken(null, PgnToken.LEFT_BRACKET, null);
        receiver.processToken(null, PgnToken.TAG, key);
        receiver.processToken(null, PgnToken.STRING, value);
        receiver.processToken(null, PgnToken.RIGHT_BRACKET, null);
    }

    /**
     * Walks one line of play iteratively: the given node, then always the first child as the main
     * continuation. At each step, children 1 to n-1 are emitted after the main move as
     * parenthesised variations, each written recursively with the same move number as the move it
     * replaces. The necessary flag records whether the next Black move needs an explicit number
     * with three dots.
     */
    public static void addPgnData(PgnToken.PgnTokenReceiver receiver, GameNode current, MoveNumber mn) {
        boolean necessary = addPgnDataOneNode(receiver, current, mn, true);
        while (true) {
            int childCount;
            if ((childCount = current.children.size()) == 0) {
                return;
            }

            // The number advances one ply before the children because they are the moves played
            // after current.
            mn = mn.next();

            necessary = addPgnDataOneNode(receiver, current.children.get(0), mn, necessary);

            for (int i = 1; i < childCount; i++) {
                receiver.processToken(current, PgnToken.LEFT_PAREN, null);
                addPgnData(receiver, current.children.get(i), mn);
                receiver.processToken(current, PgnToken.RIGHT_PAREN, null);
                // After a variation closes, the main line resumes, so a following Black move
                // repeats its number, e.g. 3. Nf3 (3. Nc3 Nc6) 3... Nc6.
                necessary = true;
            }

            // Descends the main line; the loop ends at a node with no children.
            current = current.children.get(0);
        }
    }

    /**
     * Emits one node in the order pre-comment, move number, move, NAG, post-comment, and returns
     * the updated flag. White moves always get "N."; Black moves get "N..." only when the flag is
     * true, which it becomes after any comment or NAG and at the start of each line or variation,
     * and which a written move clears. A node with an empty moveStr prints neither a number nor a
     * move.
     */
    private static boolean addPgnDataOneNode(PgnToken.PgnTokenReceiver receiver, GameNode node, MoveNumber mn, boolean necessary) {
        if (node.preComment.length() > 0) {
            receiver.processToken(node, PgnToken.COMMENT, node.preComment);
            necessary = true;
        }

        if (node.moveStr.length() > 0) {
            if (mn.wtm) {
                receiver.processToken(node, PgnToken.INTEGER, ((Integer) mn.moveNo).toString());
                receiver.processToken(node, PgnToken.PERIOD, null);
            } else if (necessary) {
                receiver.processToken(node, PgnToken.INTEGER, ((Integer) mn.moveNo).toString());
                receiver.processToken(node, PgnToken.PERIOD, null);
                receiver.processToken(node, PgnToken.PERIOD, null);
                receiver.processToken(node, PgnToken.PERIOD, null);
            }
            String moveStr = node.moveStr;
            // The promotion rewrite applies only when a Move object is attached; a node carrying
            // only moveStr text is written unchanged.
            if (node.move != null && node.move.getUp() != 0) {
                moveStr = ChessUtil.pgnPromotion(moveStr);
            }
            receiver.processToken(node, PgnToken.SYMBOL, moveStr);
            necessary = false;
        }

        // A NAG of 0 means none; a positive value is written and forces a number on the next Black
        // move.
        if (node.nag > 0) {
            receiver.processToken(node, PgnToken.NAG, ((Integer) node.nag).toString());
            necessary = true;
        }

        if (node.postComment.length() > 0) {
            receiver.processToken(node, PgnToken.COMMENT, node.postComment);
            necessary = true;
        }

        return necessary;
    }

    /**
     * PGN 解析器, 使用扩展 BNF 写法, 花括号为重复项, 中括号为可选项
     * <p><h3><strong>PGN 规范:</strong></h3>
     * PGN_DATABASE = { GAME_DATA } <br/>
     * GAME_DATA = TAG_PAIRS GAME_MOVETEXT <br/>
     * <br/>
     * TAG_PAIRS = { TAG_PAIR } <br/>
     * TAG_PAIR = '[' symbol space string ']' <br/>
     * <br/>
     * GAME_MOVETEXT = MOVETEXT_ELEMENT_SEQUENCE game_termination | game_termination <br/>
     * <br/>
     * MOVETEXT_ELEMENT_SEQUENCE = MOVETEXT_ELEMENT { MOVETEXT_ELEMENT } <br/>
     * MOVETEXT_ELEMENT = MOVE_NUMBER_INDICATION | SAN_MOVE | NAG | RECURSIVE_VARIATION <br/>
     * MOVE_NUMBER_INDICATION = integer { '.' } | integer { '.' } '..' <br/>
     * RECURSIVE_VARIATION := '(' MOVETEXT_ELEMENT_SEQUENCE ')' <br/>
     * <br/>
     * NAG = '$' integer <br/>
     * <br/>
     * game_termination = ’1-0’ | ’0-1’ | ’1/2-1/2’ | ’*’ <br/>
     * </p>
     */
    @SuppressWarnings("NonAsciiCharacters")
    public static void parsePgn(PgnScanner scanner, GameNode 当前节点) {
        // The pending node holds the latest move with its comments and NAG. It joins the tree only
        // when the next move, a variation or the end of the sequence arrives, so trailing NAGs and
        // comments still reach it. 有效着法 tells whether the pending node has a move yet.
        GameNode 最新节点 = new GameNode();
        PgnToken tok;
        boolean 有效着法 = false;
        while (true) {
            tok = scanner.nextToken();

            // INTEGER and PERIOD tokens fall to the default branch, so move numbers in the text
            // are ignored and order comes only from the token sequence.
            switch (tok.type) {
            // Any of these tokens ends the sequence: ')' closes a variation, '*' or EOF ends the
            // game, and a string or bracket ends it as well. The pending node is attached first if
            // it holds a move.
            case PgnToken.STRING:
            case PgnToken.ASTERISK:
            case PgnToken.LEFT_BRACKET:
            case PgnToken.RIGHT_BRACKET:
            case PgnToken.RIGHT_PAREN:
            case PgnToken.EOF:
                if (有效着法) {
                    当前节点.addChild(最新节点);
                }
                return;
            case PgnToken.SYMBOL:
                // Result texts end the game like '*'; the scanner reports them as SYMBOL because
                // they contain non-digits.
                if (tok.token.equals("1-0") || tok.token.equals("0-1") || tok.token.equals("1/2-1/2")) {
                    if (有效着法) {
                        当前节点.addChild(最新节点);
                    }
                    return;
                }

                char c = tok.token.charAt(tok.token.length() - 1);
                if (c == '+') {
                    tok.token = tok.token.substring(0, tok.token.length() - 1);
                }

                // Trailing '!' and '?' marks are split off and turned into a NAG token that is put
                // back, so the next pass stores it on this move's node. Example: "e4!?" scans back
                // to i = 2, giving anno "!?" (NAG 5) and move "e4". Other mark combinations give
                // nag 0 and are dropped. A standalone "!!" leaves an empty move, so its NAG lands
                // on the previous move.
                if (c == '!' || c == '?') {
                    int i;
                    for (i = tok.token.length() - 1; i > 0; i--) {
                        c = tok.token.charAt(i - 1);
                        if (c != '!' && c != '?') {
                            break;
                        }
                    }
                    String anno = tok.token.substring(i);
                    tok.token = tok.token.substring(0, i);
                    // 着法注解转换成对应的 NAG 编号
                    int nag = 0;
                    if (anno.equals("!")) {
                        nag = 1;
                    } else if (anno.equals("?")) {
                        nag = 2;
                    } else if (anno.equals("!!")) {
                        nag = 3;
                    } else if (anno.equals("??")) {
                        nag = 4;
                    } else if (anno.equals("!?")) {
                        nag = 5;
                    } else if (anno.equals("?!")) {
                        nag = 6;
                    }
                    if (nag > 0) {
                        scanner.putBack(new PgnToken(PgnToken.NAG, ((Integer) nag).toString()));
                    }
                }

                // A second move in a row commits the pending node as a child of the current one
                // and makes it the new current node, so successive moves form a chain.
                if (tok.token.length() > 0) {
                    if (有效着法) {
                        当前节点 = 当前节点.addChild(最新节点);
                        最新节点 = new GameNode();
                    }
                    最新节点.moveStr = tok.token;
                    有效着法 = true;
                }
                break;
            // A '(' starts an alternative to the last move: that move is committed, then the
            // variation is parsed as another child of its parent, so it becomes a sibling. The
            // recursive call returns at the matching ')' and the main line continues from the
            // committed move.
            case PgnToken.LEFT_PAREN:
                if (有效着法) {
                    当前节点 = 当前节点.addChild(最新节点);
                    最新节点 = new GameNode();
                    有效着法 = false;
                }
                if (当前节点.parent != null) {
                    parsePgn(scanner, 当前节点.parent);
                } else {
                    // With no parent there is no move to replace, so the parenthesised group is
                    // skipped by counting nesting depth; EOF inside it ends parsing.
                    int level = 1;
                    while (level > 0) {
                        int type = scanner.nextToken().type;
                        if (type == PgnToken.EOF) {
                            return;
                        } else if (type == PgnToken.LEFT_PAREN) {
                            level++;
                        } else if (type == PgnToken.RIGHT_PAREN) {
                            level--;
                        }
                    }
                }
                break;
            // A NAG before any move in the sequence is ignored; an empty or non-numeric value,
            // such as a bare "$", sets the NAG to 0. A later NAG for the same move replaces an
            // earlier one.
            case PgnToken.NAG:
                if (有效着法) {
                    try {
                        最新节点.nag = Integer.parseInt(tok.token);
                    } catch (NumberFormatException e) {
                        最新节点.nag = 0;
                    }
                }
                break;
            // Comments after a move append to its postComment, and comments before the first move
            // append to the pending node's preComment; several comments are joined with no
            // separator.
            case PgnToken.COMMENT:
                if (有效着法) {
                    最新节点.postComment += tok.token;
                } else {
                    最新节点.preComment += tok.token;
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 这个类定义了PGN文本输入扫描器
     */
    private static class PgnScanner {
        /**
         * Put-back tokens, served last-in first-out before any new text is scanned.
         */
        List<PgnToken> savedTokens = new ArrayList<>();
        String data;
        /**
         * Read position in data, advanced past each consumed character.
         */
        int idx;

        /**
         * Removes each line that starts with '%' but keeps its line break, and appends a final
         * newline so a trailing symbol or ';' comment always meets a terminator.
         */
        PgnScanner(String str) {
            StringBuilder sb = new StringBuilder();
            int size = str.length();
            boolean startOfLine = true;
            for (int i = 0; i < size; i++) {
                char c = str.charAt(i);
                // The inner loop stops before the line break, so the outer loop copies it.
                // Example: "%x\n1. e4" becomes "\n1. e4".
                if (c == '%' && startOfLine) {
                    while (true) {
                        if (i + 1 < size) {
                            c = str.charAt(i + 1);
                            if (c == '\n' || c == '\r') {
                                startOfLine = true;
                                break;
                            }
                        } else {
                            startOfLine = true;
                            break;
                        }
                        i++;
                    }
                } else {
                    sb.append(c);
                    startOfLine = c == '\n' || c == '\r';
                }
            }
            sb.append('\n');
            // Everything before the first '[', if there is one, is discarded.
            data = sb.substring(Math.max(0, sb.indexOf("[")));
            idx = 0;
        }

        // 保存暂存的Token，用于预读取下一个token
        final void putBack(PgnToken tok) {
            savedTokens.add(tok);
        }

        // 得到下一个Token
        final PgnToken nextToken() {
            PgnToken tok;
            char c;

            // Put-back tokens take priority; readPGN and parsePgn rely on this to re-read a token
            // or inject a NAG.
            if (savedTokens.size() > 0) {
                tok = savedTokens.get(savedTokens.size() - 1);
                savedTokens.remove(savedTokens.size() - 1);
                return tok;
            }

            // Running past the end of data throws StringIndexOutOfBoundsException, which is caught
            // below, so EOF is returned at the end of input and also inside an unterminated
            // comment or string.
            tok = new PgnToken(PgnToken.EOF, null);

            try {
                do {
                    c = data.charAt(idx++);
                } while (Character.isWhitespace(c));

                if (c == '.') {
                    tok.type = PgnToken.PERIOD;
                    return tok;
                } else if (c == '*') {
                    tok.type = PgnToken.ASTERISK;
                    return tok;
                } else if (c == '[') {
                    tok.type = PgnToken.LEFT_BRACKET;
                    return tok;
                } else if (c == ']') {
                    tok.type = PgnToken.RIGHT_BRACKET;
                    return tok;
                } else if (c == '(') {
                    tok.type = PgnToken.LEFT_PAREN;
                    return tok;
                } else if (c == ')') {
                    tok.type = PgnToken.RIGHT_PAREN;
                    return tok;
                } else if (c == '{') {
                    tok.type = PgnToken.COMMENT;
                    StringBuilder sb = new StringBuilder();
                    // Brace comments run to the next '}' and may span lines; braces do not nest.
                    while ((c = data.charAt(idx++)) != '}') {
                        sb.append(c);
                    }
                    tok.token = sb.toString();
                    return tok;
                } else if (c == ';') {
                    tok.type = PgnToken.COMMENT;
                    StringBuilder sb = new StringBuilder();
                    // Semicolon comments end at the line break, which is consumed with them.
                    while ((c = data.charAt(idx++)) != '\n' && c != '\r') {
                        sb.append(c);
                    }
                    tok.token = sb.toString();
                    return tok;
                } else if (c == '\"') {
                    tok.type = PgnToken.STRING;
                    StringBuilder sb = new StringBuilder();
                    loop:
                    while (true) {
                        c = data.charAt(idx++);
                        switch (c) {
                        // A backslash makes the next character literal, so \" adds a quote instead
                        // of ending the string; PgnText applies the same escaping when writing.
                        case '\\':
                            c = data.charAt(idx++);
                            break;
                        case '\"':
                            break loop;
                        default:
                            break;
                        }
                        sb.append(c);
                    }
                    tok.token = sb.toString();
                    return tok;
                } else if (c == '$') {
                    tok.type = PgnToken.NAG;
                    StringBuilder sb = new StringBuilder();
                    // Reads the digits after '$'; the decrement gives back the first non-digit.
                    while (Character.isDigit(c = data.charAt(idx++))) {
                        sb.append(c);
                    }
                    idx--;
                    tok.token = sb.toString();
                    return tok;
                }
                tok.type = PgnToken.SYMBOL;
                StringBuilder sb = new StringBuilder();
                sb.append(c);
                boolean digit = Character.isDigit(c);
                while (true) {
                    c = data.charAt(idx++);
                    //noinspection ConstantConditions
                    if (Character.isWhitespace(c) || ".*[](){;\"$".indexOf(c) >= 0) {
                        break;
                    }
                    sb.append(c);
                    digit = digit && Character.isDigit(c);
                }
                idx--;
                if (digit) {
                    tok.type = PgnToken.INTEGER;
                }
                tok.token = sb.toString();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                tok.type = PgnToken.EOF;
            }

            return tok;
        }


        /**
         * Used inside tag pairs, where any comment is skipped and lost.
         */
        final PgnToken nextTokenDropComments() {
            PgnToken tok;
            do {
                tok = nextToken();
            } while (tok.type == PgnToken.COMMENT);
            return tok;
        }

    }


    /**
     * 管理PGN文本对象
     */
    public static class PgnText implements PgnToken.PgnTokenReceiver {
        // 空格分隔的PGN字符串
        private StringBuilder sb = new StringBuilder(256);

        /**
         * Receives the tag section when the first token after the tags arrives; stays empty for a
         * game written without tags.
         */
        private String header = "";

        // 上一个PGN Token类型
        private int prevType = PgnToken.EOF;

        /**
         * Writes the header and a newline, which leaves an empty line after the last "]\n", then
         * reflows the movetext. The text is split on spaces and packed so each line stays under 80
         * characters, so words inside comments wrap too. Example: at length 75, "Nf3" fits (75 + 1
         * + 3 = 79); a following "e5" needs 82 and opens a new line of length 2. A word longer
         * than the limit gets its own line.
         */
        final String getPgnString() {
            StringBuilder pgnStr = new StringBuilder(256 * 16);

            pgnStr.append(header);
            pgnStr.append('\n');

            String[] strings = sb.toString().split(" ");

            int l, length = 0;

            for (String s : strings) {
                s = s.trim();

                l = s.length();
                if (l > 0) {
                    if (length == 0) {
                        // 第一个字符必定不是空格
                        pgnStr.append(s);
                    } else if ((length + 1 + l) < 80) {
                        pgnStr.append(' ');
                        pgnStr.append(s);
                        length += l + 1;
                        continue;
                    } else {
                        pgnStr.append('\n');
                        pgnStr.append(s);
                    }
                    length = l;
                }
            }

            pgnStr.append("\n\n");

            return pgnStr.toString();
        }

        // 处理每个PGN Token
        @Override
        public void processToken(GameNode current, int type, String data) {
            // The first token after a ']' that is not '[' moves everything buffered so far into
            // header and starts a fresh buffer, which keeps the tag lines out of the reflow.
            if ((prevType == PgnToken.RIGHT_BRACKET) && (type != PgnToken.LEFT_BRACKET)) {
                header = sb.toString();
                sb = new StringBuilder(256 * 16);
            }

            switch (type) {

            case PgnToken.STRING:
                // Backslashes and quotes are escaped so PgnScanner reads the same value back.
                sb.append(" \"");
                for (int i = 0, size = data.length(); i < size; i++) {
                    char c = data.charAt(i);
                    if (c == '\\' || c == '\"') {
                        sb.append('\\');
                    }
                    sb.append(c);
                }
                sb.append("\"");
                break;
            case PgnToken.INTEGER:
                // No space after '(' or after the tag section, so a variation reads "(3. Nc3"
                // rather than "( 3. Nc3".
                if (prevType != PgnToken.LEFT_PAREN && prevType != PgnToken.RIGHT_BRACKET) {
                    sb.append(' ');
                }
                sb.append(data);
                break;
            // Periods attach directly to the number: one gives "5." and three give "5...".
            case PgnToken.PERIOD:
                sb.append('.');
                break;
            case PgnToken.ASTERISK:
                sb.append(" *");
                break;
            case PgnToken.LEFT_BRACKET:
                sb.append('[');
                break;
            case PgnToken.RIGHT_BRACKET:
                sb.append("]\n");
                break;
            case PgnToken.LEFT_PAREN:
                sb.append(" (");
                break;
            case PgnToken.RIGHT_PAREN:
                sb.append(')');
                break;
            case PgnToken.EOF:
                break;
            case PgnToken.NAG:
                // The text from ChessUtil.nag2Str is added with no leading space, directly after
                // the preceding move.
                sb.append(ChessUtil.nag2Str(Integer.parseInt(data)));
                break;
            case PgnToken.SYMBOL:
                if (prevType != PgnToken.RIGHT_BRACKET && prevType != PgnToken.LEFT_BRACKET) {
                    sb.append(' ');
                }
                sb.append(data);
                break;
            case PgnToken.COMMENT:
                // Comments are spaced like numbers: none after '(' or the tag section.
                if (prevType != PgnToken.LEFT_PAREN && prevType != PgnToken.RIGHT_BRACKET) {
                    sb.append(' ');
                }
                sb.append('{');
                sb.append(data);
                sb.append('}');
                break;
            case PgnToken.TAG:
                sb.append(data);
                break;
            case PgnToken.RESULT:
                sb.append(' ');
                sb.append(data);
                break;
            default:
                break;
            }

            prevType = type;
        }

        @Override
        public void setCurrent(GameNode current) {
        }

        @Override
        public void clear() {
        }

        /**
         * Always reports true, and setCurrent and clear do nothing; this receiver only accumulates
         * text.
         */
        @Override
        public boolean isUpToDate() {
            return true;
        }

    }

    /**
     * Immutable pair of a full-move number and side to move, with wtm true for White; next and
     * prev step one ply. Example: (3, White).next() is (3, Black), whose next() is (4, White);
     * prev reverses this, so (1, White).prev() is (0, Black).
     */
    private static class MoveNumber {
        final int   moveNo;
        final boolean wtm;

        MoveNumber(int moveNo, boolean wtm) {
            this.moveNo = moveNo;
            this.wtm = wtm;
        }

        public final MoveNumber next() {
            if (this.wtm) {
                return new MoveNumber(this.moveNo, false);
            }
            return new MoveNumber(this.moveNo + 1, true);
        }

        public final MoveNumber prev() {
            if (this.wtm) {
                return new MoveNumber(this.moveNo - 1, false);
            }
            return new MoveNumber(this.moveNo, true);
        }
    }
}
