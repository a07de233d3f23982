package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK (not rebuilt here): InitializationStatus, handed to the initialise listener. */
public class InitializationStatus {
}
