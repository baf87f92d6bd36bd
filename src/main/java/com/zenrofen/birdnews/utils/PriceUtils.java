package com.zenrofen.birdnews.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money as decimal strings, computed exactly and written with two decimals ("0.00").
 */
public class PriceUtils
{
    public static String mul(String a, String b)
    {
        return text(new BigDecimal(a).multiply(new BigDecimal(b)), RoundingMode.HALF_UP);
    }

    public static String add(String a, String b)
    {
        return text(new BigDecimal(a).add(new BigDecimal(b)), RoundingMode.HALF_UP);
    }

    public static String sub(String a, String b)
    {
        return text(new BigDecimal(a).subtract(new BigDecimal(b)), RoundingMode.HALF_UP);
    }

    /** Cuts to two decimals without rounding up. */
    public static String roundDown2(String a)
    {
        return text(new BigDecimal(a), RoundingMode.DOWN);
    }

    private static String text(BigDecimal value, RoundingMode mode)
    {
        return value.setScale(2, mode).toPlainString();
    }
}
