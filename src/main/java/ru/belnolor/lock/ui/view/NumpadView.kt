/*
 * A keypad layout that turns taps on its children into NumpadEvents for one listener. A
 * NumpadSymbolView tap sends a Digit with that key's number. An action-button tap sends Biometric
 * or Cancel depending on the last mode passed to setData. A tap on any other child sends Delete.
 * setData also swaps the action icon and shows or hides the button.
 */
package ru.belnolor.lock.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.applyStyle
import extensions.childViews
import extensions.hide
import extensions.show
import numpad.NumpadEvent
import numpad.NumpadState
import numpad.NumpadState.Mode
import ru.belnolor.lock.R
import ru.belnolor.lock.databinding.ViewNumpadBinding

internal class NumpadView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val viewBinding: ViewNumpadBinding by viewBinding(ViewNumpadBinding::bind)

    /**
     * This starts as a no-op, so taps before setOnActionListener are dropped.
     */
    private var listener: (NumpadEvent) -> Unit = {}

    /**
     * The mode starts as Hidden, so action taps do nothing until setData sets another mode.
     */
    private var currentState: Mode = Mode.Hidden

    init {
        applyStyle(R.layout.view_numpad)
        clipToPadding = false
        // Click handlers are attached once, to the children that exist after applyStyle. The
        // listener is read at tap time, so a later setOnActionListener still takes effect.
        childViews.forEach { view ->
            view.setOnClickListener {
                when {
                    view is NumpadSymbolView -> {
                        listener.invoke(NumpadEvent.Digit(view.value))
                    }
                    view.id == viewBinding.actionButton.id -> {
                        when (currentState) {
                            is Mode.Biometric -> listener.invoke(NumpadEvent.Biometric)
                            is Mode.Cancel -> listener.invoke(NumpadEvent.Cancel)
                            is Mode.Hidden -> Unit
                        }
                    }
                    else -> listener.invoke(NumpadEvent.Delete)
                }
            }
        }
    }

    fun setOnActionListener(action: (NumpadEvent) -> Unit) {
        listener = action
    }

    fun setData(data: NumpadState) {
        // The mode is saved before the view is updated, so the click handler acts on the mode now
        // shown.
        currentState = data.mode
        with(viewBinding) {
            when (data.mode) {
                is Mode.Biometric -> {
                    actionIcon.setImageResource(R.drawable.ic_biometric)
                    actionButton.show()
                }
                is Mode.Cancel -> {
                    actionIcon.setImageResource(R.drawable.ic_cancel)
                    actionButton.show()
                }
                is Mode.Hidden -> actionButton.hide()
            }
        }
    }
}
