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
        // Both casts throw ClassCastException on any other payload or sheet type; only the JSON
        // decode below is guarded.
        val modularSheet = (response.payload as ModularSheetPayload).modularSheet
        val json = (modularSheet as ModularSheetJson.Data).jsonValue
        return runCatching {
            // The nullable serializer lets a JSON null decode to null; malformed JSON also becomes
            // null through runCatching.
            this.json.decodeFromString(SubscriptionPromoPlan.serializer().nullable, json)
        }.getOrNull()
    }

    /**
     * Always yields exactly one item, marked active, with no errors or banners.
     */
    fun toSubscriptionsData(subscriptionInfo: SubscriptionInfo): SubscriptionsData {
        val item = SubscriptionsData.Item(
            name = subscriptionInfo.title,
            icon = subscriptionInfo.headerIcon.url.nullToEmpty(),
            isActive = true,
            errors = emptyList(),
            bannerEntities = emptyList(),
            uiModules = subscriptionInfo.sduiModules,
            uiButtons = subscriptionInfo.sduiButtons.orEmpty()
        )
        return SubscriptionsData(listOf(item))
    }
}
