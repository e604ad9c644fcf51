/*
 * Launches MainActivity under Robolectric and checks what start-up produces: the theme without an
 * action bar, the Capacitor bridge loading its local page with CrisisPlugin registered, and the
 * push SDK starting its vendor channels exactly once. launch() is shared with the plugin tests.
 * The recorder from MainProcess.listen() must exist before launch, so the events sent during
 * start-up are caught.
 */
package cn.com.lornelio.crisisapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.brinomex.privates.MainProcess;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.getcapacitor.Bridge;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The start: launches MainActivity as Android does, with Robolectric's log on standard output. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches MainActivity; a device has a WebView package, Robolectric reports none until one is set. */
    public static MainActivity launch() {
        // Sends the SDK's log lines to the console, so a failing check can be read against them.
        ShadowLog.stream = System.out;
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that start-up posted to the main thread, so the bridge has loaded its
        // page before callers look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Counts the log items whose message equals the text exactly, under the SDK's tag prefix
     * joined with tag; the checks below expect 1, so a second start would show up as 2.
     */
    private static int logs(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MTCommonConstants.getLogTag() + tag)) {
            count += item.msg.equals(message) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void launchesTheWebAppWithThePluginAndStartsThePushSdkOnce() {
        // Called before launch so events from start-up reach it; listen() also clears events left
        // by an earlier test.
        MainProcess main = MainProcess.listen();
        MainActivity activity = launch();

        int theme = shadowOf(activity).callGetThemeResId();
        assertEquals("cn.com.lornelio.crisisapp:style/AppTheme.NoActionBar", activity.getResources().getResourceName(theme));
        assertNull(activity.getSupportActionBar());
        Bridge bridge = activity.getBridge();
        WebView webView = bridge.getWebView();
        System.out.println("START url=" + shadowOf(webView).getLastLoadedUrl() + " plugin=" + bridge.getPlugin("CrisisPlugin"));
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge.getPlugin("CrisisPlugin"));

        // 3101 reaches each channel once, on the platform thread; with no vendor ids only Honor reports.
        main.drain(MainProcess.PLATFORM);
        List<MainProcess.Event> nodes = main.of(3022);
        assertEquals(1, nodes.size());
        Bundle node = nodes.get(0).bundle;
        assertEquals(7, node.getByte("platform"));
        assertEquals(3002, node.getInt("code"));
        assertEquals(MainProcess.PLATFORM, nodes.get(0).thread);
        assertEquals(1, logs("MTHonorBusiness", "not support honor push, honor appId is empty"));
        assertEquals(1, logs("MTMiBusiness", "not support xiaomi push, xiaomi appId is empty"));
        assertEquals(1, logs("MTOppoBusiness", "not support oppo push, oppo appId is empty"));
        assertEquals(1, logs("MTVivoBusiness", "not support vivo push, vivo appId is empty"));

        // a later init starts nothing again
        MTPushPrivatesApi.init(activity);
        main.drain(MainProcess.PLATFORM);
        // The one event is still the node from start-up, so the second init sent nothing to the
        // recorder, and the Xiaomi log line is not written again.
        assertEquals(1, main.events.size());
        assertEquals(1, logs("MTMiBusiness", "not support xiaomi push, xiaomi appId is empty"));
    }
}
