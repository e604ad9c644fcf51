/*
 * Observer that accepts only event 3400 and moves it off the caller's thread: dispatchMessage
 * sends the event back onto the bus, and the bus runs handleMessage on this observer's own thread,
 * where the download starts.
 */
package com.brinomex.privates.push.oth.sound;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.oth.sound.business.OTHDownloadBusiness;

/**
 * Routes event 3400 onto THREAD_OTH, where it fetches the voice pack.
 */
public class OTHSound extends MTObserver {

    /**
     * Resolves to MTPrivates_OTH; the bus creates a HandlerThread with that name the first time an
     * event is sent to it.
     */
    public static final String THREAD_OTH = MTCommonConstants.getLogTag() + "OTH";

    @Override
    public String[] getThreadName() {
        return new String[]{THREAD_OTH};
    }

    @Override
    public boolean isSupport(int eventType) {
        return 3400 == eventType;
    }

    @Override
    public void dispatchMessage(Context context, int eventType, Bundle bundle) {
        // This send happens inside dispatchMessage, so the bus's per-thread dispatching marker
        // limits delivery to this observer alone.
        MTCommonPrivatesApi.sendMessage(context, THREAD_OTH, eventType, bundle);
    }

    @Override
    public void handleMessage(Context context, int eventType, Bundle bundle) {
        // Checks the event type again because handleMessage receives any event that the bus routes
        // here.
        if (3400 == eventType) {
            OTHDownloadBusiness.start(context, bundle);
        }
    }
}
