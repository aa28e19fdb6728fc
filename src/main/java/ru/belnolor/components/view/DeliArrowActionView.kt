package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDeliArrowActionBinding
import ru.belnolor.util.android.extensions.inflateLayout

/**
 * A text action with an arrow at its end, as the list rows of packages, rating and terms show it.
 */
class DeliArrowActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * allCaps: whether the label is shown in capitals.
     */
    data class UiConfig(val allCaps: Boolean = true)

    private val viewBinding: ViewDeliArrowActionBinding

    init {
        orientation = HORIZONTAL
        inflateLayout(R.layout.view_deli_arrow_action)
        viewBinding = ViewDeliArrowActionBinding.bind(this)
    }

    fun setUiConfig(config: UiConfig) {
        viewBinding.actionLabel.isAllCaps = config.allCaps
    }

    fun setTitle(title: CharSequence) {
        viewBinding.actionLabel.text = title
    }
}
