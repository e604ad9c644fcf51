/*
 * Native work behind the CrisisPlugin bridge: CrisisPluginPlugin unpacks each JavaScript call and
 * delegates here. It echoes a string, measures the top and bottom system-bar insets of an
 * activity's window in pixels, and creates a notification channel, replacing any with the same id,
 * with the requested sound, light and vibration settings. Each method reads what it needs from the
 * passed Activity and keeps nothing between calls.
 */
package cn.com.lornelio.crisisappplugin;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.NotificationCompat;

import com.getcapacitor.Logger;

public class CrisisPlugin {

    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1000;

    /**
     * Returns the value unchanged after logging it.
     */
    public String echo(String value) {
        Logger.info("Echo", value);
        return value;
    }

    // 获取窗口 insets 的方法
    public int[] getWindowInsets(Activity activity) {
        // These stay 0 below API 28 (P) or when the decor view has no root insets yet, e.g. before
        // it is attached, so callers then get {0, 0}.
        int topInset = 0;
        int bottomInset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets insets = decorView.getRootWindowInsets();

            Logger.debug("GetWindowInsets", "insets=:" + insets);
            if (insets != null) {
                // API 30+ reads system-bar insets through the Insets API; on 28-29 the older
                // system-window insets are used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    topInset = insets.getInsets(WindowInsets.Type.systemBars()).top;
                    bottomInset = insets.getInsets(WindowInsets.Type.systemBars()).bottom;
                } else {
                    topInset = insets.getSystemWindowInsetTop();
                    bottomInset = insets.getSystemWindowInsetBottom();
                }

                Logger.debug("GetWindowInsets", "Top Safe Area: " + topInset + "px");
                Logger.debug("GetWindowInsets", "Bottom Safe Area: " + bottomInset + "px");
            }
        }

        // Pixels in fixed order top then bottom, e.g. {72, 144} for a 24dp status bar and 48dp
        // navigation bar at density 3; the bridge reads index 0 as top and 1 as bottom.
        return new int[]{topInset, bottomInset};
    }

    /**
     * Does nothing below API 26 (O), where channels do not exist, or when no NotificationManager
     * is available.
     */
    public void addNotificationChannel(Activity activity, String id, String name, String description, int importance, boolean shouldVibrate, boolean shouldLight, boolean shouldSound) {
        Logger.debug("AddNotificationChannel", "id: " + id + ", name: " + name + ", description: " + description + ", importance: " + importance + ", shouldVibrate: " + shouldVibrate + ", shouldLight: " + shouldLight + ", shouldSound: " + shouldSound);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        // Once a channel is created, most of its settings can no longer be changed. Android restores a
        // deleted channel created again under its id, so only name, description and a lower importance
        // take the new values.
        NotificationChannel existingChannel = notificationManager.getNotificationChannel(id);
        if (existingChannel != null) {
            Logger.debug("AddNotificationChannel", "initChannel existingChannel != null, delete it");
            notificationManager.deleteNotificationChannel(id);
        } else {
            Logger.debug("AddNotificationChannel", "initChannel existingChannel == null");
        }

        // importance is handed straight to the platform and should be one of the
        // NotificationManager.IMPORTANCE_* values.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        // Pattern is wait 0 ms, vibrate 200, pause 100, vibrate 200. Setting a pattern switches
        // vibration on, so enableVibration must come after it for shouldVibrate=false to hold.
        channel.setVibrationPattern(new long[] {0, 200, 100, 200});
        channel.enableVibration(shouldVibrate);
        // always VISIBILITY_PUBLIC on the lock screen
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        channel.enableLights(shouldLight);
        // the default notification sound, or none
        channel.setSound(shouldSound ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null, null);
        notificationManager.createNotificationChannel(channel);
        Logger.debug("AddNotificationChannel", "initChannel createNotificationChannel");
    }
}
