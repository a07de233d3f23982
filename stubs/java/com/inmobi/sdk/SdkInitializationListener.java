package com.inmobi.sdk;

/** Stand-in for the InMobi SDK (not rebuilt here): SdkInitializationListener; a null error means success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
