/*
 * Closes a resource and swallows every failure; a null resource is ignored.
 */
package com.brinomex.privates.common.utils;

import java.io.Closeable;

public class Utils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
