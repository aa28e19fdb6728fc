package ru.belnolor.rents_long.ui.address

import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData

/**
 * What the address selection screen is opened with, as its navigation route carries it.
 */
data class SelectAddressUiData(
    val screenData: SelectAddressScreenData,
)
