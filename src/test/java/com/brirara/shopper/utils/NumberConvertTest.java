package com.brirara.shopper.utils;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab shows gold and balance through these rules (FragmentMe, DiceActivity). */
@RunWith(RobolectricTestRunner.class)
public class NumberConvertTest {
    private final DecimalFormat dn = new DecimalFormat("#.#");

    @Test
    public void largeAmountsAreCutToOneDecimalWithTheirUnit() {
        assertEquals("9999", NumberConvert.getNumConvert(9999, dn));
        assertEquals("12.3万", NumberConvert.getNumConvert(123456, dn));
        assertEquals("1.2亿", NumberConvert.getNumConvert(129000000, dn));
        assertEquals("9.9万", NumberConvert.getNumConvertDouble(99999.0, dn));
        assertEquals("500.0", NumberConvert.getNumConvertDouble(500.0, dn));
    }
}
