/*
 * Keeps a DecimalFormat for cost values that is built once, on first access, and then reused.
 */
package ru.belnolor.common.presentation.mapper

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class CostUiMapper {


    private val format by lazy {
        createCostFormat()
    }

    private fun createCostFormat(): DecimalFormat {
        val symbols = DecimalFormatSymbols.getInstance(Locale.US)
        symbols.groupingSeparator = ' '
        // Spaces group thousands, at most two fraction digits are kept, and negatives get a "- "
        // prefix, so -1234567.891 formats as "- 1 234 567.89".
        return DecimalFormat("#,###,###.##;- #,###,###.##", symbols)
    }


}
