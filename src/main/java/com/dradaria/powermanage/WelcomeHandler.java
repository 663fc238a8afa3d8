/*
 * Turns WelcomeActivity's delayed codes into navigation: 1000 opens the main screen and 1001 the
 * guide, each closing the welcome screen; other codes are ignored.
 */
package com.dradaria.powermanage;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                activity.goToMain();
                break;
            case 1001:
                activity.goToGuide();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
