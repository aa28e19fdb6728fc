package spay.sdk.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import spay.ui.PhoneNumberTextWatcher

/**
 * Phone number field that formats what is typed as +7 (XXX) XXX-XX-XX.
 */
class PhoneNumberCompositeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    /**
     * True while the watcher writes the formatted text back, so that change is not formatted again.
     */
    @JvmField
    var isFormatting = false

    init {
        addTextChangedListener(PhoneNumberTextWatcher(this))
    }

    companion object {
        private const val MASK = "+7 (XXX) XXX-XX-XX"

        /**
         * Keeps the national digits (a leading 7 or 8 is the country code) and lays them into the
         * mask as far as they go.
         */
        @JvmStatic
        fun formatPhoneNumber(text: String): String {
            var digits = text.filter { it.isDigit() }
            if (digits.isNotEmpty() && (digits[0] == '7' || digits[0] == '8')) digits = digits.drop(1)
            if (digits.isEmpty()) return ""
            val out = StringBuilder()
            var next = 0
            for (c in MASK) {
                if (next == digits.length) break
                if (c == 'X') out.append(digits[next++]) else out.append(c)
            }
            return out.toString()
        }
    }
}
