/*
 * Formats a count for display. Counts below 10000 become the plain number plus a space, counts up
 * to 100000 become 万 units with one decimal, and larger counts become whole 万, rounding half up.
 */
package com.brirara.shopper.utils;

import java.math.BigDecimal;

public class FormatUtil {
    
    public static String hotCountDemical(int hotCount) {
        String formatHot = new String();
        if (hotCount < 10000) {
            formatHot= String.valueOf(hotCount)+" ";
        } else if (hotCount >= 10000 && hotCount <=100000) {
            Double hotNum = Double.parseDouble("" + hotCount);
            BigDecimal hotKr = BigDecimal.valueOf(hotNum / 10000);
            // For example, 12345 gives 1.2345, which rounds to "1.2 万".
            formatHot = hotKr.setScale(1, BigDecimal.ROUND_HALF_UP) + " 万";
        } else {
            Double hotNum = Double.parseDouble("" + hotCount);
            BigDecimal hotKr = new BigDecimal(hotNum / 10000);
            formatHot = hotKr.setScale(0, BigDecimal.ROUND_HALF_UP) + " 万";
        }
        return formatHot;
    }
}
