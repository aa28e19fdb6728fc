/*
 * View model behind a form for editing the applicant's personal data fields.
 * loadApplicantDataFields reads the applicant and app config, narrows the country map, and
 * publishes one ApplicantData per field or custom field of the doc set matching the selected
 * document. submitApplicantData validates the edited values, then refetches the applicant, splits
 * values into info, address and metadata, and works out which fields were cleared before
 * uploading. Dates are shown in the device's medium date style but sent as yyyy-MM-dd, so
 * formatDate and formatDobValue convert in opposite directions around the same apiDateFormat.
 */
package com.ixrevan.sns.presentation.screen.preview.applicantdata

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.R
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.listener.SNSEvent
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.ApplicantDataField
import com.ixrevan.sns.core.data.model.FieldName
import com.ixrevan.sns.core.data.model.configMapOf
import com.ixrevan.sns.core.data.model.fieldLabelsOf
import com.ixrevan.sns.core.data.model.remote.Metavalue
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.GetApplicantUseCase
import com.ixrevan.sns.core.domain.GetConfigUseCase
import com.ixrevan.sns.core.domain.model.Either
import com.ixrevan.sns.core.presentation.base.Event
import com.ixrevan.sns.domain.UploadApplicantDataUseCase
import com.ixrevan.sns.presentation.screen.preview.SNSBaseDocumentPreviewViewModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.launch

