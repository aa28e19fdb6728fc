/*
 * Holds the current profile in memory and reloads it from ProfileStorage. getActualProfile loads a
 * profile, publishes it to observers through a state flow, and pushes its user id, analytics
 * properties and update URL to the other services. refreshProfile and getProfile read the held
 * value, and refreshProfile loads only when nothing is held yet.
 */
package ru.belnolor.settings.data.repo.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.analytics.Analytics
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.settings.data.datastore.ProfileStorage
import ru.belnolor.settings.domain.analytics.ProfileUserProperties
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.UserIdRepo
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletType

class ProfileRepoImpl(
    private val storage: ProfileStorage,
    private val userIdRepo: UserIdRepo,
    private val analytics: Analytics,
    private val crashlytics: Crashlytics,
    private val userProperties: ProfileUserProperties,
    private val appValues: AppValuesStorage,
    private val walletBalanceProvider: WalletBalanceProvider,
) : ProfileRepo {
    /**
     * Starts as null, so getProfile returns null and observers see null until getActualProfile has
     * run once.
     */
    private val profileFlow: MutableStateFlow<Profile?> = MutableStateFlow(null)

    /**
     * Returns the held profile without a storage call when one exists; only a null value triggers
     * getActualProfile.
     */
    override suspend fun refreshProfile(): Profile {
        return getProfile() ?: getActualProfile()
    }

    override fun observeProfile(): Flow<Profile?> {
        return profileFlow
    }

    override fun getProfile(): Profile? {
        return profileFlow.value
    }

    override suspend fun getActualProfile(init: Boolean?): Profile {
        val profile = storage.getProfile(init)
        val userId = profile.profileData.userId
        // The flow is updated before the calls below; if storage.getProfile throws, neither the
        // flow nor any other service changes.
        profileFlow.value = profile
        userIdRepo.setUserId(userId)
        crashlytics.setUserId(userId)
        trackProfile(profile.profileData, profile.region?.id)
        appValues.updateUrl = profile.profileData.settings.updateUrl

        return profile
    }

    private fun trackProfile(userData: UserData, regionId: String?) {
        val bonusBalance = getBonusBalance()
        analytics.setUserProperties(
            mapOf(
                userProperties.bonusProperty(bonusBalance),
                userProperties.statusProperty(userData.status),
                userProperties.userIdProperty(userData.userId),
                userProperties.regionIdProperty(regionId.orEmpty())
            )
        )
    }

    /**
     * Gives an empty string when there is no BONUS wallet balance, so the analytics property is
     * still set.
     */
    private fun getBonusBalance(): String {
        return walletBalanceProvider.getBalance(WalletType.BONUS)?.balance.orEmpty()
    }
}
