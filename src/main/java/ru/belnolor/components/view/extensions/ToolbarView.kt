/*
 * Applies ToolbarUiData to a ToolbarView: texts and stubs first, then padding, then at most one
 * visual.
 */
package ru.belnolor.components.view.extensions

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView

internal fun ToolbarView.bindToolbar(data: ToolbarUiData) {
    setTitle(data.title.value, true)
    setTitleStub(data.titleStub)
    setSubTitle(data.subTitle.value, true)
    setSubTitleStub(data.subTitleStub)
    setDividerVisible(data.divider)
    setActionCloseEnabled(data.closeAction)
    // Padding is touched only when provided, so a null keeps whatever padding the view had.
    data.padding?.let { padding ->
        setContentPadding(padding.left, padding.top, padding.right, padding.bottom)
    }
    when {
        data.animation != null -> {
            setIcon(null)
            setIllustration(null)
            setAnimation(data.animation)
        }

        data.illustration != null -> {
            setIcon(null)
            // The cast picks which setAnimation overload receives null.
            setAnimation(null as Icon.Url?)
            setIllustration(data.illustration)
        }

        data.icon != null -> {
            setAnimation(null as Icon.Url?)
            setIllustration(null)
            setIcon(data.icon)
        }

        else -> {
            setIcon(null)
            setIllustration(null)
            setAnimation(null as Icon.Url?)
        }
    }
}
