/*
 * Holds the full names of two custom permissions as string constants, grouped in a nested
 * permission class.
 */
package com.brirara.shopper;

// @formatter:off
@SuppressWarnings("all")
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brirara.shopper.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.brirara.shopper.permission.RECEIVE_MSG";
    }
}
// @formatter:on
