/*
 * Pads a content view by system bar insets on top of the padding it already had. attachContentView
 * and setInsetsEnabled both end in applyInsets. On its first pass after an attach or destroy,
 * applyInsets reads the view's own top and bottom padding as a base, then adds insets only on the
 * enabled sides. Because the base is read once, repeated applies do not stack: a 16 px top padding
 * with a 24 px bar stays at 40 px. onDestroy clears the view and the base, so the next attach
 * reads the padding again.
 */
package ru.belnolor.components.plugins

import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.lifecycle.LifecycleOwner
import ru.belnolor.util.android.extensions.observeSystemBarsInsets
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Plugin which pads a content view by the received insets on top of its own padding.
 */
class ContentInsetScreenPlugin : ScreenPlugin {

    private var cachedInsets: Insets? = null
    private var appliedInsets = Insets.NONE
    private var isContentPaddingRead = false
    private var topInsetsEnabled = false
    private var bottomInsetsEnabled = false
    private var contentView: ViewGroup? = null

    /**
     * Uses the default action, so an action passed to an earlier setInsetsEnabled call is not
     * reused here.
     */
    fun attachContentView(contentViewGroup: ViewGroup) = apply {
        contentView = contentViewGroup
        applyInsets()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        contentView = null
        cachedInsets = null
        appliedInsets = Insets.NONE
        isContentPaddingRead = false
    }

    fun enableTopInsetsOnly() = setInsetsEnabled(true, false)

    fun enableBottomInsetsOnly() = setInsetsEnabled(false, true)

    fun setInsetsEnabled(
        isTopInsetsEnabled: Boolean = true,
        isBottomInsetsEnabled: Boolean = true,
        applyAction: ApplyInsetAction = DEFAULT_APPLY_ACTION
    ) = apply {
        topInsetsEnabled = isTopInsetsEnabled
        bottomInsetsEnabled = isBottomInsetsEnabled
        // With no view attached, this only records the flags, because applyInsets returns early.
        applyInsets(applyAction = applyAction)
    }

    private fun applyInsets(applyAction: ApplyInsetAction = DEFAULT_APPLY_ACTION) {
        val contentView = contentView ?: return

        // Reads the base once per attach cycle, before any insets are added, so later applies
        // start from the original padding.
        if (hasDefaultInsets()) {
            readContentPadding()
        }

        runWithInsets { insets ->
            applyInsetsTo(contentView, applyAction, insets)
        }
    }

    private fun applyInsetsTo(
        contentView: ViewGroup,
        applyAction: ApplyInsetAction,
        insets: Insets
    ) {
        val topPadding = if (topInsetsEnabled) {
            appliedInsets.top + insets.top
        } else {
            appliedInsets.top
        }
        val bottomPadding = if (bottomInsetsEnabled) {
            appliedInsets.bottom + insets.bottom
        } else {
            appliedInsets.bottom
        }

        contentView.run {
            // Lets children draw into the padded area instead of being clipped by it.
            clipToPadding = false
            applyAction.apply(this, topPadding, bottomPadding)
        }
    }

    private fun hasDefaultInsets(): Boolean {
        return !isContentPaddingRead
    }

    private fun runWithInsets(result: (Insets) -> Unit) {
        cachedInsets?.run {
            result(this)
            return
        }

        // With both sides disabled, the base itself is passed on, which restores the view's
        // original top and bottom padding.
        if (topInsetsEnabled || bottomInsetsEnabled) {
            contentView?.observeSystemBarsInsets(result)
        } else {
            result(appliedInsets)
        }
    }

    private fun readContentPadding() {
        appliedInsets = contentView?.let {
            // Left and right stay zero because only vertical padding is managed here, and the
            // default action keeps the view's own side padding.
            Insets.of(0, it.paddingTop, 0, it.paddingBottom)
        } ?: Insets.NONE
        isContentPaddingRead = true
    }

    fun interface ApplyInsetAction {
        fun apply(viewGroup: ViewGroup, topInsets: Int, bottomInsets: Int)
    }

    private companion object {
        val DEFAULT_APPLY_ACTION = ApplyInsetAction { viewGroup, topInsets, bottomInsets ->
            viewGroup.setPadding(
                viewGroup.paddingLeft,
                topInsets,
                viewGroup.paddingRight,
                bottomInsets
            )
        }
    }

}
