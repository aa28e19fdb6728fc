/*
 * Tells the form presenter that the single-file field for the bound item was cleared, acting as a
 * no-argument callback that does nothing without a presenter.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class FileClearListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.FileFormItem
) : () -> Unit {
    private fun onFileCleared() {
        presenter?.onFieldCleared(item)
    }

    override fun invoke() = onFileCleared()
}
