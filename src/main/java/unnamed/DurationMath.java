/*
 * Packs a signed duration into one long, with the amount in the upper 63 bits and two sentinel
 * values for positive and negative infinity. The static helpers work on the raw long directly.
 * plus adds two values, rescaling mixed units and falling back to ViewUtils.encodeInfinity with a
 * millisecond amount when the result leaves the nanosecond range. toLong converts to a
 * TimeUnitCompat, and compareRaw orders values of either unit. Instances wrap one raw value to
 * give equality, hashing, ordering and a readable day/hour/minute/second string.
 */
package unnamed;

// The raw value keeps its unit in the lowest bit: 0 for nanoseconds, 1 for milliseconds.
public final class DurationMath implements Comparable {
    /**
     * Sentinel for positive infinity. plus, toLong and toString recognise it by exact equality.
     */
    public static final long INFINITE;
    public static final long NEGATIVE_INFINITE;
    public static final int ZERO;
    public final long rawValue;

    static {
        ZERO = 0;
        int i = ThreadLocalHolder.DEFAULT_INDEX;
        INFINITE = ViewUtils.encodeInfinity(4611686018427387903L);
        NEGATIVE_INFINITE = ViewUtils.encodeInfinity(-4611686018427387903L);
    }

    public DurationMath(long rawValue) {
        this.rawValue = rawValue;
    }

    public static final boolean isInfinite(long value) {
        return value == INFINITE || value == NEGATIVE_INFINITE;
    }

    public static final long plus(long value, long other) {
        if (isInfinite(value)) {
            // The XOR of the raw values is negative exactly when their signs differ. That way,
            // +Infinity plus -Infinity is rejected, while two infinities of the same sign return
            // value unchanged.
            if (isInfinite(other) && (other ^ value) < 0L) {
                ObjectFactory.throwIllegalArgument("Summing infinite durations of different signs yields an undefined result.");
                value = 0L;
            }
            return value;
        }
        // A finite value plus an infinite one yields that infinity.
        if (isInfinite(other)) {
            return other;
        }
        // Matching low bits mean a shared unit, so the shifted amounts can be summed directly.
        // Each shifted amount is within ±2^62, so the sum cannot overflow a long.
        int unitBit = (int) value & 1;
        if (unitBit == ((int) other & 1)) {
            long sum = (value >> 1) + (other >> 1);
            if (unitBit == 0) {
                // A nanosecond sum must stay inside about ±4.6e18 to keep its encoding. Outside
                // that range it is turned into milliseconds; for example, a sum of 5e18 ns becomes
                // 5e12 ms.
                if (-4611686018426999999L <= sum && sum < 4611686018427000000L) {
                    return ViewUtils.encodeFinite(sum);
                }
                return ViewUtils.encodeInfinity(sum / 1000000L);
            }
            // A millisecond sum that still fits the nanosecond range is scaled and passed to
            // encodeFinite; for example, 1500 ms becomes 1,500,000,000 ns. Larger sums stay in
            // milliseconds.
            if (-4611686018426L <= sum && sum < 4611686018427L) {
                return ViewUtils.encodeFinite(sum * 1000000L);
            }
            return ViewUtils.encodeInfinity(LongBounds.coerceMillis(sum));
        }
        // addMixedRanges takes the millisecond amount first, so the arguments are swapped when
        // value is the nanosecond one.
        if (unitBit == 1) {
            return addMixedRanges(value >> 1, other >> 1);
        }
        return addMixedRanges(other >> 1, value >> 1);
    }

    public static final long addMixedRanges(long millis, long nanos) {
        // Splits nanos into whole milliseconds plus a remainder, so the millisecond total can be
        // range-checked before scaling back. For example, millis 2 and nanos 3,500,000 give
        // nanosAsMillis 3 and a total of 5, and the result is 5,000,000 + 500,000 = 5,500,000 ns.
        long nanosAsMillis = nanos / 1000000L;
        long totalMillis = millis + nanosAsMillis;
        if (-4611686018426L <= totalMillis && totalMillis < 4611686018427L) {
            return ViewUtils.encodeFinite((totalMillis * 1000000L) + (nanos - (nanosAsMillis * 1000000L)));
        }
        return ViewUtils.encodeInfinity(LongBounds.coerceMillis(totalMillis));
    }

    public static final long toLong(long value, TimeUnitCompat timeUnitCompat) {
        if (value == INFINITE) {
            return Long.MAX_VALUE;
        }
        if (value == NEGATIVE_INFINITE) {
            return Long.MIN_VALUE;
        }
        // Infinities map to the long limits. Finite values are converted from the unit named by
        // their low bit.
        return timeUnitCompat.timeUnit.convert(value >> 1, ((((int) value) & 1) == 0 ? TimeUnitCompat.NANOSECONDS : TimeUnitCompat.MILLISECONDS).timeUnit);
    }

    public static final long negate(long value) {
        int i = ThreadLocalHolder.DEFAULT_INDEX;
        // Negates the amount but keeps the unit bit. For example, 5 ms (raw 11) becomes raw -9,
        // which shifts back to -5 ms.
        return (-(value >> 1) << 1) + (((int) value) & 1);
    }

