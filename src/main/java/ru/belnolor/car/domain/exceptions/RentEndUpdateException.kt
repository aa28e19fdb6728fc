package ru.belnolor.car.domain.exceptions

import ru.belnolor.car.domain.entity.RentEndData

/**
 * The rent end went through, but reading the rent back failed; rent holds the end data, so a
 * retry repeats only the rent update.
 */
class RentEndUpdateException(
    val rent: RentEndData
) : Throwable(message = "Error rent update after rent end")
