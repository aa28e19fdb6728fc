/*
 * Provides a compact text button with optional start and end icons, fixed at the Dimens.dimen24
 * height. The init block inflates the layout before the binding is read. Color state lists for the
 * text and icons are applied each time the view is attached. setData pushes the title, icons and
 * enabled state into the child views.
 */
package ru.belnolor.design_system.components.ghost_button

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentGhostButtonBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader

class GhostButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Runs before viewBinding is first read, so the inflated children exist when the binding looks
     * them up.
     */
    init {
        inflateLayout(R.layout.component_ghost_button)
        initImageLoader()
    }

    private val viewBinding: ComponentGhostButtonBinding by viewBinding(ComponentGhostButtonBinding::bind)

    /**
     * Computed on first use, so Dimens is read only once measuring starts.
     */
    private val heightSpec by lazy(::computeHeightSpec)

    /**
     * EXACTLY forces the height to Dimens.dimen24 pixels, whatever the parent offers.
     */
    private fun computeHeightSpec() = View.MeasureSpec.makeMeasureSpec(
        Dimens.dimen24,
        View.MeasureSpec.EXACTLY,
    )

    /**
     * Both lists use the same ColorParams, so the text and icons switch among the default,
     * disabled and pressed colors together.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        with(viewBinding) {
            val foregroundColor = this@GhostButton.buildColorStateList(
                params = ColorParams(
                    defaultColor = R.color.ghost_button_default,
                    disabledColor = R.color.ghost_button_disabled,
                    pressedDefaultColor = R.color.ghost_button_pressed,
                )
            )
            labelText.setTextColor(foregroundColor)

            val iconTintColor = this@GhostButton.buildColorStateList(
                params = ColorParams(
                    defaultColor = R.color.ghost_button_default,
                    disabledColor = R.color.ghost_button_disabled,
                    pressedDefaultColor = R.color.ghost_button_pressed,
                )
            )
            rightIcon.imageTintList = iconTintColor
            leftIcon.imageTintList = iconTintColor
        }
    }

    /**
     * Replaces the parent's height spec with heightSpec, so wrap_content or match_parent heights
     * have no effect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, heightSpec, oldw, oldh)
    }

    fun setData(data: GhostButtonData) {
        with(viewBinding) {
            labelText.bindText(data.title)
            leftIcon.bindIcon(data.iconStart)
            rightIcon.bindIcon(data.iconEnd)

            // The enabled flag is copied to each child as well as to the button, so each child's
            // color state list picks its disabled color.
            this@GhostButton.isEnabled = data.enabled
            labelText.isEnabled = data.enabled
            rightIcon.isEnabled = data.enabled
            leftIcon.isEnabled = data.enabled
        }
    }
}
