/*
 * Formats an EditText's text through a Mask on each edit and reports the extracted value and
 * whether the mask is complete. onTextChanged computes the masked text, value, completion flag and
 * caret into fields. afterTextChanged then writes that text back with this watcher detached and
 * restores the caret. applyInput runs the same mask directly on given text. An optional EditHint
 * is shifted on edits, and adjustSelection moves the caret back to the hint start. The EditText is
 * held weakly, so each step that touches it does nothing once the view is gone.
 */
package ru.belnolor.deli_ui_kit.phone_input.masked

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

/**
 * [TextWatcher] for [MaskedEditText] (and for the sign-in screen's phone field, another EditText).
 *
 * Contains mask positions and applies them by [TextWatcher] callbacks.
 */
class MaskedEditTextListener(
    format: String,
    private val hint: EditHint?,
    editView: EditText,
    private val externalWatcher: TextWatcher?,
    private val valueListener: ValueListener?,
) : TextWatcher, SelectionListener {

    /**
     * Mirrors the last mask result; while true, typing no longer shifts the hint right.
     */
    private var completed = false
    /**
     * Set in onTextChanged and written to the view in afterTextChanged, so those callbacks must
     * run in that order.
     */
    private var formattedText: CharSequence = ""
    private val mask: Mask = Mask(format)
    private val editViewRef: WeakReference<EditText> = WeakReference(editView)
    private var selection = 0

    interface ValueListener {
        fun onValueChanged(extractedValue: String, completed: Boolean)
    }

    var extractedValue: String = ""
        private set

    fun hasHint(): Boolean = hint != null

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        externalWatcher?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A replacement that both removes and inserts also counts as removing; deleting one
        // character gives before=1, count=0.
        val isRemoving = before > 0

        hint?.apply {

            // Read before updateFromEditor, so the shift decision below uses the hint start from
            // before this edit.
            val hintStartCopy = hintStart

            updateFromEditor(editViewRef.get())

            if (isRemoving) {
                shiftLeft(count)
            } else if (!completed && start >= hintStartCopy) {
                shiftRight(count)
            }
        }

        // The caret stays at the edit start on removal and goes past the inserted characters
        // otherwise; typing 2 characters at 5 gives 7. The !! throws if applyMask returns null.
        val maskResult =
            mask.applyMask(
                initial = EditString(
                    value = s,
                    caretPosition = if (isRemoving) start else start + count,
                    hint = hint,
                ),
            )!!
        formattedText = maskResult.editString.value
        extractedValue = maskResult.extractedValue
        completed = maskResult.completed
        // On removal the caret stays where the deletion began rather than where the mask put it.
        selection = if (isRemoving) start else maskResult.editString.caretPosition
        valueListener?.onValueChanged(
            extractedValue = maskResult.extractedValue,
            completed = maskResult.completed,
        )
    }

    override fun afterTextChanged(s: Editable) {
        editViewRef.get()?.apply {
            // Detaching keeps the write below from calling this watcher again and recursing.
            removeTextChangedListener(this@MaskedEditTextListener)

            // With a hint the whole text is replaced through setText; without one the Editable is
            // edited in place.
            if (hasHint()) {
                setText(formattedText)
            } else {
                s.replace(0, s.length, formattedText)
            }

            setSelection(selection)
            addTextChangedListener(this@MaskedEditTextListener)
        }

        // The external watcher sees the view's current formatted text, or s once the view is gone.
        externalWatcher?.afterTextChanged(editViewRef.get()?.text ?: s)
    }

    fun adjustSelection(selStart: Int, selEnd: Int) {
        hint?.apply {
            editViewRef.get()?.apply {
                // findHintStart returning -1 means no hint start was found; the caret moves only
                // when the selection end lies past it.
                findHintStart(this).takeIf { index ->
                    index != -1 && selEnd > index
                }?.run {
                    setSelection(this)
                }
            }
        }
    }

    /**
     * Masks the whole text with the caret at its end and writes it to the view without passing
     * through onTextChanged.
     */
    fun applyInput(text: String) {
        val editString = EditString(value = text, caretPosition = text.length, hint = hint)
        val maskResult = mask.applyMask(editString)!!
        // The watcher is detached while the text is set, so the value is taken from the result
        // here; otherwise getExtractedValue would keep the value from before.
        extractedValue = maskResult.extractedValue
        completed = maskResult.completed
        editViewRef.get()?.apply {
            removeTextChangedListener(this@MaskedEditTextListener)
            setText(maskResult.editString.value)
            setSelection(maskResult.editString.caretPosition)
            addTextChangedListener(this@MaskedEditTextListener)
        }
        valueListener?.onValueChanged(
            extractedValue = maskResult.extractedValue,
            completed = maskResult.completed,
        )
    }
}
