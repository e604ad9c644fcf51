package com.brinomex.privates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.oth.sound.OTHSound;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Test helper: takes the main process's place on the SDK's bus and records the events that reach it. */
public class MainProcess extends MTObserver {

    /**
     * Thread the channels' events are posted on; tests drain it and compare Event.thread with it.
     */
    public static final String PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";
    /**
     * Outside every event code accepted in isSupport, so a drain mark is never mistaken for a real
     * event.
     */
    private static final int MARK = -1;
    /**
     * Kept so the recorder is registered with the bus only once per JVM, however many tests call
     * listen().
     */
    private static MainProcess instance;

    /** One event that reached the main process, with the thread it was sent from. */
    public static class Event {
        public final int type;
        public final Bundle bundle;
        public final String thread;

        Event(int type, Bundle bundle, String thread) {
            this.type = type;
            this.bundle = bundle;
            this.thread = thread;
        }
    }

    /**
     * Copy-on-write: bus threads add while the test thread reads.
     */
    public final List<Event> events = new CopyOnWriteArrayList<>();
    /**
     * volatile because drain() sets it on the test thread and handleMessage counts it down on a
     * bus thread.
     */
    private volatile CountDownLatch mark;

    /** The recorder, registered with the bus once, with no events recorded yet. */
    public static synchronized MainProcess listen() {
        if (instance == null) {
            instance = new MainProcess();
            MTCommonPrivatesApi.register(instance);
        }
        // Cleared on every call, so each test starts with no events from an earlier one.
        instance.events.clear();
        return instance;
    }

    @Override
    public String[] getThreadName() {
        // Listens on both the platform and the sound thread, so drain() works with either.
        return new String[]{PLATFORM, OTHSound.THREAD_OTH};
    }

    @Override
    public boolean isSupport(int type) {
        // Apart from MARK, only these codes are taken: 3001 to 3004, 3021, 3022 and 3303.
        return type == MARK || (type >= 3001 && type <= 3004) || type == 3021 || type == 3022 || type == 3303;
    }

    @Override
    public void dispatchMessage(Context context, int type, Bundle bundle) {
        events.add(new Event(type, bundle, Thread.currentThread().getName()));
    }

    @Override
    public void handleMessage(Context context, int type, Bundle bundle) {
        mark.countDown();
    }

    /** Waits until the bus thread has run every event queued on it so far. */
    public void drain(String thread) {
        // A new latch per drain, so one mark's countdown cannot release a later drain.
        mark = new CountDownLatch(1);
        // The mark is queued behind whatever that thread already holds; once it is handled,
        // everything before it has run.
        MTCommonPrivatesApi.sendMessage(RuntimeEnvironment.getApplication(), thread, MARK, null);
        try {
            assertTrue("bus thread " + thread + " did not drain", mark.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /**
     * Events of one type in arrival order; empty when none came.
     */
    public List<Event> of(int type) {
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.type == type) {
                found.add(event);
            }
        }
        return found;
    }

    /** The one event of that type; fails when there is none or more than one. */
    public Bundle only(int type) {
        List<Event> found = of(type);
        assertEquals("events " + type, 1, found.size());
        return found.get(0).bundle;
    }

    /** Sets the app's manifest meta-data as a device would read it. */
    public static void metaData(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Changed in place, so later reads of the app's meta-data see the value.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Meta-data is null until a first key is set.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }
}
