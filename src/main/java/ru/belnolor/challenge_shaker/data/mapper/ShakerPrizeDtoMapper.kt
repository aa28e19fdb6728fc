/*
 * Turns an optional prize DTO into a ShakerPrize by mapping its type string to an enum and its
 * value to a string.
 */
package ru.belnolor.challenge_shaker.data.mapper

import ru.belnolor.challenge_shaker.data.dto.PrizeDto
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrize
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeType

internal class ShakerPrizeDtoMapper {

    /**
     * A null dto yields UNKNOWN with an empty value; a type string that matches no case-sensitive
     * constant yields UNKNOWN but keeps the value.
     */
    fun mapPrize(dto: PrizeDto?) = ShakerPrize(
        type = when (dto?.type) {
            "promocode" -> ShakerPrizeType.PROMOCODE
            "bonus" -> ShakerPrizeType.BONUS
            "discount" -> ShakerPrizeType.DISCOUNT
            "freeReserveMinutes" -> ShakerPrizeType.FREE_RESERVE_MINUTES
            "carLotteryCode" -> ShakerPrizeType.CAR_LOTTERY_CODE
            else -> ShakerPrizeType.UNKNOWN
        },
        value = dto?.value.orEmpty()
    )
}
