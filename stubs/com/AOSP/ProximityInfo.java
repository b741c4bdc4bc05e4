// Stand-in for the open-source Android keyboard's ProximityInfo: key centres of a QWERTY layout and which keys are near.
package com.AOSP;

public class ProximityInfo {

    private static final int KEY_WIDTH = 10;
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    // Left offset of each row in key widths times ten: half a key, then a shift key and a half.
    private static final int[] ROW_OFFSETS = {0, 5, 15};

    /** Centre of the key, or -1 for a character with no letter key. */
    public int getXPos(char c) {
        for (int row = 0; row < ROWS.length; row++) {
            int col = ROWS[row].indexOf(c);
            if (col >= 0) {
                return ROW_OFFSETS[row] + col * KEY_WIDTH + KEY_WIDTH / 2;
            }
        }
        return -1;
    }

    public int getYPos(char c) {
        for (int row = 0; row < ROWS.length; row++) {
            if (ROWS[row].indexOf(c) >= 0) {
                return row * KEY_WIDTH + KEY_WIDTH / 2;
            }
        }
        return -1;
    }

    /** Suggest reads the key positions from here. */
    public ProximityInfo getNativeProximityInfo() {
        // The keyboard's version returns a long handle to native data, not the object.
        return this;
    }

    /** True when the point lies on a key touching c's key: beside it, or half or one key across in the next row. */
    boolean isNear(int x, int y, char c) {
        int dx = x - getXPos(c);
        int dy = y - getYPos(c);
        return x >= 0 && getXPos(c) >= 0 && dx * dx + dy * dy <= 2 * KEY_WIDTH * KEY_WIDTH;
    }
}
