/*
 * Custom ConstraintLayout that inflates its own layout and paints itself as a rounded card with a
 * blurred shadow. onDraw draws the shadow rect shifted down by shadowOffset, then the background
 * rect over the full bounds, then calls super.onDraw, and the children are drawn after that by the
 * normal dispatch. setData fills the icons, title and optional trailing arrow, while setText,
 * getText and clear give the LabelText side direct access to the text. The radii and paints are
 * lazy and are built on first use.
 */
package ru.belnolor.design_system.components.label_map

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.label_group.LabelText
import ru.belnolor.design_system.databinding.ComponentLabelMapBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

class LabelMap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), LabelText {

    private val cornerRadius: Float by lazy {
        Dimens.dimen8.toFloat()
    }

    private val shadowRadius: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.e)
    }

    private val shadowPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.z)
            // The blur spreads shadowRadius pixels past the rect's edges, which is the only part
            // of the shadow left visible.
            maskFilter = BlurMaskFilter(shadowRadius.toFloat(), BlurMaskFilter.Blur.NORMAL)
        }
    }

    private val backgroundPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.b)
        }
    }

    /**
     * Both rects end at height, so the shadow shows only where its blur spills past the
     * background; starting it this far down keeps the blur off the top edge.
     */
    private var shadowOffset: Float = Dimens.dimen8.toFloat()

    init {
        inflateLayout(R.layout.v)
        // ViewGroups skip onDraw by default; clearing this flag lets the shadow and background be
        // painted.
        setWillNotDraw(false)
    }

    /**
     * Declared after init so that the eager bind used in the layout editor finds the already
     * inflated children; at runtime the binding is made lazily on first access.
     */
    private val viewBinding: ComponentLabelMapBinding by if (isInEditMode) {
        EagerViewBindingProperty<LabelMap, ComponentLabelMapBinding>(ComponentLabelMapBinding.bind(this))
    } else {
        LazyViewBindingProperty<LabelMap, ComponentLabelMapBinding> { view -> ComponentLabelMapBinding.bind(view) }
    }

    override fun onDraw(canvas: Canvas) {
        drawShadow(canvas)
        drawBackground(canvas)
        super.onDraw(canvas)
    }

    fun setData(data: LabelMapData) {
        viewBinding.firstIcon.bindIcon(data.leftIcon)
        viewBinding.text.bindText(data.title)
        // Only the end drawable is set, and 0 clears it when hasArrow is false, so rebinding
        // removes an arrow left by earlier data.
        viewBinding.text.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (data.hasArrow) R.drawable.j else 0,
            0
        )
        viewBinding.secondIcon.bindIcon(data.rightIcon)
    }

    override fun setText(value: String) {
        viewBinding.text.text = value
    }

    fun getText(): String {
        return viewBinding.text.text.toString()
    }

    /**
     * Removes the arrow, hides both icons and empties the text.
     */
    override fun clear() {
        viewBinding.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        viewBinding.firstIcon.setVisible(false)
        viewBinding.secondIcon.setVisible(false)
        viewBinding.text.text = ""
    }

    private fun drawBackground(canvas: Canvas) {
        with(canvas) {
            drawRoundRect(
                /* left = */ 0f,
                /* top = */ 0f,
                /* right = */ width.toFloat(),
                /* bottom = */ height.toFloat(),
                /* rx = */ cornerRadius,
                /* ry = */ cornerRadius,
                /* paint = */ backgroundPaint
            )
        }
    }

    private fun drawShadow(canvas: Canvas) {
        with(canvas) {
            drawRoundRect(
                /* left = */ 0f,
                /* top = */ shadowOffset,
                /* right = */ width.toFloat(),
                /* bottom = */ height.toFloat(),
                /* rx = */ cornerRadius,
                /* ry = */ cornerRadius,
                /* paint = */ shadowPaint
            )
        }
    }
}
