package ru.belnolor.rents_history.data

import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.feedback_rate.data.dto.RateItemDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rents_history.data.dto.RentsHistoryBillingDto
import ru.belnolor.rents_history.data.dto.RentsHistoryExtrasDto
import ru.belnolor.rents_history.data.dto.RentsHistoryHintDto
import ru.belnolor.rents_history.data.dto.RentsHistoryLabelDto

object RentsHistoryItemsAdapterProvider {

    /**
     * Extends the shared typed-items factory with this module's item types, keyed by the type
     * label in the JSON.
     */
    fun createAdapterFactory(): RuntimeTypeAdapterFactory {
        // Each label maps to one class; a label absent here is not resolved by these entries, and
        // a label registered twice would clash with the shared set.
        return CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .e(RentsHistoryExtrasDto::class.java, "extras")
            .e(RentsHistoryHintDto::class.java, "hint")
            .e(RentsHistoryBillingDto::class.java, "billing")
            .e(RentsHistoryBillingDto.BillingGroupDto::class.java, "group")
            .e(RentsHistoryRouteDto::class.java, "route")
            .e(RentsHistoryLabelDto::class.java, "label")
            .e(RateItemDto::class.java, "rate")
    }
}
