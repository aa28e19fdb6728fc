/*
 * Holds one badge-style row: an id, a title, an optional arrow color and an optional action. The
 * id also serves as its recycler item key.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.UiData

data class BadgeActionBlockUiData(
    val id: String,
    val title: CharSequenceString,
    val arrowColor: Int?,
    val action: UiBlockAction?
) : UiData {

    override val itemKey: String get() = id
}
