/*
 * Plain static fields with no initialisers and no locking: until something writes them, mode and
 * both Calendars are null and every flag is false.
 */
package com.dradaria.powermanage.root;

import java.util.Calendar;

/**
 * Process-wide settings shared by the settings screen, the services and the power-mode timers.
 */
public class Config {
	public static String mode;
	public static Calendar nightStart;
	public static Calendar morningStart;
	public static boolean lowPowerAutoSaving;
	public static boolean floatingDisplay;
	public static boolean statusBarDisplay;
	public static boolean autoBootValue;
	public static boolean terminalOptimize;
	public static boolean timingChangeMode;
}
