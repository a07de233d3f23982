/*
 * Public mutable statics with no initial values; each reads null until assigned.
 */
package config;

/**
 * Values SplashActivity sets and passes on. InMobiID is the InMobi account id: none is made here,
 * so it stays unset (the InMobi stand-in needs none).
 */
public class AppConstants {

    public static String InMobiID;
    public static String networkCountry;
    public static String networkCity;
    public static String currentCity;
}
