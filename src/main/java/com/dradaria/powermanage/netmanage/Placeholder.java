/*
 * An empty package-private class with no fields or methods.
 */
package com.dradaria.powermanage.netmanage;

class Placeholder {

}
