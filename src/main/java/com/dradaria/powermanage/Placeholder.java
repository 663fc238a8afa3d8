/*
 * Declares an empty package-private class with no members.
 */
package com.dradaria.powermanage;

class Placeholder {
}
