/*
 * Plain holder for a running process; pid and uid start at 0, type at 1.
 */
package com.dradaria.powermanage.appmanage;

public class RunningProcessInfo
{
    public int pid = 0;
    public int uid = 0;
    public String packageName;
    public int type = 1;
}
