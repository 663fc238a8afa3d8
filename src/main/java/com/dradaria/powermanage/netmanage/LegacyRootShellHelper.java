package com.dradaria.powermanage.netmanage;

/**
 * FirewallBackend under the name the non-vendor paths use.
 */
public class LegacyRootShellHelper extends FirewallBackend {
}
