/*
 * Holds the description and image shown in a recycler list in place of prize rows.
 */
package ru.belnolor.challenge_shaker.presentation.prizes.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

class ShakerPrizesPlaceholderViewUiData(
    val description: ComponentText,
    val image: ComponentIcon.Image
) : UiData
