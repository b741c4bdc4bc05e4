// Stand-in for the ads consent library's DebugGeography, which no registry here serves.
package com.google.ads.consent;

public enum DebugGeography {
    /**
     * The real enum also has DEBUG_GEOGRAPHY_DISABLED and DEBUG_GEOGRAPHY_NOT_EEA.
     */
    DEBUG_GEOGRAPHY_EEA
}
