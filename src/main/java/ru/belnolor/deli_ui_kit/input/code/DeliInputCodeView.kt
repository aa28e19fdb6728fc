/*
 * Wraps a code input in a framed container that reacts to a focus/error/loading state: focus moves
 * real keyboard focus, error picks the frame, and updateViews chooses between a shake, a loading
 * indicator and a text indicator. Calling setError(true) drops focus, which starts the shake
 * animation. Its listener vibrates when the shake starts. When the shake ends, the listener clears
 * the error, restores focus with the keyboard and empties the input, so one error cycle ends in a
 * focused, empty field. Callers register callbacks for back presses, text changes and the keyboard
 * done action.
 */
package ru.belnolor.deli_ui_kit.input.code

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewDeliInputCodeBinding
import ru.belnolor.deli_ui_kit.input.DeliInputState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.showKeyboard
import ru.belnolor.util.android.service.VibratorService
import ru.belnolor.util.extensions.orFalse

class DeliInputCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding by viewBinding(ViewDeliInputCodeBinding::bind)
    private val vibrator by lazy { VibratorService(context) }

    private val currentInput: String
        get() = viewBinding.codeInput.editableText.toString()

    /**
     * Loaded on the first error; the same Animation instance and listener are reused for every
     * later shake.
     */
    private val errorAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.shake).apply {
            setAnimationListener(ErrorAnimationListener(this@DeliInputCodeView))
        }
    }

    private var state: DeliInputState? = null
    private var textChangedAction: ((String) -> Unit)? = null
    private var keyboardDoneAction: (() -> Unit)? = null
    private var backClickedAction: (() -> Unit)? = null

    fun clearInput() {
        viewBinding.codeInput.text?.clear()
    }

    fun requestInputFocus() {
        with(viewBinding) {
            codeInput.requestFocus()
            context.showKeyboard(codeInput)
        }
    }

    /**
     * Does nothing and returns null until a state exists. error=true forces focus and loading off;
     * error=false restores focus and keeps loading, e.g. {focus=false, error=true, loading=false}
     * becomes {focus=true, error=false, loading=false}.
     */
    fun setError(error: Boolean) = state?.let {
        setState(it.copy(
            focus = !error,
            error = error,
            loading = if (error) false else it.loading
        ))
    }

    fun setOnBackClickedAction(action: () -> Unit) {
        backClickedAction = action
    }

    // Нажатие «назад» обрабатывается до IME, если задан обработчик
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean =
        if (backClickedAction == null || event == null) {
            super.dispatchKeyEventPreIme(event)
        } else {
            // Only the release of the back key is consumed and returns true; its press and all
            // other keys take the default path.
            if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
                backClickedAction?.let { action ->
                    action()
                    true
                } ?: super.dispatchKeyEventPreIme(event)
            } else {
                super.dispatchKeyEventPreIme(event)
            }
        }

    fun clearInputFocus() {
        viewBinding.codeInput.clearFocus()
    }

    fun setOnKeyboardDoneClickedAction(action: () -> Unit) {
        keyboardDoneAction = action
    }

    fun setOnTextChangedAction(action: (String) -> Unit) {
        textChangedAction = action
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a running shake when the view leaves the window.
        viewBinding.codeContainer.clearAnimation()
    }

    fun setState(state: DeliInputState) {
        if (this.state == state) return
        this.state = state
        with(viewBinding) {
            val isFocusState = state.focus
            codeInput.isCursorVisible = isFocusState
            // A focused state also shows the keyboard through requestInputFocus.
            if (isFocusState) requestInputFocus() else clearInputFocus()
            // The frame is either the error or the focused one; this view has no unfocused default
            // frame.
            codeContainer.setBackgroundResource(
                if (state.error) R.drawable.bg_deli_input_error else R.drawable.bg_deli_input_focused
            )
            updateViews()
        }
    }

    private fun updateViews() {
        with(viewBinding) {
            loadingView.setVisible(false)
            inputIndicator.setVisible(false)
            loadingView.stop()
            when {
                // An error without focus, the shape that setError(true) produces, takes priority
                // over loading and starts the shake; an error with focus falls through to the
                // loading and text checks.
                state?.error.orFalse() && !state?.focus.orFalse() -> {
                    inputIndicator.setVisible(true)
                    codeContainer.startAnimation(errorAnimation)
                }
                state?.loading.orFalse() -> {
                    loadingView.playAnimation()
                    loadingView.setVisible(true)
                }
                currentInput.isNotEmpty() -> inputIndicator.setVisible(true)
                currentInput.isEmpty() -> inputIndicator.setVisible(false)
            }
        }
    }

    /**
     * At the end of the shake, setError(false) runs before clearInput, so the refreshed indicator
     * still reflects the old text and the field is emptied only afterwards.
     */
    private class ErrorAnimationListener(private val view: DeliInputCodeView) : AnimationListener {

        override fun onAnimationStart(animation: Animation?) {
            view.vibrator.vibrate(300)
            view.clearInputFocus()
        }

        override fun onAnimationEnd(animation: Animation?) {
            view.setError(error = false)
            view.clearInput()
        }

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }

    private companion object
}
