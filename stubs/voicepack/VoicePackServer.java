package voicepack;

import com.brinomex.privates.common.utils.AESUtil;
import com.brinomex.privates.common.utils.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the voice-pack server behind /api/dl_audio_res, on a loopback port.
 *
 * <p>Its folder holds users.properties (uid=password: the devices registered with it) and the packs,
 * each a zip of sound files; the newest zip is the current pack, and its sign is the SHA-1 of the zip.
 * POST /api/dl_audio_res checks the Authorization header (Basic uid:sign:key), SM4-decrypts the body
 * with the key and answers 2001 when there is no pack, 2002 when the client's sign is the current one,
 * else 2000 with the sign under the content key that SoundJson reads. GET /{sign} serves that pack,
 * AES-encrypted as FileUtil.aesDecrypt reads it.
 *
 * <p>Run: java voicepack.VoicePackServer PORT FOLDER
 */
public class VoicePackServer {

    private final File folder;
    private final HttpServer server;

    public VoicePackServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws Exception {
        File pack = currentPack();
        String sign = pack == null ? null : StringUtil.getBytesSHA1(Files.readAllBytes(pack.toPath()));
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && sign != null && path.equals("/" + sign)) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AESUtil.getMd5AesKey(sign).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AESUtil.getIv(sign, '0').getBytes(StandardCharsets.UTF_8)));
            reply(exchange, 200, cipher.doFinal(Files.readAllBytes(pack.toPath())));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !"/api/dl_audio_res".equals(path)) {
            reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] auth = header.startsWith("Basic ")
                ? new String(Base64.getUrlDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":") : new String[0];
        String password = auth.length == 3 ? users().getProperty(auth[0]) : null;
        if (password == null || !auth[1].equals(StringUtil.getBytesSHA1(auth[0] + StringUtil.getMD5Utf8(password) + StringUtil.getBytesSHA1(body)))) {
            reply(exchange, 401, "unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject request = new JSONObject(new String(sm4Decrypt(body, auth[2]), StandardCharsets.UTF_8));
        JSONObject answer = new JSONObject();
        if (sign == null) {
            answer.put("code", 2001).put("message", "no voice pack");
        } else if (sign.equals(request.optString("sign"))) {
            answer.put("code", 2002).put("message", "up to date");
        } else {
            answer.put("code", 2000).put("message", "ok").put("content", new JSONObject().put("", sign));
        }
        reply(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private File currentPack() {
        File[] zips = folder.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips == null || zips.length == 0) {
            return null;
        }
        Arrays.sort(zips, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return zips[0];
    }

    private Properties users() throws IOException {
        Properties users = new Properties();
        File file = new File(folder, "users.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                users.load(in);
            }
        }
        return users;
    }

    private static byte[] sm4Decrypt(byte[] data, String key) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()));
        cipher.init(false, new ParametersWithIV(new KeyParameter(key.getBytes(StandardCharsets.UTF_8)),
                AESUtil.getIv("", 'b').getBytes(StandardCharsets.UTF_8)));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        VoicePackServer server = new VoicePackServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("voice-pack server at " + server.address() + " serving " + args[1]);
    }
}
