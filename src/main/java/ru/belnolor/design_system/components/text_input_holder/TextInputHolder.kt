package ru.belnolor.design_system.components.text_input_holder

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import ru.belnolor.design_system.extensions.buildText

/**
 * Base of the text input components: binds [TextInputHolderData] to the edit text the subclass
 * gives through [vInput] and reports text and focus changes made by the user.
 */
abstract class TextInputHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /** Id of the bound input, from [TextInputHolderData.id]. */
    var inputId: String? = null
        private set

    abstract val vInput: () -> AppCompatEditText

    abstract val vInputBg: () -> View

    private var onTextChanged: ((String) -> Unit)? = null
    private var onFocusChanged: ((Boolean) -> Unit)? = null

    /** True while setData writes the text, so that write is not reported as user input. */
    private var isBinding = false
    private var isWatching = false

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            if (!isBinding) onTextChanged?.invoke(s?.toString().orEmpty())
        }
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        onTextChanged = listener
        if (!isWatching) {
            vInput().addTextChangedListener(textWatcher)
            isWatching = true
        }
    }

    fun setOnFocusChangedListener(listener: (Boolean) -> Unit) {
        onFocusChanged = listener
        vInput().setOnFocusChangeListener { _, hasFocus ->
            if (!isBinding) onFocusChanged?.invoke(hasFocus)
        }
    }

    open fun setData(data: TextInputHolderData) {
        inputId = data.id
        isBinding = true
        with(vInput()) {
            inputType = data.inputType
            maxLines = data.maxLines
            filters = data.maxInputLength?.let { arrayOf(InputFilter.LengthFilter(it)) } ?: emptyArray()
            hint = data.hint?.let { buildText(it, context) }
            // The text is written only when it differs, so the cursor stays where the user left it.
            val text = data.text?.value.orEmpty()
            if (this.text?.toString().orEmpty() != text) {
                setText(text)
                setSelection(text.length)
            }
            isEnabled = data.isEnabled
            if (data.hasFocus && !hasFocus()) requestFocus()
            if (!data.hasFocus && hasFocus()) clearFocus()
        }
        isEnabled = data.isEnabled
        // The error is shown through the background's activated state.
        vInputBg().isActivated = data.hasError
        isBinding = false
    }
}
