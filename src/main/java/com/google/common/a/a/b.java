/*
 * Declares a final class with no members, whose private constructor blocks instances.
 */
package com.google.common.a.a;

public final class b {
    private b() {
    }
}
