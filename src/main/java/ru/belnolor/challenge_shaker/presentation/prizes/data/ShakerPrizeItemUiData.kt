/*
 * Describes one prize row in a recycler list: its id, three texts, an image, whether it is active,
 * and its resolved text colour.
 */
package ru.belnolor.challenge_shaker.presentation.prizes.data

import androidx.annotation.ColorInt
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

class ShakerPrizeItemUiData(
    val id: String,
    val title: ComponentText,
    val subtitle: ComponentText,
    val description: ComponentText,
    val image: ComponentIcon.Image,
    val isActive: Boolean,
    @ColorInt val textColor: Int
) : UiData
