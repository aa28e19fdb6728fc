/*
 * Robolectric tests of a questionnaire item's answer check, of condition strings parsed into
 * checks, and of the boolean solver's precedence. validateValue returns an error message for a bad
 * answer and an empty string for one that passes; the required check runs before the format check,
 * so a blank or missing required answer reports "This field is required".
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.content.Context
import com.ixrevan.sns.presentation.screen.questionnary.PolishNotationSolver
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionKtTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    /**
     * Only the format and the required flag vary between tests; id, title, type and the remaining
     * fields stay fixed.
     */
    private fun item(format: String?, required: Boolean = false) =
        Item("age", "Age", null, "text", required, format, null, null)

    @Test
    fun `a required blank answer is reported before the format`() {
        assertEquals("This field is required", item("numeric", required = true).validateValue(context, " "))
    }

    @Test
    fun `answers are checked against the item's format`() {
        val between = item("between:18,99")
        assertEquals("The value is not valid", between.validateValue(context, "17"))
        // 18 is the lower bound itself and passes, while 17 just below it fails.
        assertEquals("", between.validateValue(context, "18"))
        assertEquals("The value is not valid", item("email").validateValue(context, "a@b"))
        // An unknown format puts no constraint on the answer.
        assertEquals("", item("whatever").validateValue(context, "x"))
    }

    @Test
    fun `conditions split into checks, the unreadable parts dropped`() {
        // Both || and && split the string; the three readable parts become an equal, a not-equal
        // and an exists check, and junk is dropped, leaving three.
        val checks = parseConditions("s1.q1=yes||s1.q2!=no&&s2.q3&&junk")

        assertEquals(3, checks.size)
        assertTrue(checks[0] is CheckCondition.EqualCheck)
        assertEquals("yes", (checks[0] as CheckCondition.EqualCheck).value)
        assertTrue(checks[1] is CheckCondition.NotEqualCheck)
        assertEquals("q3", (checks[2] as CheckCondition.ExistsCheck).itemId)
    }

    @Test
    fun `a two-word name passes the letters-and-spaces format`() {
        assertEquals("", item("alphaSpaces").validateValue(context, "Ann Lee"))
    }

    @Test
    fun `a required answer never given is reported`() {
        assertEquals("This field is required", item("numeric", required = true).validateValue(context, null))
    }

    @Test
    fun `a range with one bound keeps the default upper bound`() {
        // between:18 names no upper bound, so 20 passes.
        assertEquals("", item("between:18").validateValue(context, "20"))
    }

    @Test
    fun `a range without a lower bound accepts zero`() {
        // between:,10 leaves the lower bound empty, so 0 passes.
        assertEquals("", item("between:,10").validateValue(context, "0"))
    }

    @Test
    fun `and binds tighter than or`() {
        // Read as true || (false && false), which is true; strictly left to right it would be
        // (true || false) && false, which is false.
        assertTrue(PolishNotationSolver().evaluate("true || false && false"))
    }
}
