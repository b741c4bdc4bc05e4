package com.example.android.softkeyboard.stickers;

import com.google.gson.annotations.SerializedName;

public class FrecencyEntry implements Comparable{
    @SerializedName(value = "frequency") private int frequency;
    /**
     * The alternate name lets stored JSON written with "last_used" still load.
     */
    @SerializedName(value = "lastUsed", alternate = {"last_used"}) private long lastUsed;

    @Override
    public int compareTo(Object o) {
        return compareByScore((FrecencyEntry) o);
    }

    public FrecencyEntry(int frequency, long lastUsed) {
        this.frequency = frequency;
        this.lastUsed = lastUsed;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    /**
     * Calculates score based on Frecency Algorithm
     *
     * @return Scaled score value
     */
    public double getScore() {
        int weight;
        // The score depends on the current time, so the same entry can rank differently on later
        // calls.
        long diffSeconds = (System.currentTimeMillis() - lastUsed) / 1000;
        if (diffSeconds < 60 * 60) { //4 points for any entry within the last hour
            weight = 4;
        } else if (diffSeconds < 60 * 60 * 24) { //2 points for any entry within the last day
            weight = 2;
        } else if (diffSeconds < 60 * 60 * 24 * 7) { //0.5 point for any entry within the last week
            return 0.5 * frequency;
        } else if (diffSeconds < 60 * 60 * 24 * 30) { // 0.25 point for any entry within the last 30 days
            return 0.25 * frequency;
        }else{
            return 0;
        }
        // For example, an entry used 5 times and last used 3 hours ago scores 2 * 5 = 10.
        return weight * frequency;
    }

    /**
     * This sorts descending: the higher score comes first, and equal scores put the more recent
     * lastUsed first.
     */
    public int compareByScore(FrecencyEntry other) {
        if (this.getScore() < other.getScore()) {
            return 1;
        } else if (this.getScore() == other.getScore()) {
            if (this.lastUsed < other.lastUsed) {
                return 1;
            } else if (this.lastUsed == other.lastUsed) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
