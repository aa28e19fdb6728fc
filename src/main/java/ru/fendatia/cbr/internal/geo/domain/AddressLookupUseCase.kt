/*
 * Sends an address update for the current applicant. It reads the stored applicant id, merges the
 * applicant's stored data with the caller's fields, and posts the result as a one-element
 * "addresses" list next to the country. Any exception becomes a failed Result through ErrorMapper
 * instead of being thrown.
 */
package ru.fendatia.cbr.internal.geo.domain

import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.FieldName
import ru.fendatia.cbr.internal.core.data.source.applicant.ApplicantApiDefaults
import ru.fendatia.cbr.internal.core.data.source.common.CommonRepository
import ru.fendatia.cbr.internal.core.data.source.settings.SettingsRepository
import ru.fendatia.cbr.internal.core.domain.base.ErrorMapper

public class AddressLookupUseCase(
    private val applicantRepository: ApplicantApiDefaults,
    private val settingsRepository: SettingsRepository,
    private val commonRepository: CommonRepository,
) {

    public suspend fun lookupAddress(fields: Map<String, Any?>): Result<ApplicantModel.ApplicantAddressResult> {
        return try {
            val appId = settingsRepository.applicantId()

            val applicantData = applicantRepository.getApplicantData(appId)

            // Stored values first, then the given fields override them
            val mergedFields = mutableMapOf<String, Any?>()
            // When no stored data comes back, only the caller's fields are sent.
            applicantData?.let { mergedFields.putAll(it) }
            mergedFields.putAll(fields)

            val countryKey = FieldName.country.value
            // The country is read from the caller's fields only, not from the merged map. If it is
            // missing or null, it falls back to an empty string.
            val countryValue = fields[countryKey] ?: ""

            val dataBody = mapOf(
                countryKey to countryValue,
                "addresses" to listOf(mergedFields),
            )

            val response = applicantRepository.updateFields(appId, dataBody, null)
            Result.success(response)
        } catch (t: Exception) {
            Result.failure(ErrorMapper.map(commonRepository, t))
        }
    }
}
