// Stand-in for the ads consent library's AdProvider, which no registry here serves: an ad partner and its privacy policy
// (the stand-in ConsentInformation lists none).
package com.google.ads.consent;

public final class AdProvider {
    private String name;
    private String privacyPolicyUrlString;

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrlString;
    }
}
