/*
 * Models one parsed part of a condition string. Each variant names a field by section and item id
 * and keeps the exact text it was parsed from, which VisibilityChecker later replaces with that
 * part's boolean result. The equality variants also carry the option text to compare, and the
 * presence variant checks only that a value exists.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

internal sealed class Condition(
    open val sectionId: String,
    open val itemId: String,
    open val conditionalPart: String,
) {
    class EqualsCondition(
        override val conditionalPart: String,
        override val sectionId: String,
        override val itemId: String,
        val optionShouldBeEqualCheck: String,
    ) : Condition(sectionId, itemId, conditionalPart)

    class NotEqualsCondition(
        override val conditionalPart: String,
        override val sectionId: String,
        override val itemId: String,
        val optionShouldNotBeEqualCheck: String,
    ) : Condition(sectionId, itemId, conditionalPart)

    class PresenceCondition(
        override val conditionalPart: String,
        override val sectionId: String,
        override val itemId: String,
    ) : Condition(sectionId, itemId, conditionalPart)
}
