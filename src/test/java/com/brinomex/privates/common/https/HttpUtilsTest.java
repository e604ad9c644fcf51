/*
 * Runs HttpUtils' GET and POST against a JDK HttpServer on the loopback address, with a new server
 * for each test. The server echoes what it received on /ok and answers 404 elsewhere. Each test
 * can therefore check both what was sent and how each status and each failure is reported back.
 */
package com.brinomex.privates.common.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpUtils against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String address;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // /ok answers 200 with the Authorization header and the body it got; anything else 404 "nope"
        server.createContext("/", exchange -> {
            boolean ok = exchange.getRequestURI().getPath().equals("/ok");
            byte[] body = ok
                ? (exchange.getRequestHeaders().getFirst("Authorization") + " " + new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8)
                : "nope".getBytes(StandardCharsets.UTF_8);
            // The length is known, so the reply is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(ok ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, which can only be read after the server is created.
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getGivesTheBodyOnlyOn200() {
        // A GET carries no body, so the echo ends with the space after the header: "Basic abc ".
        assertEquals("Basic abc ", new String(HttpUtils.get(context, address + "/ok", "Basic abc"), StandardCharsets.UTF_8));
        // A 404 gives null, although the server sent "nope".
        assertNull(HttpUtils.get(context, address + "/missing", "Basic abc"));
    }

    @Test
    public void postPairGivesTheStatusWithTheReplyOrErrorBody() {
        Pair<Integer, byte[]> ok = HttpUtils.postPair(context, address + "/ok", Map.of("Authorization", "Basic abc"),
            "data".getBytes(StandardCharsets.UTF_8), true);
        assertEquals(200, (int) ok.first);
        assertEquals("Basic abc data", new String(ok.second, StandardCharsets.UTF_8));
        // Unlike get, postPair returns the status together with the error body.
        Pair<Integer, byte[]> missing = HttpUtils.postPair(context, address + "/missing", Map.of(), new byte[0], true);
        assertEquals(404, (int) missing.first);
        assertEquals("nope", new String(missing.second, StandardCharsets.UTF_8));
    }

    @Test
    public void noServerGivesMinusOneAndTheFailureText() {
        // Stopped before the calls, so the connection is refused and both helpers take their
        // failure paths.
        server.stop(0);
        Pair<Integer, byte[]> failed = HttpUtils.postPair(context, address + "/ok", Map.of(), new byte[0], true);
        assertEquals(-1, (int) failed.first);
        assertTrue(new String(failed.second, StandardCharsets.UTF_8).startsWith("post failed"));
        assertNull(HttpUtils.get(context, address + "/ok", "Basic abc"));
    }
}