    @Override
    public final int compareTo(Object o) {
        return compareRaw(this.rawValue, ((DurationMath) o).rawValue);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof DurationMath) && this.rawValue == ((DurationMath) obj).rawValue;
    }

    @Override
    public final int hashCode() {
        long value = this.rawValue;
        // Same mixing as Long.hashCode applies to the raw value.
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public final String toString() {
        long value = this.rawValue;
        if (value == 0L) {
            return "0s";
        }
        if (value == INFINITE) {
            return "Infinity";
        }
        if (value == NEGATIVE_INFINITE) {
            return "-Infinity";
        }
        int parts = 0;
        boolean negative = value < 0L;
        StringBuilder sb = new StringBuilder();
        if (negative) {
            sb.append('-');
        }
        if (value < 0L) {
            // Works on the magnitude from here on, because the sign was already written.
            value = negate(value);
        }
        long days = toLong(value, TimeUnitCompat.DAYS);
        // Each field is the total in that unit modulo the next larger unit. For example, 90,061 s
        // gives days 1, hours 1, minutes 1, seconds 1.
        int hours = !isInfinite(value) ? (int) (toLong(value, TimeUnitCompat.HOURS) % 24L) : 0;
        int minutes = !isInfinite(value) ? (int) (toLong(value, TimeUnitCompat.MINUTES) % 60L) : 0;
        int seconds = !isInfinite(value) ? (int) (toLong(value, TimeUnitCompat.SECONDS) % 60L) : 0;
        // Sub-second part in nanoseconds. For millisecond values it is the last three digits of
        // the amount times 1,000,000; otherwise it is the amount modulo one billion.
        int nanos = !isInfinite(value) ? (int) ((((int) value) & 1) == 1 ? (value >> 1) % 1000L * 1000000L : (value >> 1) % 1000000000L) : 0;
        boolean hasDays = days != 0L;
        boolean hasHours = hours != 0;
        boolean hasMinutes = minutes != 0;
        boolean hasSeconds = (seconds == 0 && nanos == 0) ? false : true;
        if (hasDays) {
            sb.append(days);
            sb.append('d');
            parts = 1;
        }
        // A zero hour field is still written when both a larger and a smaller field are present,
        // as in "1d 0h 5m".
        if (hasHours || (hasDays && (hasMinutes || hasSeconds))) {
            int next = parts + 1;
            if (parts > 0) {
                sb.append(' ');
            }
            sb.append(hours);
            sb.append('h');
            parts = next;
        }
        if (hasMinutes || (hasSeconds && (hasHours || hasDays))) {
            int next = parts + 1;
            if (parts > 0) {
                sb.append(' ');
            }
            sb.append(minutes);
            sb.append('m');
            parts = next;
        }
        if (hasSeconds) {
            int next = parts + 1;
            if (parts > 0) {
                sb.append(' ');
            }
            // When only a sub-second part exists, the largest fitting unit is chosen: 1,500,000 ns
            // prints as 1.5ms, 2,000 ns as 2us, and 999 ns as 999ns.
            if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                if (nanos >= 1000000) {
                    appendFraction(sb, nanos / 1000000, nanos % 1000000, 6, "ms");
                } else if (nanos >= 1000) {
                    appendFraction(sb, nanos / 1000, nanos % 1000, 3, "us");
                } else {
                    sb.append(nanos);
                    sb.append("ns");
                }
            } else {
                appendFraction(sb, seconds, nanos, 9, "s");
            }
            parts = next;
        }
        // Several parts are bracketed after the minus sign, as in "-(1h 30m)".
        if (negative && parts > 1) {
            sb.insert(1, '(').append(')');
        }
        return sb.toString();
    }

    // Appends the fraction with trailing zeros cut back to a group of three digits.
    public static final void appendFraction(StringBuilder sb, int whole, int fraction, int fractionSize, String unit) {
        sb.append(whole);
        if (fraction != 0) {
            sb.append('.');
            // Left-pads the fraction to fractionSize digits; for example, 5 with size 9 becomes
            // "000000005".
            String padded = String.format(java.util.Locale.US, "%0" + fractionSize + "d", fraction);
            int length = padded.length();
            while (true) {
                if (length > 0) {
                    if (padded.charAt(length - 1) != '0') {
                        break;
                    }
                    length--;
                } else {
                    length = 0;
                    break;
                }
            }
            // Fewer than three significant digits are kept as they are. Otherwise the kept length
            // rounds up to a multiple of three: 0.1234 s pads to "123400000", trims to length 4,
            // and prints as "0.123400s".
            if (length < 3) {
                sb.append((CharSequence) padded, 0, length);
            } else {
                int groups = (length + 2) / 3;
                sb.append((CharSequence) padded, 0, groups * 3);
            }
        }
        sb.append(unit);
    }

    public static int compareRaw(long value, long other) {
        long diff = value ^ other;
        // Values with differing signs, or with the same unit (XOR low bit 0), compare as plain
        // longs. Only same-sign pairs in mixed units reach the unit test.
        if (diff < 0 || (((int) diff) & 1) == 0) {
            return ViewUtils.compareLongs(value, other);
        }
        int unitDiff = (((int) value) & 1) - (((int) other) & 1);
        // For mixed units, the millisecond value ranks as larger when positive and smaller when
        // negative, whatever the amounts.
        return value < 0 ? -unitDiff : unitDiff;
    }
}
