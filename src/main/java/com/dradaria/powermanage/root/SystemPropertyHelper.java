/*
 * Reads and writes system properties by calling android.os.SystemProperties through reflection.
 * Each call looks up the class and method again. Reflective failures, including exceptions thrown
 * inside the invoked method and wrapped as InvocationTargetException, are printed and swallowed,
 * so callers only see a null, a default or no effect.
 */
package com.dradaria.powermanage.root;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyHelper {

	public static String get(String key) {
		// Because value starts as null, any reflective failure makes this overload return null.
		String value = null;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method method = c.getMethod("get", String.class);
			// The methods are static, so the Class object passed as the receiver is ignored by
			// invoke.
			value = (String) method.invoke(c, key);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String get(String key, String def) {
		String value = def;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method method = c.getMethod("get", String.class, String.class);
			// On a reflection failure this returns def.
			value = (String) method.invoke(c, key, def);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static void set(String key, String value) {
		// The method returns nothing, so a caller cannot tell whether the property was actually
		// written.
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method method = c.getMethod("set", String.class, String.class);
			method.invoke(c, key, value);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
}
