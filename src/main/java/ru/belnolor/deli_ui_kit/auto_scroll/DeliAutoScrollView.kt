/*
 * Shows a counter label inside a frame, filled from a DeliAutoScrollData snapshot and tinted from
 * a color resource. setData rebinds only when the new snapshot differs, formats the count with an
 * optional cap and toggles the label's visibility.
 */
package ru.belnolor.deli_ui_kit.auto_scroll

import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.databinding.ViewDeliAutoScrollBinding
import ru.belnolor.util.android.extensions.setVisible

internal class DeliAutoScrollView protected constructor() : FrameLayout(null) {

    private val viewBinding: ViewDeliAutoScrollBinding by viewBinding(ViewDeliAutoScrollBinding::bind)

    private var data: DeliAutoScrollData? = null

    fun setData(data: DeliAutoScrollData) {
        // Data class equality compares both count and visibility, so passing an identical snapshot
        // skips the rebind entirely.
        if (this.data != data) {
            this.data = data
            with(viewBinding) {
                val count = data.count
                // Если задан maxCount и он превышен, показываем "maxCount+"
                scrollText.text = when {
                    // With maxCount 99 and count 120 the label reads "99+"; a maxCount of 0 or
                    // less shows the raw count.
                    maxCount > 0 && count > maxCount -> "${maxCount}$EXTENDED_COUNT_SUFFIX"
                    else -> count.toString()
                }
                scrollText.setVisible(data.isCountLabelVisible)
            }
        }
    }

    private var onClickAction: (() -> Unit)? = null

    fun setCountBgColor(@ColorRes countBgColor: Int) {
        // SRC_IN keeps the background's shape and alpha and replaces its color with the resolved
        // resource color.
        viewBinding.scrollText
            .background
            .setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(context, countBgColor),
                    BlendModeCompat.SRC_IN
                )
            )
    }

    fun setOnClickAction(action: () -> Unit) {
        onClickAction = action
    }

    /**
     * Zero turns off the cap in setData.
     */
    private var maxCount: Int = 0

    private companion object {
        private const val EXTENDED_COUNT_SUFFIX = "+"
    }
}
