/*
 * Sorts BatterySipper objects by getValue() in descending order, so the largest values come first,
 * and equal values compare as 0.
 */
package com.dradaria.powermanage.appmanage;

import java.util.Comparator;

class PowerComparator implements Comparator {
	final BatteryUsageFragment fragment;

	PowerComparator(BatteryUsageFragment fragment) {
		this.fragment = fragment;
	}

	public int compareByPower(BatterySipper sipper1, BatterySipper sipper2) {
		if (sipper1.getValue() == sipper2.getValue()) {
			return 0;
		} else {
			// For example, values 5.0 and 3.0 return -1, which places the 5.0 sipper ahead of the
			// 3.0 sipper.
			return sipper1.getValue() > sipper2.getValue() ? -1 : 1;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByPower((BatterySipper) o1, (BatterySipper) o2);
	}

}
