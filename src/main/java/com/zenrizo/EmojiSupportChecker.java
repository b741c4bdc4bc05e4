/*
 * Decides whether the device can draw a given emoji string. It uses EmojiCompat's glyph lookup
 * once that library has loaded, then Paint.hasGlyph on API 23 and later. Older devices fall back
 * to measuring the text and drawing it into a 10x10 bitmap, then comparing the pixels with a
 * reference drawing of a probe string made in the constructor. The bitmap, canvas and pixel buffer
 * are reused across calls.
 */
package com.zenrizo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.emoji.text.EmojiCompat;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

public class EmojiSupportChecker {
    private final TextPaint paint = new TextPaint();
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final int[] pixels;
    private final float emWidth;
    private final float missingGlyphWidth;
    private final int[] missingGlyphPixels;

    public EmojiSupportChecker() {
        paint.setTextSize(10.0f);
        // The text is drawn white on the black fill from drawTextPixels, so any drawn glyph
        // changes pixels.
        paint.setColor(0xFFFFFFFF);

        bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        pixels = new int[100];
        // The width of "m" serves as one em; a multi-code-point sequence wider than two em is
        // treated as not drawn as one glyph.
        emWidth = paint.measureText("m");
        missingGlyphWidth = paint.measureText("\uFFFe");

        missingGlyphPixels = new int[100];
        // The reference pixels are computed once here and then compared against on every pixel
        // check.
        drawTextPixels("\uFFFe", missingGlyphPixels);
    }

    public boolean isSupported(String emoji) {
        if (TextUtils.isEmpty(emoji)) {
            return false;
        }

        if (EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().hasEmojiGlyph(emoji);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return paint.hasGlyph(emoji);
        }

        float width = paint.measureText(emoji);
        if (width == 0)
            return false;

        // Code points are counted, not chars, so a single supplementary emoji made of two chars
        // counts as 1 and skips the sequence checks.
        final int emojiLength = emoji.codePointCount(0, emoji.length());
        if (emojiLength > 1) {
            if (width > emWidth * 2) {
                return false;
            }

            float sum = 0;
            for (int i = 0; i < emoji.length(); ) {
                int codePoint = Character.codePointAt(emoji, i);
                int charCount = Character.charCount(codePoint);
                sum += paint.measureText(emoji, i, i + charCount);
                i += charCount;
            }
            // If the whole sequence is at least as wide as its parts measured one by one, the font
            // did not join them. For example, parts of 10 and 10 with a whole of 20 return false.
            if (width >= sum) {
                return false;
            }
        }

        // Compare the rendered pixels of the emoji with those of the "missing glyph".
        if (width != missingGlyphWidth) {
            return true;
        } else {
            try {
                drawTextPixels(emoji, pixels);

                return !Arrays.equals(pixels, missingGlyphPixels);
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
                // A NullPointerException while drawing is logged, and the emoji is then treated as
                // supported.
                return true;
            }
        }
    }

    private void drawTextPixels(String text, int[] output) {
        canvas.drawColor(0xFF000000);
        // A layout width of 10 matches the bitmap, and a copy of paint is passed to the layout.
        new StaticLayout(text, new TextPaint(paint), 10, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).draw(canvas);
        bitmap.getPixels(output, 0, 10, 0, 0, 10, 10);
    }
}
