/*
 * Compound FrameLayout that shows a message, an optional icon and a count badge, all set up from
 * XML attributes. The init block inflates the layout first and then applies each attribute through
 * the view binding. After that, setCount is the only way to change the shown number.
 */
package ru.belnolor.trips.ui.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ViewCounterBinding
import extensions.withStyledAttributes
import extensions.inflateLayout
import extensions.setVisible
import res.R

internal class CounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding by viewBinding(ViewCounterBinding::bind)

    init {
        // Must run before the binding is used in the attribute block below, because the binding
        // binds to the views this inflation adds.
        inflateLayout(R.layout.view_counter)
        withStyledAttributes(
            attrs,
            R.styleable.CounterView
        ) {
            with(viewBinding) {
                tvCounterMessage.text = getString(R.styleable.CounterView_counterText).orEmpty()
                tvCounterMessage.setTextColor(getColor(R.styleable.CounterView_counterTextColor, Color.BLACK))
                // With no size attribute this sets 0 px.
                tvCounterMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimensionPixelOffset(R.styleable.CounterView_counterTextSize, 0).toFloat()
                )
                // The count passes through setCount so the 99+ cap also applies to XML values.
                setCount(getInt(R.styleable.CounterView_count, 0))
                img.setVisible(getBoolean(R.styleable.CounterView_showIcon, false))
                tvCount.setVisible(getBoolean(R.styleable.CounterView_showCount, true))
                // The background and elevation are only changed when their attribute is set.
                // Otherwise the values from the layout stay.
                if (hasValue(R.styleable.CounterView_counterBackground)) {
                    layoutCounter.setBackgroundResource(getResourceId(R.styleable.CounterView_counterBackground, 0))
                }
                if (hasValue(R.styleable.CounterView_counterElevation)) {
                    ViewCompat.D0(layoutCounter, getDimensionPixelSize(R.styleable.CounterView_counterElevation, 0))
                }
            }
        }
    }

    /**
     * Caps the shown text: 150 shows "99+", 99 shows "99", and a negative count such as -3 shows
     * "-3".
     */
    fun setCount(count: Int) {
        val value = if (count > 99) "99+" else count.toString()
        viewBinding.tvCount.text = value
    }

    companion object
}
