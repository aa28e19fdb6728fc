package ru.belnolor.account_subscriptions.presentation.root.data.carousel

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The text under the benefits carousel (CarouselAdditionalTextViewDelegate binds it).
 */
data class CarouselAdditionalTextUiData(
    val text: ComponentText,
) : UiData
