package com.torteren.secondmoveliveproject.utils;

import java.math.BigDecimal;

/**
 * Formats amounts for display.
 */
public final class MoneyFormatUtils {

    /** The number without trailing zeros: "10.0" gives "10", "6.50" gives "6.5". */
    public static String formatNumber(String number) {
        return new BigDecimal(number).stripTrailingZeros().toPlainString();
    }
}
