/*
 * Builds the registration form's fields with their validators, submits them to the registration
 * API and loads agreement documents. Each getFormFields call builds a fresh field list from
 * resources. Submission goes through FormMapper twice: the fields become a request body, and the
 * API response becomes DocumentsFormInfo. Agreement loading is handed to AgreementRepo and picks
 * the call by document type.
 */
package ru.belnolor.registration.data.repo.form

import android.util.Patterns
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.entity.DocType
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.registration.R
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.form.ChoiceField
import ru.belnolor.registration.data.form.EditTextField
import ru.belnolor.registration.data.form.EdtInputType
import ru.belnolor.registration.data.form.Field
import ru.belnolor.registration.data.form.SwitchField
import ru.belnolor.registration.data.form.validator.RegexpValidator
import ru.belnolor.registration.data.form.validator.Validator
import ru.belnolor.registration.data.mapper.form.FormMapper
import ru.belnolor.registration.domain.entity.DocumentsFormInfo
import ru.belnolor.util.domain.ResourceManager

internal class FormRepoImpl(
    private val registrationApi: RegistrationApi,
    private val getAgreementRepo: AgreementRepo,
    private val formMapper: FormMapper,
    private val resourceManager: ResourceManager
) : FormRepo {

    /**
     * The list has four entries: one citizenship-or-foreigner choice, the email input, and two
     * switches.
     */
    private fun createFormFields(): List<Field<*>> {
        // Resource flag selects whether the form asks for citizenship or marks the user as a foreigner
        val isCitizenship = resourceManager.getBoolean(R.bool.is_citizenship_form)
        val formFields = ArrayList<Field<*>>()

        // Citizenship starts empty (null), so its validator fails until the user picks a value.
        if (isCitizenship) {
            formFields += ChoiceField<String>(
                name = "citizenship",
                displayName = R.string.citizenship_label
            )
                .setShowValue(R.string.citizenship_description)
                .setValue(null)
                .setValidator(getCitizenShipValidator())
        } else {
            // The foreigner choice starts at 0 and has no validator, so it never blocks
            // submission.
            formFields += ChoiceField<Int>(
                name = "foreigner",
                displayName = R.string.citizenship_label
            )
                .setShowValue(R.string.not_citizen)
                .setValue(0)
        }

        formFields += EditTextField(
            name = "email",
            displayName = R.string.email_label
        )
            .setHint(R.string.email_hint)
            .setInputType(EdtInputType.EMAIL)
            .setValidator(getEmailValidator("email"))

        // The terms switch starts at false and its validator passes only once it is switched on.
        formFields += SwitchField<Boolean>(
            name = "agreeUserAgreement",
            displayName = R.string.i_confirm_the_terms
        )
            .setUnderline(true)
            .setLink(R.string.link_carsharing_agreement)
            .setValue(false)
            .setValidator(getCheckboxValidator())

        // Marked as not required and given no validator, so leaving it off does not block
        // submission.
        formFields += SwitchField<Boolean>(
            name = "subscribeToAds",
            displayName = R.string.registration_subscribe
        )
            .setUnderline(true)
            .setLink(R.string.link_carsharing_agreement)
            .setValue(false)
            .setRequired(false)

        return formFields
    }

    /**
     * Hands the switch state to the result, with null counted as false; a non-Boolean value makes
     * the cast throw ClassCastException.
     */
    private fun getCheckboxValidator() = object : Validator<Boolean?> {
        override fun validate(data: Any?): Validator.ValidationResult {
            val validationResult = Validator.ValidationResult()
            validationResult.accumulate(data as Boolean? ?: false)
            return validationResult
        }
    }

    /**
     * Hands true to the result only for a non-null, non-empty string; for example, null or "" both
     * give false.
     */
    private fun getCitizenShipValidator() = object : Validator<String?> {
        override fun validate(data: Any?): Validator.ValidationResult {
            val validationResult = Validator.ValidationResult()
            validationResult.accumulate(!(data as String?).isNullOrEmpty())
            return validationResult
        }
    }

    /**
     * Reuses the Android email regex as a plain pattern string and reports email_error when it
     * does not match.
     */
    private fun getEmailValidator(fieldName: String) = RegexpValidator(
        fieldName = fieldName,
        pattern = Patterns.EMAIL_ADDRESS.toString(),
        errorString = R.string.email_error
    )

    override fun getFormFields(): List<Field<*>> = createFormFields()

    /**
     * No exceptions are caught here, so a failed API call or mapping failure reaches the caller.
     */
    override suspend fun sendForm(fields: List<Field<*>>, isWithAdditionalInfo: Boolean): DocumentsFormInfo =
        formMapper.createRequestBody(fields, isWithAdditionalInfo)
            .let { body ->
                registrationApi.submitDocumentsForm(body)
                    .let { response ->
                        formMapper.mapToDocumentsFormInfo(response)
                    }
            }

    /**
     * The when has no else branch, so a new DocType value needs its own branch here before this
     * compiles.
     */
    override suspend fun getAgreement(docType: DocType): Doc =
        when (docType) {
            DocType.USER_AGREEMENT -> {
                getAgreementRepo.getUserAgreement()
            }
            DocType.MARKETING_AGREEMENT -> {
                getAgreementRepo.getMarketingAgreement()
            }
        }
}
