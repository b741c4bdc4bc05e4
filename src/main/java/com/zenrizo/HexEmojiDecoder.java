/*
 * Turns an emoji stored as hexadecimal code points joined by separator into the text it stands
 * for, after dropping everything from suffixMarker onward. Both markers are built from code-point
 * constants through codePointToString or a char array.
 */
package com.zenrizo;

public final class HexEmojiDecoder {
    private static final String separator = codePointToString(0x002C);
    private static final String suffixMarker = new String(new char[]{(char) 0x005C, (char) 0x007c});

    private static String stripSuffix(final String sequence) {
        // split treats suffixMarker as a regular expression. The limit of -1 keeps trailing empty
        // parts, so a sequence that ends with the marker still yields two parts and its prefix is
        // returned.
        final String[] codePoints = sequence.split(suffixMarker, -1);
        if (codePoints.length <= 1) {
            return sequence;
        }
        return codePoints[0];
    }

    public static String decodeHexSequence(final String sequence) {
        String stripped = stripSuffix(sequence);
        final StringBuilder stringBuilder = new StringBuilder();
        // Each token must be valid hex, or parseInt throws NumberFormatException. For example,
        // "41" parses to 65 and appends one char, while a value above 0xFFFF appends a surrogate
        // pair.
        String[] stringArray = stripped.split(separator);
        for (String codePoint : stringArray) {
            stringBuilder.appendCodePoint(Integer.parseInt(codePoint, 16));
        }
        return stringBuilder.toString();
    }

    public static String codePointToString(final int code) {
        // A code point that fits in one char becomes a single char, and any other code point
        // becomes a surrogate pair through toChars.
        if (Character.charCount(code) == 1) {
            return String.valueOf((char) code);
        } else {
            return new String(Character.toChars(code));
        }
    }
}
