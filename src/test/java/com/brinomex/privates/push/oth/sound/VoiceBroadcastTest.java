/*
 * Exercises voice broadcast inside Robolectric: the on/off switch, the 3400 bus event that asks
 * the voice pack server for the current pack, and playback of pushed messages from a downloaded
 * pack. Each test registers the recorder, starts the push SDK, and serves a temporary folder
 * holding an account file and, once pack() runs, a zipped pack. Fetches go through the
 * main-process bus and are waited for with a drain on the sound thread, so each assertion sees the
 * handler's finished state.
 */
package com.brinomex.privates.push.oth.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.MainProcess;
import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.utils.StringUtil;
import com.brinomex.privates.core.global.MTCoreGlobal;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.oth.sound.business.OTHDownloadBusiness;
import com.brinomex.privates.push.oth.sound.business.OTHPlayBusiness;
import com.brinomex.privates.push.oth.sound.business.OTHSoundBusiness;
import com.brinomex.privates.push.oth.sound.business.SoundJson;
import com.brinomex.privates.push.oth.sound.cache.OTHSoundConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import voicepack.VoicePackServer;

/** Voice broadcast: the switch, fetching the voice pack from the server stand-in, and playing messages from it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBroadcastTest {

    private Context context;
    private MainProcess main;
    private File folder;
    private VoicePackServer server;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        main = MainProcess.listen();
        // Starts the SDK so its handling of 3400 on the sound thread is in place.
        MTPushPrivatesApi.init(context);
        folder = Files.createTempDirectory("packs").toFile();
        // An account line holding the same uid and password that the device's stored registration
        // gets below.
        Files.write(new File(folder, "users.properties").toPath(), "1001=secret\n".getBytes(StandardCharsets.UTF_8));
        server = new VoicePackServer(0, folder);
        // the device's registration with the push server, as the SDK keeps it
        context.getSharedPreferences(MTCoreGlobal.PREFS, Context.MODE_PRIVATE).edit()
            .putLong("uid", 1001L).putString("password", "secret").commit();
        // Each test starts with voice broadcast on.
        OTHSoundConfig.setEnablePushTextToSpeech(context, true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Writes a pack of two sound files into the server's folder; gives its sign. */
    private String pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Built in memory, so the bytes written to disk are exactly the ones hashed.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"a.mp3", "b.mp3"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("sound " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        Files.write(new File(folder, "pack.zip").toPath(), bytes.toByteArray());
        // The sign is the SHA-1 of the whole zip, the value a stored sign is compared with.
        return StringUtil.getBytesSHA1(bytes.toByteArray());
    }

    /** Sends event 3400 as the SDK does, pointing at address, and waits for it to run. */
    private void fetch(String... address) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("get_http_address", new ArrayList<>(Arrays.asList(address)));
        // Sent to the main process the way the SDK's own code sends it.
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3400, bundle);
        // Returns once the sound thread has run the handler; a retry the handler posts for later
        // is not waited for.
        main.drain(OTHSound.THREAD_OTH);
    }

    private long lastTime() {
        // The check time stored under "en", the language key these tests read.
        return OTHSoundConfig.getLastTime(context, "en");
    }

    @Test
    public void enableSwitchFollowsTheBundleKey() {
        OTHSoundBusiness.setEnablePushTextToSpeech(context, null);
        // Neither a null bundle nor one without the key turns the switch off.
        OTHSoundBusiness.setEnablePushTextToSpeech(context, new Bundle());
        assertTrue(OTHSoundConfig.getEnablePushTextToSpeech(context));
        Bundle off = new Bundle();
        off.putBoolean("oth_sound_enable_set", false);
        OTHSoundBusiness.setEnablePushTextToSpeech(context, off);
        assertFalse(OTHSoundConfig.getEnablePushTextToSpeech(context));
    }

    @Test
    public void fetchTakesEachReplyCodesBranchAndRetriesAFailure() throws Exception {
        // no pack set up: 2001 clears the stored sign and reply
        OTHSoundConfig.setLastSignSound(context, "old");
        fetch(server.address());
        assertEquals("", OTHSoundConfig.getLastSignSound(context));
        // A non-zero time means the check was recorded, which the next fetch within 24 h depends
        // on.
        assertNotEquals(0L, lastTime());

        // checked within 24 h: no request
        String sign = pack();
        fetch(server.address());
        // The stored sign stays empty although a pack now exists, so no request went out.
        assertEquals("", OTHSoundConfig.getLastSignSound(context));

        // a new pack (2000) whose download fails: nothing recorded, 3400 again after 5 s
        OTHSoundConfig.setLastTime(context, "en", 0L);
        fetch(server.address());
        // Still 0: the failed download recorded no check time.
        assertEquals(0L, lastTime());
        // Stored before the retry runs, so the retry asks with the current pack's sign.
        OTHSoundConfig.setLastSignSound(context, sign);
        // Moves the emulated clock past the 5 s delay; the drain then waits for the retry to
        // finish.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.drain(OTHSound.THREAD_OTH);
        // the retry sent the stored sign, which is the current pack's: 2002 records the check time
        assertNotEquals(0L, lastTime());
    }

    @Test
    public void fetchSendsNothingWhenDisabledWithoutAddressOrUnregistered() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A canned 2000 reply; the counter shows whether any of the fetches below reached this
        // server.
        byte[] body = new JSONObject().put("code", 2000).put("content", new JSONObject().put("", "same")).toString().getBytes();
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        canned.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        String address = "http://127.0.0.1:" + canned.getAddress().getPort();
        try {
            // No address given at all.
            fetch();
            // A uid of 0 means an unregistered device.
            context.getSharedPreferences(MTCoreGlobal.PREFS, Context.MODE_PRIVATE).edit().putLong("uid", 0L).commit();
            fetch(address);
            // uid is restored, the stored address set is emptied and the switch is turned off
            // before the third fetch.
            context.getSharedPreferences(MTCoreGlobal.PREFS, Context.MODE_PRIVATE).edit().putLong("uid", 1001L)
                .putStringSet("http_address", new HashSet<>()).commit();
            OTHSoundConfig.setEnablePushTextToSpeech(context, false);
            fetch(address);
            // None of the three fetches sent a request or recorded a check time.
            assertEquals(0, requests.get());
            assertEquals(0L, lastTime());

            // 2000 naming the stored pack: up to date, the check time is recorded
            OTHSoundConfig.setEnablePushTextToSpeech(context, true);
            OTHSoundConfig.setLastSignSound(context, "same");
            fetch(address);
            assertEquals(1, requests.get());
            assertNotEquals(0L, lastTime());
        } finally {
            canned.stop(0);
        }
    }

    private static void awaitPlayed(List<String> played, int count) throws InterruptedException {
        // A 10 s deadline; on timeout it returns quietly and leaves the failure to the assertion
        // that follows.
        long end = System.nanoTime() + 10_000_000_000L;
        while (played.size() < count && System.nanoTime() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadedPackPlaysMessagesInOrder() throws Exception {
        // as on a device, a released player refuses every further call
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        String sign = pack();
        // A reply as the server would give it, with the download address pointed at this pack on
        // the voice pack server.
        SoundJson soundJson = SoundJson.fromJson(new JSONObject().put("code", 2000).put("content", new JSONObject().put("", sign)).toString());
        soundJson.getContent().setAr(server.address() + "/" + sign);
        // Downloads and unzips the pack, and returns true when both worked.
        assertTrue(OTHDownloadBusiness.responseBody(context, soundJson));
        File unzipped = new File(soundJson.getContent().getPathUnZip(context));
        // The file's text shows it came out of the zip intact.
        assertEquals("sound b.mp3", new String(Files.readAllBytes(new File(unzipped, "b.mp3").toPath()), StandardCharsets.UTF_8));

        List<String> played = new CopyOnWriteArrayList<>();
        // Called each time a player gets a data source: records which pack file it was, then makes
        // bad.mp3 unplayable by returning no media info; other files get zero duration and no
        // preparation delay, so they finish at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (String name : unzipped.list()) {
                if (source.equals(DataSource.toDataSource(new File(unzipped, name).getAbsolutePath()))) {
                    played.add(name);
                }
            }
            return source.equals(DataSource.toDataSource(new File(unzipped, "bad.mp3").getAbsolutePath()))
                ? null : new ShadowMediaPlayer.MediaInfo(0, 0);
        });
        Bundle bundle = new Bundle();
        bundle.putString("message", new JSONObject().put("m_content", new JSONObject().put("", sign).put("n_is_speech", 1)
            .put("n_speech_order", new JSONArray(Arrays.asList("b.mp3", "missing.mp3")))).toString());
        // Names missing.mp3, which is not in the pack; the final list below holds no b.mp3 from
        // this message, so it plays nothing.
        OTHPlayBusiness.onMessage(context, bundle);
        // With the switch off, the next message is ignored as well.
        OTHSoundConfig.setEnablePushTextToSpeech(context, false);
        bundle.putString("message", bundle.getString("message").replace("missing.mp3", "a.mp3"));
        OTHPlayBusiness.onMessage(context, bundle);
        assertTrue(played.isEmpty());

        // an unplayable file drops its queue; the next message still plays, in its order
        Files.write(new File(unzipped, "bad.mp3").toPath(), new byte[]{1});
        OTHSoundConfig.setEnablePushTextToSpeech(context, true);
        // A copy, so the edits below to the bundle do not reach this queued message; it plays
        // b.mp3 then a.mp3.
        OTHPlayBusiness.onMessage(context, bundle.deepCopy());
        bundle.putString("message", bundle.getString("message").replace("b.mp3", "bad.mp3"));
        // Now bad.mp3 then a.mp3: bad.mp3 is loaded and recorded, fails, and the a.mp3 of that
        // queue is dropped, for three names in all.
        OTHPlayBusiness.onMessage(context, bundle);
        awaitPlayed(played, 3);
        bundle.putString("message", bundle.getString("message").replace("bad.mp3", "b.mp3"));
        // Back to b.mp3 then a.mp3, for five names; the recorded order shows each message plays
        // only after the one before it.
        OTHPlayBusiness.onMessage(context, bundle);
        awaitPlayed(played, 5);
        assertEquals(Arrays.asList("b.mp3", "a.mp3", "bad.mp3", "b.mp3", "a.mp3"), played);
    }
}
