/*
 * Builds the Gson runtime type adapter factory that turns typed JSON blocks into the subscription
 * DTO subclasses, starting from the shared typed-items factory and adding three labels.
 */
package ru.belnolor.account_subscriptions.data

import ru.belnolor.account_subscriptions.data.dto.ActionsListItemBlockDto
import ru.belnolor.account_subscriptions.data.dto.CarouselBenefitsBlockDto
import ru.belnolor.account_subscriptions.data.dto.PaidProblemsBlockDto
import ru.belnolor.components.di.CommonTypedItemsAdapterProvider
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

internal object SubscriptionsItemsAdapterProvider {
    fun buildAdapterFactory(): RuntimeTypeAdapterFactory<*> =
        CommonTypedItemsAdapterProvider.typedItemsAdapterFactory
            .registerSubtype(PaidProblemsBlockDto::class.java, "paidProblems")
            .registerSubtype(CarouselBenefitsBlockDto::class.java, "carousel")
            .registerSubtype(ActionsListItemBlockDto::class.java, "actions")
}