internal class SNSApplicantDataDocumentViewModel(
    savedStateHandle: SavedStateHandle,
    getConfigUseCase: GetConfigUseCase,
    getApplicantUseCase: GetApplicantUseCase,
    commonRepository: CommonRepository,
    private val uploadApplicantDataUseCase: UploadApplicantDataUseCase
) : SNSBaseDocumentPreviewViewModel(
    savedStateHandle = savedStateHandle,
    getConfigUseCase = getConfigUseCase,
    getApplicantUseCase = getApplicantUseCase,
    commonRepository = commonRepository,
) {

    /**
     * Holds the form rows in doc-set order: regular fields first, then custom fields.
     */
    private val _applicantDataList = MutableLiveData<List<ApplicantData>>()
    /**
     * Set only when submission finds validation errors; a successful submit does not clear it.
     */
    private val _applicantDataErrors = MutableLiveData<List<ApplicantDataError>>()
    private val _configFieldLabels = MutableLiveData<Map<String, String>>()
    /**
     * Country map after the applicant's included and excluded country filters have been applied.
     */
    private val _filteredConfigMap = MutableLiveData<Map<String, String>>()

    val filteredConfigMap: LiveData<Map<String, String>> get() = _filteredConfigMap
    val applicantDataErrors: LiveData<List<ApplicantDataError>> get() = _applicantDataErrors
    val applicantDataList: LiveData<List<ApplicantData>> get() = _applicantDataList
    val configFieldLabels: LiveData<Map<String, String>> get() = _configFieldLabels

    init {
        initLiveData()
    }

    /**
     * Fixed US locale so the yyyy-MM-dd wire format does not depend on the device locale.
     */
    private val apiDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Turns an API date into a display date, for example "1990-05-17" becomes "May 17, 1990" under
     * an English US default locale; any parse failure yields null, so the row starts empty.
     */
    private fun formatDate(value: String) = try {
        apiDateFormat.parse(value)?.let { DateFormat.getDateInstance().format(it) }
    } catch (e: Exception) {
        null
    }

    /**
     * Matches on metadata key; the first entry with that key wins, and a missing entry or missing
     * metadata gives null.
     */
    private fun findCustomFieldValue(applicant: Applicant, field: ApplicantDataField.CustomField) = applicant.metadata?.find { field.key == it.key }?.value

    /**
     * Only the applicant's first address is consulted, so data in any later address is never
     * shown.
     */
    private fun findFieldValue(applicant: Applicant, field: ApplicantDataField.Field): String? {
        val addresses = applicant.info?.addresses?.firstOrNull()
        return when (field.name) {
            FieldName.firstName -> applicant.info?.firstName
            FieldName.lastName -> applicant.info?.lastName
            FieldName.middleName -> applicant.info?.middleName
            FieldName.phone -> applicant.phone
            FieldName.countryOfBirth -> applicant.info?.countryOfBirth
            FieldName.stateOfBirth -> applicant.info?.stateOfBirth
            FieldName.placeOfBirth -> applicant.info?.placeOfBirth
            FieldName.legalName -> applicant.info?.legalName
            FieldName.gender -> applicant.info?.gender
            FieldName.nationality -> applicant.info?.nationality

            // The top-level country takes precedence; the first address's country is used only
            // when it is null.
            FieldName.country -> applicant.info?.country ?: addresses?.get(field.name.apiName)
            FieldName.buildingNumber,
            FieldName.flatNumber,
            FieldName.postCode,
            FieldName.state,
            FieldName.street,
            FieldName.subStreet,
            FieldName.town -> addresses?.get(field.name.apiName)
            // Converted to display format here so that fieldError and formatDobValue can parse it
            // back with the same default DateFormat.
            FieldName.dob -> applicant.info?.dob?.let { formatDate(it) }
            FieldName.email -> applicant.email
            else -> null
        }
    }

    /**
     * True when a compulsory field that currently holds a non-empty value was emptied in the form;
     * custom fields always give false.
     */
    private fun isCompulsoryFieldCleared(field: ApplicantDataField, applicant: Applicant, value: String): Boolean {
        val apiNameField = field as? ApplicantDataField.Field ?: return false
        return apiNameField.isCompulsory && value.isEmpty() && findFieldValue(applicant, apiNameField)?.isNotEmpty() == true
    }

    /**
     * Same test for optional fields, e.g. middleName stored as "Lee" and submitted as "" gives
     * true.
     */
    private fun isOptionalFieldCleared(field: ApplicantDataField, applicant: Applicant, value: String): Boolean {
        val apiNameField = field as? ApplicantDataField.Field ?: return false
        return apiNameField.isOptional && value.isEmpty() && findFieldValue(applicant, apiNameField)?.isNotEmpty() == true

    }

    /**
     * Uses isBlank, so a value of only spaces counts as missing here, whereas fieldError's
     * required check uses isEmpty.
     */
    private fun customFieldError(field: ApplicantDataField.CustomField, value: String): Int? {
        if (value.isBlank()) {
            if (field.isRequired) return R.string.x
        }

        return null
    }

    private fun fieldError(field: ApplicantDataField.Field, value: String): Int? {
        // A missing required value returns before the format checks, and an empty optional value
        // skips them all.
        if (field.isRequired && value.isEmpty()) return R.string.x

        if (field.name == FieldName.dob && value.isNotEmpty()) {
            return try {
                val date = DateFormat.getDateInstance().parse(value)
                // A birth date of today or later is rejected, and so is any text the default date
                // format cannot parse.
                if (date != null && date >= Calendar.getInstance().time) R.string.w else null

            } catch (ex: Exception) {
                R.string.w
            }
        }

        if (field.name == FieldName.email && value.isNotEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) return R.string.w
        }

        return null
    }


    private fun validationErrorOf(field: ApplicantDataField, value: String): Int? {
        return when (field) {
            is ApplicantDataField.Field -> fieldError(field, value)
            is ApplicantDataField.CustomField -> customFieldError(field, value)
        }
    }

    /**
     * Converts the display date back to yyyy-MM-dd; other fields pass through unchanged.
     * Submission calls it only after validation has accepted the date and only for non-empty
     * values, so the parse is expected to succeed.
     */
    private fun formatDobValue(field: ApplicantDataField.Field, value: String): String? {
        if (field.name == FieldName.dob) {
            val date = DateFormat.getDateInstance().parse(value)
            return date?.let { apiDateFormat.format(it) }
        }

        return value
    }

    override fun loadApplicantDataFields() {
        // Example: a config map of US, DE, FR with included [DE, FR] and excluded [FR] ends as DE
        // only. The LinkedHashMap copies keep the config's order.
        var configMap = appConfig?.configMapOf()

        if (configMap != null) {
            applicant.requiredIdDocs.includedCountries?.takeIf { it.isNotEmpty() }?.let { countries ->
                configMap = configMap?.filter { countries.contains(it.key) }?.toMap(LinkedHashMap())
            }

            applicant.requiredIdDocs.excludedCountries?.takeIf { it.isNotEmpty() }?.let { countries ->
                configMap = configMap?.filterNot { countries.contains(it.key) }?.toMap(LinkedHashMap())
            }

            configMap?.let { _filteredConfigMap.value = it }
        }

        // Labels are published whether or not the country map exists.
        appConfig?.fieldLabelsOf()?.let { _configFieldLabels.value = it }

        val docType = selectedDocument.type
        // Without a doc set of the selected type there is nothing to edit, so the screen finishes
        // and the loading flags stay untouched.
        val docSet = applicant.requiredIdDocs.docSets.firstOrNull { it.idDocSetType == docType } ?: run {
            finish()
            return
        }

        val list = mutableListOf<ApplicantData>()

        // Absent values become empty strings, so every row has a non-null value to edit.
        docSet.fields?.forEach { field -> list.add(ApplicantData(field, findFieldValue(applicant, field) ?: "")) }
        docSet.customFields?.forEach { field -> list.add(ApplicantData(field, findCustomFieldValue(applicant, field) ?: "")) }

        _applicantDataList.value = list
        loading.value = false
        contentVisible.value = true
    }

    @Suppress("ComplexMethod")
    fun submitApplicantData(applicantData: Sequence<ApplicantData>) {
        viewModelScope.launch {
            submitLoading.value = true
            // Submit is disabled while working, and every exit path below restores both flags.
            submitEnabled.value = false

            // All fields are validated before anything is sent, so the UI receives every error at
            // once.
            val errors = applicantData
                .mapNotNull { applicantData ->
                    validationErrorOf(applicantData.field, applicantData.value)?.let { error ->
                        ApplicantDataError(applicantData.field, error)
                    }
                }
                .toList()

            if (errors.isNotEmpty()) {
                _applicantDataErrors.value = errors
                submitLoading.value = false
                submitEnabled.value = true
                return@launch
            }

            val fields = mutableListOf<ApplicantData>()
            val customFields = mutableListOf<ApplicantData>()

            applicantData.forEach { data ->
                if (data.field is ApplicantDataField.Field) {
                    fields.add(data)
                } else {
                    customFields.add(data)
                }
            }

            // Empty values are left out of info, so clearing a field is expressed only through the
            // unset lists below.
            val info = LinkedHashMap<String, Any>().also {
                it.putAll(
                    fields.asSequence()
                        .filter { it.value.isNotEmpty() }
                        .map { applicantData ->
                            val field = applicantData.field as ApplicantDataField.Field
                            field.name.apiName to (formatDobValue(field, applicantData.value) ?: "")
                        }
                        .toMap()
                )
            }

            // Updatable non-empty fields are also gathered as one flat address map keyed by API
            // name.
            val address = LinkedHashMap<String, String>().also {
                it.putAll(
                    fields.asSequence()
                        .filter { it.value.isNotEmpty() && (it.field as ApplicantDataField.Field).isUpdatable }
                        .map { (it.field as ApplicantDataField.Field).name.apiName to it.value }
                        .toMap()
                )
            }

            var addresses: List<MutableMap<String, String>>? = null

            // The applicant is refetched so that the cleared-field checks compare against the
            // current server data.
            val applicantResult = applicantUseCase(GetApplicantUseCase.Params())

            val updatedApplicant = (applicantResult as? Either.Right)?.value ?: run {
                actionLiveData.value = Event((applicantResult as Either.Left).value)

                submitLoading.value = false
                submitEnabled.value = true
                return@launch
            }
            applyApplicant(updatedApplicant)

            // Null rather than an empty list when nothing was cleared.
            val unsetForUpdatingFieldNames = fields.asSequence().filter { isOptionalFieldCleared(it.field, applicant, it.value) }.map { (it.field as ApplicantDataField.Field).name.apiName }.toList().takeIf { it.isNotEmpty() }
            val unsetCustomFields = fields.asSequence().filter { isCompulsoryFieldCleared(it.field, applicant, it.value) }.map { (it.field as ApplicantDataField.Field).name.apiName }.toList().takeIf { it.isNotEmpty() }

            if (address.isNotEmpty()) {
                // The list holds the same map object, so the country patch on the next lines still
                // reaches the list.
                addresses = listOf(address)

                // patch country
                val country = fields.find { (it.field as? ApplicantDataField.Field)?.name == FieldName.country }
                // Copies the country row's value into the address even if that field is not
                // updatable.
                country?.let { address[FieldName.country.apiName] = it.value }
            }

            // Info is sent with an addresses key only when at least one address value was
            // collected.
            addresses?.let { info["addresses"] = it }

            // Every custom field is sent, including empty ones, unlike the filtered regular
            // fields.
            val metaDataFields = customFields.map { Metavalue(key = (it.field as ApplicantDataField.CustomField).key, value = it.value) }

            // The event lists info keys, which include "addresses" when it is present, plus every
            // metadata key; it fires before the upload result is known.
            val fieldNames = mutableListOf<String>()
            fieldNames.addAll(info.keys)
            fieldNames.addAll(metaDataFields.map { it.key })

            SNSMobileSDK.eventHandler?.onEvent(SNSEvent.ApplicantDataUpdated(fieldNames))
            val action = uploadApplicantDataUseCase(UploadApplicantDataUseCase.Params(info, unsetForUpdatingFieldNames, metaDataFields, unsetCustomFields))
            // Success closes the screen; a failure is forwarded as a one-shot event and the form
            // stays open.
            if (action is Either.Right) {
                finish()
            } else if (action is Either.Left) {
                actionLiveData.value = Event((action as Either.Left).value)
            }
            submitLoading.value = false
            submitEnabled.value = true
        }
    }

    data class ApplicantData(
        val field: ApplicantDataField,
        val value: String
    )

    /**
     * error holds a string resource id produced by validationErrorOf.
     */
    data class ApplicantDataError(
        val field: ApplicantDataField,
        val error: Int
    )
}
