package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import kotlin.collections.listOf
import kotlin.collections.emptyList
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataFileFieldView
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

/**
 * Привязывает значение одиночного файла к представлению файлового поля.
 *
 * Обновляет отображение существующего файла на основе предоставленного значения и текущего файла в элементе.
 *
 * @param item Элемент формы в виде файла, содержащий метаданные о текущем файле.
 * @param aValue Значение, представляющее файл.
 * Если значение не null, представление отображает файл.
 *
 * @see CBRApplicantDataFileFieldView
 */
internal fun CBRApplicantDataFileFieldView.bindFile(item: FormItem.FileFormItem, aValue: String?) {
    if (this == null) return
    if (aValue != null) {
        // The value is used as both the attachment's identifier and its display name.
        files = listOf(CBRApplicantDataFileFieldView.Attachment(aValue, aValue, item.fileType))
    }

    // Runs after the assignment above; when no value was given, a missing current file in the
    // item empties the list.
    if (aValue == null && item.currentFile == null) files = emptyList()
    // The pick button shows only when no file is attached.
    showPickFile = files.isEmpty()
}
