/*
 * Checks that a TextInputHolder reports only what the user types to its text-changed listener,
 * never text applied through setData, and that the data's maxInputLength of 5 cuts longer input. A
 * Holder subclass backs the holder with one plain AppCompatEditText, so setting that edit text's
 * text stands in for typing.
 */
package ru.belnolor.design_system.components

import android.content.Context
import android.text.InputType
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.design_system.components.text_input.TextInputData
import ru.belnolor.design_system.components.text_input_holder.TextInputHolder
import ru.belnolor.design_system.extensions.toComponentText

@RunWith(RobolectricTestRunner::class)
class TextInputTest {

    /** The holder over a bare edit text, as TextInput and TextArea give it theirs. */
    private class Holder(context: Context) : TextInputHolder(context) {
        val edit = AppCompatEditText(context)
        /**
         * The lambda returns the same edit text on every call, so the text set on edit in the test
         * is the text the holder watches.
         */
        override val vInput: () -> AppCompatEditText = { edit }
        override val vInputBg: () -> View = { this }
    }

    /**
     * Builds data with id "phone" and a limit of 5 characters; a null text gives data with no text
     * at all.
     */
    private fun data(text: String?) = TextInputData(
        id = "phone",
        text = text?.toComponentText(),
        maxInputLength = 5,
        inputType = InputType.TYPE_CLASS_TEXT,
    )

    @Test
    fun `typing is reported, text set from data is not, and the length limit holds`() {
        val input = Holder(RuntimeEnvironment.getApplication())
        val typed = mutableListOf<String>()
        input.setOnTextChangedListener { typed += it }

        input.setData(data("12"))
        assertEquals("12", input.edit.text.toString())
        // Text applied from data must not reach the listener, so nothing is recorded yet.
        assertEquals(emptyList<String>(), typed)

        // Seven characters go in, but the test expects exactly one report, already cut to the
        // first five: "12345".
        input.edit.setText("1234567")
        assertEquals(listOf("12345"), typed)
        assertEquals("phone", input.inputId)
    }
}
