/*
 * Orders PowerAppInfo entries by sort order, highest first: comparing 3 with 1 returns -1, so the
 * app with 3 is placed first, while equal orders return 0.
 */
package com.dradaria.powermanage.appmanage;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	final PowerAppFragment outer;
	PriorityComparator(PowerAppFragment fragment)
	{
		this.outer = fragment;
	}

	public int comparePriority(PowerAppInfo first, PowerAppInfo second) {
		if (first.getSortOrder() == second
				.getSortOrder())
			return 0;
		if (first.getSortOrder() > second
				.getSortOrder()) {
			return -1;
		}
		return 1;
	}

	public int compare(Object lhs, Object rhs)
    {
	    PowerAppInfo first =(PowerAppInfo) lhs; 
	    PowerAppInfo second = (PowerAppInfo)rhs;
	      return comparePriority(first, second);
    }
}
