package ru.belnolor.rents_long.ui.tariffs

import ru.belnolor.rents_long.domain.entity.TariffsScreenData

/**
 * What the tariffs screen is opened with, as its navigation route carries it.
 */
data class TariffsUiData(
    val params: TariffsScreenData,
)
