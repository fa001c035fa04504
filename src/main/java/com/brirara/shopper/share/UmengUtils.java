/*
 * Hands out one lazily created UmengUtils instance through double-checked locking; the class holds
 * no other state or behaviour.
 */
package com.brirara.shopper.share;

/**
 * Describe:umeng统计
 */

public class UmengUtils {

    static UmengUtils umengUtils = null;

    public static UmengUtils getUmengUtils() {
        if (umengUtils == null) {
            synchronized (UmengUtils.class) {
                if (umengUtils == null) {
                    umengUtils = new UmengUtils();
                }
            }
        }
        return umengUtils;
    }


}
