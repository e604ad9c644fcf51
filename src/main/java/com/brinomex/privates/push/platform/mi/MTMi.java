/*
 * Acts as an observer for four Mi event codes. getThreadName names the platform thread,
 * dispatchMessage posts each event to that thread through MTCommonPrivatesApi.sendMessage, and
 * handleMessage maps the code to one call on the MTMiBusiness singleton. The bundle is passed on
 * unchanged, and only init and clearNotification read it.
 */
package com.brinomex.privates.push.platform.mi;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;

/**
 * Routes the Mi platform events onto one named platform thread.
 */
public class MTMi extends MTObserver {

    /**
     * Built once from the shared log tag plus "PLATFORM", so getThreadName and dispatchMessage
     * always name the same thread.
     */
    private static final String THREAD_PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";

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
            case 3101:
                MTMiBusiness.getInstance().init(context, bundle);
                break;
            case 3102:
                MTMiBusiness.getInstance().turnOnPush(context);
                break;
            case 3103:
                MTMiBusiness.getInstance().turnOffPush(context);
                break;

            case 3104:
                MTMiBusiness.getInstance().clearNotification(context, bundle);
                break;

            // Codes outside 3101 to 3104 are dropped without logging.
            default:
                break;
        }
    }

    /**
     * Keep this list in step with the cases in handleMessage, so every event reported as supported
     * has a handler.
     */
    @Override
    public boolean isSupport(int eventType) {
        switch (eventType) {
            case 3101:
            case 3102:
            case 3103:
            case 3104:

                return true;
            default:
        }
        return false;
    }

}
