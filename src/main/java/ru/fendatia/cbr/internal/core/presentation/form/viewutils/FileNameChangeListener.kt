/*
 * Forwards a new file name for the single-file item to the presenter's onFileNameChanged, passing
 * the name as received; a null presenter means nothing happens.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class FileNameChangeListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.FileFormItem
) : (String) -> Unit {
    private fun onFileNameChanged(fileName: String) {
        presenter?.onFileNameChanged(item, fileName)
    }

    override fun invoke(fileName: String) = onFileNameChanged(fileName)
}
