/*
 * Wraps the documents API for callers: listing fetches and maps in one step, while deletion sends
 * a mapper-built request and then reloads the actual profile, whose status decides whether a
 * failed request reaches the caller.
 */
package ru.belnolor.documents.data.interactor

import ru.belnolor.documents.data.api.DocumentsApi
import ru.belnolor.documents.data.mapper.DocumentsDtoMapper
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

internal class DocumentsInteractor(
    private val api: DocumentsApi,
    private val mapper: DocumentsDtoMapper,
    private val profileInteractor: GetProfileInteractor,
) {

    private suspend fun fetchProfile(): Profile =
        profileInteractor.getActualProfile()

    // The profile is reloaded in both cases; a failure is only rethrown for an active profile.
    suspend fun deleteDocuments(params: String) {
        // runCatching also catches coroutine cancellation, so a cancelled request runs the failure
        // branch too.
        runCatching { api.replaceDocuments(mapper.toDeleteRequest(params)) }
            .onSuccess { fetchProfile() }
            .onFailure {
                // If this profile reload throws, its exception escapes instead of the original
                // one.
                with(fetchProfile()) {
                    if (profileData.status == ProfileStatus.ACTIVE) {
                        throw it
                    }
                }
            }
    }

    suspend fun getDocumentsData() = mapper.toDocumentsData(api.getDocuments())
}
