package com.facebook.ads;

/** Stand-in for Meta's Audience Network SDK (not rebuilt here): Ad, what the listener callbacks name. */
public interface Ad {
}
