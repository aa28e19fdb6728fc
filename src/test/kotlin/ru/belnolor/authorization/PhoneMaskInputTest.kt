/*
 * Checks how the sign-in screen's masked phone field turns typed digits into a formatted number.
 * It also checks that the digits alone reach the field's flow and extracted value, and that
 * setting a number or a new mask reformats the text. The last test repeats the mask-change case on
 * the phone input's own field.
 */
package ru.belnolor.authorization

import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.authorization.ui.phone.view.masked.MaskedEditText

/**
 * The phone field of the sign-in screen: typed digits are laid into the country's mask by the phone
 * input's mask watcher (deli_ui_kit's MaskedEditTextListener), which the phone input's own field uses too.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneMaskInputTest {

    /**
     * Mask groups of 3, 3, 2 and 2 digits, so ten digits fill it exactly. Each test gets a new
     * field.
     */
    private val field = MaskedEditText(
        ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
        ),
        null,
    ).apply { setMask("[000] [000]-[00]-[00]") }

    @Test
    fun `digits typed one by one are formatted and the digits alone reach the screen`() {
        "9001234567".forEach { digit -> field.text!!.append(digit.toString()) }

        // The text holds the separators, while the flow and the extracted value hold only the ten
        // digits. The cursor stays at the end after each formatted insert.
        assertEquals("900 123-45-67", field.text.toString())
        assertEquals("9001234567", field.textChangeFlow.value.toString())
        assertEquals("9001234567", field.getExtractedValue())
        assertEquals(field.text!!.length, field.selectionEnd)
    }

    @Test
    fun `letters and digits past the mask are dropped, and erasing a digit updates the number`() {
        // From 900a12345678901, the letter is dropped and only the first ten digits, 9001234567,
        // fit the mask. The remaining 8901 are discarded.
        field.text!!.append("900a12345678901")
        assertEquals("900 123-45-67", field.text.toString())
        assertEquals("9001234567", field.getExtractedValue())

        // Removing the last character, the 7, leaves nine digits. Both the formatted text and the
        // flow's value shrink by that digit.
        field.text!!.delete(field.text!!.length - 1, field.text!!.length)
        assertEquals("900 123-45-6", field.text.toString())
        assertEquals("900123456", field.textChangeFlow.value.toString())
    }

    @Test
    fun `a number set from outside is shown in the mask, and a new mask reformats it`() {
        // A raw number set from code goes through the same mask as typed input.
        field.setRawValue("9001234567")
        assertEquals("900 123-45-67", field.text.toString())

        // Changing the mask re-lays the same digits with spaces, and the extracted value is
        // unchanged.
        field.setMask("[000] [000] [00] [00]")
        assertEquals("900 123 45 67", field.text.toString())
        assertEquals("9001234567", field.getExtractedValue())
    }

    @Test
    fun `the phone input's own field reports the number a new mask lays out`() {
        val phoneField = ru.belnolor.deli_ui_kit.phone_input.masked.MaskedEditText(
            ContextThemeWrapper(
                RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
            ),
            null,
        )
        // Text is set before any mask exists, so only the later setMask can format it.
        phoneField.setText("9001234567")

        phoneField.setMask("[000] [000]-[00]-[00]")

        assertEquals("900 123-45-67", phoneField.text.toString())
        // After the mask is set, both the shown text and the extracted digits follow it.
        assertEquals("9001234567", phoneField.getExtractedValue())
    }
}
