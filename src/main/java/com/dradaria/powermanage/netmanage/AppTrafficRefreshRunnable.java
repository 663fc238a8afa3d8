/*
 * Runnable wrapper around AppTrafficFragment's reload, for code that needs a Runnable. Each run
 * calls reloadAppsIfAttached on the fragment.
 */
package com.dradaria.powermanage.netmanage;

class AppTrafficRefreshRunnable implements Runnable {

    final AppTrafficFragment fragment;

    AppTrafficRefreshRunnable(AppTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only delegates; whether anything reloads is up to reloadAppsIfAttached.
        this.fragment.reloadAppsIfAttached();
    }
}
