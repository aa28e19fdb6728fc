/*
 * Keyboard screen plugin that finds its container and fallback views by id inside the view
 * returned by fragmentView. It offsets the container by setting its bottom margin instead of its
 * padding.
 */
package ru.belnolor.components.plugins

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import ru.belnolor.components.R
import ru.belnolor.util.android.plugins.KeyboardScreenPlugin

class DeliSheetKeyboardPlugin(
    private val fragmentView: (() -> View?)? = null,
    onKeyboardVisibilityChanged: ((Boolean) -> Unit)? = null
) : KeyboardScreenPlugin({ fragmentView.findContainerView() },
    { fragmentView.findFallbackView() },
    onKeyboardVisibilityChanged) {

    override fun applyPadding(containerView: View, insets: Insets, excludePadding: Int) {
        (containerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Clamped at zero: a bottom inset of 300 with 40 excluded gives 260, and an inset
            // smaller than the excluded part gives 0.
            bottomMargin = maxOf(insets.bottom - excludePadding, 0)
            containerView.layoutParams = this
        }
    }

    private companion object {
        fun (() -> View?)?.findContainerView(): View? {
            return this?.invoke()?.findViewById(R.id.t0)
        }

        /**
         * When no R.id.r0 view is found, it returns a new empty View built from the fragment
         * view's context, so the result is never null.
         */
        fun (() -> View?)?.findFallbackView(): View {
            return this?.invoke()?.findViewById(R.id.r0)
                ?: View(this?.invoke()?.context)
        }
    }
}
