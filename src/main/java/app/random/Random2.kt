package app.random

import app.platform.PlatformSupport
import java.io.Serializable

abstract class Random2 {

    /**
     * Returns a random value of the underlying integer type.
     */
    abstract fun nextInt(): Int

    /**
     * Returns a random value of the underlying type, bounded by [until].
     */
    abstract fun nextInt(until: Int): Int

    /**
     * Returns a random value of the underlying type that is in range from [from] (inclusive) to [until] (exclusive).
     */
    open fun nextInt(from: Int, until: Int): Int {
        MsgCustomHandler.checkRange(from, until)
        val n = until - from
        // n is negative when the span overflows Int. Int.MIN_VALUE is a span of exactly 2^31,
        // which is a power of two and still takes the bits path.
        if (n > 0 || n == Int.MIN_VALUE) {
            var bits: Int
            var answer: Int
            if (n and -n == n) {  // n is a power of 2
                bits = nextBits(MsgCustomHandler.log2(n))
                return from + bits
            } else {
                do {
                    bits = nextInt() ushr 1
                    answer = bits % n
                } while (bits - answer + (n - 1) < 0)
                return from + answer
            }
        } else {
            // A span wider than 2^31 wraps n negative, so full ints are drawn until one falls in
            // range.
            var rnd: Int
            do {
                rnd = nextInt()
            } while (rnd !in from until until)
            return rnd
        }
    }

    abstract fun nextBits(bitCount: Int): Int

    companion object Default : Random2(), Serializable {
        private val defaultImpl: Random2 = PlatformSupport.instance.defaultRandom()

        override fun nextBits(bitCount: Int) = defaultImpl.nextBits(bitCount)
        override fun nextInt(): Int = defaultImpl.nextInt()
        override fun nextInt(until: Int): Int = defaultImpl.nextInt(until)
        override fun nextInt(from: Int, until: Int): Int = defaultImpl.nextInt(from, until)
    }

}
