/*
 * Adds system bar insets to a view group's top and/or bottom padding, keeping its original padding
 * underneath. The first insets delivered are cached, so later calls reapply them without observing
 * again.
 */
package ru.belnolor.components.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import ru.belnolor.util.android.extensions.observeSystemBarsInsets

/**
 * Применяет InsetsCompat к указанным сторонам контента.
 * Запоминает полученные отступы, чтобы при очередном вызове ничего не запрашивать,
 * а просто применить сохранённые отступы.
 */
class ContentInsetManager(
    private val contentProvider: () -> ViewGroup,
) {

    private var appliedInsets: Insets? = null
    private var baseInsets = Insets.of(0, 0, 0, 0)

    init {
        val view: View = contentProvider()
        // Captured once, so repeated calls add insets to the original padding instead of stacking
        // them.
        baseInsets = Insets.of(0, view.paddingTop, 0, view.paddingBottom)
    }

    fun applyContentInsets(top: Boolean, bottom: Boolean) {
        if (top || bottom) {
            if (appliedInsets != null) {
                appliedInsets?.let { applyPadding(it, top, bottom) }
            } else {
                contentProvider().observeSystemBarsInsets { insets ->
                    if (this.appliedInsets == null) {
                        this.appliedInsets = insets
                        applyPadding(insets, top, bottom)
                    }
                }
            }
        } else {
            // With neither side requested, padding returns to the captured original values.
            applyPadding(baseInsets, false, false)
        }
    }

    private fun applyPadding(insets: Insets, top: Boolean, bottom: Boolean) {
        contentProvider().apply {
            clipToPadding = false
            // For example, a base top of 16 plus a 24 px status bar inset gives 40.
            val topPadding = if (top) baseInsets.top + insets.top else baseInsets.top
            val bottomPadding = if (bottom) baseInsets.bottom + insets.bottom else baseInsets.bottom
            setPadding(paddingLeft, topPadding, paddingRight, bottomPadding)
        }
    }
}
