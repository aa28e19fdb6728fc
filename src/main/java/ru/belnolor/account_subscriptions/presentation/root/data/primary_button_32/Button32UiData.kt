/*
 * Wraps button data and optional click data as a list item keyed by the click id. It is actionable
 * only when the data is enabled Content and click data is present, so Loading is never actionable.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.orFalse

internal data class Button32UiData(
    val button32Data: Button32Data,
    val clickData: ClickData? = null,
) : UiData {
    override val itemKey: String?
        get() = clickData?.dataId

    val isActionable: Boolean
        get() = (button32Data as? Button32Data.Content)?.enabled.orFalse() && clickData != null
}
