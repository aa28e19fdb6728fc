package ru.fendatia.cbr.internal.core.presentation.form.viewutils

import ru.fendatia.cbr.core.widget.applicantData.CBRApplicantDataMutilselectFieldView
import ru.fendatia.cbr.internal.core.data.model.ApplicantField.ChoiceFieldTag.ChoiceOptions.ChoiceOption
import ru.fendatia.cbr.internal.core.presentation.form.model.FormItem

/**
 * Привязывает выбранные пользователем варианты к элементу multiselect в поле элемента формы.
 *
 * Эта функция расширения обновляет [CBRApplicantDataMutilselectFieldView], сопоставляя значения, предоставленные
 * в `aValues`, с соответствующими вариантами данного поля и устанавливая их как выбранные элементы.
 *
 * @param item Элемент `MultiselectFormItem`, представляющий поле multiselect, с которым нужно связать выбор.
 * @param aValues Список строковых значений, представляющих выбранные пользователем варианты. Каждое значение
 *               сопоставляется с `ChoiceOption` в поле.
 * @see CBRApplicantDataMutilselectFieldView
 * @see FormItem.MultiselectFormItem
 */
internal fun CBRApplicantDataMutilselectFieldView.bindSelectedItems(
    item: FormItem.MultiselectFormItem,
    aValues: List<String>?
) {
    // Without options nothing is bound and the current selection stays as it was.
    val options = item.field.options ?: return
    // A null value list also leaves the selection unchanged rather than clearing it.
    aValues?.let { values ->
        this?.let { view ->
            view.selectedItems = values.mapNotNull { value ->
                options.firstOrNull { value == it.value }
                    ?.let { o -> ChoiceOption(o.value ?: "", o.label ?: "") }
            }
        }
    }
}
