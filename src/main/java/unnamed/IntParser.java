/*
 * Parses a signed base-10 integer without throwing, returning null for empty text, a lone sign,
 * any non-digit character, or a value outside the int range. The value is built up as a negative
 * number so that Integer.MIN_VALUE, which has no positive counterpart, can be held. The result is
 * negated at the end for positive input.
 */
package unnamed;

public abstract class IntParser {
    public static Integer parseInteger(String text) {
        EvoHomeClient.checkRadix(10);
        int length = text.length();
        if (length == 0) {
            return null;
        } else {
            int index = 0;
            boolean negative = false;
            char firstChar = text.charAt(0);
            // This is the most negative allowed running total: -2147483647 for unsigned or '+'
            // input, so that the final negation stays in range, and Integer.MIN_VALUE after a '-'.
            int limit = -2147483647;
            // a first character below '0' can only be a sign
            if (Character.compare(firstChar, '0') < 0) {
                index = 1;
                if (length == 1) {
                    return null;
                }
                if (firstChar != '+') {
                    if (firstChar != '-') {
                        return null;
                    }
                    limit = Integer.MIN_VALUE;
                    negative = true;
                }
            }

            // starts at the overflow bound for radix 36, narrowed to limit / 10 when first reached
            int max = -59652323;
            int total = 0;

            while (index < length) {
                int digit = Character.digit(text.charAt(index), 10);
                if (digit < 0) {
                    return null;
                }

                if (total < max) {
                    if (max != -59652323) {
                        return null;
                    }
                    max = limit / 10;
                    if (total < max) {
                        return null;
                    }
                }

                total *= 10;
                // Checks that total - digit >= limit without doing the subtraction, so it cannot
                // overflow. For "2147483648": limit -2147483647, total -2147483640, digit 8 gives
                // -2147483640 < -2147483639, so the result is null.
                if (total < limit + digit) {
                    return null;
                }

                total -= digit;
                index++;
            }

            // The total is zero or negative here, so positive input is negated. "-0" gives 0.
            return negative ? total : -total;
        }
    }
}
