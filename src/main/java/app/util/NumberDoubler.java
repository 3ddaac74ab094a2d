/*
 * Doubles a number found in a string and formats the result without trailing zeros.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class NumberDoubler {

    public static String doubleAndFormat(String str) {
        BigDecimal number;
        try {
            // Every character except digits and dots is removed first, so "x1.25" becomes 1.25,
            // doubled to 2.50, and "-3" becomes 3. Text left with no digits, or with two dots,
            // throws NumberFormatException and the input is returned unchanged.
            number = (new BigDecimal(str.replaceAll("[^\\d.]", ""))).multiply(new BigDecimal("2.0")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            number = null;
        }
        return number == null ? str : formatDecimal(number);
    }

    private static String formatDecimal(BigDecimal bigDecimal) {
        // 2.50 strips to 2.5 with scale 1 and falls to the last branch, giving "2.5". 100.00
        // strips to 1E+2 with scale -2, so the first branch gives "100".
        int scale = bigDecimal.stripTrailingZeros().scale();
        if (scale <= 0) {
            return bigDecimal.toBigInteger() + "";
        } else if (bigDecimal.remainder(BigDecimal.ONE).compareTo(BigDecimal.ZERO) == 0) {
            return bigDecimal.setScale(0, RoundingMode.UNNECESSARY) + "";
        }
        return bigDecimal.stripTrailingZeros().toPlainString().replaceFirst("\\.0*$", "") + "";
    }
}
