/*
 * Checks each vendor push channel (Honor, Xiaomi, OPPO, vivo, Meizu) as a device drives it: app
 * bus events 3101 to 3104, or the vendor SDK calling the channel's callback. Results arrive on the
 * recorder: 3021 carries a PlatformTokenMessage, 3022 a status node with platform, code, mCode and
 * from, and 3001 to 3004 and 3303 carry messages. token() and node() each demand exactly one
 * matching node, so a duplicate report fails. The manufacturer is set per test with ShadowBuild;
 * vendor ids come in the event bundle or from manifest meta-data.
 */
package com.brinomex.privates.push.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.brinomex.privates.MainProcess;
import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.push.api.CustomMessage;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.honor.callback.MTHonorCallback;
import com.brinomex.privates.push.platform.meizu.callback.MTMeizuCallback;
import com.brinomex.privates.push.platform.mi.callback.MTMiCallback;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallbackImp;
import com.brinomex.privates.push.platform.vivo.callback.MTVivoCallback;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Each vendor channel, started where its host starts it: a bus event, or the vendor calling its callback. */
@RunWith(RobolectricTestRunner.class)
public class PushChannelsTest {

    private Context context;
    private MainProcess main;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        main = MainProcess.listen();
        // Starts the SDK, waits for the start-up run on the platform thread and drops its events,
        // so each test sees only what it causes.
        MTPushPrivatesApi.init(context);
        main.drain(MainProcess.PLATFORM);
        main.events.clear();
    }

    /** Sends an event to the main process as the app does, and waits for the channels to run it. */
    private void send(int event, Bundle bundle) {
        // Cleared first, so only the replies to this event are seen.
        main.events.clear();
        MTCommonPrivatesApi.sendMessageToMainProcess(context, event, bundle);
        // The channels handle bus events on the PLATFORM thread, so that is the thread drained.
        main.drain(MainProcess.PLATFORM);
    }

    private PlatformTokenMessage token(int platform, int from) {
        // Exactly one token event, and its message must belong to the given platform.
        PlatformTokenMessage token = main.only(3021).getParcelable("message");
        assertEquals(platform, token.getPlatform());
        List<Bundle> nodes = nodes(platform);
        assertEquals(1, nodes.size());
        assertEquals(3008, nodes.get(0).getInt("code"));
        // from tells the two token sources apart as these tests use it: 1 when the token came from
        // handling 3101, 2 when a vendor callback delivered it.
        assertEquals(from, nodes.get(0).getInt("from"));
        return token;
    }

    /** The status nodes (3022) of one platform. */
    private List<Bundle> nodes(int platform) {
        List<Bundle> nodes = new ArrayList<>();
        for (MainProcess.Event event : main.of(3022)) {
            // platform is stored as a byte, so it is read with getByte and widened for the
            // compare.
            if (event.bundle.getByte("platform") == platform) {
                nodes.add(event.bundle);
            }
        }
        return nodes;
    }

    private void node(int platform, int code, int mCode) {
        List<Bundle> nodes = nodes(platform);
        assertEquals(1, nodes.size());
        Bundle node = nodes.get(0);
        assertEquals(code, node.getInt("code"));
        // mCode carries the vendor's own result, for example 70000001 from a failed Xiaomi command
        // below, or 0 when there is none.
        assertEquals(mCode, node.getInt("mCode"));
    }

    private static String payload() throws Exception {
        // A payload with an SDK message id and notification content, shared by the vendor message
        // tests.
        return new JSONObject().put("msg_id", "m1").put("m_content", new JSONObject().put("n_title", "Flood")
            .put("n_content", "Leave now").put("n_extras", new JSONObject().put("zone", "A"))).toString();
    }

    private NotificationMessage notification(int event, int platform) {
        // Exactly one event of this type, and the fields below must match payload().
        NotificationMessage message = main.only(event).getParcelable("message");
        assertEquals(platform, message.getPlatform());
        assertEquals("m1", message.getMessageId());
        assertEquals("Flood", message.getTitle());
        assertEquals("Leave now", message.getContent());
        assertEquals("A", message.getExtras().getString("zone"));
        return message;
    }

    private static Bundle ids(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so an odd count would run past the end.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    @Test
    public void honorGivesItsTokenOnAHonorDeviceWithAnAppId() {
        ShadowBuild.setManufacturer("HONOR");
        // The app id goes in manifest meta-data, where the Honor channel reads it.
        MainProcess.metaData("com.hihonor.push.app_id", "104412345");
        send(3101, null);
        // A token with from 1, since handling 3101 produced it.
        assertTrue(token(7, 1).getToken().length() > 0);

        // The same app id on another maker's device is not supported and gives status 3002.
        ShadowBuild.setManufacturer("Xiaomi");
        send(3101, null);
        node(7, 3002, 0);
    }

    @Test
    public void honorCallbackForwardsTokensAndDataMessages() throws Exception {
        // Robolectric creates and starts the service, as the system does for the vendor SDK.
        MTHonorCallback service = Robolectric.setupService(MTHonorCallback.class);
        main.events.clear();
        service.onNewToken("honor-token");
        assertEquals("honor-token", token(7, 2).getToken());

        main.events.clear();
        service.onNewToken("");
        // An empty token is reported as a failure node, code 3004, instead of a token.
        node(7, 3004, 0);

        main.events.clear();
        String extra = new JSONObject().put("msg_id", "m1").put("title", "Flood").put("message", "Leave now")
            .put("content_type", "alert").put("extras", new JSONObject().put("zone", "A")).toString();
        // The data message is JSON whose MTMessageExtra field holds the SDK's message, which is
        // forwarded as a 3001 custom message.
        service.onMessageReceived(new HonorPushDataMsg(42L, new JSONObject().put("MTMessageExtra", extra).toString()));
        CustomMessage message = main.only(3001).getParcelable("message");
        assertEquals("m1", message.getMessageId());
        assertEquals("Flood", message.getTitle());
        assertEquals("Leave now", message.getContent());
        assertEquals("alert", message.getContentType());
        assertEquals("A", message.getExtras().getString("zone"));

        main.events.clear();
        // Of these two messages, one under another key and one without any extra, exactly one
        // yields a 3001.
        service.onMessageReceived(new HonorPushDataMsg(43L, new JSONObject().put("JMessageExtra", extra).toString()));
        service.onMessageReceived(new HonorPushDataMsg(44L, "{\"other\":1}"));
        assertEquals(1, main.of(3001).size());

        main.events.clear();
        // The object getHonorMessageService gives for this service forwards a new token the same
        // way, with from 2.
        MTHonorCallback.getHonorMessageService(service).onNewToken("other-token");
        assertEquals("other-token", token(7, 2).getToken());
    }

    @Test
    public void xiaomiRegistersTurnsPushOnAndOffAndClearsNotifications() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Ids in the event bundle, each with an MI- prefix.
        send(3101, ids("XIAOMI_APPID", "MI-2882303761", "XIAOMI_APPKEY", "MI-5551234"));
        // The token is a name-based UUID of the ids without their prefix, joined as
        // appId:appKey/model; for example, MI-2882303761 becomes 2882303761.
        String expected = UUID.nameUUIDFromBytes(("2882303761:5551234/" + Build.MODEL).getBytes()).toString();
        assertEquals(expected, token(1, 1).getToken());

        // 3102 turns push on and is reported as code 3101; 3103 turns it off and is reported as
        // 3102.
        send(3102, null);
        node(1, 3101, 0);
        send(3103, null);
        node(1, 3102, 0);

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(7, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_alert).build());
        manager.notify(8, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_alert).build());
        Bundle clear = new Bundle();
        clear.putInt("notification_id", 7);
        // Only notification 7 is cleared; 8 stays, leaving one.
        send(3104, clear);
        assertNull(shadowOf(manager).getNotification(7));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void xiaomiIdsFromMetaDataAndNoSupportOnAnotherMaker() {
        // Xiaomi ids from meta-data, but on an OPPO device.
        MainProcess.metaData("XIAOMI_APPID", "MI-111");
        MainProcess.metaData("XIAOMI_APPKEY", "MI-222");
        ShadowBuild.setManufacturer("OPPO");
        send(3101, null);
        node(1, 3002, 0);
        // without support, the switch reports nothing
        send(3102, null);
        assertEquals(0, nodes(1).size());
    }

    @Test
    public void xiaomiCallbackReportsRegisterResultsAndNotifications() throws Exception {
        MTMiCallback callback = new MTMiCallback();
        // A command with a non-zero result code is a failure, and the code comes back as mCode.
        callback.onCommandResult(context, new MiPushCommandMessage("register", 70000001L, Arrays.asList("t")));
        node(1, 3004, 70000001);
        main.events.clear();
        callback.onReceiveRegisterResult(context, new MiPushCommandMessage("register", 0L, null));
        // A register result with code 0 but no token is still a failure, reported with mCode 2.
        node(1, 3004, 2);
        main.events.clear();
        // Success with a token gives a token event with from 2.
        callback.onCommandResult(context, new MiPushCommandMessage("register", 0L, Arrays.asList("mi-token")));
        assertEquals("mi-token", token(1, 2).getToken());

        main.events.clear();
        callback.onNotificationMessageArrived(context, new MiPushMessage("mi1", 9, payload(), false));
        // The notification id given to MiPushMessage comes through on the 3002 message.
        assertEquals(9, notification(3002, 1).getNotificationId());
        // The arrival also goes out as 3303, and both events carry the very same Bundle object.
        assertSame(main.only(3002), main.only(3303));

        main.events.clear();
        // With the last argument true, the arrival is followed straight by the click's 3003, with
        // no 3303 between them.
        callback.onNotificationMessageArrived(context, new MiPushMessage("mi2", 10, payload(), true));
        callback.onNotificationMessageClicked(context, new MiPushMessage("mi2", 10, payload(), true));
        assertEquals(List.of(3002, 3003), Arrays.asList(main.events.get(0).type, main.events.get(1).type));
        notification(3003, 1);
    }

    @Test
    public void oppoRegistersWithItsRegionAndTurnsPushOnAndOff() {
        ShadowBuild.setManufacturer("OPPO");
        Bundle ids = ids("OPPO_APPID", "OP-30001", "OPPO_APPKEY", "OP-key", "OPPO_APPSECRET", "OP-secret");
        // OPPO needs an app id, a key and a secret in the bundle.
        send(3101, ids);
        // the register callback (from 2), then the id read back after register (from 1)
        List<MainProcess.Event> tokens = main.of(3021);
        assertEquals(2, tokens.size());
        PlatformTokenMessage token = tokens.get(1).bundle.getParcelable("message");
        assertEquals(4, token.getPlatform());
        // The default test locale gives the region GLOBAL.
        assertEquals("GLOBAL", token.getRegion());

        // A mainland China locale switches the region: the token begins with CN_ and the region is
        // CN.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        send(3101, ids);
        // send() cleared the earlier events, so index 1 is again the read-back token.
        token = main.of(3021).get(1).bundle.getParcelable("message");
        assertTrue(token.getToken().startsWith("CN_"));
        assertEquals("CN", token.getRegion());

        send(3102, null);
        node(4, 3101, 0);
        send(3103, null);
        node(4, 3102, 0);

        // Opens the app's notification settings screen rather than a runtime prompt; the shadow
        // records the started activity.
        MTOppoBusiness.getInstance().requestNotificationPermission(context);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void oppoCallbackReportsFailuresAndTheRegisterHookReplacesIt() {
        MTOppoCallbackImp callback = new MTOppoCallbackImp(context);
        // A non-zero code gives a failure node with that code as mCode.
        callback.onRegister(14, null);
        node(4, 3004, 14);
        main.events.clear();
        // Code 0 with an empty token is a failure as well, with mCode 0.
        callback.onRegister(0, "");
        node(4, 3004, 0);
        main.events.clear();
        // onError reports its code the same way.
        callback.onError(-2, "no network");
        node(4, 3004, -2);

        String[] registered = new String[1];
        // A dynamic proxy implements the OPPO callback interface and records the token passed to
        // onRegister.
        ICallBackResultService hook = (ICallBackResultService) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ICallBackResultService.class}, (proxy, method, args) -> {
                if (method.getName().equals("onRegister")) {
                    registered[0] = (String) args[1];
                }
                return null;
            });
        // The static hook replaces the channel's register callback; it is reset in finally so
        // later tests get the default.
        MTOppoCallback.setICallBackResultServiceRegister(c -> hook);
        try {
            ShadowBuild.setManufacturer("OPPO");
            send(3101, ids("OPPO_APPID", "OP-30001", "OPPO_APPKEY", "OP-key", "OPPO_APPSECRET", "OP-secret"));
            // With the hook in place only one token event remains, and the hook received that same
            // token.
            assertEquals(1, main.of(3021).size());
            assertEquals(((PlatformTokenMessage) main.only(3021).getParcelable("message")).getToken(), registered[0]);
        } finally {
            MTOppoCallback.setICallBackResultServiceRegister(null);
        }
    }

    @Test
    public void vivoRegistersTurnsPushOnThenOffAndForwardsForegroundMessages() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        // vivo ids from meta-data.
        MainProcess.metaData("com.vivo.push.app_id", "105512345");
        MainProcess.metaData("com.vivo.push.api_key", "vivo-key");
        send(3101, null);
        assertEquals(5, ((PlatformTokenMessage) main.only(3021).getParcelable("message")).getPlatform());
        List<Bundle> nodes = nodes(5);
        // Registering gives a token node (3008) and then push on (3101), in that order.
        assertEquals(Arrays.asList(3008, 3101), Arrays.asList(nodes.get(0).getInt("code"), nodes.get(1).getInt("code")));
        send(3103, null);
        node(5, 3102, 0);

        MTVivoCallback callback = new MTVivoCallback();
        main.events.clear();
        // An empty regId gives a failure node.
        callback.onReceiveRegId(context, "");
        node(5, 3004, 0);
        main.events.clear();
        callback.onReceiveRegId(context, "vivo-token");
        assertEquals("vivo-token", token(5, 2).getToken());

        main.events.clear();
        // The payload's content with the SDK message id added, the form carried inside the intent.
        String extra = new JSONObject(payload()).getJSONObject("m_content").put("msg_id", "m1").toString();
        // The last argument is an intent: URI with the payload URI-encoded in the string extra
        // MTMessageExtra; it is forwarded as 3303, and the vivo id 77 becomes the platform message
        // id.
        callback.onForegroundMessageArrived(new UPSNotificationMessage(77L, "Flood", "Leave now",
            "intent:#Intent;S.MTMessageExtra=" + Uri.encode(extra) + ";end"));
        assertEquals("77", notification(3303, 5).getPlatformMessageId());
        main.events.clear();
        // Text that is not an intent URI gives no event at all.
        callback.onForegroundMessageArrived(new UPSNotificationMessage(78L, "Flood", "Leave now", "not an intent"));
        assertEquals(0, main.events.size());
    }

    @Test
    public void meizuCallbackReportsItsPushIdAndNotifications() throws Exception {
        MTMeizuCallback callback = new MTMeizuCallback();
        // The push id becomes a token with from 2; an empty one gives a failure node.
        callback.onRegisterStatus(context, new RegisterStatus("mz-push-id"));
        assertEquals("mz-push-id", token(3, 2).getToken());
        main.events.clear();
        callback.onRegisterStatus(context, new RegisterStatus(""));
        node(3, 3004, 0);

        // Notification id 5 with the shared payload.
        MzPushMessage message = new MzPushMessage("task-1", 5, payload());
        // Arrived, clicked and deleted map to 3002, 3003 and 3004, each with the same message
        // fields.
        for (int event : new int[]{3002, 3003, 3004}) {
            main.events.clear();
            if (event == 3002) {
                callback.onNotificationArrived(context, message);
            } else if (event == 3003) {
                callback.onNotificationClicked(context, message);
            } else {
                callback.onNotificationDeleted(context, message);
            }
            assertEquals(5, notification(event, 3).getNotificationId());
        }
    }
}
