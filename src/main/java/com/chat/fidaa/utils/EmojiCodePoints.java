/*
 * Builds a list of eight emoji code points on first request and returns that same list on every
 * later call, so a change made by one caller is seen by all the others.
 */
package com.chat.fidaa.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 显示的emoji的 unicode
 */
public class EmojiCodePoints {
    private static List<Integer> emojiCodePoints;

    /**
     * Get the emoji codePoint List
     *
     * @return codePoint List
     */
    public static List<Integer> getEmojiCodePoints() {
        initEmojiCodePoints();
        return emojiCodePoints;
    }

    private static void initEmojiCodePoints()   {
        // A list that already exists is kept, so it is built only once.
        if (emojiCodePoints != null) return;
        emojiCodePoints = new ArrayList<>();
        emojiCodePoints.add(0x2764);
        emojiCodePoints.add(0x1f601);
        emojiCodePoints.add(0x1f602);
        emojiCodePoints.add(0x1f60d);
        emojiCodePoints.add(0x1f605);
        emojiCodePoints.add(0x1F621);
        emojiCodePoints.add(0x1F62D);
        emojiCodePoints.add(0x1F44F);

        System.out.println(emojiCodePoints.toString());
    }

}
