/*
 * Formats an input sheet's character counter and a placeholder as wide as that counter. The
 * counter shows the current length over the limit and is colored through SpannableBuilder, with
 * the color chosen by whether input is allowed.
 */
package ru.belnolor.input_field.presentation.sheet.mapper

import ru.belnolor.input_field.R
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.domain.ResourceManager

class InputSheetUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Both colors are read from ResourceManager on first use rather than at construction, and the
     * same value is reused after that.
     */
    private val inactiveColor by lazy { resourceManager.getInt(R.color.b) }
    private val activeColor by lazy { resourceManager.getInt(R.color.a) }

    fun formatCounter(input: String, max: Int, allowInput: Boolean): CharSequence {
        // This local shadows the max parameter with the rendered counter text, so input "abc" with
        // max 100 gives "3 / 100".
        val max = "${input.length} / $max"
        return spannableBuilder.applyStyles(
            max,
            if (allowInput) activeColor else inactiveColor
        )
    }

    // Placeholder as wide as the counter: one zero per digit of the limit
    fun buildPlaceholder(max: Int?): CharSequence {
        return when (max) {
            null -> ""
            else -> {
                // For max 250, max.toString() has three characters, so zero is "000" and the
                // placeholder is "000 / 000".
                val zero = buildString { repeat(max.toString().length) { append("0") } }
                "$zero / $zero"
            }
        }
    }
}
