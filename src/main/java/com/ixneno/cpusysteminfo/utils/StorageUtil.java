package com.ixneno.cpusysteminfo.utils;

import java.text.DecimalFormat;

/**
 * Formats sizes and capacities for display.
 */
public class StorageUtil {

    /**
     * At most two decimals, and none for a whole number: 1350.0 gives "1350", 0 gives "0".
     */
    public static String decimalFormatter(double value) {
        return new DecimalFormat("#.##").format(value);
    }
}
