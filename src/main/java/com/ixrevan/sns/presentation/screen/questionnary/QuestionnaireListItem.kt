/*
 * Models each questionnaire row as one sealed subtype per input kind. Each subtype wraps a remote
 * Item and the id of its section, and Phone and CountrySelect also carry CountriesData. The view
 * factory maps each subtype to a layout and a view holder, and its when can be exhaustive because
 * the class is sealed.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import com.ixrevan.sns.core.data.source.applicant.remote.Item

internal sealed class QuestionnaireListItem(val sectionId: String, val item: Item) {
    class Section(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class Text(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class TextArea(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    /**
     * Unlike most subtypes, this one takes sectionId before item.
     */
    class Phone(
        sectionId: String,
        item: Item,
        val countriesData: CountriesData,
    ) : QuestionnaireListItem(sectionId, item)
    class Date(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class DateTime(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class Bool(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class Select(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class SelectDropdown(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class MultiSelect(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class CountrySelect(
        sectionId: String,
        item: Item,
        val countriesData: CountriesData,
    ) : QuestionnaireListItem(sectionId, item)
    class FileAttachment(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)
    class MultiFileAttachments(item: Item, sectionId: String) : QuestionnaireListItem(sectionId, item)

    /**
     * True only when item.required is exactly true; a null flag counts as not required.
     */
    val isRequired: Boolean
        get() = item.required == true
}
