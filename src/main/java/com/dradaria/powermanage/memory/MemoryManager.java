/*
 * Lazy, synchronized singleton that holds the application context. getInstance creates it once and
 * ignores later context arguments. close drops both the context and the instance, so the next
 * getInstance builds a fresh one.
 */
package com.dradaria.powermanage.memory;

import android.content.Context;

/**
 * One shared instance for the background service, opened with getInstance and released with
 * close.
 */
public class MemoryManager {
    private static MemoryManager instance;
    private Context context;

    private MemoryManager(Context context) {
        this.context = context;
    }

    public static synchronized MemoryManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not retained.
            instance = new MemoryManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void close() {
        context = null;
        instance = null;
    }
}
