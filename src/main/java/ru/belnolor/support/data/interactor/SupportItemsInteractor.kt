package ru.belnolor.support.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.fos_api.stats.ChatStats
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.settings.domain.entity.SupportContact
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.support.domain.entity.SupportItem
import ru.belnolor.support.domain.entity.SupportItem.Call
import ru.belnolor.support.domain.entity.SupportItem.ExternalApp
import ru.belnolor.support.domain.entity.SupportItem.Faq
import ru.belnolor.support.domain.entity.SupportItem.Fos
import ru.belnolor.support.domain.entity.SupportItem.Helpdesk

class SupportItemsInteractor(
    private val appValuesStorage: AppValuesStorage,
    private val profileRepo: ProfileRepo,
    private val chatStatsObserver: ChatStatsObserver,
) {
    /**
     * Built once on first access and never rebuilt, so later changes to profile, feature flags or
     * update status don't show up here.
     */
    private val items by lazy { buildItems().toMutableMap() }

    /**
     * A fresh snapshot list each call; map insertion order is kept, so the order is call, external
     * apps, helpdesk, faq, fos.
     */
    val itemList: List<SupportItem> get() = items.values.toList()

    private fun buildItems(): Map<String, SupportItem> = buildMap {
        // Call item
        if (appValuesStorage.isCallAllowed) {
            put(ITEM_CALL, Call(appValuesStorage.supportPhone))
        }

        // External app items
        profileRepo.getProfile()
            ?.profileData?.settings?.supportContactList
            ?.filterIsInstance<SupportContact>()
            ?.forEach { part ->
                put(
                    key = ITEM_EXTERNAL_APP + part.label,
                    value = ExternalApp(
                        id = part.type,
                        name = part.label,
                        deeplink = part.link,
                        fallbackStoreLinks = part.storeLinks.filterIsInstance<String>(),
                    ),
                )
            }

        // Helpdesk item
        if (!Feature.FosChat.isEnabled()) {
            put(ITEM_HELPDESK, Helpdesk)
        }

        // Faq item
        put(ITEM_FAQ, Faq)

        // Fos item
        if (Feature.FosChat.isEnabled()) {
            // Helpdesk and Fos are mutually exclusive: exactly one of them appears, depending on
            // the FosChat flag.
            put(ITEM_FOS, Fos(chatStatsObserver.get().unreadMessagesCount))
        }
    }

    /**
     * Returns an empty flow when FosChat is off, matching the absence of the Fos item.
     */
    fun listenUnreadMessages(): Flow<ChatStats> = run {
        if (Feature.FosChat.isEnabled().not()) return@run emptyFlow()
        // Zero counts are filtered out, so the stored Fos badge never drops back to zero through
        // this flow. Updating needs a collector; nothing changes until the flow is collected.
        chatStatsObserver.statsFlow().filter { it.unreadMessagesCount > 0 }.onEach {
            (items[ITEM_FOS] as? Fos)?.copy(
                unreadMessages = it.unreadMessagesCount
            )?.let { items[ITEM_FOS] = it }
        }
    }

    private companion object {
        const val ITEM_EXTERNAL_APP = "ITEM_EXTERNAL_APP_"
        const val ITEM_CALL = "ITEM_CALL"
        const val ITEM_FOS = "ITEM_FOS"
        const val ITEM_HELPDESK = "ITEM_HELPDESK"
        const val ITEM_FAQ = "ITEM_FAQ"
    }
}
