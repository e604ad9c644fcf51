package com.brinomex.privates.push.platform.oppo;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;

/**
 * Routes the OPPO events 3101 to 3103 onto the platform thread and runs them through
 * MTOppoBusiness.
 */
public class MTOppo extends MTObserver {

    private static final String THREAD_PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";

    @Override
    public String[] getThreadName() {
        return new String[]{THREAD_PLATFORM};
    }

    @Override
    public void dispatchMessage(Context mContext, int eventType, Bundle bundle) {
        // Posts the event to the platform thread, where it comes back through handleMessage.
        MTCommonPrivatesApi.sendMessage(mContext, THREAD_PLATFORM, eventType, bundle);
    }

    @Override
    public void handleMessage(Context mContext, int eventType, Bundle bundle) {
        switch (eventType) {
            case 3101:// oppo推送初始化
                MTOppoBusiness.getInstance().init(mContext, bundle);
                break;
            case 3102:// oppo推送开机
                MTOppoBusiness.getInstance().turnOnPush(mContext);
                break;
            case 3103:// oppo推送关机
                MTOppoBusiness.getInstance().turnOffPush(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupport(int eventType) {
        // Keep these cases in step with handleMessage; an event accepted here but missing there is
        // silently dropped.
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
