/*
 * A single numpad key that shows one integer. The number is kept only as the text of valueText:
 * writing value formats it, and reading it parses that text back. During init the key gets its
 * background, elevation and layout, then takes its starting number from the XML value attribute.
 */
package ru.belnolor.lock.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.applyDefaults
import extensions.applyStyle
import extensions.dimension
import extensions.readAttributes
import ru.belnolor.lock.R
import ru.belnolor.lock.databinding.ViewNumpadSymbolBinding

internal class NumpadSymbolView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val viewBinding: ViewNumpadSymbolBinding by viewBinding(ViewNumpadSymbolBinding::bind)

    var value: Int
        get() = viewBinding.valueText.text.toString().toInt()
        set(value) {
            viewBinding.valueText.text = value.toString()
        }

    init {
        setBackgroundResource(R.drawable.bg_numpad_symbol)
        elevation = dimension(R.dimen.numpad_symbol_elevation)
        applyDefaults()
        applyStyle(R.layout.view_numpad_symbol)
        readAttributes(attrs, R.styleable.NumpadSymbolView) {
            // If the attribute is missing, the key shows "-1" and value reads back as -1.
            value = getInteger(R.styleable.NumpadSymbolView_value, -1)
        }
    }
}
