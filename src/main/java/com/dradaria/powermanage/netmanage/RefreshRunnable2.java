package com.dradaria.powermanage.netmanage;

class RefreshRunnable2 implements Runnable {

    final AppTrafficFragment fragment;

    RefreshRunnable2(AppTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only delegates; whether anything reloads is up to reloadAppsIfAttached.
        this.fragment.reloadAppsIfAttached();
    }
}
