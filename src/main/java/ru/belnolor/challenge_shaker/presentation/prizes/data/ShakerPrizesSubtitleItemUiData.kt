/*
 * Holds the subtitle text shown as a row in a recycler list.
 */
package ru.belnolor.challenge_shaker.presentation.prizes.data

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

class ShakerPrizesSubtitleItemUiData(
    val subtitle: ComponentText
) : UiData
