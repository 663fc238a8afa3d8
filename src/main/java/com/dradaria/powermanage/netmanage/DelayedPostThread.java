package com.dradaria.powermanage.netmanage;

class DelayedPostThread extends Thread {
    DelayedPostThread(TrafficListFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void run() {
        // Returns at once; refreshRunnable runs 2000 ms later on handler.
        owner.handler.postDelayed(this.owner.refreshRunnable, 2000L);
    }

    final TrafficListFragment owner;
}
