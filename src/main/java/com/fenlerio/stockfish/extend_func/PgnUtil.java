package com.fenlerio.stockfish.extend_func;

import java.util.LinkedList;

import javax.annotation.Nonnull;

public class PgnUtil {
    private PgnUtil() {
    }

    /**
     * Strips "..." and the spaces after each dot, e.g. "1. e4 e5 2. Nf3" becomes "1.e4 e5 2.Nf3".
     */
    public static String removeDots(@Nonnull String source) {
        LinkedList<Character> temp1 = new LinkedList<>();
        LinkedList<Character> temp2 = new LinkedList<>();
        char[] chars;
        if (source.contains("...")) {
            String replace = source.replace("...", "");
            chars = replace.toCharArray();
        } else {
            chars = source.toCharArray();
        }
        for (char aChar : chars) {
            temp1.add(aChar);
        }

        // drop spaces that directly follow a dot
        for (Character character : temp1) {
            // peekLast checks the kept output, so a whole run of spaces after one dot is dropped.
            if (character.equals(' ') && temp2.peekLast() != null && temp2.peekLast().equals('.')) {
                continue;
            }
            temp2.add(character);
        }

        StringBuilder builder = new StringBuilder();
        for (Character character : temp2) {
            builder.append(character);
        }

        return builder.toString();
    }

    /**
     * Same as removeDots but keeps "...", so "1... e5" becomes "1...e5".
     */
    public static String removeDotAfterSerial(@Nonnull String source) {
        LinkedList<Character> temp1 = new LinkedList<>();
        LinkedList<Character> temp2 = new LinkedList<>();
        char[] chars;
        chars = source.toCharArray();
        for (char aChar : chars) {
            temp1.add(aChar);
        }

        // drop spaces that directly follow a dot
        for (Character character : temp1) {
            if (character.equals(' ') && temp2.peekLast() != null && temp2.peekLast().equals('.')) {
                continue;
            }
            temp2.add(character);
        }

        StringBuilder builder = new StringBuilder();
        for (Character character : temp2) {
            builder.append(character);
        }

        return builder.toString();
    }

    /**
     * Returns the text after the last space; "1. e4 e5 2. Nf3" gives "2.Nf3", and input without
     * spaces comes back whole.
     */
    public static String getLastPgn(@Nonnull String source) {
        String s = removeDots(source);
        if (s.contains("==")) {
            s = s.replace("==", "=");
        }
        int i1 = s.lastIndexOf(" ");
        if (i1 == -1) {
            return s;
        } else {
            return s.substring(i1 + 1);
        }
    }
}
