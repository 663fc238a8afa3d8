/*
 * Plain holder for one app's display data and battery figures: name, icon, package, component
 * class names, battery percent, a start-method code, byte counts and time counters. flag records
 * whether the app's components are enabled, and getSortOrder maps it to 1 or -1. Some counters are
 * public fields as well as having accessors, and both routes reach the same value.
 */
package com.dradaria.powermanage.appmanage;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class PowerAppInfo {
    private String name;
    private Drawable icon;
    private String packageName;
    /**
     * Component class names within packageName, from which PowerUpAppAdapter builds
     * ComponentNames. getComponents returns this same list object.
     */
    private List components = new ArrayList();
    private double percent;
    /**
     * PowerUpAppAdapter maps codes 1, 2 and 3 to the three start-method descriptions.
     */
    private int startMethod;

    public long byteReceived;
    public long byteSent;
    public long cpuTime;
    private long cpuFgTime;
    private long cpuWakelockTime;
    public long sensorTime;

    /**
     * Set by PowerUpAppAdapter.getView from the package manager and flipped by
     * PowerToggleClickListener.
     */
    private boolean flag;
    private boolean locked = false;

    public void setPackageName(String pkgName) {
        packageName = pkgName;
    }

    public void addComponent(String compName) {
        components.add(compName);
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setStartMethod(int startMethod) {
        this.startMethod = startMethod;
    }

    public void setCpuTime(long time) {
        cpuTime = time;
    }

    public void setCpuFgTime(long time) {
        cpuFgTime = time;
    }

    public void setCpuWakelockTime(long time) {
        cpuWakelockTime = time;
    }

    public double getPercent() {
        return percent;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isEnabled() {
        return flag;
    }

    public int getStartMethod() {
        return startMethod;
    }

    public List getComponents() {
        return components;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public long getCpuFgTime() {
        return cpuFgTime;
    }

    public long getCpuWakelockTime() {
        return cpuWakelockTime;
    }

    public long getSensorTime() {
        return sensorTime;
    }

    public long getByteReceived() {
        return byteReceived;
    }

    public long getByteSent() {
        return byteSent;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Returns 1 when enabled and -1 otherwise.
     */
    public int getSortOrder() {
        return flag ? 1 : -1;
    }

    public void setSensorTime(long time) {
        sensorTime = time;
    }

    public void setByteReceived(long byteRec) {
        byteReceived = byteRec;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setByteSent(long byteSent) {
        this.byteSent = byteSent;
    }

    public void setEnabled(boolean flag) {
        this.flag = flag;
    }

    public void setLocked(boolean flag) {
        locked = flag;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
