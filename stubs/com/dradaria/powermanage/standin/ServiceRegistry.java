/*
 * Registers the device stand-ins as system services. On a device that is ServiceManager.addService;
 * Robolectric, the app's host here, ignores that call, so the binder is also put into its service
 * table, where ServiceManager.getService finds it.
 */
package com.dradaria.powermanage.standin;

import android.os.Binder;
import android.os.IInterface;
import android.os.ServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ServiceRegistry {
    public static void register(String name, Class<? extends IInterface> type, Binder binder) {
        ServiceManager.addService(name, binder);
        if (ServiceManager.getService(name) == binder) {
            return;
        }
        try {
            Class<?> table = Class.forName("org.robolectric.shadows.ShadowServiceManager");
            table.getMethod("addBinderService", String.class, Class.class, IInterface.class)
                    .invoke(null, name, type, binder.queryLocalInterface(binder.getInterfaceDescriptor()));
            Field services = table.getDeclaredField("binderServices");
            services.setAccessible(true);
            Object service = ((Map<?, ?>) services.get(null)).get(name);
            Field cached = service.getClass().getDeclaredField("cachedBinder");
            cached.setAccessible(true);
            cached.set(service, binder);
        } catch (Exception e) {
            throw new IllegalStateException("cannot register " + name, e);
        }
    }

    /** What a stand-in answers to a call it does not serve: false, zero or null. */
    static Object noAnswer(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == long.class) {
            return Long.valueOf(0);
        }
        return type == int.class ? Integer.valueOf(0) : null;
    }
}
