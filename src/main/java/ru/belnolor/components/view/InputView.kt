/*
 * A text field with a clear icon and an optional text button next to it. The init block inflates
 * the layout and reads the additional_button_text attribute to set up the button. It then sends
 * icon taps to clearText and title taps to additionalButtonListener. On each text change it shows
 * the icon only while there is text and passes the text to inputListener. Both listeners are
 * nullable and are read at event time, so they can be set or replaced at any point.
 */
package ru.belnolor.components.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDelikitInputBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.view.setOnTextChangedListener

open class InputView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewBinding: ViewDelikitInputBinding by viewBinding(ViewDelikitInputBinding::bind, R.id.root)

    private var inputListener: ((text: String) -> Unit)? = null
    private var additionalButtonListener: (() -> Unit)? = null

    init {
        inflate(R.layout.view_delikit_input)

        withStyledAttributes(attrs, R.styleable.InputView) {
            // A missing attribute becomes an empty string, which hides the button.
            setAdditionalButton(getString(R.styleable.InputView_additional_button_text) ?: "")
        }

        with(viewBinding) {
            delikitInputIcon.setThrottledClickListener { clearText() }
            delikitInputTitle.setThrottledClickListener { additionalButtonListener?.invoke() }
            delikitInputField.setOnTextChangedListener {
                // The clear icon is shown only while the field holds text.
                delikitInputIcon.setVisible(it.isNotEmpty())
                inputListener?.invoke(it)
            }
        }
    }

    fun clearText() {
        viewBinding.delikitInputField.editableText.clear()
    }

    fun setAdditionalButtonListener(listener: (() -> Unit)?) {
        additionalButtonListener = listener
    }

    fun getEditText(): EditText = viewBinding.delikitInputField

    fun setInputListener(input: ((text: String) -> Unit)?) {
        this.inputListener = input
    }

    fun setAdditionalButton(text: String) {
        viewBinding.delikitInputTitle.text = text
        // Text that is empty or only whitespace hides the button.
        setAdditionalButtonVisible(text.isNotBlank())
    }

    fun setAdditionalButtonVisible(value: Boolean) {
        viewBinding.delikitInputTitle.isVisible = value
    }

    fun setHint(hint: String) {
        viewBinding.delikitInputField.hint = hint
    }

    fun setMaxLength(length: Int) {
        // Replaces every filter already on the field with this single length limit.
        viewBinding.delikitInputField.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    // The listener is attached to the inner field, so it reports focus of the text input rather
    // than of this container.
    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        viewBinding.delikitInputField.onFocusChangeListener = listener
    }

    fun setText(text: String) {
        viewBinding.delikitInputField.setText(text, TextView.BufferType.EDITABLE)
        // Places the cursor after the last character of the new text.
        viewBinding.delikitInputField.setSelection(text.length)
    }
}
