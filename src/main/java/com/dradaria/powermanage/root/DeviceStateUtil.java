package com.dradaria.powermanage.root;

/**
 * PowerModeManager under the name some callers use; it shares that class's static state.
 */
public class DeviceStateUtil extends PowerModeManager {
}
