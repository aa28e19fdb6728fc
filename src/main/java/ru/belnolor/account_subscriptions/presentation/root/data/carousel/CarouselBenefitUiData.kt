/*
 * A deprecated carousel entry with a text title and an optional image icon. It declares no
 * itemKey, so it uses the one from UiData.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.carousel

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class CarouselBenefitUiData(
    val title: ComponentText,
    val iconUrl: ComponentIcon.Image?,
) : UiData
