/*
 * Declares the contract for turning a DiscountDto into a domain Discount.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.rating.data.dto.DiscountDto
import ru.belnolor.rating.domain.entity.Discount

@Deprecated("cleanup it after")
interface DiscountDtoMapper {

    fun map(discount: DiscountDto): Discount
}
