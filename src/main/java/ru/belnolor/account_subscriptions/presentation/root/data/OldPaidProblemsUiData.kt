/*
 * Holds the title, subtitle, background and optional button for one problems block, keyed by its
 * id.
 */
package ru.belnolor.account_subscriptions.presentation.root.data

import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32UiData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
internal data class OldPaidProblemsUiData(
    val id: String,
    val title: ComponentText,
    val subtitle: ComponentText,
    val background: DrawableParams,
    val buttonData: Button32UiData?
) : UiData {
    /**
     * Only the id forms the key, so entries that share an id match even when their other fields
     * differ.
     */
    override val itemKey: String
        get() = id
}
