package ru.belnolor.rents_history.presentation.data

import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Data for the initial loading error
 *
 * @param id instance key
 * @param error Loading error
 * @param buttonData button data
 * @param clickData card click action
 */
internal data class LoadingErrorUiData(
    private val id: String,
    val error: ComponentText,
    val buttonData: SecondaryButtonMainData,
    val clickData: ClickData?,
) : UiData {

    /**
     * Only the id forms the key; the error text, button and click action are left out of item
     * identity.
     */
    override val itemKey: String
        get() = id

    /**
     * True only when a click action is set, since clickData may be null.
     */
    fun hasClickData(): Boolean = clickData != null
}
