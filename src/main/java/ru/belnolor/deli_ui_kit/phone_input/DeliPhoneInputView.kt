/*
 * Composite phone input that inflates its own layout and restyles it from three stored values: a
 * UI config, a focus/error state and field data. setState picks backgrounds and elevation for the
 * phone and country areas. setUiConfig toggles the country container, hint text and cursor. Both
 * end in updateViewsVisibility, which reads the stored config, the stored state and the current
 * field text together. Each setter returns early when the new value equals the stored one, so
 * repeated calls with an equal data class value do no view work. The phone change listener is
 * handed straight to the phone field.
 */
package ru.belnolor.deli_ui_kit.phone_input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewDeliPhoneInputBinding
import ru.belnolor.util.android.extensions.applyOutlineProvider
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.setCursorDrawableRes
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue

class DeliPhoneInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Resolves the children that the init block inflates into this LinearLayout.
     */
    private val viewBinding: ViewDeliPhoneInputBinding by viewBinding(ViewDeliPhoneInputBinding::bind)
    /**
     * Resolved on first use, when setState first sees a focused state, and reused for every later
     * focused state.
     */
    private val elevation8 by lazy { resources.getDimension(R.dimen.elevation_08) }
    private var uiConfig: DeliPhoneInputUiConfig? = null
    private var state: DeliPhoneInputState? = null
    private var data: DeliPhoneInputData? = null
    private var phoneCodeClickedAction: (() -> Unit)? = null

    init {
        inflate(context, R.layout.view_deli_phone_input, this)
    }

    /**
     * Reads the config flag through orTrue, so with no config set the null case is decided there,
     * not by the config's default of false.
     */
    private val changePhoneInputCodeIsAllowed
        get() = uiConfig?.changePhoneInputCodeIsAllowed.orTrue()
    private val currentInput get() = viewBinding.phoneField.editableText.toString()
    /**
     * True when the field holds at least one character; NO_INPUT is 0.
     */
    private val hasInput get() = currentInput.length > NO_INPUT

    /**
     * Reflects the last state passed to setState, not the view's own focus; before any state is
     * set the null case is decided by orFalse.
     */
    val hasFocus get() = state?.focus.orFalse()

    fun setOnPhoneChangedListener(onPhoneChangedListener: (String) -> Unit) {
        viewBinding.phoneField.setOnPhoneChangedListener(onPhoneChangedListener)
    }

    fun setOnPhoneCodeClickedAction(action: () -> Unit) {
        phoneCodeClickedAction = action
    }

    /**
     * Data-class equality makes an identical state a no-op. Background choice, e.g. error=true,
     * focus=false gives bg_phone_input_error; error=false, focus=true gives
     * bg_phone_input_focused.
     */
    fun setState(state: DeliPhoneInputState) {
        if (this.state == state) {
            return
        }
        this.state = state
        with(viewBinding) {
            phoneLayout.setBackgroundResource(
                when {
                    state.error && state.focus -> R.drawable.bg_phone_input_error_focused
                    state.error && !state.focus -> R.drawable.bg_phone_input_error
                    state.focus -> R.drawable.bg_phone_input_focused
                    else -> R.drawable.bg_phone_input_default
                }
            )
            // The country area ignores the error flag and follows focus alone.
            countryContainer.setBackgroundResource(
                R.drawable.bg_phone_input_focused.takeIf { state.focus } ?: R.drawable.bg_phone_input_default
            )
            // Both areas share one elevation so they rise together when focused.
            val elevation = if (state.focus) elevation8 else 0f
            phoneLayout.elevation = elevation
            countryContainer.elevation = elevation
        }
        // Runs after the state is stored, since updateViewsVisibility reads this.state.
        updateViewsVisibility()
    }

    fun setUiConfig(uiConfig: DeliPhoneInputUiConfig) {
        if (this.uiConfig == uiConfig) {
            return
        }
        // Stored before the lines below because changePhoneInputCodeIsAllowed and
        // updateViewsVisibility read this field.
        this.uiConfig = uiConfig
        viewBinding.countryContainer.isEnabled = changePhoneInputCodeIsAllowed
        updateViewsVisibility()
        viewBinding.hintText.setVisible(uiConfig.bottomErrorAllowed)
        viewBinding.phoneField.setCursorDrawableRes(uiConfig.cursorDrawableRes)
    }

    /**
     * Applies label, hint, mask and error text only when the data differs from the stored one. The
     * error flag follows whether the error text is non-empty and is pushed through setState on a
     * copy of the current state; if no state has been set yet, the flag is not applied.
     */
    private fun setData(data: DeliPhoneInputData) {
        if (this.data != data) {
            this.data = data
            with(viewBinding) {
                codeText.text = data.label
                phoneField.hint = data.inputHint
                phoneField.setMask(data.mask)
                val isErrorVisible = data.error.isNotEmpty()
                hintText.text = data.error
                state?.copy(error = isErrorVisible)?.let(::setState)
            }
        }
    }

    /**
     * Resets the spacer, flag and arrow first, then takes the clear-action branch only when the
     * stored state is focused, the field has text and the config allows clearing.
     */
    private fun updateViewsVisibility() = with(viewBinding) {
        spacer.setGone()
        flagIcon.setVisible(false)
        arrowIcon.setVisible(changePhoneInputCodeIsAllowed)
        if (state?.focus.orFalse() && hasInput) {
            if (uiConfig?.clearActionAllowed.orFalse()) {
                spacer.setVisible(false)
                flagIcon.setGone()
            }
        }
    }

    private fun View.setOutline() {
        applyOutlineProvider()
        clipToOutline = true
    }

    private companion object {
        private const val NO_INPUT = 0
    }
}
