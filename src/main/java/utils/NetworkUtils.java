/*
 * One shared, unsynchronized string set, empty at class load.
 */
package utils;

import java.util.HashSet;

/**
 * Network entries; SplashActivity reads the set before it checks the connection, which loads
 * this class.
 */
public class NetworkUtils {

    public static HashSet<String> entries = new HashSet<>();
}
