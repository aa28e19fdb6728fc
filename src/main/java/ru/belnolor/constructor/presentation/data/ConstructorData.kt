/*
 * Groups a tariff's UI blocks with a total summary, parent-to-children id relations, and optional
 * confirmation text, JSON params and button; each nested type is an immutable value.
 */
package ru.belnolor.constructor.presentation.data

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.core.navigation.SerializedField

/**
 * Tariff constructor payload.
 */
data class ConstructorData(
    val tariffId: String,
    val title: String,
    val uiBlocks: List<UiBlock>,
    val total: Total,
    val confirmation: String?,
    val updateRelations: List<UpdateRelation>,
    val jsonParams: String?,
    val button: ActionButtonUiBlock?
) {
    /**
     * Links one parent id to a list of child ids; nothing here rejects an empty list or duplicate
     * ids.
     */
    data class UpdateRelation(
        val parentId: String,
        val childrenIds: List<String>
    )

    data class Total(
        val title: String,
        val subTitle: String,
        val description: String,
        val link: Link?,
        val action: UiBlockAction?
    ) {
        /**
         * Data is nullable, so a link can carry only a title.
         */
        data class Link(
            val title: String,
            val data: SerializedField?
        )
    }
}
