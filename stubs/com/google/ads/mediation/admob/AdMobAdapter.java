// Stand-in for play-services-ads' AdMobAdapter, which no registry here serves: only the key of an ad request's network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
