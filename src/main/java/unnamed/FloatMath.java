package unnamed;

/**
 * log, exp and atan for CLDC 1.1, whose Math has none of them. Each takes and returns the raw
 * bits of a double (Double.doubleToLongBits), reduces the argument to a small range and sums a
 * series there.
 */
public final class FloatMath {

    // ln 2 split in two: LN2_HI has its low bits zero, so k * LN2_HI is exact for |k| < 2048.
    private static final double LN2_HI = 6.93147180369123816490e-01;
    private static final double LN2_LO = 1.90821492927058770002e-10;
    private static final double SQRT2 = 1.4142135623730951;
    private static final double SQRT3 = 1.7320508075688772;
    // 2^54, to bring a subnormal into the normal range.
    private static final double TWO54 = 18014398509481984.0;

    private FloatMath() {
    }

    /**
     * Natural logarithm. x = 2^e * m with m in [sqrt(1/2), sqrt(2)); then, with
     * s = (m - 1) / (m + 1), log m = 2 (s + s^3/3 + s^5/5 + ...), where s^2 < 0.03. Example:
     * log(e) gives 1.
     */
    public static long log(long bits) {
        double x = Double.longBitsToDouble(bits);
        if (x != x || x < 0) {
            return Double.doubleToLongBits(Double.NaN);
        }
        if (x == 0) {
            return Double.doubleToLongBits(Double.NEGATIVE_INFINITY);
        }
        if (x == Double.POSITIVE_INFINITY) {
            return bits;
        }
        int e = 0;
        if ((bits & 0x7ff0000000000000L) == 0) {
            bits = Double.doubleToLongBits(x * TWO54);
            e = -54;
        }
        e += (int) ((bits >> 52) & 0x7ff) - 1023;
        double m = Double.longBitsToDouble((bits & 0x000fffffffffffffL) | 0x3ff0000000000000L);
        if (m > SQRT2) {
            m /= 2;
            e++;
        }
        double s = (m - 1) / (m + 1);
        double z = s * s;
        double sum = 0;
        // With z < 0.0295 the first term left out, z^14 / 29, is below 1e-22.
        for (int k = 13; k >= 1; k--) {
            sum = (sum + 1.0 / (2 * k + 1)) * z;
        }
        double logM = 2 * s + 2 * s * sum;
        return Double.doubleToLongBits(e * LN2_HI + (logM + e * LN2_LO));
    }

    /**
     * e^x. x = k ln 2 + r with |r| <= ln 2 / 2; e^r comes from its Taylor series and 2^k is
     * applied through the exponent bits. Example: exp(0) gives 1, exp(1) gives e within one ulp.
     */
    public static long exp(long bits) {
        double x = Double.longBitsToDouble(bits);
        if (x != x) {
            return bits;
        }
        if (x > 710) {
            return Double.doubleToLongBits(Double.POSITIVE_INFINITY);
        }
        if (x < -746) {
            return Double.doubleToLongBits(0.0);
        }
        int k = (int) Math.floor(x / (LN2_HI + LN2_LO) + 0.5);
        double r = (x - k * LN2_HI) - k * LN2_LO;
        // Horner form of 1 + r (1 + r/2 (1 + r/3 (...))); the first term left out, r^19 / 19!, is
        // below 1e-25 for |r| < 0.347.
        double p = 1;
        for (int n = 18; n >= 1; n--) {
            p = 1 + p * r / n;
        }
        // 2^k is applied in two halves so each factor stays a normal double even at the ends.
        int k1 = k / 2;
        return Double.doubleToLongBits(p * powerOfTwo(k1) * powerOfTwo(k - k1));
    }

    /**
     * Arctangent, in (-pi/2, pi/2). For |x| > 1, atan x = pi/2 - atan(1/x); above tan(pi/12),
     * atan t = pi/6 + atan((t sqrt3 - 1) / (sqrt3 + t)); the series t - t^3/3 + ... then runs on
     * |t| <= 0.27. Example: atan(1) gives pi/4.
     */
    public static long atan(long bits) {
        double x = Double.longBitsToDouble(bits);
        // NaN, 0 and -0 are their own arctangent.
        if (x != x || x == 0) {
            return bits;
        }
        boolean negative = x < 0;
        double t = negative ? -x : x;
        boolean inverted = t > 1;
        if (inverted) {
            t = 1 / t;
        }
        double base = 0;
        if (t > 0.2679491924311227) {
            t = (t * SQRT3 - 1) / (SQRT3 + t);
            base = Math.PI / 6;
        }
        double z = t * t;
        double sum = 0;
        // With z < 0.0718 the first term left out, z^16 / 33, is below 1e-19.
        for (int k = 15; k >= 1; k--) {
            sum = ((k % 2 == 0) ? 1.0 : -1.0) / (2 * k + 1) + sum * z;
        }
        double result = base + (t + t * z * sum);
        if (inverted) {
            result = Math.PI / 2 - result;
        }
        return Double.doubleToLongBits(negative ? -result : result);
    }

    /**
     * 2^n for n in [-1022, 1023], built from its exponent bits.
     */
    private static double powerOfTwo(int n) {
        return Double.longBitsToDouble((long) (n + 1023) << 52);
    }
}
