/*
 * Renders a single text input whose look comes from three separately supplied values: display data
 * (hint, error text, empty-action text, optional fixed text), a focus/error/loading state, and a
 * UI config. Each setter ignores a value equal to the one it already holds, stores the new one and
 * redraws what depends on it. setData passes its error flag on by calling setState with a copied
 * state. Exactly one of the default end view, loading indicator, empty-action button or clear
 * button is shown, recomputed by updateVisibility from all three held values, and any value not
 * yet set counts as false.
 */
package ru.belnolor.deli_ui_kit.input

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewDeliInputBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.setCursorDrawableRes
import ru.belnolor.util.extensions.orFalse

class DeliInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBinding by viewBinding(ViewDeliInputBinding::bind)
    /**
     * Converts 8 dp to pixels for the focused elevation; at a density of 2.0 this gives 16 px.
     */
    private val elevation8 by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
    }

    private var uiConfig: DeliInputUiConfig? = null
    private var state: DeliInputState? = null
    private var data: DeliInputData? = null
    private var textChangedAction: ((String) -> Unit)? = null
    private val currentInput get() = viewBinding.input.editableText.toString()
    private val hasInput get() = currentInput.isNotEmpty()
    /**
     * False while no state has been set.
     */
    val hasFocus get() = state?.focus.orFalse()

    val textValue: String
        get() = currentInput

    fun setData(data: DeliInputData) {
        if (this.data == data) return
        this.data = data
        with(viewBinding) {
            topHint.text = data.hint
            input.hint = data.hint
            // Null keeps whatever the user has typed; a non-null value overwrites it.
            data.text?.let { input.setText(it) }
            emptyActionView.text = data.emptyAction
            val errorState = data.error.isNotEmpty()
            errorText.text = data.error
            // The error flag only reaches the state when one already exists; before the first
            // setState call it changes only the error text.
            state?.copy(error = errorState)?.let { setState(it) }
        }
    }

    fun setOnActionClickListener(listener: () -> Unit) {
        viewBinding.emptyActionView.setOnClickListener { listener() }
    }

    fun setOnTextChangedAction(action: (String) -> Unit) {
        textChangedAction = action
    }

    fun setState(state: DeliInputState) {
        if (this.state == state) return
        this.state = state
        with(viewBinding) {
            inputContainer.setBackgroundResource(
                when {
                    // Error styling also needs focus: error=true with focus=false falls through to
                    // the default background.
                    state.error && state.focus -> R.drawable.bg_deli_input_error
                    state.focus -> R.drawable.bg_deli_input_focused
                    else -> R.drawable.bg_deli_input_default
                }
            )
            inputContainer.elevation = if (state.focus) elevation8 else 0f
            updateVisibility()
        }
    }

    fun setUiConfig(config: DeliInputUiConfig) {
        if (this.uiConfig == config) return
        this.uiConfig = config
        updateClearButton()
        updateVisibility()
        with(viewBinding) {
            errorText.setVisible(config.bottomErrorAllowed)
            input.setCursorDrawableRes(config.cursorDrawableRes)
            input.setInputType(config.inputType)
        }
    }

    /**
     * Resets the end slot to the default view, then turns on one alternative by priority: loading
     * first; then, only when focused, the empty-action button if there is no text and the message
     * is non-empty, otherwise the clear button if the config allows it and there is text.
     */
    private fun updateVisibility() {
        with(viewBinding) {
            defaultEndView.setVisible(true)
            emptyActionView.setVisible(false)
            clearAction.setVisible(false)
            loadingView.stop()
            loadingView.setVisible(false)
            when {
                state?.loading.orFalse() -> {
                    defaultEndView.setVisible(false)
                    loadingView.playAnimation()
                    loadingView.setVisible(true)
                }
                state?.focus.orFalse() -> when {
                    !hasInput && data?.emptyAction.isNullOrEmpty().not() -> {
                        defaultEndView.setVisible(false)
                        emptyActionView.setVisible(true)
                    }
                    state?.focus.orFalse() ->
                        if (uiConfig?.clearActionAllowed.orFalse() && hasInput) {
                            defaultEndView.setVisible(false)
                            clearAction.setVisible(true)
                        }
                }
            }
        }
    }

    /**
     * Hides the top hint when no config is set or the config forbids it; otherwise shows it only
     * while the input is empty, reading the text at call time.
     */
    private fun updateClearButton() {
        viewBinding.apply {
            if (!uiConfig?.topHintAllowed.orFalse()) {
                topHint.setVisible(false)
                return
            }
            topHint.setVisible(!hasInput)
        }
    }

    private companion object
}
