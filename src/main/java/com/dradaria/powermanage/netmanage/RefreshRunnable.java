/*
 * Calls the owning fragment's refreshAppList on whichever thread runs this runnable.
 */
package com.dradaria.powermanage.netmanage;

class RefreshRunnable implements Runnable {
    RefreshRunnable(TrafficListFragment fragment) {
        this.owner = fragment;
    }

    public void run() {
        owner.refreshAppList();
    }

    final TrafficListFragment owner;
}
