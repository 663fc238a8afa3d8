package com.dradaria.powermanage.maininfo;

/**
 * Refreshes the floating service and re-posts service.updateRunnable on its handler after 3000 ms,
 * forming a periodic refresh loop when that field holds this runnable.
 */
class FloatingRefreshRunnable implements Runnable {
    final FloatingService service;

    FloatingRefreshRunnable(FloatingService service) {
        this.service = service;
    }

    @Override
    public void run() {
    	this.service.refresh();
    	this.service.handler.postDelayed(this.service.updateRunnable,
                3000L);
    }
}
