/*
 * Maps a DiscountDto into the domain Discount, with empty strings in place of missing text and an
 * empty list in place of missing items. Each item's amount becomes a Markup or a Rebate according
 * to its own negative flag. The whole DTO is also serialized with Gson into a SerializedField
 * tagged with DiscountDto's class.
 */
package ru.belnolor.rating.data.mapper

import com.google.gson.Gson
import ru.belnolor.common.data.extensions.formatTotal
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.network.entity.applyVersionIfRasterIos
import ru.belnolor.rating.data.dto.DiscountDto
import ru.belnolor.rating.domain.entity.Discount
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue
import ru.belnolor.util.extensions.toStringOrEmpty

internal class DiscountDtoMapperImpl(
    private val gson: Gson
) : DiscountDtoMapper {

    override fun map(discount: DiscountDto): Discount {
        // isLastReadControllerVisible is true only when isNegative is explicitly false, since null
        // defaults to true before negation. Amount and total are both derived from the same amount
        // object.
        return Discount(
            amount = discount.amount?.formatted.orEmpty(),
            title = discount.title.orEmpty(),
            subtitle = discount.subtitle.orEmpty(),
            percentage = discount.percentage.toStringOrEmpty(),
            total = discount.amount?.formatTotal().orEmpty(),
            actionTitle = discount.action?.title.orEmpty(),
            placeholder = discount.placeholder.orEmpty(),
            items = discount.items?.map {
                // An item is a Markup only when isNegative is true. Null or false gives a Rebate,
                // which wraps the amount or an empty string.
                Discount.Item(
                    title = it.title.orEmpty(),
                    iconUrl = it.iconUrl.applyVersionIfRasterIos(),
                    amount = if (it.isNegative.orFalse())
                        Discount.Item.Amount.Markup(it.amount.orEmpty())
                    else
                        Discount.Item.Amount.Rebate(it.amount.orEmpty())
                )
            }.orEmpty(),
            isLastReadControllerVisible = !discount.isNegative.orTrue(),
            data = SerializedField(gson.toJson(discount), DiscountDto::class.java)
        )
    }
}
