package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import kotlin.math.roundToInt
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataBaseFieldView
import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataFileFieldView
import ru.fendatia.cbr.internal.core.data.model.FieldConstraint
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem
import ru.fendatia.cbr.internal.core.presentation.form.model.fieldRule

/**
 * Привязывает несколько вложений к представлению файлов.
 *
 * Эта функция расширения для [CBRApplicantDataFileFieldView] принимает список путей к файлам
 * или других идентификаторов, соответствующих вложениям, и обновляет представление для
 * отображения этих файлов. Она также настраивает видимость для элементов интерфейса,
 * таких как добавление нового файла, на основе ограничений полей, таких как максимальное
 * количество файлов, или десятичные ограничения, связанные с данным полем.
 *
 * Если представление null, функция выходит, не выполняя никаких действий.
 *
 * @receiver Представление для привязки вложений.
 * @param item Элемент пользовательского интерфейса, содержащий метаданные о связанном поле.
 * @param aValues Список путей файлов или идентификаторов, представляющих вложенные файлы.
 * Если список не null и не пуст, элементы преобразуются во вложения.
 *
 * @see CBRApplicantDataFileFieldView
 * @see FieldConstraint
 */
internal fun CBRApplicantDataFileFieldView.bindFiles(item: FormItem.MultiFileFormItem, aValues: List<String>?) {
    if (this == null) return
    // An empty list leaves the current files untouched; only null clears them below.
    aValues?.takeIf { it.isNotEmpty() }?.let { list ->
        files = list.map { filePath ->
            val meta = item.fileMeta?.get(filePath)
            CBRApplicantDataFileFieldView.Attachment(filePath, filePath, meta)
        }
    }
    // Null means no value at all, so the displayed files are cleared; an empty list does not reach
    // here.
    if (aValues == null) files = emptyList()

    // Remaining slots decide whether adding is allowed. Example: maxCount 3 with 2 files gives 1,
    // so picking stays visible; with 3 files gives 0 and it hides. No recognised rule means
    // unlimited.
    val pickFile = when (val rule = fieldRule(item.field)) {
        is FieldConstraint.MaxCountConstraint -> {
            (rule.maxCount - files.size).roundToInt()
        }
        is FieldConstraint.DecimalRule -> {
            (rule.decimalRange.length - files.size).roundToInt()
        }
        else -> Int.MAX_VALUE
    } > 0
    showPickFile = pickFile
}

/**
 * Функция расширения для [CBRApplicantDataBaseFieldView], которая валидирует
 * файлы, загруженные в поле формы.
 *
 * Поле считается действительным, если у элемента установлен `isRequired`,
 * либо если присутствуют какие-либо файлы и у поля есть ограничение
 * с положительным минимальным значением.
 *
 * @param item Элемент формы, представляющий поле, для которого проверяются загруженные файлы.
 * @return true, если файлы являются действительными для поля, иначе false.
 */
internal fun CBRApplicantDataBaseFieldView.isFilesValid(item: FormItem.MultiFileFormItem): Boolean {
    // The cast throws if this is not a file field view, so only file views may be passed.
    val noFiles = (this as CBRApplicantDataFileFieldView).files.isEmpty()
    // Without a rule, validity rests solely on the required flag.
    val fieldRule = fieldRule(item.field) ?: return item.isRequired
    // By Kotlin precedence this reads as (decimal rule with positive minLength) or (min-value rule
    // with positive minValue).
    val fileNotEmpty = fieldRule is FieldConstraint.DecimalRule &&
            fieldRule.decimalRange.minLength.toInt() > 0 ||
            fieldRule is FieldConstraint.MinValueConstraint && fieldRule.minValue > .0
    // A required item is always reported valid here regardless of file count.
    return item.isRequired || !noFiles && fileNotEmpty
}
