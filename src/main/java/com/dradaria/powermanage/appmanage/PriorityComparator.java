package com.dradaria.powermanage.appmanage;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	final PowerAppFragment outer;
	PriorityComparator(PowerAppFragment fragment)
	{
		this.outer = fragment;
	}

	/**
	 * Sorts by descending getSortOrder. For example, orders 1, 3, 2 sort as 3, 2, 1. Equal orders
	 * return 0, and Collections.sort is stable, so ties keep their load order.
	 */
	public int comparePriority(PowerAppInfo paramprioritycalc1, PowerAppInfo paramprioritycalc2) {
		if (paramprioritycalc1.getSortOrder() == paramprioritycalc2
				.getSortOrder())
			return 0;
		if (paramprioritycalc1.getSortOrder() > paramprioritycalc2
				.getSortOrder()) {
			return -1;
		}
		return 1;
	}

	public int compare(Object paramObject1, Object paramObject2)
    {
	    PowerAppInfo paramprioritycalc1 =(PowerAppInfo) paramObject1; 
	    PowerAppInfo paramprioritycalc2 = (PowerAppInfo)paramObject2;
	      return comparePriority(paramprioritycalc1, paramprioritycalc2);
    }
}
