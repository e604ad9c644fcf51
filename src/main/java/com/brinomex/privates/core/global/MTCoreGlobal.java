package com.brinomex.privates.core.global;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The device's registration with the push server, as the SDK keeps it in its settings: the server
 * addresses, the user id and its password.
 */
public class MTCoreGlobal {

    public static final String PREFS = "brinomex_privates_core";

    private static SharedPreferences prefs(Context context) {
        // The file is private to the app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getHttpAddress(Context context) {
        // Copied into a new list because the returned set must not be changed. The order is the
        // set's, and the list is empty when nothing is stored.
        return new ArrayList<>(prefs(context).getStringSet("http_address", new HashSet<>()));
    }

    public static long getUserId(Context context) {
        // 0 when no user id is stored.
        return prefs(context).getLong("uid", 0L);
    }

    public static String getPassword(Context context) {
        // Empty text when no password is stored.
        return prefs(context).getString("password", "");
    }
}
