/*
 * Runs the account-merge flow: loadAccountDuplicatesInfo fetches duplicate data and maps it for
 * callers, while mergeAccountDuplicates performs the merge and resets per-user state. The merge
 * steps run strictly in order: save the new token, fetch the profile, clear the push token, send
 * an event, set the crash-report user id, then clear stories. Any exception thrown along the way
 * skips the remaining steps.
 */
package ru.belnolor.account_merge.data.interactor

import ru.belnolor.account_merge.data.api.MergeAccountApi
import ru.belnolor.account_merge.data.mapper.MergeAccountDtoMapper
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.domain.Crashlytics

class MergeAccountInteractor internal constructor(
    private val api: MergeAccountApi,
    private val dtoMapper: MergeAccountDtoMapper,
    private val tokenRepo: AuthRepo,
    private val getProfileInteractor: GetProfileInteractor,
    private val galvenorOperations: GalvenorOperations,
    private val crashlytics: Crashlytics,
    private val pushTokenSyncPublisher: PushTokenSyncPublisher,
    private val storiesInteractor: StoriesInteractor
) {

    suspend fun loadAccountDuplicatesInfo() =
        dtoMapper.mapDuplicatesInfo(api.getAccountDuplicates())

    suspend fun mergeAccountDuplicates() {
        val accessToken = api.mergeAccountDuplicates().accessToken
        tokenRepo.saveToken(accessToken)

        // This profile is fetched once and reused below for the crash-report user id.
        val profile = getProfileInteractor.getActualProfile(true)
        pushTokenSyncPublisher.clearToken()
        galvenorOperations.sendSecondaryEvent()
        crashlytics.setUserId(profile.profileData.userId)
        storiesInteractor.clearStories()
    }
}
