/*
 * A deprecated carousel page with a title, subtitle and required image that carries nested UiData
 * items. It defines no itemKey of its own.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.carousel

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class OldCarouselUiData(
    val title: ComponentText,
    val subtitle: ComponentText,
    val imageUrl: ComponentIcon.Image,
    val uiItems: List<UiData>
) : UiData
