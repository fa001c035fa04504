/*
 * Bounce curve: rises to 1.0 at input 0.4, dips to 0.5 at 0.7, and returns to 1.0 at 1.0.
 */
package com.brirara.shopper.utils;

import android.animation.TimeInterpolator;

public class MyTimInputer implements TimeInterpolator {

    public float getInterpolation(float input)
    {
        if (input <= 0.4F) {
            return 6.25F * input * input;
        }
        return 0.5F + 5.5555553F * (input - 0.7F) * (input - 0.7F);
    }
}
