/*
 * Launch activity of the Capacitor web app, which shows a splash screen and then initializes push
 * messaging.
 */
package cn.com.lornelio.crisisapp;

import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the splash theme applies.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        MTPushPrivatesApi.init(this);
    }
}
