package com.dradaria.powermanage.ap;

/**
 * Lets the GPU row and the CPU rows share SeekBarListener while writing frequencies differently.
 */
public interface SeekCallback {
	void onValueCommitted(ApItemView itemView, int which, int progress);
	String formatValue(int index);
}
