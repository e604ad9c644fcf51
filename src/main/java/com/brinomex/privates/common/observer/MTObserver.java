package com.brinomex.privates.common.observer;

import android.content.Context;
import android.os.Bundle;

/** An observer on the SDK's event bus (MTCommonPrivatesApi). */
public abstract class MTObserver {

    /** The names of the bus threads whose events this observer handles. */
    public abstract String[] getThreadName();

    /**
     * Only events for which this is true reach dispatchMessage or handleMessage.
     */
    public abstract boolean isSupport(int eventType);

    /** Takes an event that was sent to the main process, usually onto one of its threads. */
    public abstract void dispatchMessage(Context context, int eventType, Bundle bundle);

    /** Runs an event on one of its threads. */
    public abstract void handleMessage(Context context, int eventType, Bundle bundle);
}
