/*
 * FrameLayout holding a fake tariff preview with an ActionButton, whose own height follows the
 * window's bottom inset. It starts at heightSmall. On each insets callback, observeInsets maps the
 * bottom inset to one of three heights, and setViewHeight applies that height. Clipping is enabled
 * so the content is cut to whatever height is current.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarTariffPreviewFakeBinding
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.deli_ui_kit.button.ActionButton
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.extensions.inflateLayout

class CarTariffsPreviewFakeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewCarTariffPreviewFakeBinding::bind)

    val button: ActionButton
        get() = viewBinding.actionButton

    init {
        inflateLayout(R.layout.view_car_tariff_preview_fake)
        // Initial height, used until the first insets callback arrives.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightSmall
        )
        setClipChildren(true)
        setClipToOutline(true)
        setClipToPadding(true)

        observeInsets { setViewHeight(it) }
    }

    /**
     * updateLayoutParams needs non-null layoutParams; the assignment in init guarantees this
     * before any callback.
     */
    private  fun FrameLayout.setViewHeight(height: Int) {
        updateLayoutParams {
            this.height = height
        }
    }

    companion object {

        /**
         * Computed on first use and shared by every instance.
         */
        private val heightSmall by lazy { 20.dpToPx() }
        private val heightMedium by lazy { 30.dpToPx() }
        private val heightLarge by lazy { 44.dpToPx() }

        fun View.observeInsets(result: (height: Int) -> Unit) {
            setInsetsListener { result(it.applyInsetHeight()) }
        }

        // The larger the bottom inset, the taller the view
        private fun Insets.applyInsetHeight(): Int {
            // Worked example: a bottom inset of 0 gives 20 dp. Any inset from 1 up to Sizes.size28
            // gives 30 dp. Anything above that gives 44 dp.
            return when {
                bottom == 0 -> heightSmall
                bottom <= Sizes.size28 -> heightMedium
                else -> heightLarge
            }
        }

    }
}
