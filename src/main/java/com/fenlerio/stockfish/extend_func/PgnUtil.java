/*
 * Normalizes move text in PGN-style notation by deleting "..." markers and the spaces after
 * move-number dots, and extracts the final move token. getLastPgn builds on removeDots, while
 * removeDotAfterSerial applies only the space-dropping pass; all are stateless static helpers.
 */
package com.fenlerio.stockfish.extend_func;

import java.util.LinkedList;

import javax.annotation.Nonnull;

public class PgnUtil {
    private PgnUtil() {
    }

    /**
     * Deletes every "..." first, then copies characters one by one, skipping any space whose last
     * kept character is a dot, so a whole run of spaces after a dot vanishes; "1. e4 e5 2. Nf3"
     * becomes "1.e4 e5 2.Nf3".
     */
    public static String removeDots(@Nonnull String source) {
        LinkedList<Character> input = new LinkedList<>();
        LinkedList<Character> kept = new LinkedList<>();
        char[] chars;
        if (source.contains("...")) {
            String replace = source.replace("...", "");
            chars = replace.toCharArray();
        } else {
            chars = source.toCharArray();
        }
        for (char aChar : chars) {
            input.add(aChar);
        }

        // drop spaces that directly follow a dot
        for (Character character : input) {
            if (character.equals(' ') && kept.peekLast() != null && kept.peekLast().equals('.')) {
                continue;
            }
            kept.add(character);
        }

        StringBuilder builder = new StringBuilder();
        for (Character character : kept) {
            builder.append(character);
        }

        return builder.toString();
    }

    /**
     * Same space-dropping pass as removeDots but keeps "..." in place, so "1... e5" becomes
     * "1...e5".
     */
    public static String removeDotAfterSerial(@Nonnull String source) {
        LinkedList<Character> input = new LinkedList<>();
        LinkedList<Character> kept = new LinkedList<>();
        char[] chars;
        chars = source.toCharArray();
        for (char aChar : chars) {
            input.add(aChar);
        }

        // drop spaces that directly follow a dot
        for (Character character : input) {
            if (character.equals(' ') && kept.peekLast() != null && kept.peekLast().equals('.')) {
                continue;
            }
            kept.add(character);
        }

        StringBuilder builder = new StringBuilder();
        for (Character character : kept) {
            builder.append(character);
        }

        return builder.toString();
    }

    /**
     * Returns the text after the last space, e.g. "1. e4 e5 2. Nf3" gives "Nf3"; with no space the
     * whole normalized string comes back, so "1. e4" yields "1.e4", and a trailing space yields an
     * empty string.
     */
    public static String getLastPgn(@Nonnull String source) {
        String s = removeDots(source);
        if (s.contains("==")) {
            s = s.replace("==", "=");
        }
        int lastSpace = s.lastIndexOf(" ");
        if (lastSpace == -1) {
            return s;
        } else {
            return s.substring(lastSpace + 1);
        }
    }
}
