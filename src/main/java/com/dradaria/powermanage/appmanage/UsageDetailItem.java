/*
 * Mutable bean for one detail row. isTime tells readers which field holds the value, time or size;
 * the other field stays 0 unless set.
 */
package com.dradaria.powermanage.appmanage;

/**
 * One row of the app detail list: a label with either a duration in milliseconds or a size in
 * bytes.
 */
public class UsageDetailItem {
    private String text;
    private long time;
    private boolean isTime;
    /**
     * An int, so a byte count above Integer.MAX_VALUE (about 2 GB) does not fit here.
     */
    private int size;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isTime() {
        return isTime;
    }

    public void setIsTime(boolean isTime) {
        this.isTime = isTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
