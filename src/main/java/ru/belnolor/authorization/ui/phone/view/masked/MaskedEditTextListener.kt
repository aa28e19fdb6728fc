package ru.belnolor.authorization.ui.phone.view.masked

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference
import ru.belnolor.deli_ui_kit.phone_input.masked.EditHint
import ru.belnolor.deli_ui_kit.phone_input.masked.EditString
import ru.belnolor.deli_ui_kit.phone_input.masked.Mask

/**
 * [TextWatcher] of [MaskedEditText]: formats the text through the mask (the phone input's [Mask]
 * engine; a bad format throws its FormatException) and reports the extracted value.
 */
class MaskedEditTextListener(
    primaryFormat: String,
    private val hint: EditHint?,
    editText: EditText,
    private val onUnmaskedListener: TextWatcher?,
    private val autoCompleteCallback: ValueListener?,
) : TextWatcher {

    interface ValueListener {
        fun onValueChanged(extractedValue: String, completed: Boolean)
    }

    private val mask = Mask(primaryFormat)
    private val editTextRef = WeakReference(editText)
    private var formattedText: CharSequence = ""
    private var extractedValue = ""
    private var completed = false
    private var selection = 0

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        onUnmaskedListener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val isRemoving = before > 0
        // The hint (the mask's placeholder tail) moves with the typed part.
        hint?.apply {
            if (isRemoving) shiftLeft(before) else if (!completed && start >= hintStart) shiftRight(count)
        }
        val caret = if (isRemoving) start else start + count
        applyMask(s, caret)
        selection = if (isRemoving) start else selection
    }

    override fun afterTextChanged(s: Editable) {
        editTextRef.get()?.apply {
            removeTextChangedListener(this@MaskedEditTextListener)
            setText(formattedText)
            setSelection(selection.coerceIn(0, length()))
            addTextChangedListener(this@MaskedEditTextListener)
        }
        onUnmaskedListener?.afterTextChanged(s)
    }

    /** Keeps the caret out of the hint: it may not stand past the typed part. */
    fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val hintStart = hint?.hintStart ?: return
        if (hintStart != -1 && selEnd > hintStart) {
            editTextRef.get()?.setSelection(hintStart)
        }
    }

    /** Formats [text] (typed characters, no mask) into the field and reports its value once. */
    fun setRawText(text: String?) {
        val value = text.orEmpty()
        // The raw text carries no hint tail yet.
        hint?.updateFromEditor(null)
        applyMask(value, value.length)
        editTextRef.get()?.apply {
            removeTextChangedListener(this@MaskedEditTextListener)
            setText(formattedText)
            setSelection(selection.coerceIn(0, length()))
            addTextChangedListener(this@MaskedEditTextListener)
        }
    }

    fun extractValue(): String = extractedValue

    private fun applyMask(text: CharSequence, caret: Int) {
        val result = mask.applyMask(EditString(value = text, caretPosition = caret, hint = hint)) ?: return
        formattedText = result.editString.value
        extractedValue = result.extractedValue
        completed = result.completed
        selection = result.editString.caretPosition
        autoCompleteCallback?.onValueChanged(extractedValue = result.extractedValue, completed = result.completed)
    }
}
