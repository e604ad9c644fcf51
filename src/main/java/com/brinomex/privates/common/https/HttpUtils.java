/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection, each with 6-second connect
 * and read timeouts and, for HTTPS URLs, a HostVerifier built from the request's host. get returns
 * the whole body of a 200 response or null, while postPair returns the status code paired with
 * either the response body or the bytes of a logged error message. Each call opens, uses and
 * disconnects its own connection, so no state is shared between requests.
 */
package com.brinomex.privates.common.https;

import android.content.Context;
import android.util.Pair;

import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.utils.SystemUtil;
import com.brinomex.privates.common.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    private static final String TAG = "HttpClients";

    /**
     * Returns null without opening a connection when SystemUtil reports no network, and also for
     * any status other than 200 or any caught throwable, so these cases cannot be told apart from
     * the return value.
     */
    public static byte[] get(Context context, String urlString, String auth) {
        if (!SystemUtil.isNetworkConnecting(context)) {
            MTCommonLog.d(TAG, "can't get, network is disConnected");
            return null;
        }
        MTCommonLog.d(TAG, "requestUrl:" + urlString);
        byte[] result = null;
        HttpURLConnection connection = null;
        InputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(6 * 1000);
            connection.setReadTimeout(6 * 1000);
            // The auth value is sent unchanged as the Authorization header.
            connection.setRequestProperty("Authorization", auth);
            connection.setRequestProperty("Charset", MTCommonConstants.UTF_8);

            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostVerifier(connection.getURL().getHost()));
            }
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();
            int status = connection.getResponseCode();
            MTCommonLog.d(TAG, "responseCode:" + status);
            if (status == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                output = new ByteArrayOutputStream();
                // Reads in 1 KB chunks until read returns -1; a 2500-byte body takes reads of
                // 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                result = output.toByteArray();
            }
        } catch (MalformedURLException exception) {
            MTCommonLog.w(TAG, "get malformedURLException:" + exception.getMessage());
        } catch (IOException ioException) {
            MTCommonLog.w(TAG, "get ioException:" + ioException.getMessage());
        } catch (Throwable throwable) {
            MTCommonLog.w(TAG, "get failed " + throwable.getMessage());
        } finally {
            // Closing is wrapped so that a failure while releasing the streams or connection is
            // only logged and the result already read is still returned.
            try {
                Utils.closeQuietly(output);
                Utils.closeQuietly(input);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable throwable) {
                MTCommonLog.w(TAG, "close failed " + throwable.getMessage());
            }
        }
        return result;
    }

    /**
     * Unlike get, this does not check connectivity first. The status starts at -1 and stays there
     * when an exception is thrown before getResponseCode returns, so -1 paired with message bytes
     * marks a failure before any response arrived.
     */
    public static Pair<Integer, byte[]> postPair(Context context, String urlString, Map<String, String> header, byte[] data, boolean requireRet) {
        byte[] result = null;
        int status = -1;
        InputStream input = null;
        OutputStream output = null;
        ByteArrayOutputStream bytesOut = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(6 * 1000);
            connection.setReadTimeout(6 * 1000);

            // Headers are applied in the map's iteration order, and setRequestProperty replaces an
            // earlier value for the same key.
            for (Map.Entry<String, String> entry : header.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostVerifier(connection.getURL().getHost()));
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The body is written before connect is called; getOutputStream already connects, so
            // the later connect call changes nothing.
            output = connection.getOutputStream();
            output.write(data);
            output.flush();
            connection.connect();
            status = connection.getResponseCode();
            // When requireRet is false the response is never read and result stays null on
            // success; otherwise a non-200 status reads the error stream so the server's error
            // body comes back with its code.
            if (requireRet) {
                if (status == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                bytesOut = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    bytesOut.write(buffer, 0, len);
                }
                result = bytesOut.toByteArray();
            }
        } catch (SocketTimeoutException socketTimeoutException) {
            String msg = "post socketTimeoutException:" + socketTimeoutException.getMessage();
            MTCommonLog.w(TAG, msg);
            // On failure the logged message becomes the result, encoded in the platform default
            // charset, so the byte array alone does not show whether the request succeeded.
            result = msg.getBytes();
        } catch (Throwable throwable) {
            String msg = "post failed: " + throwable.getMessage();
            MTCommonLog.w(TAG, msg);
            result = msg.getBytes();
        } finally {
            Utils.closeQuietly(output);
            Utils.closeQuietly(bytesOut);
            Utils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return new Pair<>(status, result);
    }
}
