/*
 * Turns backend data into domain objects for the subscriptions screens. One path decodes a promo
 * plan from a JSON string carried inside a modular sheet payload. The other wraps a subscription
 * info into a subscriptions list holding a single item.
 */
package ru.belnolor.account_subscriptions.domain.mapper

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo
import ru.belnolor.loyalty.domain.entity.SubscriptionPromoPlan

class SubscriptionsDataMapper(private val json: Json) {

    fun toPromoPlan(response: BasePayloadResponse): SubscriptionPromoPlan? {
        // Expects a ModularSheetPayload whose sheet is ModularSheetJson.Data. Any other subtype
        // makes a cast throw ClassCastException, which the runCatching below does not catch.
        val modularSheet = (response.payload as ModularSheetPayload).modularSheetJson
        val json = (modularSheet as ModularSheetJson.Data).jsonValue
        // Any decoding failure becomes null. A JSON null literal also yields null, through the
        // nullable serializer.
        return runCatching {
            this.json.decodeFromString(SubscriptionPromoPlan.serializer().nullable, json)
        }.getOrNull()
    }

    /**
     * Always yields exactly one item, selected, with no legacy blocks or buttons.
     */
    fun toSubscriptionsData(subscriptionInfo: SubscriptionInfo): SubscriptionsData {
        // sduiModules is passed unchanged, while missing sduiButtons become an empty list through
        // orEmpty.
        val item = SubscriptionsData.Item(
            title = subscriptionInfo.title,
            iconUrl = subscriptionInfo.headerIcon.url.nullToEmpty(),
            isSelected = true,
            uiBlocks = emptyList<Any>(),
            buttons = emptyList<Any>(),
            sduiModules = subscriptionInfo.sduiModules,
            sduiButtons = subscriptionInfo.sduiButtons.orEmpty()
        )
        return SubscriptionsData(listOf(item))
    }
}
