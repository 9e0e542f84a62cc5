/*
 * Adds and subtracts doubles through BigDecimal.
 */
package com.fennefen.kfapp.api;

import java.math.BigDecimal;

/**
 * Exact decimal sums and differences of meter readings.
 */
public class DecimalMath {

    /**
     * Double.toString gives the shortest decimal form, so 0.1 + 0.2 returns 0.3, not
     * 0.30000000000000004.
     */
    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
