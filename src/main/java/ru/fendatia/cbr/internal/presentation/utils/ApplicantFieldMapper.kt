/*
 * Converts applicant data widgets back into domain values and passes their edits to a listener.
 * The widget's tag decides the conversion: plain and choice tags keep the displayed text, while
 * gender, country, nationality and state field tags turn the displayed label back into its key
 * through the maps in ApplicantDataResources. State fields first find the sibling country view
 * under the same parent to choose which state map to search. Each handler class holds a field tag
 * and an optional listener, and forwards widget callbacks with that tag attached.
 */
package ru.fendatia.cbr.internal.presentation.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import ru.fendatia.cbr.core.data.listener.CBRCountryPicker.CountryItem
import ru.fendatia.cbr.core.widget.CBRApplicantDataFieldView
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataBaseFieldView
import ru.fendatia.cbr.core.widget.autocompletePhone.ValidationListener
import ru.fendatia.cbr.internal.core.data.model.ApplicantField
import ru.fendatia.cbr.internal.core.data.model.FieldName
import ru.fendatia.cbr.internal.domain.ApplicantData
import ru.fendatia.cbr.internal.domain.ApplicantDataResources

// Forwards field events from the widgets to the listener, tagged with the field they belong to.
private class ValidationChangeHandler : ValidationListener {
    /**
     * Must be assigned before the widget calls onValidate, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException. A null listener just drops the event.
     */
    lateinit var field: ApplicantField.FieldTag
    var listener: FieldValueListener? = null
    override fun onValidate(isValid: Boolean, isBlank: Boolean) {
        listener?.onFieldValidationChanged(field, isValid, isBlank)
    }
}

private class TextPickedHandler : Function1<String?, Unit> {
    lateinit var field: ApplicantField.FieldTag
    var listener: FieldValueListener? = null
    override fun invoke(p1: String?) {
        listener?.onFieldTextChanged(field, p1)
    }
}

private class CountryPickedHandler : Function1<CountryItem, Unit> {
    lateinit var field: ApplicantField.FieldTag
    var listener: FieldValueListener? = null
    override fun invoke(p1: CountryItem) {
        listener?.onFieldCountrySelected(field, p1)
    }
}

private class CountryOfBirthPickedHandler : Function1<CountryItem, Unit> {
    lateinit var field: ApplicantField.FieldTag
    var listener: FieldValueListener? = null
    override fun invoke(p1: CountryItem) {
        listener?.onFieldCountrySelected(field, p1)
    }
}

private class OptionPickedHandler : Function1<ApplicantField.ChoiceFieldTag.ChoiceOptions.ChoiceOption, Unit> {
    lateinit var field: ApplicantField.ChoiceFieldTag
    var listener: FieldValueListener? = null
    override fun invoke(p1: ApplicantField.ChoiceFieldTag.ChoiceOptions.ChoiceOption) {
        listener?.onFieldItemSelected(field, p1)
    }
}

/**
 * Suited to mapping a parent's children, since views that are not applicant field views give null.
 * resources must be set before the first call.
 */
private class FieldViewMapper : Function1<View, ApplicantData?> {
    var parent: ViewGroup? = null
    lateinit var resources: ApplicantDataResources
    override fun invoke(p1: View): ApplicantData? {
        if (p1 is CBRApplicantDataBaseFieldView) {
            return p1.toDomainField(parent, resources)
        }
        return null
    }
}

internal fun CBRApplicantDataBaseFieldView.toDomainField(
    parent: ViewGroup?,
    resources: ApplicantDataResources
): ApplicantData? {
    return buildDomainField(this, parent, resources)
}

private fun resolveCountry(
    parent: ViewGroup?,
    resources: ApplicantDataResources
): String? = resolveKeyForView(FieldName.country, parent, resources)

private fun resolveCountryOfBirth(
    parent: ViewGroup?,
    resources: ApplicantDataResources
): String? = resolveKeyForView(FieldName.countryOfBirth, parent, resources)

// Finds the sibling field view for the given field name and maps its displayed value back to a country key.
private fun resolveKeyForView(
    field: FieldName,
    parent: ViewGroup?,
    resources: ApplicantDataResources
): String? {
    // countryView is null when parent is null, when no descendant has a matching field tag, or
    // when the match is not a CBRApplicantDataFieldView.
    val countryView = parent?.descendants
        ?.firstOrNull {
            (it.tag as? ApplicantField.FieldTag)?.name == field
        } as? CBRApplicantDataFieldView
    // Reverse lookup from displayed label to key. If two keys share a label, the first one in the
    // map's iteration order wins.
    return resources.countries.entries
        .firstOrNull { entry -> entry.value == countryView?.value }
        ?.key
}

private fun buildDomainField(
    view: CBRApplicantDataBaseFieldView,
    parent: ViewGroup?,
    resources: ApplicantDataResources
): ApplicantData? {
    val tag = view.tag
    // Only the tag's type and name choose the conversion, and a view with any other tag, or no
    // tag, yields null.
    return when (tag) {
        is ApplicantField.FieldTag -> when (tag.name) {
            FieldName.gender -> {
                // A label not found in genders becomes an empty string rather than the raw text.
                resources.genders.entries
                    .firstOrNull { entry -> entry.value == view.value }
                    ?.let { entry ->
                        ApplicantData(
                            tag,
                            entry.key
                        )
                    } ?: ApplicantData(tag, "")
            }
            // For example, with countries {"DE" to "Germany"}, a view showing Germany yields
            // ApplicantData(tag, "DE"), and an unknown label yields an empty value.
            FieldName.country, FieldName.countryOfBirth, FieldName.nationality -> {
                resources.countries.entries.firstOrNull { entry -> entry.value == view.value }
                    ?.let { entry ->
                        ApplicantData(
                            tag,
                            entry.key
                        )
                    } ?: ApplicantData(tag, "")
            }
            FieldName.state -> {
                // The state map is chosen by the key of the sibling country view. If that country
                // or the label is not found, the displayed text is kept unchanged, unlike the
                // empty value used for gender and country.
                val stateMap = resources.countryStates[resolveCountry(parent, resources)]
                val stateKey =
                    stateMap?.entries?.firstOrNull { entry -> entry.value == view.value }?.key
                        ?: view.value
                ApplicantData(tag, stateKey)
            }
            FieldName.stateOfBirth -> {
                // Same as state, but the map is chosen by the country of birth view.
                val stateMap =
                    resources.countryStates[resolveCountryOfBirth(parent, resources)]
                val stateKey =
                    stateMap?.entries?.firstOrNull { entry -> entry.value == view.value }?.key
                        ?: view.value
                ApplicantData(tag, stateKey)
            }
            else -> ApplicantData(tag, view.value)
        }
        is ApplicantField.PlainFieldTag -> {
            // Plain and choice tags pass the displayed value through without any lookup.
            ApplicantData(tag, view.value)
        }
        is ApplicantField.ChoiceFieldTag -> {
            ApplicantData(tag, view.value)
        }
        else -> null
    }
}
