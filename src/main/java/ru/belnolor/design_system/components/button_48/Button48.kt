/*
 * Shows a button whose height is forced to Dimens.dimen48 and whose content is either a text title
 * or a Lottie loader, picked by the Button48Data given to setData. The init block inflates the
 * layout and sets padding. Each later setData call rebuilds the background from the style and
 * switches visibility, enabled and selected state, so the same view can move between Content and
 * Loading any number of times.
 */
package ru.belnolor.design_system.components.button_48

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentButton48Binding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.design_system.buildColorStateList

/**
 * Кнопка с базовой высотой [Dimens.dimen48].
 */
class Button48 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.c)

        with(Dimens) {
            // Horizontal padding dimen16 and vertical padding dimen12 sit inside the forced
            // dimen48 height.
            setPadding(dimen16, dimen12, dimen16, dimen12)
        }
    }

    private val viewBinding by viewBinding(ComponentButton48Binding::bind)
    /**
     * Lazy because Dimens is read only on first measure; the value never changes
     * afterwards.
     */
    private val heightSpec: Int by lazy { computeHeightSpec() }

    private fun computeHeightSpec() =
        View.MeasureSpec.makeMeasureSpec(Dimens.dimen48, View.MeasureSpec.EXACTLY)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's heightMeasureSpec is ignored, so the height is always exactly dimen48,
        // while the width still follows widthMeasureSpec.
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, heightSpec, oldw, oldh)
    }

    fun setData(data: Button48Data): Unit = with(viewBinding) {
        background = this@Button48.buildDrawableForView(data.style.background)

        when (data) {
            is Button48Data.Content -> {
                // Stops a loader left running by an earlier Loading call before that loader is
                // hidden.
                lottieAnimationView.cancelAnimation()

                textView.setVisible(true)
                lottieAnimationView.setVisible(false)

                textView.setTextColor(this@Button48.buildColorStateList(data.style.title))
                textView.bindText(data.title)
                textView.isEnabled = data.enabled
                isEnabled = data.enabled

                // Cleared here because Loading sets it, so a view switched back to Content does
                // not keep the selected flag.
                isSelected = false
            }

            is Button48Data.Loading -> {
                lottieAnimationView.setVisible(true)

                textView.setVisible(false)

                lottieAnimationView.setAnimation(data.style.loaderAnimationResId)
                lottieAnimationView.playAnimation()
                isEnabled = true

                isSelected = true
            }
        }
    }
}
