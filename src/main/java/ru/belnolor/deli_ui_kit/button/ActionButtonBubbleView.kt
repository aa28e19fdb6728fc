/*
 * A FrameLayout that inflates its own layout and shows one ActionButtonBubble, either as styled
 * text or as an icon. bind picks the child that matches the bubble variant and hides the other
 * one. It then sizes and paints that child from the bubble's style and records whether any content
 * ended up visible. A null bubble hides the whole view. isContentVisible returns that record, so
 * it reflects only the most recent bind call.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.updateLayoutParams

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewActionButtonBubbleBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.isVisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation

class ActionButtonBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Stays false until bind runs, then matches the visibility of the child shown by the last
     * bind.
     */
    private var contentVisible: Boolean = false

    private val viewBinding: ViewActionButtonBubbleBinding by viewBinding(ViewActionButtonBubbleBinding::bind)

    private val corner8 by lazy { Corner.chipRadius }

    init {
        initImageLoader()
        // Inflation happens here, so the binding's children exist before any bind call.
        inflate(R.layout.view_action_button_bubble)
    }

    fun bind(bubble: ActionButtonBubble?, backgroundTintColorFallback: () -> Int) {
        when (bubble) {
            is ActionButtonBubble.Text -> {
                setVisible(true)
                // Blank text hides the label but leaves the view visible; for example, "  " gives
                // an empty visible container and sets contentVisible to false.
                viewBinding.bubbleText.setVisible(bubble.text.value.isNotBlank())
                viewBinding.bubbleIcon.setVisible(false)

                viewBinding.bubbleText.text = bubble.text.value.toSpannedWithRanges()
                // Only the text branch resizes the root to the style height. The icon branches
                // instead pass that height to the loader as both width and height.
                viewBinding.root.updateLayoutParams {
                    height = bubble.style.height
                }
                // The style's own tint takes priority; the fallback lambda is called only when
                // that tint is null.
                viewBinding.bubbleText.applyBackground(
                    bubble.style,
                    bubble.style.backgroundTintColor ?: backgroundTintColorFallback()
                )
                contentVisible = viewBinding.bubbleText.isVisible
            }

            is ActionButtonBubble.Image -> {
                setVisible(true)
                viewBinding.bubbleIcon.setVisible(true)
                viewBinding.bubbleText.setVisible(false)
                // URL images are requested as a square whose side is the style height, with
                // corners rounded to the chip radius.
                viewBinding.bubbleIcon.loadIcon(
                    Icon.Url(bubble.url, height = bubble.style.height, width = bubble.style.height),
                    transformations = listOf(ImageTransformation.RounderCorners(corner8))
                )
                viewBinding.bubbleIcon.applyBackground(
                    bubble.style,
                    bubble.style.backgroundTintColor ?: backgroundTintColorFallback()
                )
                contentVisible = viewBinding.bubbleIcon.isVisible
            }

            is ActionButtonBubble.Drawable -> {
                setVisible(true)
                viewBinding.bubbleIcon.setVisible(true)
                viewBinding.bubbleText.setVisible(false)
                // Drawable resources load without the corner transformation that URL images get.
                viewBinding.bubbleIcon.loadIcon(
                    Icon.Drawable(bubble.resId, height = bubble.style.height, width = bubble.style.height)
                )
                viewBinding.bubbleIcon.applyBackground(
                    bubble.style,
                    bubble.style.backgroundTintColor ?: backgroundTintColorFallback()
                )
                contentVisible = viewBinding.bubbleIcon.isVisible
            }

            else -> {
                // Reached for a null bubble; hiding the whole view also marks its content as not
                // visible.
                setVisible(false)
                contentVisible = false
            }
        }
    }

    fun isContentVisible(): Boolean {
        return contentVisible
    }

    /**
     * The shape comes from the style's drawable params; the tint list then recolours it with one
     * colour for all states.
     */
    private fun View.applyBackground(style: ActionButtonBubbleStyle, backgroundTintColor: Int) {
        background = buildDrawableForView(style.backgroundDrawable)
        backgroundTintList = ColorStateList.valueOf(backgroundTintColor)
    }
}
