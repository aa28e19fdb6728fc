/*
 * Builds the Gson runtime type adapter factory for rents history items by adding seven subtypes,
 * each keyed by a string label, to the shared common typed-items factory. A list declared as
 * TypedModuleDto can then be decoded into these concrete DTOs by matching each item's label.
 */
package ru.belnolor.rents_history.data

import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rents_history.data.dto.RentsHistoryBillingDto
import ru.belnolor.rents_history.data.dto.RentsHistoryExtrasDto
import ru.belnolor.rents_history.data.dto.RentsHistoryHintDto
import ru.belnolor.rents_history.data.dto.RentsHistoryLabelDto

object RentsHistoryItemsAdapterProvider {

    fun createAdapterFactory(): RuntimeTypeAdapterFactory<TypedModuleDto> {
        // The chain starts from CommonTypedItemsAdapterProvider.typedItemsAdapterFactory rather
        // than a new factory. The nested BillingGroupDto gets its own label, "group", next to its
        // outer "billing" class, and RateItemDto comes from the feedback_rate package.
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(RentsHistoryExtrasDto::class.java, "extras")
            .registerSubtype(RentsHistoryHintDto::class.java, "hint")
            .registerSubtype(RentsHistoryBillingDto::class.java, "billing")
            .registerSubtype(RentsHistoryBillingDto.BillingGroupDto::class.java, "group")
            .registerSubtype(RentsHistoryRouteDto::class.java, "route")
            .registerSubtype(RentsHistoryLabelDto::class.java, "label")
            .registerSubtype(RateItemDto::class.java, "rate")
    }
}
