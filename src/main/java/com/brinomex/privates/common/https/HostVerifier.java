package com.brinomex.privates.common.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Checks the server's certificate against the host that the connection was opened for. */
public class HostVerifier implements HostnameVerifier {

    private final String host;

    public HostVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Both checks must pass. The name asked for must equal the expected host, ignoring case,
        // and the certificate must be valid for that host.
        return host.equalsIgnoreCase(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
