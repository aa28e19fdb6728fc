package ru.belnolor.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import ru.belnolor.components.R
import ru.belnolor.components.databinding.ViewDeliArrowActionBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.withStyledAttributes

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
        withStyledAttributes(attrs, R.styleable.DeliArrowActionView) {
            getText(R.styleable.DeliArrowActionView_android_text)?.let(::setTitle)
        }
    }

    fun setUiConfig(config: UiConfig) {
        viewBinding.actionLabel.isAllCaps = config.allCaps
    }

    fun setTitle(title: CharSequence) {
        viewBinding.actionLabel.text = title
    }

    /** The view shown before the label (null until set). */
    val leftExtraView: View?
        get() = viewBinding.leadingContainer.getChildAt(0)

    /** The view shown between the label and the arrow (null until set). */
    val rightExtraView: View?
        get() = rightView

    private var rightView: View? = null

    fun setLeftExtraView(view: View) {
        viewBinding.leadingContainer.removeAllViews()
        viewBinding.leadingContainer.addView(view)
    }

    fun setRightExtraView(view: View) {
        rightView?.let(::removeView)
        rightView = view
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        addView(view, indexOfChild(viewBinding.trailingContainer), params)
    }
}
