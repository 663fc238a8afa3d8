/*
 * Stand-in for the device's root service, which can't run here. It answers the app's
 * "echo VALUE > PATH" commands by writing VALUE into PATH only when PATH lies inside the sysfs
 * folder it was given (the app's "powermanage.sysfs.root"); every other command, such as the
 * firewall's iptables rules, is recorded and run nowhere, so nothing else on this machine changes.
 */
package com.dradaria.powermanage.standin;

import android.os.IBinder;

import com.dradaria.powermanage.root.IRootChecker;
import com.dradaria.powermanage.root.RootManager;
import com.dradaria.powermanage.root.RootServiceStub;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceRootService extends RootServiceStub {
    private static final Pattern ECHO = Pattern.compile("echo (.*) > (\\S+)");

    private final File sysfsRoot;
    private final List<String> recorded = new ArrayList<String>();

    public DeviceRootService(File sysfsRoot) {
        this.sysfsRoot = sysfsRoot;
    }

    /** Points the app at sysfsRoot and registers a new service under the name RootManager looks up. */
    public static DeviceRootService register(File sysfsRoot) {
        System.setProperty("powermanage.sysfs.root", sysfsRoot.getAbsolutePath());
        DeviceRootService service = new DeviceRootService(sysfsRoot);
        ServiceRegistry.register(RootManager.SERVICE_NAME, IRootChecker.class, service);
        return service;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public synchronized boolean isAllowed(String command) {
        Matcher echo = ECHO.matcher(command.trim());
        if (echo.matches()) {
            File target = new File(echo.group(2));
            try {
                if (target.getCanonicalPath().startsWith(sysfsRoot.getCanonicalPath() + File.separator)) {
                    FileWriter writer = new FileWriter(target);
                    writer.write(echo.group(1) + "\n");
                    writer.close();
                    return true;
                }
            } catch (IOException e) {
                return false;
            }
        }
        recorded.add(command);
        return true;
    }

    /** The commands that were recorded instead of run, oldest first. */
    public synchronized List<String> getRecordedCommands() {
        return new ArrayList<String>(recorded);
    }
}
