package com.talvomex.utils;

/** Tells whether a name holds an emoji or another pictographic symbol, which names may not contain. */
public final class EmojiChecker {
    private EmojiChecker() {
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int type = Character.getType(codePoint);
            // Surrogate pairs (most emoji), other symbols (dingbats, arrows), variation selectors
            // and the zero-width joiner that glues emoji together.
            if (Character.isSupplementaryCodePoint(codePoint) || type == Character.OTHER_SYMBOL
                    || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
