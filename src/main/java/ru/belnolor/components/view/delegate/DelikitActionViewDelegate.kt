package ru.belnolor.components.view.delegate

import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionEnablingState
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.deli_ui_kit.action.DeliActionData
import ru.belnolor.deli_ui_kit.action.DeliActionView
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Shared binding for every action style, so a change here affects all six delegates at once.
 */
abstract class DelikitActionViewDelegate {

    fun bindView(view: DeliActionView, data: DeliKitActionUiData, clickAction: (ClickData) -> Unit) {
        with(view) {
            val actionTitle = data.title
            // A blank subtitle becomes null so the view treats it as absent rather than showing
            // empty space.
            val actionSubTitle = data.subTitle.ifBlank { null }
            // The icon is either a URL string or a drawable resource id; blank or zero means no icon
            val iconTitle = (data.icon as? String)
                ?.takeIf(String::isNotBlank)
                ?.let { DeliActionData.Sausage.Icon.Url(it) }
                ?: (data.icon as? Int)
                    ?.takeIf { it != 0 }
                    ?.let { DeliActionData.Sausage.Icon.Drawable(it) }
            // Content is set before the state and enabling flags, which then adjust the already
            // filled view. The view keeps a part it is given null for, so an absent subtitle or
            // icon is passed as empty, and a recycled row drops the previous item's.
            updateSausage(
                title = actionTitle,
                subtitle = actionSubTitle ?: "",
                icon = iconTitle ?: DeliActionData.Sausage.Icon.None,
            )
            // The click data is read at click time from this bound item; a recycled holder rebinds
            // it.
            setThrottledClickListener(onClick = { clickAction.invoke(data.clickData) })
            setState(data.state)
            // Every case sets both flags because holders are reused and would otherwise keep the
            // previous item's values.
            when (data.enablingState) {
                is DelikitActionEnablingState.Enabled -> {
                    isClickable = true
                    isEnabled = true
                }
                is DelikitActionEnablingState.Disabled -> {
                    isClickable = false
                    isEnabled = false
                }
                is DelikitActionEnablingState.Locked -> {
                    // Locked keeps the enabled look but ignores taps.
                    isEnabled = true
                    isClickable = false
                }
            }
        }
    }
}
