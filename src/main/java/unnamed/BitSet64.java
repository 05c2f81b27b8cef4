/*
 * One class plays three roles, chosen by the kind byte. Kind 0 is a growable bit set made of
 * 64-bit words: the overflow field links to the next word, which holds indices 64 and up, and each
 * method recurses with i - 64. Kind 2 keeps a counter in bits and a synchronized List in overflow
 * for asyncRun. The second constructor makes kind 1, which holds a long and a String. The bit
 * methods cast overflow to BitSet64, which holds only for kind 0 objects.
 */
package unnamed;

import java.util.Collections;

import java.util.ArrayList;
import java.util.List;

public final class BitSet64 {
    public final byte kind;
    public long bits;
    public Object overflow;

    public BitSet64(byte b) {
        this.kind = b;
        switch (b) {
            case 2:
                this.overflow = Collections.synchronizedList(new ArrayList());
                return;
            default:
                this.bits = 0L;
                return;
        }
    }

    /**
     * If no next word exists, every bit past 63 is already clear, so there is nothing to do.
     */
    public void clearBit(int i) {
        if (i >= 64) {
            BitSet64 bitSet64 = (BitSet64) this.overflow;
            if (bitSet64 != null) {
                bitSet64.clearBit(i - 64);
                return;
            }
            return;
        }
        this.bits &= ~(1L << i);
    }

    /**
     * Counts the set bits at indices below i. For example, bits 0b1011 with i = 2 uses the mask
     * 0b11 and gives 2. For i of 64 or more, this word's full count is added to the recursive
     * count in the next word.
     */
    public int cardinality(int i) {
        BitSet64 bitSet64 = (BitSet64) this.overflow;
        if (bitSet64 == null) {
            long j = this.bits;
            if (i >= 64) {
                return Long.bitCount(j);
            }
            return Long.bitCount(j & ((1L << i) - 1));
        } else if (i < 64) {
            return Long.bitCount(this.bits & ((1L << i) - 1));
        } else {
            return bitSet64.cardinality(i - 64) + Long.bitCount(this.bits);
        }
    }

    /**
     * The next word is created lazily as kind 0, so the chain grows one word per 64 indices.
     */
    public void ensureOverflow() {
        if (((BitSet64) this.overflow) == null) {
            this.overflow = new BitSet64((byte) 0);
        }
    }

    /**
     * Only for kind 2, whose overflow is a List. The counter is incremented first, so the first
     * thread is named #1. Threads are daemons, so they do not keep the JVM alive. Each handler is
     * added to the list before its thread starts.
     */
    public void asyncRun(ConnectionHandler connectionHandler) {
        this.bits++;
        Thread thread = new Thread(connectionHandler);
        thread.setDaemon(true);
        thread.setName("NanoHttpd Request Processor (#" + this.bits + ")");
        ((List) this.overflow).add(connectionHandler);
        thread.start();
    }

    public boolean getBit(int i) {
        if (i >= 64) {
            // Reading past 63 allocates any missing words, so getBit(200) builds a chain of four
            // words even if every bit is clear.
            ensureOverflow();
            return ((BitSet64) this.overflow).getBit(i - 64);
        }
        return (this.bits & (1L << i)) != 0;
    }

    /**
     * Shifts the bits at i and above up by one, stores z at i, and carries the old bit 63 into
     * index 0 of the next word.
     */
    public void insertBit(int i, boolean z) {
        if (i >= 64) {
            ensureOverflow();
            ((BitSet64) this.overflow).insertBit(i - 64, z);
            return;
        }
        long j = this.bits;
        boolean z2 = (Long.MIN_VALUE & j) != 0;
        long j2 = (1L << i) - 1;
        // Example: bits 0b101 with insertBit(1, true) gives mask 0b1, high part 0b100 << 1 =
        // 0b1000, and low part 0b1, so 0b1001. Setting bit 1 then gives 0b1011.
        this.bits = ((j & (~j2)) << 1) | (j & j2);
        if (z) {
            setBit(i);
        } else {
            clearBit(i);
        }
        // The carry goes on when the top bit was set or when a next word exists, because that word
        // must shift up even when the carried bit is 0.
        if (z2 || ((BitSet64) this.overflow) != null) {
            ensureOverflow();
            ((BitSet64) this.overflow).insertBit(0, z2);
        }
    }

    /**
     * Removes the bit at i and returns its old value. Higher bits shift down by one, and bit 0 of
     * the next word is pulled into bit 63.
     */
    public boolean removeBit(int i) {
        if (i >= 64) {
            ensureOverflow();
            return ((BitSet64) this.overflow).removeBit(i - 64);
        }
        long j = 1L << i;
        boolean z = (this.bits & j) != 0;
        long j2 = this.bits & (~j);
        this.bits = j2;
        long j3 = j - 1;
        // The cleared bit i moves to i - 1 or wraps to 63, and both are 0, so bit 63 is always
        // clear afterwards. Example: 0b1011 with removeBit(1) gives low 0b1, high 0b1000 rotated
        // to 0b100, so 0b101.
        this.bits = (j2 & j3) | Long.rotateRight((~j3) & j2, 1);
        BitSet64 bitSet64 = (BitSet64) this.overflow;
        if (bitSet64 != null) {
            if (bitSet64.getBit(0)) {
                setBit(63);
            }
            ((BitSet64) this.overflow).removeBit(0);
        }
        return z;
    }

    /**
     * Zeroes every word but keeps the chain of words allocated.
     */
    public void clearAll() {
        this.bits = 0L;
        BitSet64 bitSet64 = (BitSet64) this.overflow;
        if (bitSet64 != null) {
            bitSet64.clearAll();
        }
    }

    public void setBit(int i) {
        if (i >= 64) {
            ensureOverflow();
            ((BitSet64) this.overflow).setBit(i - 64);
            return;
        }
        this.bits = (1L << i) | this.bits;
    }

    /**
     * For kind 0 the highest word comes first, and words are joined by "xx". Long.toBinaryString
     * drops leading zeros, so each word has no fixed width.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                if (((BitSet64) this.overflow) == null) {
                    return Long.toBinaryString(this.bits);
                }
                return ((BitSet64) this.overflow).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }

    public BitSet64(long j, String str) {
        this.kind = (byte) 1;
        this.bits = j;
        this.overflow = str;
    }
}
