/*
 * Routes vivo push events. dispatchMessage queues each event onto the platform thread, and
 * handleMessage then calls the MTVivoBusiness singleton there. isSupport accepts exactly 3101,
 * 3102 and 3103, which are the events handleMessage acts on.
 */
package com.brinomex.privates.push.platform.vivo;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;

public class MTVivo extends MTObserver {

    /**
     * Every event is queued to this one named thread, so handleMessage runs on it.
     */
    private final static String THREAD_PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";

    @Override
    public String[] getThreadName() {
        return new String[]{THREAD_PLATFORM};
    }

    @Override
    public void dispatchMessage(Context context, int eventType, Bundle bundle) {
        MTCommonPrivatesApi.sendMessage(context, THREAD_PLATFORM, eventType, bundle);
    }

    @Override
    public void handleMessage(Context context, int eventType, Bundle bundle) {
        switch (eventType) {
            // There is no break after init, so 3101 runs init and then turnOnPush. 3102 alone only
            // turns push on, which does nothing unless an earlier init found vivo push supported.
            case 3101:
                MTVivoBusiness.getInstance().init(context);
            case 3102:
                MTVivoBusiness.getInstance().turnOnPush(context);
                break;
            case 3103:
                MTVivoBusiness.getInstance().turnOffPush(context);
                break;
        }
    }

    @Override
    public boolean isSupport(int eventType) {
        switch (eventType) {
            case 3101:
            case 3102:
            case 3103:
                return true;
            default:
                return false;
        }
    }
}
