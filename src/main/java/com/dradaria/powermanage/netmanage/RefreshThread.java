/*
 * A thread whose run only posts the fragment's refreshRunnable to the fragment's handler, one
 * second later.
 */
package com.dradaria.powermanage.netmanage;

class RefreshThread extends Thread {

    final AppTrafficFragment fragment;

    RefreshThread(AppTrafficFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.handler.postDelayed(fragment.refreshRunnable, 1000);
    }
}
