/*
 * A problems block made of plain-text title and subtitle strings plus a list of buttons.
 */
package ru.belnolor.account_subscriptions.presentation.root.data

import ru.belnolor.design_system.compose.buttons.ButtonUiData
import androidx.compose.runtime.Immutable
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
data class PaidProblemsUiData(
    val title: String,
    val subtitle: String,
    val buttons: List<ButtonUiData>
) : UiData {
    /**
     * The key comes from toString, so it changes whenever any field changes, including any button.
     */
    override val itemKey: String
        get() = toString()
}
