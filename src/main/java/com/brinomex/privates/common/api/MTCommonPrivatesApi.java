package com.brinomex.privates.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.common.observer.MTObserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus. Events sent to the main process reach every registered observer that supports
 * them; events sent to a named thread run there, on a HandlerThread made on first use.
 */
public class MTCommonPrivatesApi {

    /**
     * Prefix for this class's log lines; MTCommonLog adds the SDK prefix in front of it.
     */
    private static final String TAG = "MTCommonPrivatesApi";

    /**
     * Copy-on-write lets observers register while a dispatch is iterating. Each loop sees the list
     * as it was when the loop began.
     */
    private static final List<MTObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Holds one Handler per thread name. It is read and written only inside the synchronized
     * getHandler.
     */
    private static final Map<String, Handler> handlers = new HashMap<>();
    /** The observer whose dispatchMessage runs on this thread: what it queues is for it alone. */
    private static final ThreadLocal<MTObserver> dispatching = new ThreadLocal<>();

    public static void register(MTObserver observer) {
        observers.add(observer);
    }

    public static void sendMessage(Context context, String thread, int eventType, Bundle bundle) {
        sendMessageDelayed(context, thread, eventType, bundle, 0L);
    }

    /**
     * The delay is in milliseconds. With 0, the event runs as soon as the named thread's looper
     * reaches it.
     */
    public static void sendMessageDelayed(Context context, String thread, int eventType, Bundle bundle, long delayMillis) {
        // The queued task keeps only the application context, not the caller's.
        final Context appContext = context.getApplicationContext();
        // On this path observers never receive a null bundle.
        final Bundle data = bundle == null ? new Bundle() : bundle;
        // Read on the sending thread, before posting. A send made inside an observer's
        // dispatchMessage goes to that observer alone. Any other send goes to every observer that
        // supports the event and lists the thread.
        final MTObserver target = dispatching.get();
        getHandler(thread).postDelayed(() -> {
            for (MTObserver observer : observers) {
                if ((target == null || target == observer) && observer.isSupport(eventType)
                        && Arrays.asList(observer.getThreadName()).contains(thread)) {
                    observer.handleMessage(appContext, eventType, data);
                }
            }
        }, delayMillis);
    }

    /** The SDK runs in the app's main process, so this hands the event straight to the observers. */
    public static void sendMessageToMainProcess(Context context, int eventType, Bundle bundle) {
        // Stays false when no observer supports the event; that case is only logged.
        boolean handled = false;
        for (MTObserver observer : observers) {
            if (observer.isSupport(eventType)) {
                handled = true;
                // Save the outer target and restore it in finally. A nested send then returns the
                // enclosing target, even when dispatch throws.
                MTObserver outer = dispatching.get();
                dispatching.set(observer);
                try {
                    observer.dispatchMessage(context, eventType, bundle);
                } finally {
                    dispatching.set(outer);
                }
            }
        }
        if (!handled) {
            MTCommonLog.d(TAG, "main process event " + eventType + ": " + bundle);
        }
    }

    /**
     * Synchronized so two first callers for one name cannot start two threads. Once made, a thread
     * serves every later event for that name.
     */
    private static synchronized Handler getHandler(String thread) {
        Handler handler = handlers.get(thread);
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread(thread);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handlers.put(thread, handler);
        }
        return handler;
    }
}
