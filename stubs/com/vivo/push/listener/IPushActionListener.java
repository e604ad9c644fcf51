package com.vivo.push.listener;

/** Stand-in for the vivo push SDK (a device service and its server): only what the app calls. */
public interface IPushActionListener {

    void onStateChanged(int state);
}
