/*
 * Two static helpers over Android's package APIs: one force-stops a package by reflectively
 * calling a hidden ActivityManager method, the other reads a package's ApplicationInfo flags.
 */
package com.dradaria.powermanage.appmanage;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * this class was used to get app or process information,this may not provide for 3rd application
 */
public class PackageUtils
{
    public static void forceStopPackage(String pkgname, ActivityManager am)throws NoSuchMethodException
    {
    	 // Looks the method up on the runtime class of am; if that class does not declare it,
    	 // NoSuchMethodException goes to the caller.
    	 Method method = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
        // Needed to call the method even when it is not public.
        method.setAccessible(true);
        try
        {
            // Failures inside the call are printed and swallowed, so callers cannot tell a failed
            // stop from a successful one.
            method.invoke(am, pkgname);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        } catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
        
    /**
     * Returns true only when the package is installed and its FLAG_STOPPED bit is set; a null name
     * or an unknown package yields false.
     */
    public static boolean isSystemApp(PackageManager pm,String pkgName)
    {
        boolean flag = false;
        if(pkgName != null)
        {
                ApplicationInfo info = null;
                try
                {
                        info = pm.getApplicationInfo(pkgName,0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                        e.printStackTrace();
                        return flag;
                }
                if((info.flags&ApplicationInfo.FLAG_STOPPED)!= 0)
                {
                    flag = true;
                }
        }               
        return flag;
    }
}
