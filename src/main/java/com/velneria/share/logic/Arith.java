/*
 * Decimal subtraction: each double goes through Double.toString into BigDecimal, so sub(1.0, 0.9,
 * 0.05) returns 0.05 exactly instead of a binary rounding remainder.
 */
package com.velneria.share.logic;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算
 */
public class Arith {

	/** v1 - v2 - v3 */
	public static double sub(double v1, double v2, double v3) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2)))
				.subtract(new BigDecimal(Double.toString(v3))).doubleValue();
	}

}
