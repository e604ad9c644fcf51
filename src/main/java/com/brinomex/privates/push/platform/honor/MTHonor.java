/*
 * Connects event 3101 to Honor push setup. isSupport accepts only 3101, dispatchMessage sends
 * events to the channel named THREAD_PLATFORM (the same name getThreadName reports), and
 * handleMessage starts MTHonorBusiness initialization for 3101 while ignoring every other event
 * type.
 */
package com.brinomex.privates.push.platform.honor;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.common.observer.MTObserver;
import com.brinomex.privates.push.platform.honor.business.MTHonorBusiness;

public class MTHonor extends MTObserver {

  private static final String THREAD_PLATFORM = MTCommonConstants.getLogTag() + "PLATFORM";

  @Override
  public String[] getThreadName() {
    return new String[] {THREAD_PLATFORM};
  }

  @Override
  public boolean isSupport(int eventType) {
    return 3101 == eventType;
  }

  @Override
  public void dispatchMessage(Context context, int eventType, Bundle bundle) {
    MTCommonPrivatesApi.sendMessage(context, THREAD_PLATFORM, eventType, bundle);
  }

  @Override
  public void handleMessage(Context context, int eventType, Bundle bundle) {
    if (3101 == eventType) {
      MTHonorBusiness.getInstance().init(context);
    }
  }
}
