/*
 * Pairs a rent data state with its title text.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.util.android.data.CharSequenceString

data class RentTitle(
    val state: CarRentDataState,
    val title: CharSequenceString
)
