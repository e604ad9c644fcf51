/*
 * Starts the SDK once per process by wiring its vendor and voice observers onto the common event
 * bus and then sending the start event.
 */
package com.brinomex.privates.push.api;

import android.content.Context;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.oth.sound.OTHSound;
import com.brinomex.privates.push.platform.honor.MTHonor;
import com.brinomex.privates.push.platform.mi.MTMi;
import com.brinomex.privates.push.platform.oppo.MTOppo;
import com.brinomex.privates.push.platform.vivo.MTVivo;

import java.util.concurrent.atomic.AtomicBoolean;

public class MTPushPrivatesApi {

    public static final String SDK_VERSION_NAME = "3.0.0";

    /**
     * Guards init so that only the first caller goes on, even when several callers arrive at the
     * same time.
     */
    private static final AtomicBoolean started = new AtomicBoolean();

    /** Starts the SDK on the first call: registers its observers and starts every vendor channel (3101). */
    public static void init(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        // Registration must happen before the 3101 send, because the bus delivers only to
        // observers that are already registered.
        for (MTObserver observer : new MTObserver[]{new MTHonor(), new MTMi(), new MTOppo(), new MTVivo(), new OTHSound()}) {
            MTCommonPrivatesApi.register(observer);
        }
        // The bundle is null here, and the bus hands it unchanged to dispatchMessage of each
        // observer that supports 3101.
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3101, null);
    }
}
