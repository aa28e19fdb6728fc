/*
 * Decides which form sections and items are hidden by evaluating their condition strings against
 * values from a ValueCache. computeInvisible visits each Section item in list order and either
 * hides that section's whole group or checks each member's own condition. Results build up in
 * shared sets that later conditions consult, so a field hidden earlier reads as having no value.
 * Each condition is parsed, each part is swapped for true or false, and the resulting string goes
 * to ExpressionEvaluator.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import ru.fendatia.cbr.internal.core.presentation.form.FieldId
import ru.fendatia.cbr.internal.core.presentation.form.ValueCache

internal object VisibilityChecker {

    private val evaluator = ExpressionEvaluator()

    data class CheckResult(
        val illegalSectionIds: Set<String>,
        val illegalItemIds: Set<FieldId>,
    ) {
        val illegalItems: Set<FieldId> get() = illegalItemIds
        val illegalSections: Set<String> get() = illegalSectionIds
    }

    // A section whose condition fails hides all of its items and itself;
    // otherwise only the items whose own condition fails are hidden.
    fun computeInvisible(items: List<FormItem>, valueCache: ValueCache): CheckResult {
        val invisibleItems = mutableSetOf<FieldId>()
        val invisibleSections = mutableSetOf<String>()

        val itemsWithCondition = items.filterIsInstance<FormItem.Section>()
        val invisibleCandidates = items.filter { it.item.id != null }
        // Items with a null id are left out, so only addressable items can be hidden one by one.
        val itemsSectionsMap: Map<String?, List<FormItem>> = invisibleCandidates.groupBy { it.sectionId }
        // Order matters: a section evaluated later sees what earlier sections hid, but not the
        // reverse.
        itemsWithCondition.forEach { item ->
            val itemsBySection = itemsSectionsMap[item.sectionId]
            if (isConditionSatisfied(item, items, invisibleSections, invisibleItems, valueCache)) {
                itemsBySection?.forEach { innerItem ->
                    val sectionId = innerItem.sectionId
                    val id = innerItem.item.id
                    val isConditionSatisfied =
                        isConditionSatisfied(innerItem, items, invisibleSections, invisibleItems, valueCache)
                    // An item with a null section id cannot form a FieldId and stays visible.
                    if (!isConditionSatisfied && sectionId != null && id != null)
                        invisibleItems.add(FieldId(sectionId, id))
                }
            } else {
                // The section is recorded as hidden only through its grouped items, so a section
                // with no id-bearing items is never added to invisibleSections.
                itemsBySection?.forEach { innerItem ->
                    val sectionId = innerItem.sectionId
                    val id = innerItem.item.id
                    if (sectionId != null && id != null)
                        invisibleItems.add(FieldId(sectionId, id))
                    val sectionId2 = innerItem.sectionId
                    if (sectionId2 != null) {
                        invisibleSections.add(sectionId2)
                    }
                }
            }
        }

        return CheckResult(invisibleSections, invisibleItems)
    }

    private fun isConditionSatisfied(
        item: FormItem,
        items: List<FormItem>,
        invisibleSections: Set<String>,
        invisibleItems: Set<FieldId>,
        valueCache: ValueCache,
    ): Boolean {
        // A null or empty condition means the item is always visible.
        var condition = item.condition ?: return true
        if (condition.isEmpty())
            return true
        val conditions = ConditionParser.parse(condition)
        // Each conditional part is replaced by its boolean result, then the whole expression is evaluated
        conditions.forEach { cond ->

            val conditionItem = findItem(items, cond.sectionId, cond.itemId)

            // The value reads as null when the field is missing or already hidden, so hidden
            // fields behave like empty ones.
            val itemValue: String? = conditionItem?.let {
                val sectionId = conditionItem.sectionId ?: ""
                val itemId = conditionItem.item.id ?: ""
                valueCache.getValue(sectionId, itemId)
            }?.takeIf {
                !invisibleItems.contains(FieldId(cond.sectionId, cond.itemId)) && !invisibleSections.contains(cond.sectionId)
            }


            val fieldItemValuesList: List<String>? = conditionItem?.let {
                val sectionId = conditionItem.sectionId ?: ""
                val itemId = conditionItem.item.id ?: ""
                valueCache.getValues(sectionId, itemId)
            }?.takeIf {
                // An empty list is treated as no list at all.
                !it.isEmpty() &&
                        !invisibleItems.contains(FieldId(cond.sectionId, cond.itemId)) &&
                        !invisibleSections.contains(cond.sectionId)
            }

            val conditionResult = when (cond) {
                is Condition.EqualsCondition -> {
                    (itemValue == cond.optionShouldBeEqualCheck.trim() || fieldItemValuesList?.contains(cond.optionShouldBeEqualCheck.trim()) ?: false)
                }

                is Condition.NotEqualsCondition -> {
                    // Without a non-empty list this reduces to itemValue != option; with a list it
                    // reduces to the list not containing the option. For example, with list [x,
                    // y], c!=x is false and c!=z is true.
                    !(!fieldItemValuesList.isNullOrEmpty() || itemValue == cond.optionShouldNotBeEqualCheck.trim()) || (fieldItemValuesList?.contains(cond.optionShouldNotBeEqualCheck.trim())?.not() ?: false)
                }

                is Condition.PresenceCondition -> {
                    // Present means a non-empty single value other than the literal "false", or a
                    // non-empty value list.
                    !itemValue.isNullOrEmpty() && itemValue != "false" || (fieldItemValuesList?.isNotEmpty() ?: false)
                }
            }
            // The spaces keep each boolean token apart from the surrounding connective tokens.
            condition = condition.replace(cond.conditionalPart, " $conditionResult ")
        }
        val normalizedCondition = condition.trim()

        return evaluator.evaluate(normalizedCondition)
    }

    private fun findItem(items: List<FormItem>, sectionId: String, itemId: String): FormItem? {
        // When ids repeat, the first matching item in list order wins.
        return items.firstOrNull { it.sectionId == sectionId && it.item.id == itemId }
    }
}
