package com.ixrevan.sns.core.data.source.applicant.remote

/**
 * One check of an item's show-condition (see parseConditions): "section.item", "section.item=x"
 * or "section.item!=x"; condition is the part it was read from.
 */
internal sealed class CheckCondition(val condition: String, val sectionId: String, val itemId: String) {
    class ExistsCheck(condition: String, sectionId: String, itemId: String) :
        CheckCondition(condition, sectionId, itemId)

    class EqualCheck(condition: String, sectionId: String, itemId: String, val value: String) :
        CheckCondition(condition, sectionId, itemId)

    class NotEqualCheck(condition: String, sectionId: String, itemId: String, val value: String) :
        CheckCondition(condition, sectionId, itemId)
}
