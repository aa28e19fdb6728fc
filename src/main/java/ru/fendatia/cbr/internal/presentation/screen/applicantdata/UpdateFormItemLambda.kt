/*
 * Acts as a state reducer that clears the error of form items whose question key equals the key of
 * the item given at construction. Other items are left as they are, and list order is kept.
 */
package ru.fendatia.cbr.internal.presentation.screen.applicantdata

import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem
import ru.fendatia.cbr.internal.core.presentation.form.model.withError
import ru.fendatia.cbr.internal.presentation.screen.questionnary.model.QuestionKeyExtractor

/**
 * Lambda класс для сброса ошибки у FormItem с тем же ключом
 */
internal class UpdateFormItemLambda(
    private val item: FormItem
) : (ApplicantDataViewModel.ApplicantDataState) -> ApplicantDataViewModel.ApplicantDataState {
    override fun invoke(state: ApplicantDataViewModel.ApplicantDataState): ApplicantDataViewModel.ApplicantDataState {
        val newItems = state.items.map { currentItem ->
            val key = QuestionKeyExtractor.key(currentItem)
            // Keys are compared with equals, so every item sharing the key is cleared. If none
            // match, the same items come back in a new list.
            if (key != QuestionKeyExtractor.key(item)) {
                currentItem
            } else {
                // The error is cleared on the item already in state, not on the constructed item,
                // so the item's other values stay as state holds them.
                currentItem.withError(null)
            }
        }
        return state.copy(items = newItems)
    }
}
