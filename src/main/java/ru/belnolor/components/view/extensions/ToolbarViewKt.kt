package ru.belnolor.components.view.extensions

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView

/**
 * Title and subtitle use the toolbar's own second argument to setTitle and setSubTitle.
 */
internal fun ToolbarView.bindToolbar(data: ToolbarUiData) {
    setTitle(data.title.text, true)
    titleStub = data.titleStub
    setSubTitle(data.subTitle.text, true)
    subTitleStub = data.subTitleStub
    dividerVisible = data.divider
    isActionCloseEnabled = data.closeAction
    // A null padding leaves the current padding as it is.
    data.padding?.let { padding ->
        setContentPadding(padding.left, padding.top, padding.right, padding.bottom)
    }
    when {
        // Only one visual is shown, in priority animation, illustration, icon; the others are
        // cleared so a reused toolbar shows no stale visual.
        data.animation != null -> {
            icon = null
            illustration = null
            setAnimation(data.animation)
        }

        data.illustration != null -> {
            icon = null
            // The cast selects the Icon.Url overload of setAnimation for a null argument.
            setAnimation(null as Icon.Url?)
            illustration = data.illustration
        }

        data.icon != null -> {
            setAnimation(null as Icon.Url?)
            illustration = null
            icon = data.icon
        }

        else -> {
            icon = null
            illustration = null
            setAnimation(null as Icon.Url?)
        }
    }
}
