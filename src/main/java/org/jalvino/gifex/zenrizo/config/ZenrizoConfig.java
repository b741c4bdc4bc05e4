/*
 * Static, mutable settings read at each Zenrizo search and at each rendition choice.
 */
package org.jalvino.gifex.zenrizo.config;

public class ZenrizoConfig {
    public static String language = "malayalam";

    public static boolean useFixedHeight = false;
}
