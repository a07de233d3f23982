/*
 * A null-tolerant emptiness test, so callers need not check for null before calling isEmpty.
 */
package com.network.analyzer.networkinfo.simdetails.MasterInfo;

import java.util.Collection;

/**
 * Small collection checks.
 */
public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
