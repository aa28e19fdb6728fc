/*
 * Tells the form presenter that the multi-file field for the bound item was cleared; when the
 * presenter is null the callback does nothing.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class MultiFileClearListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.MultiFileFormItem
) : () -> Unit {
    private fun onFilesCleared() {
        presenter?.onFieldCleared(item)
    }

    override fun invoke() = onFilesCleared()
}
