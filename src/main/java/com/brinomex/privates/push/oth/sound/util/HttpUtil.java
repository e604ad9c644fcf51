/*
 * HTTP helpers for the voice pack: an authorized POST that decodes the reply as UTF-8 text, and a
 * plain GET that saves what the server sends to a file.
 */
package com.brinomex.privates.push.oth.sound.util;

import android.content.Context;
import android.util.Pair;

import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.https.HttpUtils;
import com.brinomex.privates.common.log.MTCommonLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /** POSTs body with the Authorization header; gives the status and the reply (or failure) text. */
    public static Pair<Integer, String> post(Context context, String url, String authorization, byte[] body) {
        // The only header added by this method is Authorization, taken exactly as the caller
        // passes it.
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", authorization);
        Pair<Integer, byte[]> reply = HttpUtils.postPair(context, url, header, body, true);
        // A null reply body stays null instead of becoming text, so callers must check the second
        // value.
        String text = reply.second == null ? null : new String(reply.second, Charset.forName(MTCommonConstants.UTF_8));
        // The status is passed through unchanged from HttpUtils.postPair.
        return new Pair<>(reply.first, text);
    }

    /** Saves what url serves at path; gives the file, or null on any failure. */
    public static File download(String url, int timeoutMs, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout limits both connecting and every read; 0 means waiting without
            // limit.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // Only status 200 counts; any other code, 204 or 206 included, returns null before a
            // file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // The second getResponseCode call reuses the status already read and does not send
                // a new request.
                MTCommonLog.w(TAG, "download " + url + " code:" + connection.getResponseCode());
                return null;
            }
            File file = new File(path);
            // Creates any missing parent folders; using the absolute form gives a parent even when
            // path is a bare file name.
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING overwrites an earlier download at the same path instead of
                // failing.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (Throwable e) {
            // Failures of every kind, including a malformed URL or an I/O error, end here as a
            // logged null.
            MTCommonLog.w(TAG, "download failed " + e);
            return null;
        } finally {
            // Disconnecting in finally releases the connection on every path, including the early
            // return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
