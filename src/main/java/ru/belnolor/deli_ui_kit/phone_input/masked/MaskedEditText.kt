/*
 * Text field that formats its input by a mask string through a MaskedEditTextListener installed as
 * its text watcher. setMask installs that listener with this field as value listener, so extracted
 * values come back to onValueChanged and go on to the phone-changed callback. Selection changes
 * are forwarded to the listener's adjustSelection.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import com.google.android.material.textfield.TextInputEditText

class MaskedEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs),
    MaskedEditTextListener.ValueListener {

    private var maskedListener: MaskedEditTextListener? = null
    private var mask: String? = null
    private var phoneChangedListener: ((String) -> Unit)? = null

    /**
     * Установить маску
     *
     * @param mask строка маски
     */
    fun setMask(mask: String?) {
        installMask(mask, null, this)
    }

    /**
     * Until setOnPhoneChangedListener is called, values are only logged.
     */
    override fun onValueChanged(extractedValue: String, completed: Boolean) {
        Log.d("MaskEditText", "onTextChanged: extracted value = $extractedValue, input completed = $completed")
        phoneChangedListener?.invoke(extractedValue)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        maskedListener?.adjustSelection(selStart, selEnd)
    }

    /**
     * Falls back to the raw text when no mask has been installed.
     */
    fun getExtractedValue(): String {
        val innerValue = maskedListener?.extractedValue
        return innerValue ?: text.toString()
    }

    fun getMask(): String? {
        return mask
    }

    fun setOnPhoneChangedListener(listener: (String) -> Unit) {
        phoneChangedListener = listener
    }

    internal fun installMask(
        mask: String?,
        hint: EditHint?,
        valueListener: MaskedEditTextListener.ValueListener?,
    ) {
        // Same, null or empty masks leave the current listener and mask in place.
        if (mask == this.mask) {
            return
        }
        if (mask == null) {
            return
        }
        if ("" == mask) {
            return
        }
        try {
            // Built before the old listener is removed, so a FormatException thrown here leaves
            // the previous mask working; the mask string is stored only after success.
            val newListener = MaskedEditTextListener(
                mask,
                hint,
                this,
                null,
                valueListener
            )
            maskedListener?.let(::removeTextChangedListener)
            this.maskedListener = newListener.also(::addTextChangedListener)
            // Reformats text already in the field under the new mask.
            maskedListener?.applyInput(text.toString())
            this.mask = mask
        } catch (e: FormatException) {
            Log.e("MaskEditText", "setMask finished with error: " + e.message)
        }
    }
}
