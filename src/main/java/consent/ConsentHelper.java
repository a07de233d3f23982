/*
 * One shared, unsynchronized set of strings, empty at class load, that any code may change.
 */
package consent;

import java.util.HashSet;

/**
 * Consent entries; SplashActivity reads the set before it reads the stored consent, which loads
 * this class.
 */
public class ConsentHelper {

    public static HashSet<String> entries = new HashSet<>();
}
