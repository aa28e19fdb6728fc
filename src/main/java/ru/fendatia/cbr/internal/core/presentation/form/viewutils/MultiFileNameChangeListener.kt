/*
 * Relays a file name from the multi-file field to the presenter's onFileNameChanged with the bound
 * item; unlike the value listeners, the argument itself is what gets passed on.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.internal.core.presentation.form.FormPresenter
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

internal class MultiFileNameChangeListener(
    private val presenter: FormPresenter?,
    private val item: FormItem.MultiFileFormItem
) : (String) -> Unit {
    private fun onFileNameChanged(fileName: String) {
        presenter?.onFileNameChanged(item, fileName)
    }

    override fun invoke(fileName: String) = onFileNameChanged(fileName)
}
