/*
 * Capacitor bridge for the CrisisPlugin JavaScript API: each method reads its arguments from the
 * PluginCall, delegates to a CrisisPlugin instance and resolves the call. Notification permission
 * is requested under the "notification" alias, and the answer arrives in a callback that resolves
 * or rejects the original call.
 */
package cn.com.lornelio.crisisappplugin;

import android.Manifest;

import com.getcapacitor.JSObject;
import com.getcapacitor.PermissionState;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;
import com.getcapacitor.annotation.PermissionCallback;

@CapacitorPlugin(
    name = "CrisisPlugin",
    permissions = {
        @Permission(
            alias = "notification",
            strings = { Manifest.permission.POST_NOTIFICATIONS }
        ),
    }
)
public class CrisisPluginPlugin extends Plugin {

    // One instance per plugin object, reused by every call.
    private CrisisPlugin implementation = new CrisisPlugin();

    @PluginMethod
    public void echo(PluginCall call) {
        String value = call.getString("value");
        JSObject ret = new JSObject();
        ret.put("value", implementation.echo(value));
        call.resolve(ret);
    }


    @PluginMethod
    public void getWindowInsets(PluginCall call) {
        int[] insets = implementation.getWindowInsets(getActivity());
        JSObject ret = new JSObject();
        // Values are sent as strings with a unit, e.g. 72 becomes "72px", not as numbers.
        ret.put("top", insets[0]+"px");
        ret.put("bottom", insets[1]+"px");
        call.resolve(ret);
    }

    @PluginMethod
    public void addNotificationChannel(PluginCall call) {
        String id = call.getString("id");
        String name = call.getString("name");
        String description = call.getString("description");
        // All seven arguments must be present, because the boxed results are unboxed into
        // primitives here.
        int importance = call.getInt("importance");
        boolean shouldVibrate = call.getBoolean("shouldVibrate");
        boolean shouldLight = call.getBoolean("shouldLight");
        boolean shouldSound = call.getBoolean("shouldSound");

        implementation.addNotificationChannel(
            this.getActivity(),
            id,
            name,
            description,
            importance,
            shouldVibrate,
            shouldLight,
            shouldSound
        );
        // Resolves with no data, including below API 26, where no channel is created.
        call.resolve();
    }

    @PluginMethod
    public void requestNotificationPermission(PluginCall call) {
        // If permission is already granted the call resolves at once. Otherwise the call is kept
        // pending and handed to notificationPermsCallback after the user answers.
        if (getPermissionState("notification") != PermissionState.GRANTED) {
            requestPermissionForAlias("notification", call, "notificationPermsCallback");
        } else {
            call.resolve();
        }
    }

    @PermissionCallback
    private void notificationPermsCallback(PluginCall call) {
        // The state is read again after the prompt, so a denied or dismissed request both end in
        // rejection.
        if (getPermissionState("notification") == PermissionState.GRANTED) {
            call.resolve();
        } else {
            call.reject("Notification permission not granted");
        }
    }
}
