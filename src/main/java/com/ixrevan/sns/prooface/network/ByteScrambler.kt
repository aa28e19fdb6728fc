/*
 * Produces a 12-byte seed from a long and scrambles a byte range in place with a keyed
 * swap-and-XOR pass. generateSeed resets the shared generator state on every call, so its output
 * depends only on localSeed and not on earlier calls. shuffleBytes uses no shared state.
 */
package com.ixrevan.sns.prooface.network

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

internal object ByteScrambler {

    /**
     * Replaced by generateSeed on each call, not just updated.
     */
    private var seed: AtomicLong = AtomicLong(0L)

    fun generateSeed(localSeed: Long) : ByteArray {
        val blockSize = 9
        val mdataLen = 15

        seed = AtomicLong(localSeed)

        // 48-bit linear congruential generator, keeping the upper 32 bits of each step
        val values =(0 until mdataLen).map {
            (seed.updateAndGet { seed -> (seed * 25214903917L + 11L).and((1L shl 48) - 1L) } ushr 16).toInt()
        }

        // Compares values at indices 0, 3, 6, 9 and 12 (it * 9 / 3 for it = 1..4) and keeps the
        // index of the largest. Because the test is strictly greater, a tie keeps the earlier
        // index. The highest possible index is 12, so blockIndex + 2 stays within the 15 values.
        val blockIndex = (1 until 5).fold(0 to values[0]) { acc, it ->
            val index = it * blockSize / 3
            if (values[index] > acc.second)
                index to values[index]
            else
                acc
        }.first

        // ByteBuffer writes big-endian by default, so the result is three 4-byte ints back to
        // back.
        val buffer = ByteBuffer.allocate(12)
        buffer.putInt(values[blockIndex].toInt())
        buffer.putInt(values[blockIndex + 1].toInt())
        buffer.putInt(values[blockIndex + 2].toInt())

        return buffer.array()
    }

    /**
     * Modifies data[index until index + mlen] in place and returns the same array, so the caller
     * needs index + mlen <= data.size. With noise = 0, squesh is 0 at every step, so no byte moves
     * and byte j is only XORed with j + 1 + peanut.
     */
    fun shuffleBytes(data: ByteArray, index: Int, mlen: Int, peanut: Byte, noise: Long) : ByteArray {
        for (j in 0 until mlen) {
            val stepSeed = j * noise
            val mulSeed = (stepSeed * stepSeed + stepSeed).rotateLeft(32)
            val seedVal = (mulSeed * mulSeed + (stepSeed + noise)).rotateLeft(32)
            val squesh = abs(((seedVal * seedVal + stepSeed) ushr 32).toInt())

            // Swap the current byte with a pseudo-randomly chosen one at or after it
            if (j < mlen - 1) {
                // The target lies in j..mlen-1. The last byte has no later partner, so it is never
                // swapped and is only XORed.
                val swp = squesh % (mlen - j) + j
                val tmp = data[index + j]
                data[index + j] = data[index + swp]
                data[index + swp] = tmp
            }

            // The XOR key grows with the position, and its int result is cut to the low 8 bits.
            data[index + j] = (data[index + j].toInt() xor ((j + squesh + 1) + peanut)).toByte()
        }
        return data
    }

}
