/*
 * Pairs a button title with an optional click action for a secondary button.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData

public data class InverseSecondaryButtonData(
    public val title: ComponentText,
    public val clickData: ClickData?,
)
