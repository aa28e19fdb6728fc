/*
 * Checks that each run of X becomes as many zeros in brackets, and that the mask has 10 X places
 * (3+3+2+2), the 7 not counted.
 */
package ru.belnolor.util.extensions

import org.junit.Assert.assertEquals
import org.junit.Test

class MaskUtilsTest {

    @Test
    fun `groups of X become bracketed zeros, other characters stay`() {
        assertEquals("+7 ([000]) [000]-[00]-[00]", "+7 (XXX) XXX-XX-XX".bracketMaskDigits())
        assertEquals(10, "+7 (XXX) XXX-XX-XX".maskNumbersCount())
    }
}
