/*
 * Counts leading zero bits in 32-bit and 64-bit values, and shifts 64-bit values right while
 * rounding the bits that drop off. One shift keeps a sticky bit and the other rounds half to even.
 * The 64-bit count is built from the 32-bit one.
 */
package unnamed;

final class BitMath {

    private BitMath() {
    }

    /**
     * Negative input has its top bit set, so it returns 0, and zero returns 32. Other values are
     * narrowed by 16 and then 8 bits before the loop counts one bit at a time.
     */
    private static int numberOfLeadingZeros32(int i) {
        if (i <= 0) {
            if (i == 0) {
                return 32;
            }
            return 0;
        }
        int j = 0;
        if ((i & 0xffff0000) == 0) {
            i <<= 16;
            j += 16;
        }
        if ((i & 0xff000000) == 0) {
            i <<= 8;
            j += 8;
        }
        for (; i > 0; j++) {
            i <<= 1;
        }
        return j;
    }

    static int numberOfLeadingZeros64(long l) {
        int i;
        // When the high half is all zero, counting continues into the low half, with 32 added.
        if ((i = numberOfLeadingZeros32((int) (l >> 32))) == 32) {
            return numberOfLeadingZeros32((int) l) + 32;
        }
        return i;
    }

    /**
     * Any nonzero bit that is shifted out is ORed into bit 0, so the result still shows the value
     * was inexact.
     */
    static long shiftRightJam(long l, int i) {
        if (i >= 64) {
            return l != 0 ? 1 : 0;
        }
        if (l << (64 - i) == 0) {
            return l >>> i;
        }
        return l >>> i | 1;
    }

    /**
     * Rounds to nearest with ties to even. With l=6 and i=2, quot is 1 and rem is exactly half, so
     * the odd quotient rounds up to 2.
     */
    static long shiftRightRoundEven(long l, int i) {
        if (i > 64) {
            return 0L;
        }
        long rem;
        long quot;
        if (i == 64) {
            rem = l;
            quot = 0;
        } else {
            rem = l << (64 - i);
            quot = l >>> i;
        }
        if ((rem < 0L)
                && ((rem != 0x8000000000000000L) || ((quot & 1L) == 1L))) {
            return quot + 1L;
        }
        return quot;
    }
}
