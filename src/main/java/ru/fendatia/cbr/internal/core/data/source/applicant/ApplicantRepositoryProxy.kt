/*
 * Chooses where profile-completion checks and action submissions go, based on the current config
 * and applicant in the dynamic data repository. Each call reads the repository again and caches
 * nothing between calls. If the config has an applicant id, the call goes to the action data
 * source. Otherwise the applicant entity id goes to the applicant API.
 */
package ru.fendatia.cbr.internal.core.data.source.applicant

import ru.fendatia.cbr.internal.core.AppLogger
import ru.fendatia.cbr.internal.core.data.source.applicant.remote.ActionRequest
import ru.fendatia.cbr.internal.core.data.source.dynamic.DynamicDataRepository

class ApplicantRepositoryProxy(
    private val applicantDataSource: ApplicantApi,
    private val actionDataSource: ActionDataSource,
    private val dataRepository: DynamicDataRepository,
): ApplicantInfoSource {
    /**
     * Calls getConfig() afresh each time, so results follow the repository's current value.
     */
    private suspend fun isConfigLoaded(): Boolean = dataRepository.getConfig().value != null
    private suspend fun getApplicantId(): String? = dataRepository.getConfig().value?.applicantInfo?.applicantId
    private suspend fun getEntityId(): String? = dataRepository.getApplicant().value?.entityId

    override suspend fun setLanguage(language: String) {
        // With no entity id, the call returns without doing anything and without logging.
        getEntityId()?.let { applicantDataSource.setLanguage(it, language) }
    }

    override suspend fun isProfileComplete(): Boolean {
        // With no config yet, returns false instead of failing, and the entity path is never
        // tried.
        if (!isConfigLoaded()) {
            AppLogger.log("ApplicantRepositoryProxy", "setPending: config NOT loaded")
            return false
        }
        // An applicant id from the config routes the request to the action data source,
        // otherwise the applicant entity is used.
        val applicantId = getApplicantId()
        if (applicantId != null) return actionDataSource.isActionDone(applicantId)

        // Reached only when the config has no applicant id; a missing entity id also gives false.
        val entityId = getEntityId() ?: run {
            AppLogger.log("ApplicantRepositoryProxy", "setPending: missing entity id")
            return false
        }

        return applicantDataSource.checkApplicant(entityId)
    }

    override suspend fun submitInfo(data: ActionRequest) {
        if (!isConfigLoaded()) {
            AppLogger.log("ApplicantRepositoryProxy", "setAllowChecks: config NOT loaded")
            return
        }
        // Unlike isProfileComplete, there is no fallback to the entity id: a loaded config without
        // an applicant id throws.
        val applicantId = getApplicantId() ?: throw IllegalStateException("setAllowChecks: NOT supported for applicants")
        actionDataSource.submitAction(applicantId, data)
    }
}
