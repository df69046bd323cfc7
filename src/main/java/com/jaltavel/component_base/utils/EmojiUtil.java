/*
 * Thin static wrappers over the emoji-java EmojiParser for stripping, extracting and converting
 * emoji in strings; each method returns exactly what the parser gives for its input. The private
 * constructor throws AssertionError, so no instance can be made, even through reflection.
 */
package com.jaltavel.component_base.utils;

import com.vdurmont.emoji.Emoji;
import com.vdurmont.emoji.EmojiParser;

import java.util.Collection;
import java.util.List;

public final class EmojiUtil {
    private final static String TAG = EmojiUtil.class.getSimpleName();

    private EmojiUtil(){
        throw new AssertionError("should not initialize an instance of this class!");
    }

    /**
     * 删除所有emoji表情
     */
    public static String removeAllEmoji(String str){
        return EmojiParser.removeAllEmojis(str);
    }

    /**
     * 删除除指定表情以外的所有emoji表情
     */
    public static String removeAllEmojiExcept(String str,Collection<Emoji> emojis){
        // Emoji in the given collection survive; all others are removed.
        return EmojiParser.removeAllEmojisExcept(str,emojis);
    }

    /***
     * 从字符串中提取emoji表情
     */
    public static List<String> extractEmojis(String str){
        return EmojiParser.extractEmojis(str);
    }

    /***
     * 将别名字符转化成emoji表情
     */
    public static String toUnicode(String str){
        return EmojiParser.parseToUnicode(str);
    }

    /**
     * Reverse of toUnicode: replaces emoji characters with their text aliases.
     */
    public static String toAliases(String str){
        return EmojiParser.parseToAliases(str);
    }
}
