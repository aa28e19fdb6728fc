/*
 * Builds SupportItemsInteractor from three hand-written fakes and checks the order of its itemList
 * for each value of isCallAllowed. The fakes are an app settings store, a profile repo with no
 * profile and chat stats that report nothing. Each test constructs its own interactor from a fresh
 * Values, so no state carries from one test to the other.
 */
package ru.belnolor.support

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.fos_api.stats.ChatStats
import ru.belnolor.fos_api.stats.ChatStatsObserver
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.support.data.interactor.SupportItemsInteractor
import ru.belnolor.support.domain.entity.SupportItem

/** What the support screen offers, by the app's settings (the support chat is off by default). */
class SupportItemsTest {

    /**
     * Only isCallAllowed is a constructor parameter and every other setting is fixed, so the two
     * tests differ in that one flag. supportPhone is the exact string the first test expects
     * inside SupportItem.Call.
     */
    private class Values(override var isCallAllowed: Boolean) : AppValuesStorage {
        override var configVersion: Int? = null
        override var configData: String? = null
        override var isUpdateRequired = false
        override var apiHost: String? = null
        override var updateUrl: String? = null
        override val supportPhone2: String? = null
        override var privacyUrl: String? = "https://privacy"
        override var language: String? = null
        override var supportPhone = "+70000000000"
        override var idFaqCloseManually = ""
        override var idFaqBonuses = ""
        override var deleteCategoryId = ""
        override var deleteSubCategoryId = ""
        override var deleteTitle = ""
        override var maxMapOptionIcons: Int? = null
    }

    /**
     * getProfile and observeProfile answer null, while the two suspend fetches throw. A test
     * therefore fails loudly if building itemList ever reaches for a fresh profile.
     */
    private val noProfile = object : ProfileRepo {
        override fun getProfile(): Profile? = null
        override fun observeProfile(): Flow<Profile?> = flowOf(null)
        override suspend fun getActualProfile(init: Boolean?): Profile = error("no profile")
        override suspend fun refreshProfile(): Profile = error("no profile")
    }

    /**
     * get reports ChatStats(0) and statsFlow completes without emitting, so the interactor has no
     * chat activity to react to.
     */
    private val chatStats = object : ChatStatsObserver {
        override fun statsFlow(): Flow<ChatStats> = emptyFlow()
        override fun get() = ChatStats(0)
    }

    @Test
    fun `with calls allowed the support phone is offered, then the help desk and the FAQ`() {
        // itemList is read straight after construction, with no coroutine or looper run, so the
        // list has to be ready synchronously.
        val items = SupportItemsInteractor(Values(isCallAllowed = true), noProfile, chatStats).itemList

        assertEquals(listOf(SupportItem.Call("+70000000000"), SupportItem.Helpdesk, SupportItem.Faq), items)
    }

    @Test
    fun `without calls only the help desk and the FAQ are offered`() {
        // The same fakes with the flag off: the expected list is the first test's list with the
        // Call item dropped and the order otherwise kept.
        val items = SupportItemsInteractor(Values(isCallAllowed = false), noProfile, chatStats).itemList

        assertEquals(listOf(SupportItem.Helpdesk, SupportItem.Faq), items)
    }
}
