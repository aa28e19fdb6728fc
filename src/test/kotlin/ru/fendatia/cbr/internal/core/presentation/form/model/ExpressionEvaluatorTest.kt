/*
 * Checks that ExpressionEvaluator honours parentheses, so ( false || true ) && true yields true.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionEvaluatorTest {

    @Test
    fun `an or inside parentheses is evaluated`() {
        assertTrue(ExpressionEvaluator().evaluate("( false || true ) && true"))
    }
}
