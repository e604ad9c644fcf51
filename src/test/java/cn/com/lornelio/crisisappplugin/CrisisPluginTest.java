/*
 * Drives CrisisPlugin the way the web page would: each test posts a JSON message into Capacitor's
 * androidBridge interface, waits for the plugin thread and then the main looper, and compares the
 * JavaScript the bridge evaluates in reply. The methods checked are echo, the window insets,
 * notification channel creation and the notification permission prompt. For the prompt, the result
 * is fed back through the activity as the system would.
 */
package cn.com.lornelio.crisisappplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.MessageHandler;

import cn.com.lornelio.crisisapp.MainActivity;
import cn.com.lornelio.crisisapp.MainActivityTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** CrisisPlugin's methods, called from the page through Capacitor's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class CrisisPluginTest {

    private MainActivity activity;

    @Before
    public void launch() {
        // Every test gets a newly launched activity, with the WebView package set as launch()
        // does.
        activity = MainActivityTest.launch();
    }

    /** Waits for the bridge's plugin thread to run what was posted so far. */
    private static void drainPluginThread(Bridge bridge) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch is queued behind the messages already posted, so its count-down proves they
        // have run; the wait fails the test after 10 s.
        bridge.execute(done::countDown);
        assertTrue("plugin thread did not drain", done.await(10, TimeUnit.SECONDS));
    }

    /** Posts a message as the page's JavaScript does; gives the JavaScript the bridge evaluates in reply. */
    private String call(String callbackId, String method, String options) throws InterruptedException {
        WebView webView = activity.getBridge().getWebView();
        // Capacitor's message entry point, which the WebView exposes to the page under this name.
        MessageHandler androidBridge = (MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge");
        // The options text goes in unquoted, so it must be a JSON object; callbackId and method
        // are pasted in without escaping.
        androidBridge.postMessage("{\"callbackId\":\"" + callbackId + "\",\"pluginId\":\"CrisisPlugin\",\"methodName\":\""
            + method + "\",\"options\":" + options + ",\"type\":\"message\"}");
        // The plugin method runs on the plugin thread and its reply is evaluated on the main
        // thread, so the two waits must come in this order.
        drainPluginThread(activity.getBridge());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the newest script is kept, so a reply must be read before the next call replaces
        // it.
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /**
     * The full reply text the bridge evaluates; it is compared as a whole string, so the field
     * order here has to match the bridge's.
     */
    private static String reply(String callbackId, String method, String result) {
        return "window.Capacitor.fromNative({\"save\":false,\"callbackId\":\"" + callbackId + "\",\"pluginId\":\"CrisisPlugin\","
            + "\"methodName\":\"" + method + "\"," + result + "})";
    }

    @Test
    public void echoAnswersWithTheValue() throws Exception {
        assertEquals(reply("1", "echo", "\"success\":true,\"data\":{\"value\":\"hi\"}"), call("1", "echo", "{\"value\":\"hi\"}"));
    }

    @Test
    public void getWindowInsetsAnswersCssPixels() throws Exception {
        String js = call("2", "getWindowInsets", "{}");
        // Each inset must be a whole number followed by px, for example "24px".
        assertTrue(js, js.matches(".*\"success\":true,\"data\":\\{\"top\":\"\\d+px\",\"bottom\":\"\\d+px\"}.*"));
    }

    @Test
    public void addNotificationChannelCreatesAndReplacesTheChannel() throws Exception {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        String js = call("3", "addNotificationChannel", "{\"id\":\"alerts\",\"name\":\"Alerts\",\"description\":\"Crisis alerts\","
            + "\"importance\":4,\"shouldVibrate\":true,\"shouldLight\":false,\"shouldSound\":true}");
        assertEquals(reply("3", "addNotificationChannel", "\"success\":true"), js);
        NotificationChannel channel = manager.getNotificationChannel("alerts");
        assertEquals("Alerts", channel.getName());
        assertEquals("Crisis alerts", channel.getDescription());
        // Importance 4 maps to IMPORTANCE_HIGH; in the second call, 2 maps to IMPORTANCE_LOW.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());

        call("4", "addNotificationChannel", "{\"id\":\"alerts\",\"name\":\"Quiet\",\"description\":\"d\","
            + "\"importance\":2,\"shouldVibrate\":false,\"shouldLight\":true,\"shouldSound\":false}");
        // Android restores a deleted channel created again under its id: name, description and a lower
        // importance take the new values, the rest keeps the first ones
        channel = manager.getNotificationChannel("alerts");
        assertEquals("Quiet", channel.getName());
        assertEquals("d", channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertNotNull(channel.getSound());

        call("5", "addNotificationChannel", "{\"id\":\"silent\",\"name\":\"Silent\",\"description\":\"d\","
            + "\"importance\":3,\"shouldVibrate\":false,\"shouldLight\":false,\"shouldSound\":false}");
        // A channel created fresh with shouldSound false has no sound at all, unlike the restored
        // channel above, which kept its first sound.
        assertNull(manager.getNotificationChannel("silent").getSound());
    }

    private String answerPermissionPrompt(String callbackId, int result) throws Exception {
        // With no grant yet, the request shows the system prompt, which the shadow activity
        // records.
        call(callbackId, "requestNotificationPermission", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The grant is also set in the shadow, so a later permission check agrees with the answer
        // given.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        }
        // Delivers the answer as the system would, with the recorded request code so the bridge
        // can match it to the waiting call.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        // The reply is resolved on the plugin thread and evaluated on the main thread, hence both
        // waits.
        drainPluginThread(activity.getBridge());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void requestNotificationPermissionResolvesWhenGranted() throws Exception {
        String js = answerPermissionPrompt("5", PackageManager.PERMISSION_GRANTED);
        // Only the callback id and the success flag are checked; the rest of the reply is left
        // open.
        assertTrue(js, js.contains("\"callbackId\":\"5\"") && js.contains("\"success\":true"));
        // already granted: answers at once, with no prompt
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        js = call("6", "requestNotificationPermission", "{}");
        assertTrue(js, js.contains("\"callbackId\":\"6\"") && js.contains("\"success\":true"));
        // The same request object means no new prompt was recorded for call 6.
        assertSame(prompt, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void requestNotificationPermissionRejectsWhenDenied() throws Exception {
        // Denied beforehand, so the permission also reads as denied when the plugin checks it
        // after the answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        String js = answerPermissionPrompt("7", PackageManager.PERMISSION_DENIED);
        assertTrue(js, js.contains("\"callbackId\":\"7\"") && js.contains("\"success\":false")
            && js.contains("Notification permission not granted"));
    }
}
