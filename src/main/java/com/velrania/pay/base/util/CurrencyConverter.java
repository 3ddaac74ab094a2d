package com.velrania.pay.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/** Turns a store price into US dollars for analytics. */
public class CurrencyConverter {
    public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;

    /**
     * @param rates units of each currency per dollar; null knows only USD
     * @return the dollar amount, or null when the currency's rate is unknown
     */
    public static BigDecimal convertToUsd(BigDecimal amount, String currencyCode, Map<String, BigDecimal> rates) {
        if (amount == null || currencyCode == null) {
            return null;
        }
        if ("USD".equals(currencyCode)) {
            // USD skips the rate table and is only rounded to cents, half up, so 9.995 becomes
            // 10.00.
            return amount.setScale(2, DEFAULT_ROUNDING_MODE);
        }
        BigDecimal rate = rates == null ? null : rates.get(currencyCode);
        // For example, 7350 JPY at 147 per dollar gives 50.00. An unknown or zero rate gives null
        // instead of dividing by zero.
        return rate == null || rate.signum() == 0 ? null : amount.divide(rate, 2, DEFAULT_ROUNDING_MODE);
    }
}
