package com.google.ads.mediation.admob;

/** Stand-in for the AdMob mediation adapter class (not rebuilt here): only named as the key of a request's extras. */
public final class AdMobAdapter {
}
