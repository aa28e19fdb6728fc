/*
 * Splits a condition string on the OR and AND tokens and turns each part into a Condition, parsing
 * the field reference left of the operator with a dot separator. Parts whose reference
 * FieldReferenceParser cannot parse are dropped, and a null condition yields an empty list.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import ru.fendatia.cbr.internal.core.data.source.applicant.remote.FieldReferenceParser

internal object ConditionParser {

    fun parse(condition: String?): List<Condition> {
        val conditions = mutableListOf<Condition>()

        // Splitting removes the connectives from the parts but not from the original string, so
        // the checker can substitute each part in place and still evaluate the connectives.
        condition?.split(Logic.OR.rawValue, Logic.AND.rawValue)?.forEach { conditionalPart ->
            when {
                // The != test must come first, because any part containing != also contains = and
                // would otherwise become an EqualsCondition.
                conditionalPart.contains("!=") -> {
                    // Only the first two pieces are used, and the value after the operator is kept
                    // untrimmed; the checker trims it when comparing.
                    val parts = conditionalPart.split("!=")
                    FieldReferenceParser.parse(parts[0], ".")?.let { itemRef ->
                        Condition.NotEqualsCondition(
                            conditionalPart = conditionalPart,
                            sectionId = itemRef.sectionId.trim(),
                            itemId = itemRef.itemId.trim(),
                            optionShouldNotBeEqualCheck = parts[1],
                        )
                    }?.let(conditions::add)
                }

                conditionalPart.contains("=") -> {
                    val parts = conditionalPart.split("=")
                    FieldReferenceParser.parse(parts[0], ".")?.let { itemRef ->
                        Condition.EqualsCondition(
                            conditionalPart = conditionalPart,
                            sectionId = itemRef.sectionId.trim(),
                            itemId = itemRef.itemId.trim(),
                            optionShouldBeEqualCheck = parts[1]
                        )
                    }?.let(conditions::add)
                }

                else -> {
                    FieldReferenceParser.parse(conditionalPart, ".")?.let { itemRef ->
                        Condition.PresenceCondition(
                            conditionalPart,
                            itemRef.sectionId.trim(),
                            itemRef.itemId.trim()
                        )
                    }?.let(conditions::add)
                }
            }
        }

        // Returns a new read-only List rather than the mutable working list.
        return conditions.toList()
    }
}
