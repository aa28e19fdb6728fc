/*
 * A deprecated carousel element with an optional title and icon that holds a nested list of
 * further UiData entries.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.carousel

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class CarouselItemUiData(
    val title: ComponentText?,
    val iconUrl: ComponentIcon.Image?,
    val uiItems: List<UiData>
) : UiData
