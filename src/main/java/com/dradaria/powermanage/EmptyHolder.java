package com.dradaria.powermanage;

/**
 * 占位的类。
 * 
 */
public final class EmptyHolder {
}
