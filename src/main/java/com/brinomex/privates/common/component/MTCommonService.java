package com.brinomex.privates.common.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinomex.privates.push.api.MTPushPrivatesApi;

/** The SDK's service: starts the SDK in its process when the system creates it. */
public class MTCommonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Safe to run on every service creation, because init acts only on its first call in the
        // process.
        MTPushPrivatesApi.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
